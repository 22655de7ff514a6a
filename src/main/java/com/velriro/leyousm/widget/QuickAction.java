/*
 * A dropdown menu shown below an anchor view. addActionItem collects the items. Each show() builds
 * a new scrollable vertical list of text rows from them and opens it in a focusable PopupWindow
 * below the anchor. dismiss() closes the window that was opened last. A click only calls the
 * item's listener, so closing the menu is left to that listener or to the caller.
 */
package com.velriro.leyousm.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 从 anchor 下方弹出的菜单: 深色圆角底, 每个 ActionItem 一行文字, 点击时回调该项的监听 (菜单由调用者 dismiss).
 * 点菜单外面也会收起.
 */
public class QuickAction {
	private final View anchor;
	private final Context context;
	/**
	 * Rows appear in the order items were added. Items added after show() appear only on the next
	 * show().
	 */
	private final List<ActionItem> actionItems = new ArrayList<ActionItem>();
	/**
	 * Holds the most recently shown window, the only one that dismiss() acts on.
	 */
	private PopupWindow window;

	public QuickAction(View anchor) {
		this.anchor = anchor;
		this.context = anchor.getContext();
	}

	public void addActionItem(ActionItem action) {
		actionItems.add(action);
	}

	private int dp(float value) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources()
				.getDisplayMetrics());
	}

	public void show() {
		LinearLayout list = new LinearLayout(context);
		list.setOrientation(LinearLayout.VERTICAL);
		GradientDrawable bg = new GradientDrawable();
		bg.setColor(0xEE333333);
		bg.setCornerRadius(dp(4));
		list.setBackground(bg);
		list.setPadding(0, dp(4), 0, dp(4));
		for (int i = 0; i < actionItems.size(); i++) {
			final ActionItem item = actionItems.get(i);
			TextView tv = new TextView(context);
			tv.setText(item.getTitle());
			tv.setTextColor(Color.WHITE);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			tv.setGravity(Gravity.CENTER_VERTICAL);
			tv.setPadding(dp(16), dp(10), dp(16), dp(10));
			tv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Items without a listener are shown but do nothing when tapped.
					if (item.getListener() != null) {
						item.getListener().onClick(v);
					}
				}
			});
			list.addView(tv, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			// A 1px separator goes between rows, never after the last row.
			if (i < actionItems.size() - 1) {
				View line = new View(context);
				line.setBackgroundColor(0x33FFFFFF);
				list.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
			}
		}
		// Wrapped in a ScrollView so the list can scroll when it is taller than the space the
		// window gets.
		ScrollView scroll = new ScrollView(context);
		scroll.addView(list);

		// Focusable (the last argument), so the window takes key input such as Back.
		window = new PopupWindow(scroll, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// The transparent window background leaves the rounded list background as the only visible
		// shape.
		window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		window.setOutsideTouchable(true);
		window.showAsDropDown(anchor);
	}

	public void dismiss() {
		// Does nothing before show() or when the window is already closed.
		if (window != null && window.isShowing()) {
			window.dismiss();
		}
	}
}
