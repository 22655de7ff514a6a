/*
 * Lazily created singleton holding the InputMethodManager, used to hide the soft keyboard for a
 * view's window.
 */
package com.velriro.leyousm.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.velriro.leyousm.AppContext;

/**
 * 软键盘.
 */
public class KeyBoardUtil {
	private static KeyBoardUtil mUtil;
	private final InputMethodManager imm;

	private KeyBoardUtil(AppContext app) {
		imm = (InputMethodManager) app.getSystemService(Context.INPUT_METHOD_SERVICE);
	}

	/**
	 * synchronized so concurrent first calls create one instance; the app passed on later calls is
	 * ignored.
	 */
	public static synchronized KeyBoardUtil getInstance(AppContext app) {
		if (mUtil == null) {
			mUtil = new KeyBoardUtil(app);
		}
		return mUtil;
	}

	/**
	 * 收起 view 所在窗口的软键盘; 没有焦点 view (null) 时什么都不做.
	 */
	public void hide(View view) {
		if (view != null) {
			// The window token ties the request to the window holding view; flags 0 hide the
			// keyboard however it was shown.
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}
}
