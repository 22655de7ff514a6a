package com.velriro.leyousm.utils;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

/**
 * 列表行里的子 view 缓存: 找到的 view 存在行 view 的 tag 里 (SparseArray), 复用行时不再 findViewById.
 */
public class ViewHolder {

	private ViewHolder() {
	}

	public static <T extends View> T get(View view, int id) {
		return get(view, id, null);
	}

	/**
	 * @param params 不为 null 时, 在第一次找到该 view 时设给它
	 */
	@SuppressWarnings("unchecked")
	public static <T extends View> T get(View view, int id, ViewGroup.LayoutParams params) {
		// The row view's tag is taken over; any other object stored as its tag makes this cast
		// throw ClassCastException.
		SparseArray<View> viewHolder = (SparseArray<View>) view.getTag();
		if (viewHolder == null) {
			viewHolder = new SparseArray<View>();
			view.setTag(viewHolder);
		}
		View childView = viewHolder.get(id);
		if (childView == null) {
			childView = view.findViewById(id);
			if (childView != null && params != null) {
				childView.setLayoutParams(params);
			}
			// A missing id caches null, so the next call searches again and can still apply params
			// then.
			viewHolder.put(id, childView);
		}
		return (T) childView;
	}
}
