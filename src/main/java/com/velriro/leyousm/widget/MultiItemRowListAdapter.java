/*
 * Wraps a ListAdapter so that each list row shows mItemsPerRow of its items side by side. Row
 * count, row items and row views are computed from the wrapped adapter on every call. The observer
 * registered in the constructor relays the wrapped adapter's change notifications, so the list
 * refreshes when that data changes. Each row is a reusable LinearLayout of equal-weight
 * FrameLayout cells, and each cell recycles its child by passing it back to the wrapped getView.
 */
package com.velriro.leyousm.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * 把一个 ListAdapter 包成"每行 itemsPerRow 个"的列表适配器: 每行是一个横向布局, 各格等宽, 格与格之间留 spacing
 * 像素; 最后一行不满时空格不显示. 每格的内容仍由原适配器的 getView 生成 (点击也由原适配器处理).
 */
public class MultiItemRowListAdapter extends BaseAdapter {
	private final Context mContext;
	private final ListAdapter mAdapter;
	private final int mItemsPerRow;
	private final int mSpacing;

	/**
	 * Relays the wrapped adapter's notifications to this adapter's own observers.
	 */
	private final DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			notifyDataSetChanged();
		}

		@Override
		public void onInvalidated() {
			notifyDataSetInvalidated();
		}
	};

	public MultiItemRowListAdapter(Context context, ListAdapter adapter, int itemsPerRow, int spacing) {
		this.mContext = context;
		this.mAdapter = adapter;
		this.mItemsPerRow = itemsPerRow;
		this.mSpacing = spacing;
		adapter.registerDataSetObserver(mObserver);
	}

	@Override
	public int getCount() {
		// Rounds up so a partial last row still counts. For example, 7 items at 3 per row give
		// ceil(2.33) = 3 rows.
		return (int) Math.ceil(mAdapter.getCount() / (double) mItemsPerRow);
	}

	/**
	 * 该行的第一个数据
	 */
	@Override
	public Object getItem(int position) {
		return mAdapter.getItem(position * mItemsPerRow);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LinearLayout row;
		// The tag marks rows this adapter built, so a recycled view of another kind is never
		// reused as a row.
		if (convertView instanceof LinearLayout && convertView.getTag() == this) {
			row = (LinearLayout) convertView;
		} else {
			row = new LinearLayout(mContext);
			row.setOrientation(LinearLayout.HORIZONTAL);
			row.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			row.setTag(this);
			// Every cell gets width 0 and weight 1, so the cells share the row width equally. Only
			// cells after the first get the spacing margin.
			for (int i = 0; i < mItemsPerRow; i++) {
				FrameLayout cell = new FrameLayout(mContext);
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0,
						ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
				if (i > 0) {
					lp.leftMargin = mSpacing;
				}
				row.addView(cell, lp);
			}
		}
		int count = mAdapter.getCount();
		for (int i = 0; i < mItemsPerRow; i++) {
			FrameLayout cell = (FrameLayout) row.getChildAt(i);
			// With 3 per row, row 2 covers items 6, 7 and 8.
			int itemPos = position * mItemsPerRow + i;
			if (itemPos < count) {
				View old = cell.getChildCount() > 0 ? cell.getChildAt(0) : null;
				// The cell's current child is passed as convertView so the wrapped adapter can
				// reuse it.
				View child = mAdapter.getView(itemPos, old, cell);
				// The child is replaced only when the wrapped adapter returned a different view.
				if (child != old) {
					cell.removeAllViews();
					cell.addView(child);
				}
				cell.setVisibility(View.VISIBLE);
			} else {
				// INVISIBLE rather than GONE keeps the empty cell's width. Items in a partial last
				// row therefore stay aligned with full rows.
				cell.setVisibility(View.INVISIBLE);
			}
		}
		return row;
	}
}
