/*
 * Passes count, items, ids and data-set observers through to a wrapped ListAdapter and leaves
 * getView to subclasses. A subclass can therefore decorate rows while the data stays in the inner
 * adapter.
 */
package com.velriro.leyousm.external.letterview;

import android.database.DataSetObserver;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

/**
 * 把调用转给被包装的 ListAdapter 的基础适配器
 */
public abstract class LetterBaseAdapter extends BaseAdapter {

	protected ListAdapter listAdapter;

	public LetterBaseAdapter(ListAdapter listAdapter) {
		this.listAdapter = listAdapter;
	}

	@Override
	public int getCount() {
		return listAdapter.getCount();
	}

	@Override
	public Object getItem(int position) {
		return listAdapter.getItem(position);
	}

	@Override
	public long getItemId(int position) {
		return listAdapter.getItemId(position);
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		// Each observer is registered with both adapters, so a notifyDataSetChanged on the inner
		// adapter reaches a ListView that observes this wrapper.
		super.registerDataSetObserver(observer);
		listAdapter.registerDataSetObserver(observer);
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		super.unregisterDataSetObserver(observer);
		listAdapter.unregisterDataSetObserver(observer);
	}
}
