package com.velriro.leyousm.utils;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.view.View;

/**
 * 单独使用View的工具类
 * 
 */
public class UIUtil {

	/**
	 * 得到view
	 * 
	 * @param parent
	 * @param id
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public static final <E extends View> E getView(Activity parent, int id) {
		// The unchecked cast happens only at the caller's assignment, so a wrong view type fails
		// there, not in this catch; a missing id returns null.
		try {
			return (E) parent.findViewById(id);
		} catch (ClassCastException ex) {
			throw ex;
		}
	}

	/**
	 * 得到view
	 * 
	 * @param parent
	 * @param id
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public static final <E extends View> E getView(FragmentActivity parent, int id) {
		try {
			return (E) parent.findViewById(id);
		} catch (ClassCastException ex) {
			throw ex;
		}
	}

	/**
	 * 得到view
	 * 
	 * @param parent
	 * @param id
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public static final <E extends View> E getView(View parent, int id) {
		try {
			return (E) parent.findViewById(id);
		} catch (ClassCastException ex) {
			throw ex;
		}
	}

}
