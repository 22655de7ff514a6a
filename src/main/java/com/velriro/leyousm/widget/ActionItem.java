/*
 * Plain holder for one QuickAction menu entry: a title and a click listener, both null until set;
 * note the setter is setOnClickListener while the getter is getListener.
 */
package com.velriro.leyousm.widget;

import android.view.View;

/**
 * QuickAction 菜单里的一项: 文字和点击事件.
 */
public class ActionItem {
	private String title;
	private View.OnClickListener listener;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public View.OnClickListener getListener() {
		return listener;
	}

	public void setOnClickListener(View.OnClickListener listener) {
		this.listener = listener;
	}
}
