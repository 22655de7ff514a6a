/*
 * Wraps a ListAdapter and shows a section header on a row only when that row's initial differs
 * from the previous row's. Subclasses supply the header views and getSortKeys, whose entries must
 * line up index for index with the wrapped adapter's positions. getAlpha maps a key to an
 * uppercase Latin letter, to "#" for null, blank or "#" keys, and to "热门" for anything else.
 */
package com.velriro.leyousm.external.letterview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Locale;
import java.util.regex.Pattern;

public abstract class LetterBusinessAdapter extends LetterBaseAdapter {

	public LetterBusinessAdapter(ListAdapter listAdapter) {
		super(listAdapter);
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View view = listAdapter.getView(position, convertView, parent);
		enableFor(position, view);
		return view;
	}

	public abstract TextView getTitleTextView(View view);

	public abstract View getTitleView(View view);

	/**
	 * 获取sortKeys
	 */
	public abstract ArrayList<String> getSortKeys();

	private void enableFor(int position, View view) {
		if (getTitleTextView(view) != null && getTitleView(view) != null) {
			// Row 0 is compared against " ", which getAlpha never returns, so the first row always
			// shows its header.
			final String currentSortKey = getAlpha(getSortKeys().get(position));
			String preSortKey;

			if (position - 1 >= 0) {
				preSortKey = getAlpha(getSortKeys().get(position - 1));
			} else {
				preSortKey = " ";
			}
			// 如果不等于上一条记录，则表示是一个新类型的记录，所以显示当前titleview并将当前值显示
			if (!preSortKey.equals(currentSortKey)) {
				getTitleView(view).setVisibility(View.VISIBLE);
				getTitleTextView(view).setText(currentSortKey);
			} else {
				getTitleView(view).setVisibility(View.GONE);
			}
		}
	}
	/**
	 * 获得首字母
	 *
	 * @return String 首字母
	 */
	private String getAlpha(String str) {
		String sortStr = "#";
		if (str == null) {
			return sortStr;
		} else if (str.trim().length() == 0) {
			return sortStr;
		} else if (str.equals("#")) {
			return sortStr;
		} else {

			// Only the first non-blank character counts: " apple" gives 'a' and then "A", while a
			// key starting with a digit or a CJK character falls to "热门".
			char c = str.trim().substring(0, 1).charAt(0);

			Pattern pattern = Pattern.compile("^[A-Za-z]+$");
			if (pattern.matcher(c + "").matches()) {
				sortStr = (c + "").toUpperCase(Locale.getDefault());
			} else {
				return "热门";
			}
		}
		return sortStr;
	}
}
