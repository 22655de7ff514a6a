package com.velriro.leyousm.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 看大图用的 ViewPager: 页里的 PhotoView 缩放时, 多指手势会让 ViewPager 的拦截抛出 IllegalArgumentException
 * (pointerIndex out of range), 这里吞掉它, 当作不拦截.
 */
public class HackyViewPager extends ViewPager {

	public HackyViewPager(Context context) {
		super(context);
	}

	public HackyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Any IllegalArgumentException from the parent's interception is answered with "do not
		// intercept", so the page keeps the gesture.
		try {
			return super.onInterceptTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			return false;
		}
	}
}
