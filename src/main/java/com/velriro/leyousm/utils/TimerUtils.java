/*
 * Wraps an Android CountDownTimer that ticks once a second. Each tick splits the remaining
 * milliseconds into days, hours, minutes and seconds for a ClockListener, fires a one-time warning
 * when little time is left, and the timer reports its end. onStar cancels any running timer first,
 * so at most one countdown is active per instance; reSet and onStop cancel without starting a new
 * one. getTimerText turns the numbers into two-digit text for display.
 */
package com.velriro.leyousm.utils;

import android.os.CountDownTimer;

import com.velriro.leyousm.interfaces.Timers;

/**
 * 倒计时: 每秒回调一次剩余的 天、时、分、秒, 结束时回调 timeEnd.
 */
public class TimerUtils implements Timers {
	private static final long SECOND = 1000L;
	private static final long MINUTE = 60 * SECOND;
	private static final long HOUR = 60 * MINUTE;
	private static final long DAY = 24 * HOUR;

	/** 剩余不到这么多分钟时回调一次 remainSetNumMinutes */
	private long remindMinutes = 5;

	/**
	 * Null when no countdown is running; cleared by onStop and when the timer finishes.
	 */
	private CountDownTimer mTimer;
	private ClockListener mClockListener;
	/**
	 * Makes remainSetNumMinutes fire once per countdown; cleared on each start and reset.
	 */
	private boolean isReminded;

	public interface ClockListener {
		/**
		 * @param time 天、时、分、秒
		 */
		void timeDown(long... time);

		void timeEnd();

		void remainSetNumMinutes();
	}

	public void setClockListener(ClockListener mClockListener) {
		this.mClockListener = mClockListener;
	}

	@Override
	public void initTimer() {
		reSet();
	}

	/**
	 * 开始倒计时 MillisInFuture 毫秒
	 */
	@Override
	public void onStar(long MillisInFuture) {
		onStop();
		isReminded = false;
		mTimer = new CountDownTimer(MillisInFuture, SECOND) {
			@Override
			public void onTick(long millisUntilFinished) {
				// With no listener the tick is skipped, but the timer keeps running and still
				// finishes.
				if (mClockListener == null) {
					return;
				}
				// Example: 90061000 ms left gives 1 day, then 3661000 ms for 1 hour, 61000 ms for
				// 1 minute and 1000 ms for 1 second.
				mClockListener.timeDown(millisUntilFinished / DAY, millisUntilFinished % DAY / HOUR,
						millisUntilFinished % HOUR / MINUTE, millisUntilFinished % MINUTE / SECOND);
				// With the default of 5, the first tick at or below 300000 ms triggers the
				// warning; a countdown started under five minutes warns on its first tick.
				if (!isReminded && millisUntilFinished <= remindMinutes * MINUTE) {
					isReminded = true;
					mClockListener.remainSetNumMinutes();
				}
			}

			@Override
			public void onFinish() {
				mTimer = null;
				if (mClockListener != null) {
					mClockListener.timeEnd();
				}
			}
		};
		mTimer.start();
	}

	@Override
	public void onStop() {
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}
	}

	@Override
	public void reSet() {
		onStop();
		isReminded = false;
	}

	/**
	 * 每个数字补足两位, 如 {0, 3, 5, 12} 得 {"00", "03", "05", "12"}
	 */
	public String[] getTimerText(long[] time) {
		String[] text = new String[time.length];
		for (int i = 0; i < time.length; i++) {
			text[i] = time[i] < 10 ? "0" + time[i] : String.valueOf(time[i]);
		}
		return text;
	}
}
