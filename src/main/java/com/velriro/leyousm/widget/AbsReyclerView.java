/*
 * Scroll list that decides, gesture by gesture, whether its parent may intercept touches. Each
 * dispatched event first feeds a GestureDetector, then continues to normal dispatch. Below API 14
 * the parent is instead always told not to intercept.
 */
package com.velriro.leyousm.widget;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

public class AbsReyclerView extends RecyclerView {

	private GestureDetector mGestureDetector;

	public AbsReyclerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mGestureDetector = new GestureDetector(context, new YScrollDetector());
	}

	public AbsReyclerView(Context context) {
		super(context);
		mGestureDetector = new GestureDetector(context, new YScrollDetector());
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent e) {

		if (Build.VERSION.SDK_INT < 14) {
			setParentScrollAble(false);
		} else {
			mGestureDetector.onTouchEvent(e);
		}

		return super.dispatchTouchEvent(e);

	}

	private void setParentScrollAble(boolean flag) {
		getParent().requestDisallowInterceptTouchEvent(!flag);
	}

	// 横向滑动时禁止父控件拦截，纵向滑动时交还给父控件
	class YScrollDetector extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			boolean flag = true;
			// Equal distances count as horizontal; for example, dx -6 and dy 6 block the parent,
			// while dy 7 hands scrolling back.
			if (Math.abs(distanceX) >= Math.abs(distanceY)) {
				setParentScrollAble(false);
			} else {
				setParentScrollAble(true);
				flag = false;
			}

			return flag;

		}
	}
}
