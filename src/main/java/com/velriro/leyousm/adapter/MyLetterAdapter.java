package com.velriro.leyousm.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velriro.leyousm.R;
import com.velriro.leyousm.base.CommonBaseAdapter;
import com.velriro.leyousm.bean.CityBean;
import com.velriro.leyousm.utils.ViewHolder;

import java.util.List;

/**
 * City list of the city picker, shown in a LetterListView (which fills the letter header of each
 * row from the sort keys).
 */
public class MyLetterAdapter extends CommonBaseAdapter {

	private final List<CityBean> mLists;

	public MyLetterAdapter(Activity activity, List<CityBean> mLists) {
		super(activity);
		this.mLists = mLists;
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
			// A city has no picture.
			ImageView iv_head = ViewHolder.get(convertView, R.id.iv_head);
			iv_head.setVisibility(View.GONE);
		}
		TextView tv_name = ViewHolder.get(convertView, R.id.tv_name);
		tv_name.setText(mLists.get(position).getCityname());
		return convertView;
	}

}
