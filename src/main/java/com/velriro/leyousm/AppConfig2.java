/*
 * Static helpers that read and write string, int and boolean values in named SharedPreferences
 * files. Overloads taking a Context and file name open the file and delegate to overloads taking a
 * SharedPreferences object. An empty or null file name makes writes do nothing and reads return
 * their fallback, and each write commits at once on the calling thread.
 */
package com.velriro.leyousm;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

public class AppConfig2 {
	/**
	 * The private constructor blocks instances; callers use only the static methods.
	 */
	private AppConfig2() {
	}

	/**
	 * 根据文件名清空对应的sharedPreferences
	 * 
	 * @param spfName
	 *            : sharedPreferences file name
	 */
	public static void clear(String spfName, Context context) {
		// Clears every key of the named file; the default preferences file is left as it is.
		SharedPreferences.Editor localEditor = getSharedPreferences(spfName, context)
				.edit();
		localEditor.clear();
		localEditor.commit();
	}

	public static void clear(SharedPreferences spfName) {
		SharedPreferences.Editor localEditor = spfName.edit();
		localEditor.clear();
		localEditor.commit();
	}

	/*************************** Put Data To shared Preference *****************************************************************/

	public static void setSharePreCache(Context context, String spfName,
			String key, String mData) {
		// TextUtils.isEmpty is true for both null and "", so either name skips the write with no
		// error.
		if (!TextUtils.isEmpty(spfName)) {
			SharedPreferences spf = getSharedPreferences(spfName, context);
			setSharePreCache(spf, key, mData);
		}
	}

	public static void setSharePreCache(Context context, String spfName,
			String key, int mData) {
		if (!TextUtils.isEmpty(spfName)) {
			SharedPreferences spf = getSharedPreferences(spfName, context);
			setSharePreCache(spf, key, mData);
		}
	}

	public static void setSharePreCache(Context context, String spfName,
			String key, boolean mData) {
		if (!TextUtils.isEmpty(spfName)) {
			SharedPreferences spf = getSharedPreferences(spfName, context);
			setSharePreCache(spf, key, mData);
		}
	}

	/******************************* read data from shared file *******************************************************************/
	/**
	 * @param spfName
	 *            : sharePrefence file name
	 */
	public static String getSharePreCacheString(Context context,
			String spfName, String key) {
		// Null comes back for an empty file name, while a missing key in a real file gives "", so
		// the two cases can be told apart.
		String mResult = null;
		if (!TextUtils.isEmpty(spfName)) {
			SharedPreferences spf = getSharedPreferences(spfName, context);
			mResult = getSharePreCacheString(spf, key);
		}

		return mResult;
	}

	public static int getSharePreCacheInt(Context context, String spfName,
			String key) {
		// 0 serves both for an empty file name and for a missing key, so a stored 0 cannot be told
		// from no value.
		int mResult = 0;
		if (!TextUtils.isEmpty(spfName)) {
			SharedPreferences spf = getSharedPreferences(spfName, context);
			mResult = getSharePreCacheInt(spf, key);
		}

		return mResult;
	}

	public static boolean getSharePreCacheBoolean(Context context,
			String spfName, String key) {
		// false is returned both for an empty file name and for a missing key, so a stored false
		// looks the same as no value.
		boolean mResult = false;
		if (!TextUtils.isEmpty(spfName)) {
			SharedPreferences spf = getSharedPreferences(spfName, context);
			mResult = getSharePreCacheBoolean(spf, key);
		}

		return mResult;
	}

	public static SharedPreferences getSharedPreferences(Context paramContext) {
		return PreferenceManager.getDefaultSharedPreferences(paramContext);
	}

	public static SharedPreferences getSharedPreferences(String spfName,
			Context paramContext) {
		// Mode 0 is Context.MODE_PRIVATE.
		return paramContext.getSharedPreferences(spfName, 0);
	}

	// Put Data To Different shared-Preferences for this Application

	public static void setSharePreCache(SharedPreferences spfFile, String key,
			String mData) {
		if (spfFile != null) {
			SharedPreferences.Editor edt = spfFile.edit();
			// commit runs on the calling thread and its success flag is dropped; the int and
			// boolean writers below behave the same way.
			if (edt != null) {
				edt.putString(key, mData);
				edt.commit();
			}
		}
	}

	public static void setSharePreCache(SharedPreferences spfFile, String key,
			int mData) {
		if (spfFile != null) {
			SharedPreferences.Editor edt = spfFile.edit();
			if (edt != null) {
				edt.putInt(key, mData);
				edt.commit();
			}
		}
	}

	public static void setSharePreCache(SharedPreferences spfFile, String key,
			boolean mData) {
		if (spfFile != null) {
			SharedPreferences.Editor edt = spfFile.edit();
			if (edt != null) {
				edt.putBoolean(key, mData);
				edt.commit();
			}
		}
	}

	// Read Data From Different shared-Preferences for this Application

	public static int getSharePreCacheInt(SharedPreferences spfName, String key) {

		return spfName != null ? spfName.getInt(key, 0) : 0;
	}

	public static String getSharePreCacheString(SharedPreferences spfName,
			String key) {

		// A null file gives null but a missing key gives "", matching the Context overload above.
		return spfName != null ? spfName.getString(key, "") : null;
	}

	public static boolean getSharePreCacheBoolean(SharedPreferences spfName,
			String key) {

		return spfName != null ? spfName.getBoolean(key, false) : false;
	}
}
