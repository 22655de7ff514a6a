package com.velriro.leyousm.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velriro.leyousm.R;
import com.velriro.leyousm.base.CommonBaseAdapter;
import com.velriro.leyousm.bean.SignBean;
import com.velriro.leyousm.utils.StringUtils;
import com.velriro.leyousm.utils.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * The member's shop sign-ins: the shop and the day of each sign-in.
 */
public class MySignRecordListAdapter extends CommonBaseAdapter {

	private List<SignBean> mList = null;

	public MySignRecordListAdapter(Context context) {
		super(context);
		mList = new ArrayList<SignBean>();
	}

	public void addData(List<SignBean> mSigns, boolean isMore) {
		if (isMore) {
			mList.addAll(mSigns);
		} else {
			mList.clear();
			mList.addAll(mSigns);
		}
		notifyDataSetChanged();
	}

	public void clearData(boolean clear) {
		if (clear) {
			mList.clear();
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList == null ? null : mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.lay_member_result_item, parent, false);
		}
		TextView tv_desc = ViewHolder.get(convertView, R.id.tv_desc_m);
		TextView tv_time = ViewHolder.get(convertView, R.id.tv_time_m);
		SignBean mBean = mList.get(position);
		tv_desc.setText("签到了 " + mBean.getShopName());
		tv_time.setText(StringUtils.mUtils.getData(mBean.getSignTime()));
		return convertView;
	}

}
