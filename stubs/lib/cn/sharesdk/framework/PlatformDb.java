/* Stand-in for ShareSDK's PlatformDb: the signed-in account of one platform, kept in the app's SharedPreferences. */
package cn.sharesdk.framework;

import android.content.Context;
import android.content.SharedPreferences;

public class PlatformDb {

	static final String KEY_TOKEN = "token";
	static final String KEY_USER_ID = "userID";
	static final String KEY_USER_NAME = "nickname";
	static final String KEY_USER_ICON = "icon";
	static final String KEY_USER_GENDER = "gender";

	private final SharedPreferences mPrefs;

	PlatformDb(Context context, String platformName) {
		mPrefs = context.getSharedPreferences("cn_sharesdk_db_" + platformName, Context.MODE_PRIVATE);
	}

	public String get(String key) {
		return mPrefs.getString(key, null);
	}

	public void put(String key, String value) {
		mPrefs.edit().putString(key, value).apply();
	}

	public String getUserId() {
		return get(KEY_USER_ID);
	}

	public String getUserName() {
		return get(KEY_USER_NAME);
	}

	public String getUserIcon() {
		return get(KEY_USER_ICON);
	}

	/** "m", "f", or null when unknown. */
	public String getUserGender() {
		return get(KEY_USER_GENDER);
	}

	void removeAccount() {
		mPrefs.edit().clear().apply();
	}
}
