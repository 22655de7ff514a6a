/*
 * Holds one tag per instance and forwards info, debug and error messages, and throwables with
 * their stack traces, to android.util.Log behind the AppContext.Debug check.
 */
package com.velriro.leyousm.utils;

import android.util.Log;

import com.velriro.leyousm.AppContext;

/**
 * 日志输出: 只有 AppContext.Debug 为 true 时才写到 android.util.Log.
 */
public class CommonLog {
	private final String tag;

	public CommonLog(String tag) {
		this.tag = tag;
	}

	public void i(String msg) {
		if (AppContext.Debug) {
			// String.valueOf turns a null message into the text "null" so a null message still
			// prints.
			Log.i(tag, String.valueOf(msg));
		}
	}

	public void d(String msg) {
		if (AppContext.Debug) {
			Log.d(tag, String.valueOf(msg));
		}
	}

	public void e(String msg) {
		if (AppContext.Debug) {
			Log.e(tag, String.valueOf(msg));
		}
	}

	public void error(Throwable t) {
		if (AppContext.Debug) {
			Log.e(tag, String.valueOf(t), t);
		}
	}
}
