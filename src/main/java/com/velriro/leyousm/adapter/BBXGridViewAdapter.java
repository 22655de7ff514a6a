/*
 * Shows a fixed grid of eight titled cells, one title per cell, with no images.
 */
package com.velriro.leyousm.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velriro.leyousm.R;
import com.velriro.leyousm.base.CommonBaseAdapter;
import com.velriro.leyousm.utils.ViewHolder;

/**
 * The fixed cells of the public services grid (Public_Fragment). The order must match the
 * positions Public_Fragment's click handler switches on.
 */
public class BBXGridViewAdapter extends CommonBaseAdapter {

	/**
	 * Positions run 0 to 7 in this order; for example, position 4 is 扫一扫.
	 */
	private static final String[] TITLES = {"交通设施", "生活服务", "旅游服务", "投诉反馈", "扫一扫", "旅游公告", "富文本编辑",
			"电子地图"};

	public BBXGridViewAdapter(Context context) {
		super(context);
	}

	@Override
	public int getCount() {
		return TITLES.length;
	}

	@Override
	public Object getItem(int position) {
		return TITLES[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflates only when there is no recycled cell; the title is set on every call so a
			// recycled cell never keeps an old title.
			convertView = mInflater.inflate(R.layout.lay_category_grid_item, parent, false);
		}
		TextView tv_title = ViewHolder.get(convertView, R.id.tv_title);
		tv_title.setText(TITLES[position]);
		return convertView;
	}

}
