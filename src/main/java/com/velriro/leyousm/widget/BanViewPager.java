/*
 * A ViewPager whose swipe paging can be switched off. With scrolling disabled, both touch hooks
 * return false, so the pager neither intercepts nor consumes touches and its children still
 * receive them. Page changes made in code are unaffected.
 */
package com.velriro.leyousm.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 可以禁止左右滑动的 ViewPager: setScrollEnabled(false) 后只能用代码 (如点标题) 翻页.
 */
public class BanViewPager extends ViewPager {

	private boolean isScrollEnabled = true;

	public BanViewPager(Context context) {
		super(context);
	}

	public BanViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setScrollEnabled(boolean enabled) {
		this.isScrollEnabled = enabled;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// When disabled, the superclass is never consulted, so its drag tracking does not start.
		return isScrollEnabled && super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return isScrollEnabled && super.onTouchEvent(ev);
	}
}
