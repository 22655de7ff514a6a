package com.velriro.leyousm.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.velriro.leyousm.AppContext;
import com.velriro.leyousm.utils.AbsViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter over its own list of T: every row is inflated from one layout and filled by
 * convert(). addData(list, false) replaces the rows (refresh), addData(list, true) appends them
 * (load more).
 */
public abstract class AbsCommonAdapter<T> extends BaseAdapter {

	// Private on purpose: the subclasses are anonymous classes inside screens, and their convert()
	// bodies mean the screen's own fields when they use names such as mInflater.
	private final LayoutInflater mInflater;
	private final int mItemLayoutId;
	private final List<T> mDatas = new ArrayList<T>();

	public AbsCommonAdapter(Context context, int itemLayoutId) {
		this(context, itemLayoutId, null);
	}

	/**
	 * The screens that load pictures in convert() pass their AppContext too; the rows are built the
	 * same way either way.
	 */
	public AbsCommonAdapter(Context context, int itemLayoutId, AppContext app) {
		this.mInflater = LayoutInflater.from(context);
		this.mItemLayoutId = itemLayoutId;
	}

	/**
	 * @param isMore true 加载更多(追加)，false 刷新(先清空再添加)
	 */
	public void addData(List<T> list, boolean isMore) {
		if (!isMore) {
			mDatas.clear();
		}
		// A null list throws here, after a refresh has already cleared the rows.
		mDatas.addAll(list);
		notifyDataSetChanged();
	}

	/**
	 * Empties the list and redraws, when clear is true (as in the other adapters).
	 */
	public void clearData(boolean clear) {
		if (clear) {
			mDatas.clear();
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return mDatas.size();
	}

	@Override
	public T getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, so a row's id changes when rows are added before it.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AbsViewHolder holder = AbsViewHolder.get(mInflater, convertView, parent, mItemLayoutId, position);
		// convert runs on every bind and must set every view of the row, or a recycled row shows
		// old values.
		convert(holder, getItem(position), position);
		return holder.getConvertView();
	}

	/**
	 * 填充一行
	 */
	public abstract void convert(AbsViewHolder helper, T item, int pos);

}
