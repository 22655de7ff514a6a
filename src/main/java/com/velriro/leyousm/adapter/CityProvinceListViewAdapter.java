/*
 * Backs a list of Province rows and marks one of them as selected. The selected position is kept
 * in index and set through setIndex. getView gives that row the ic_city_sel background and every
 * other row common_btn_sel. setIndex does not refresh the list, so notifyDataSetChanged is needed
 * afterwards to redraw the highlight.
 */
package com.velriro.leyousm.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velriro.leyousm.AppContext;
import com.velriro.leyousm.R;
import com.velriro.leyousm.base.CommonBaseAdapter;
import com.velriro.leyousm.bean.Province;
import com.velriro.leyousm.utils.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class CityProvinceListViewAdapter extends CommonBaseAdapter {
	/**
	 * Starts at 0, so the first province is highlighted before any selection is made.
	 */
	private int index = 0;// 选中省分

	private List<Province> mList;

	public CityProvinceListViewAdapter(Context context, AppContext app) {
		super(context, app);
		mList = new ArrayList<Province>();
	}

	/**
	 * 填充数据
	 * 
	 * @param mList
	 */
	public void addDate(List<Province> mList) {
		// Replaces the rows without notifying the list; the caller must call notifyDataSetChanged.
		this.mList.clear();
		this.mList.addAll(mList);
	}

	public void delDate(int index) {
		// Only an empty list is guarded; index must lie within 0 and getCount() - 1.
		if (getCount() > 0) {
			mList.remove(index);
			notifyDataSetChanged();
		}
	}

	/**
	 * 填充数据
	 * 
	 * @param mCommonbeans
	 */
	public void addData(List<Province> mCommonbeans, boolean isMore) {
		// Further pages are appended after the current rows.
		if (isMore) {
			mList.addAll(mCommonbeans);
		} else {
			mList.clear();
			mList.addAll(mCommonbeans);
		}
		notifyDataSetChanged();
	}

	/**
	 * 清除数据
	 * 
	 * @param clear
	 */
	public void clearData(boolean clear) {
		if (clear) {
			mList.clear();
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.lay_hot_article_item, parent, false);
		}
		Province bean = mList.get(pos);
		TextView tv_title = ViewHolder.get(convertView, R.id.tv_title_article);
		tv_title.setText(bean.getProvince());
		// Both branches set a background because a recycled row may still carry another position's
		// highlight.
		if (pos==index) {
			tv_title.setBackgroundResource(R.drawable.ic_city_sel);
		}else {
			tv_title.setBackgroundResource(R.drawable.common_btn_sel);
		}
		return convertView;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public int getIndex() {
		return index;
	}
}
