/*
 * Drops any click that arrives within 800 ms of the previous one and passes the others to
 * onClickView.
 */
package com.velriro.leyousm.widget;

import android.view.View;

/**
 * 解决重复点击事件
 */
public abstract class MyOnClickListener implements View.OnClickListener {

	public abstract void onClickView(View v);

	private long lastClickTime;

	/** 间隔最大时间 */
	private int intervalMaxTimes = 800;

	@Override
	public void onClick(View vv) {
		if (!isFastDoubleClick()) {
			onClickView(vv);
		}
	}

	public boolean isFastDoubleClick() {
		long time = System.currentTimeMillis();
		long timeD = time - lastClickTime;
		// Every click restarts the timing, so clicks 500 ms apart are all dropped after the first.
		if (0 < timeD && timeD < intervalMaxTimes) {
			lastClickTime = time;
			return true;
		} else {
			lastClickTime = time;
			return false;
		}
	}

}
