package com.velriro.leyousm.external.letterview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velriro.leyousm.R;
import com.velriro.leyousm.base.CommonBaseAdapter;
import com.velriro.leyousm.bean.Commonbean;
import com.velriro.leyousm.utils.Tools;
import com.velriro.leyousm.utils.ViewHolder;

import java.util.List;

/**
 * 商家联系人列表：字母分组头（alpha）、头像与名字
 */
public class MyShopContactLetterAdapter extends CommonBaseAdapter {

	private final List<Commonbean> mLists;

	public MyShopContactLetterAdapter(Context ctx, List<Commonbean> mLists) {
		super(ctx);
		this.mLists = mLists;
	}

	public void clearData(boolean isNotify) {
		mLists.clear();
		if (isNotify) {
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return mLists == null ? 0 : mLists.size();
	}

	@Override
	public Object getItem(int position) {
		return mLists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_letter, parent, false);
		}
		Commonbean item = mLists.get(position);
		TextView tv_name = ViewHolder.get(convertView, R.id.tv_name);
		ImageView iv_head = ViewHolder.get(convertView, R.id.iv_head);
		tv_name.setText(item.getShopName());
		Tools.setHeadPic(item.getLogo(), iv_head);
		return convertView;
	}
}
