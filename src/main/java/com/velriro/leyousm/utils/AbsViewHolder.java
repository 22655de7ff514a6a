package com.velriro.leyousm.utils;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Row holder of AbsCommonAdapter: it inflates the row once, is kept in the row's tag, and looks
 * each child view up only once per row.
 */
public class AbsViewHolder {

	private final SparseArray<View> mViews = new SparseArray<View>();
	private final View mConvertView;
	private int mPosition;

	private AbsViewHolder(LayoutInflater inflater, ViewGroup parent, int layoutId, int position) {
		this.mPosition = position;
		mConvertView = inflater.inflate(layoutId, parent, false);
		// The holder is kept in the row's tag so get() can find it again. Any convertView passed
		// to get must come from this class, or the cast fails.
		mConvertView.setTag(this);
	}

	/**
	 * The holder of a recycled row, or a new one with a freshly inflated row.
	 */
	public static AbsViewHolder get(LayoutInflater inflater, View convertView, ViewGroup parent,
			int layoutId, int position) {
		if (convertView == null) {
			return new AbsViewHolder(inflater, parent, layoutId, position);
		}
		AbsViewHolder holder = (AbsViewHolder) convertView.getTag();
		// A recycled row now shows another item, so its position is updated.
		holder.mPosition = position;
		return holder;
	}

	public View getConvertView() {
		return mConvertView;
	}

	public int getPosition() {
		return mPosition;
	}

	/**
	 * 通过控件的Id获取控件
	 */
	@SuppressWarnings("unchecked")
	public <T extends View> T getView(int viewId) {
		View view = mViews.get(viewId);
		// An id found nowhere caches null, so it is looked up again on the next call.
		if (view == null) {
			view = mConvertView.findViewById(viewId);
			mViews.put(viewId, view);
		}
		return (T) view;
	}

	/**
	 * 通过控件的Id获取控件，第一次找到时设置它的LayoutParams
	 */
	@SuppressWarnings("unchecked")
	public <T extends View> T getView(int viewId, ViewGroup.LayoutParams params) {
		View view = mViews.get(viewId);
		if (view == null) {
			view = mConvertView.findViewById(viewId);
			// The params are applied only on the first lookup in a row. A recycled row keeps them,
			// and callers may share one params object across all rows.
			view.setLayoutParams(params);
			mViews.put(viewId, view);
		}
		return (T) view;
	}

}
