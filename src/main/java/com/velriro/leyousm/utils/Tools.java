/*
 * Collects Android helpers used across the app behind the shared instance Tools.tools, plus the
 * static setHeadPic. Most methods are thin wrappers over system services or intents. getRange
 * computes great-circle distance, and the two Umeng methods configure the update agent's popup and
 * result listener. No method keeps state of its own: the network receiver writes into the
 * AppContext it is given, and the update listener captures the Activity and callback passed in.
 */
package com.velriro.leyousm.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;
import com.umeng.update.UpdateStatus;
import com.velriro.leyousm.AppContext;
import com.velriro.leyousm.external.glide.GlideImageHelp;
import com.velriro.leyousm.widget.ClearEditText;

import java.util.List;
import java.util.Locale;

/**
 * 常用工具: 进程名、网络广播、版本、拨号、浏览器、距离、头像、友盟更新等.
 */
public class Tools {
	public static final Tools tools = new Tools();

	/** 地球半径, 千米 */
	private static final double EARTH_RADIUS = 6378.137;

	private Tools() {
	}

	/**
	 * 更新检查结束 (有无更新都会回调)
	 */
	public interface UpdateSuccessListener {
		void updateSuccessListener();
	}

	/**
	 * 当前进程的名字; 找不到时为 null.
	 */
	public String getAppProcessName(int pid, Context context) {
		// Scans the running processes for the matching pid; a null list or no match gives null.
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> infos = am.getRunningAppProcesses();
		if (infos != null) {
			for (ActivityManager.RunningAppProcessInfo info : infos) {
				if (info.pid == pid) {
					return info.processName;
				}
			}
		}
		return null;
	}

	/**
	 * 网络变化广播: 更新 app.isNet 与 AppContext.netWorktype. 由调用者注册.
	 */
	public BroadcastReceiver registerNetBroadcast(Context context, final AppContext app) {
		// The receiver is only built here and takes effect once the caller registers it;
		// broadcasts other than CONNECTIVITY_ACTION change nothing.
		return new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
					// Both values are re-read from the app on every connectivity change, so they
					// track the latest network state.
					app.isNet = app.isNetworkConnected();
					AppContext.netWorktype = app.getNetworkType();
				}
			}
		};
	}

	public String getPackageName(Context context) {
		return context.getPackageName();
	}

	/**
	 * 版本名, 取不到时为空串
	 */
	public String getVersionName(Context context) {
		try {
			// Flag 0 asks for basic package info only; a missing package or a null versionName
			// gives "".
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			return info.versionName == null ? "" : info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	public boolean hasSDCard() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	public int dipToPx(Context context, int dip) {
		return DisplayUtil.dip2px(context, dip);
	}

	public void showToast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 拨号界面 (由调用者 startActivity)
	 */
	public Intent makePhone(String phone) {
		// ACTION_DIAL opens the dialer with the number filled in; it does not place the call.
		return new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
	}

	/**
	 * 用浏览器打开地址 (context 可以不是 Activity, 所以开新任务)
	 */
	public void toBrowser(Context context, String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * 复制到剪贴板
	 */
	public void copy(String content, Context context) {
		ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		// The clip label is null, and the text replaces whatever was on the clipboard.
		cm.setPrimaryClip(ClipData.newPlainText(null, content));
	}

	/**
	 * 两点间的距离, 千米, 保留两位小数; 参数依次为纬度1、经度1、纬度2、经度2.
	 */
	public String getRange(double lat1, double lng1, double lat2, double lng2) {
		double radLat1 = Math.toRadians(lat1);
		double radLat2 = Math.toRadians(lat2);
		double a = radLat1 - radLat2;
		double b = Math.toRadians(lng1) - Math.toRadians(lng2);
		// Haversine formula: a and b are the latitude and longitude differences in radians, and s
		// is the central angle. Example: one degree of latitude on the same meridian gives s =
		// 0.017453, times 6378.137 km, formatted as 111.32.
		double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
				+ Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(b / 2), 2)));
		// Locale.US keeps a dot as the decimal separator whatever the device locale.
		return String.format(Locale.US, "%.2f", s * EARTH_RADIUS);
	}

	/**
	 * 文字中间加删除线 (原价)
	 */
	public void setTxtThru(TextView tv) {
		// Existing paint flags are kept, and the strike-through and anti-alias bits are ORed in.
		tv.getPaint().setFlags(tv.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
	}

	/**
	 * 输入框取得焦点并弹出软键盘 (等界面布局好之后)
	 */
	public void inputEditText(final ClearEditText edt) {
		edt.setFocusable(true);
		edt.setFocusableInTouchMode(true);
		edt.requestFocus();
		// The 300 ms delay gives the view time to attach and take focus before the keyboard is
		// requested.
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			@Override
			public void run() {
				InputMethodManager imm = (InputMethodManager) edt.getContext()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.showSoftInput(edt, InputMethodManager.SHOW_IMPLICIT);
			}
		}, 300);
	}

	/**
	 * 把界面画成图片 (按当前大小)
	 */
	public Bitmap View2Bitmap(View view) {
		// Uses the view's current size, so the view must already be laid out; a zero width or
		// height makes createBitmap throw IllegalArgumentException.
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}

	/**
	 * 头像: 相对路径拼上图片服务器; 空地址显示默认头像.
	 */
	public static void setHeadPic(String url, ImageView iv) {
		// Addresses starting with http pass through; only non-blank relative paths are prefixed,
		// and blank input reaches the loader unchanged.
		if (!StringUtils.mUtils.isEmptys(url) && !url.startsWith("http")) {
			url = UrlBuffer.getPicPath(url);
		}
		GlideImageHelp.getInstance().display(iv.getContext(), url, iv, GlideImageHelp.options_head);
	}

	/**
	 * 友盟自动更新: 有新版本时弹出提示.
	 */
	public void umengUpdateListenerConfig() {
		// Clearing the listener drops any callback left by umengUpdateForceListenerConfig, so
		// later checks do not call it.
		UmengUpdateAgent.setUpdateOnlyWifi(false);
		UmengUpdateAgent.setUpdateAutoPopup(true);
		UmengUpdateAgent.setUpdateListener(null);
	}

	/**
	 * 手动检查更新: 结束时回调 mListener, 没有新版本或超时时提示.
	 */
	public void umengUpdateForceListenerConfig(final Activity mAct, final UpdateSuccessListener mListener) {
		// This only configures the agent; a separate update call must start the check before this
		// listener runs.
		UmengUpdateAgent.setUpdateAutoPopup(true);
		UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
			@Override
			public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
				// The callback runs first for every result; a toast follows only for no-update and
				// timeout, and other statuses show nothing here.
				if (mListener != null) {
					mListener.updateSuccessListener();
				}
				if (updateStatus == UpdateStatus.No) {
					showToast(mAct, "当前已是最新版本");
				} else if (updateStatus == UpdateStatus.Timeout) {
					showToast(mAct, "检查更新超时");
				}
			}
		});
	}
}
