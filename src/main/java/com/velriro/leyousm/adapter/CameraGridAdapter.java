package com.velriro.leyousm.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.velriro.leyousm.R;
import com.velriro.leyousm.base.CommonBaseAdapter;
import com.velriro.leyousm.bean.Building;
import com.velriro.leyousm.utils.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of the preset watermark pictures of the camera screen; the chosen one (setIndex) is
 * framed.
 */
public class CameraGridAdapter extends CommonBaseAdapter {

	private List<Building> mList = null;
	/**
	 * Position of the chosen picture, -1 while none is chosen.
	 */
	private int index = -1;

	public CameraGridAdapter(Context context) {
		super(context);
		mList = new ArrayList<Building>();
	}

	/**
	 * isMore true appends and false replaces the list; mBuildings must not be null, since addAll
	 * would throw.
	 */
	public void addData(List<Building> mBuildings, boolean isMore) {
		if (isMore) {
			mList.addAll(mBuildings);
		} else {
			mList.clear();
			mList.addAll(mBuildings);
		}
		notifyDataSetChanged();
	}

	/**
	 * Any value that is not a position, such as -1, leaves every cell unframed.
	 */
	public void setIndex(int index) {
		this.index = index;
		notifyDataSetChanged();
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
			convertView = mInflater.inflate(R.layout.lay_photos_item, parent, false);
		}
		ImageView iv_pic = ViewHolder.get(convertView, R.id.iv_pic);
		// Picture and background are set on every bind, so a recycled cell keeps neither from its
		// last position.
		iv_pic.setImageBitmap(mList.get(position).getPhoto());
		// The padding of the cell shows as a frame around the chosen picture.
		convertView.setBackgroundColor(position == index ? Color.parseColor("#5DBA09") : Color.TRANSPARENT);
		return convertView;
	}

}
