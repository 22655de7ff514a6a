/*
 * Stand-in for ShareSDK's Platform (a sign-in and share service). There is no service behind it:
 * authorize() and showUser() sign in the test user this class holds (settable with setTestUser),
 * keep it in getDb() and make isValid() true; share() completes. The listener hears of each on the
 * main thread. removeAccount() signs out.
 */
package cn.sharesdk.framework;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;

import java.util.HashMap;

public abstract class Platform {

	public static final int ACTION_AUTHORIZING = 1;
	public static final int ACTION_USER_INFOR = 8;
	public static final int ACTION_SHARE = 9;

	private static String sUserId = "10001";
	private static String sUserName = "乐游测试";
	private static String sUserIcon = "http://127.0.0.1/avatar/40";
	private static String sUserGender = "m";
	private static String sUserLocation = "福建 厦门";

	private final Handler mMainHandler = new Handler(Looper.getMainLooper());
	private final PlatformDb mDb;
	private PlatformActionListener mListener;

	protected Platform(Context context) {
		mDb = new PlatformDb(context, getName());
	}

	/** Sets the user that every platform signs in from now on (gender "m", "f" or null). */
	public static void setTestUser(String id, String name, String icon, String gender) {
		sUserId = id;
		sUserName = name;
		sUserIcon = icon;
		sUserGender = gender;
	}

	public abstract String getName();

	public PlatformDb getDb() {
		return mDb;
	}

	public boolean isValid() {
		return !TextUtils.isEmpty(mDb.get(PlatformDb.KEY_TOKEN));
	}

	/**
	 * The flag is ignored here; in ShareSDK it turns single sign-on through the installed client
	 * on or off.
	 */
	public void SSOSetting(boolean disabled) {
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		mListener = listener;
	}

	public void authorize() {
		mMainHandler.post(new Runnable() {
			@Override
			public void run() {
				signIn();
				if (mListener != null) {
					mListener.onComplete(Platform.this, ACTION_AUTHORIZING, null);
				}
			}
		});
	}

	/** Signs in if needed and answers the signed-in user's profile. */
	public void showUser(String account) {
		mMainHandler.post(new Runnable() {
			@Override
			public void run() {
				HashMap<String, Object> res = signIn();
				if (mListener != null) {
					mListener.onComplete(Platform.this, ACTION_USER_INFOR, res);
				}
			}
		});
	}

	/**
	 * params are ignored here; ShareSDK sends them to the platform before reporting completion.
	 */
	public void share(ShareParams params) {
		mMainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (mListener != null) {
					mListener.onComplete(Platform.this, ACTION_SHARE, new HashMap<String, Object>());
				}
			}
		});
	}

	public void removeAccount() {
		mDb.removeAccount();
	}

	private HashMap<String, Object> signIn() {
		mDb.put(PlatformDb.KEY_TOKEN, getName() + "-" + sUserId);
		mDb.put(PlatformDb.KEY_USER_ID, sUserId);
		mDb.put(PlatformDb.KEY_USER_NAME, sUserName);
		mDb.put(PlatformDb.KEY_USER_ICON, sUserIcon);
		mDb.put(PlatformDb.KEY_USER_GENDER, sUserGender);
		if (QQ.NAME.equals(getName()) || QZone.NAME.equals(getName())) {
			mDb.put("iconQQ", sUserIcon);
		}
		HashMap<String, Object> res = new HashMap<String, Object>();
		res.put("id", sUserId);
		res.put("nickname", sUserName);
		res.put("icon", sUserIcon);
		res.put("gender", sUserGender);
		res.put("location", sUserLocation);
		return res;
	}

	/** What a share sends. */
	public static class ShareParams {
		private String title;
		private String titleUrl;
		private String text;
		private String url;
		private String imageUrl;
		private String imagePath;

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getTitleUrl() {
			return titleUrl;
		}

		public void setTitleUrl(String titleUrl) {
			this.titleUrl = titleUrl;
		}

		public String getText() {
			return text;
		}

		public void setText(String text) {
			this.text = text;
		}

		public String getUrl() {
			return url;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		public String getImageUrl() {
			return imageUrl;
		}

		public void setImageUrl(String imageUrl) {
			this.imageUrl = imageUrl;
		}

		public String getImagePath() {
			return imagePath;
		}

		public void setImagePath(String imagePath) {
			this.imagePath = imagePath;
		}
	}
}
