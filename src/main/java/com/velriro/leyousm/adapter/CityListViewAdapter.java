/*
 * Backs a list of City rows, each showing only the city name in a lay_hot_article_item row.
 * addDate replaces the data without refreshing the list, while addData appends or replaces and
 * then refreshes it.
 */
package com.velriro.leyousm.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velriro.leyousm.AppContext;
import com.velriro.leyousm.R;
import com.velriro.leyousm.base.CommonBaseAdapter;
import com.velriro.leyousm.bean.City;
import com.velriro.leyousm.utils.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class CityListViewAdapter extends CommonBaseAdapter {
	private int index;// 选中城市
	private List<City> mList;

	public CityListViewAdapter(Context context, AppContext app) {
		super(context, app);
		mList = new ArrayList<City>();
	}

	/**
	 * 填充数据
	 * 
	 * @param mList
	 */
	public void addDate(List<City> mList) {
		// Replaces the rows without calling notifyDataSetChanged, so the caller must notify the
		// list afterwards.
		this.mList.clear();
		this.mList.addAll(mList);
	}

	public void delDate(int index) {
		// The guard only covers an empty list; index must still lie within 0 and getCount() - 1,
		// or remove throws.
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
	public void addData(List<City> mCommonbeans, boolean isMore) {
		if (isMore) {
			// Further pages are appended after the current rows.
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
			// A recycled row keeps its inflated layout, and only the title text is rebound.
			convertView = mInflater.inflate(R.layout.lay_hot_article_item, parent, false);
		}
		City bean = mList.get(pos);
		TextView tv_title = ViewHolder.get(convertView, R.id.tv_title_article);
		tv_title.setText(bean.getCityName());
		return convertView;
	}

	/**
	 * Stores the selected city position for getIndex.
	 */
	public void setIndex(int index) {
		this.index = index;
	}

	public int getIndex() {
		return index;
	}
}
