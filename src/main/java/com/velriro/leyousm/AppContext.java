/*
 * Sets up process-wide services in the main process and exposes them through the static app
 * instance: an xUtils HTTP client and database, a connectivity receiver, Universal Image Loader,
 * Glide and OkHttp settings, Baidu location and TuSdk. onCreate runs this setup in a fixed order,
 * and app must be assigned before initImageLoaderConfig and the login helpers, which read it. The
 * location listener writes latitude, longitude and address back into this object and notifies
 * mHandle when one is set. getMember restores a logged-in user from cached preferences when info
 * has not been filled yet.
 */
package com.velriro.leyousm;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.StrictMode;
import android.support.multidex.MultiDex;
import android.text.TextUtils;

import cn.sharesdk.framework.Platform;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.SDKInitializer;
import com.velriro.leyousm.activity.LoginActivity;
import com.velriro.leyousm.bean.Member;
import com.velriro.leyousm.bean.UserInfo;
import com.velriro.leyousm.constant.Constants;
import com.velriro.leyousm.external.glide.GlideImageHelp;
import com.velriro.leyousm.external.okhttp.OkHttpUtil;
import com.velriro.leyousm.utils.FileUtil;
import com.velriro.leyousm.utils.LogFactory;
import com.velriro.leyousm.utils.LoginHelp;
import com.velriro.leyousm.utils.StringUtils;
import com.velriro.leyousm.utils.Tools;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.HttpUtils_2;
import com.lidroid.xutils.exception.DbException;
import com.nostra13.universalimageloader.cache.disc.impl.LimitedAgeDiskCache;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.squareup.leakcanary.LeakCanary;

import java.io.File;
import java.util.Locale;

import org.lasque.tusdk.core.TuSdk;

@SuppressLint("NewApi")
@TargetApi(9)
public class AppContext extends Application {
	/**
	 * 当前版本
	 */
	public static final int Version = 3;

	/**
	 * Assigned in onCreate only in the main process; in any other process it stays null, so
	 * getInstance returns null there.
	 */
	public static AppContext app = null;

	public static int precision = 2;

	public static final int versionCode = 19;

	/**
	 * wifi
	 */
	public static final int NETTYPE_WIFI = 1;
	/**
	 * 移动网络 (cmwap)
	 */
	public static final int NETTYPE_CMWAP = 2;
	/**
	 * 移动网络 (cmnet)
	 */
	public static final int NETTYPE_CMNET = 3;

	public static int SCREEN_WIDTH = 720;
	public static int SCREEN_HEIGHT = 1280;
	public static boolean Debug=BuildConfig.LOG_DEBUG;

	public static boolean notPic = false;

	public static int netWorktype = NETTYPE_WIFI;
	// 在内在中，默认图片缓存占用应用的八分之一
	private static final int CACHE_RATE = 8;

	public static String cityCode = "361000";

	public double RATE;
	public double RATE_H;
	public HttpUtils_2 httpUtils;
	public DbUtils dbUtils;
	public Handler mHandle;
	public boolean isLogin = false;
	public boolean isNet = false;
	public boolean isLoadMore = false;
	/**
	 * Logged-in user's data; getMember returns its member and, when it is missing, refills it
	 * through getLoginCache.
	 */
	public UserInfo info;

	/**
	 * 获取上下文对象
	 * 
	 * @return 返回上下文对象
	 */
	public static AppContext getInstance() {
		return app;
	}

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		// Must run before any class from a secondary dex file is loaded, which is why it sits in
		// attachBaseContext, ahead of onCreate.
		MultiDex.install(this);
	}

	@Override
	public void onCreate() {
		// 程序创建的时候执行
		if (this.isInit()) {//防止统计多个进程
			if (LeakCanary.isInAnalyzerProcess(this)) {
				// This process is dedicated to LeakCanary for heap analysis.
				// You should not init your app in this process.
				// 判断是不是Square出来的内存泄露监测库主体初始化的，如果是，取消加载
				return;
			}
			LeakCanary.install(this);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
				// The thread policy only logs disk and network access, while the VM policy's
				// penaltyDeath ends the process as soon as a leaked SQLite object is detected.
				StrictMode
						.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
								.detectDiskReads().detectDiskWrites()
								.detectNetwork() // or .detectAll() for all
													// detectable problems
								.penaltyLog().build());
				StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
						.detectLeakedSqlLiteObjects().penaltyLog()
						.penaltyDeath().build());
			}
			super.onCreate();
			// Assigned before the init calls because initImageLoaderConfig and the login helpers
			// read the static app rather than this.
			app = this;

			initXutils();
			// 网络改变广播接收滤镜
			getNetStatus();
			initImageLoaderConfig();
			// 获取经纬度
			initBaiduLocation();

			GlideImageHelp.getInstance().setGlideConfig(this);
			OkHttpUtil.getInstance().setOkhttpConfig(this);
			// 初始化“滤镜组件”
			TuSdk.enableDebugLog(Debug);
			TuSdk.init(getApplicationContext(),
					"YOUR_TUSDK_APP_KEY");
		}

	}

	/**
	 * Compares the current process name, looked up from its pid, with the package name ignoring
	 * case; a null name counts as not the main process.
	 */
	private boolean isInit() {
		boolean isMainProcess = false;
		int pid = android.os.Process.myPid();
		String processAppName = Tools.tools.getAppProcessName(pid,
				getApplicationContext());

		LogFactory.createLog().i("process app name : " + processAppName);

		// 根据进程的信息获取当前进程的名字
		if (processAppName != null
				&& processAppName.equalsIgnoreCase(getPackageName())) {
			isMainProcess = true;
		} else {
			LogFactory.createLog().i("enter the service process!");
		}

		return isMainProcess;
	}

	/**
	 * XUtils工具
	 */
	private void initXutils() {
		httpUtils = new HttpUtils_2();
		httpUtils.configTimeout(15000);
		// 设置缓存
		httpUtils.configDefaultHttpCacheExpiry(1000L);
		httpUtils.configCurrentHttpCacheExpiry(100L);
		httpUtils.configHttpCacheSize(51200);
		// Opens data.db with default settings; creatDb later reopens it at version 3 with an
		// upgrade hook, replacing this instance.
		dbUtils = DbUtils.create(this, "data.db");
	}

	/**
	 * 检查手机当前网络状态.<br>
	 * 需要添加权限:<br>
	 * 		android.permission.ACCESS_NETWORK_STATE<br>
	 * 		android.permission.ACCESS_WIFI_STATE
	 */
	private void getNetStatus() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		// The receiver comes from Tools and is kept in mNetReceiver so unRegisterReceiverNet can
		// remove the same instance.
		mNetReceiver = Tools.tools.registerNetBroadcast(
				getApplicationContext(), this);
		registerReceiver(mNetReceiver, intentFilter);

	}

	/**
	 * 配置初始化画面框架
	 */
	private void initImageLoaderConfig() {

		ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		// 设置图片缓存大小为程序最大可用内存的1/8
		int maxSize = am.getMemoryClass() / CACHE_RATE * 1024 * 1024;
		String packNameString = Tools.tools.getPackageName(app);
		String path = packNameString + "/cache";

		// Creates the packageName/cache folder under Constants.SD_PATH before StorageUtils is
		// asked for a cache directory at the same relative path.
		FileUtil.mUtils.CreatFile(Constants.SD_PATH + "/" + path);
		File cacheDir = StorageUtils.getOwnCacheDirectory(
				getApplicationContext(), path);
		// 创建配置ImageLoader
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				getApplicationContext())
				.denyCacheImageMultipleSizesInMemory()
				.memoryCache(new UsingFreqLimitedMemoryCache(maxSize))
				.diskCache(
						new LimitedAgeDiskCache(cacheDir, 60 * 60 * 24 * 3) // 缓存三天过期
				).threadPoolSize(3).threadPriority(Thread.NORM_PRIORITY - 2)
				.tasksProcessingOrder(QueueProcessingType.LIFO) // 设置图片下载和显示的工作队列排序
				.build();
		// The configuration keeps one size per image in memory, expires disk entries after
		// 60*60*24*3 = 259200 seconds, decodes on three threads at priority NORM_PRIORITY - 2 = 3,
		// and serves the newest request first, so images just scrolled into view load before older
		// ones.
		ImageLoader.getInstance().init(config);
	}

	/**
	 * Android calls onTerminate only in emulated process environments, not on production devices,
	 * so the setTerminate(-1) call runs only there.
	 */
	@Override
	public void onTerminate() {
		// 程序终止的时候执行
		AppConfig.getInstance().setTerminate(this, -1);
		super.onTerminate();
	}

	// 是否支持某个方法
	public static boolean isMethodsCompat(int VersionCode) {
		// On API 19, isMethodsCompat(21) is false and isMethodsCompat(19) is true.
		int currentVersion = Build.VERSION.SDK_INT;
		return currentVersion >= VersionCode;
	}

	// 创建数据库
	public void creatDb() {
		// Replaces the dbUtils opened in initXutils with one at schema version 3; when an older
		// database is upgraded the History table is dropped, and a failure there is only printed.
		dbUtils = DbUtils.create(this, "data.db", 3,
				new DbUtils.DbUpgradeListener() {
					public void onUpgrade(DbUtils db, int oldVersion,
							int newVersion) {
						if (oldVersion < newVersion) {
							try {
								db.execNonQuery("drop table History");
							} catch (DbException e) {
								e.printStackTrace();
							}
						}
					}
				});
	}

	/**
	 * 获取当前用户的网络连接类型
	 * 
	 * @return <br>
	 * 			0 : 无网络<br>
	 * 			1 : wifi<br>
	 * 			2 : cmwap<br>
	 * 			3 : cmnet<br>
	 * 			其他类型返回系统网络类型值
	 */
	@SuppressLint("DefaultLocale")
	public int getNetworkType() {
		int netType = 0;
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo networkinfo = connectivityManager.getActiveNetworkInfo();
		if (networkinfo == null) {
			return netType;
		}
		// Mobile with extra info "CMNET" gives 3, any other non-empty extra gives 2 and an empty
		// extra leaves 0; Wi-Fi gives 1; any other type returns the system's type constant
		// unchanged.
		int nType = networkinfo.getType();
		if (nType == ConnectivityManager.TYPE_MOBILE) {
			String extraInfo = networkinfo.getExtraInfo();
			if (!(TextUtils.isEmpty(extraInfo))) {
				if (extraInfo.toLowerCase(Locale.US).equals("cmnet")) {
					netType = NETTYPE_CMNET;

				} else {
					netType = NETTYPE_CMWAP;
				}
			}
		} else if (nType == ConnectivityManager.TYPE_WIFI) {
			netType = NETTYPE_WIFI;
		} else {
			netType = nType;
		}
		return netType;
	}

	/**
	 * 判断当前网络是否连接.<br>
	 * 需添加权限:<br>
	 * 		android.permission.ACCESS_NETWORK_STATE
	 * 
	 * @return <br>
	 * 			true : 连接  <br>
	 * 			false : 未连接
	 */
	public boolean isNetworkConnected() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm.getActiveNetworkInfo();
		// A network that is still connecting counts as connected; no active network gives false.
		return ni != null && ni.isConnectedOrConnecting();
	}

	// 定位SDK的核心类
	public LocationClient mLocationClient = null;
	public MyLocationListenner myListener = null;
	public BDLocation location = null;
	/**
	 * Defaults used until the first fix overwrites them in onReceiveLocation.
	 */
	public double latitude = 24.472139;
	public double lontitude = 118.111288;
	public String address;

	private void initBaiduLocation() {

		// The Baidu map SDK is initialised before the LocationClient is created; results then
		// arrive through MyLocationListenner.
		SDKInitializer.initialize(getApplicationContext());
		mLocationClient = new LocationClient(getApplicationContext());
		myListener = new MyLocationListenner();
		// 注册监听函数
		mLocationClient.registerLocationListener(myListener);
	}

	/**
	 * 提示语
	 * 
	 * @param string
	 */
	private void ToastMessage(String string) {
		Tools.tools.showToast(app.getApplicationContext(), string);
	}

	/**
	 * Stores each non-null fix on the enclosing AppContext; address becomes speed and satellite
	 * count for GPS fixes, the address string for network fixes and an empty string for any other
	 * type.
	 */
	public class MyLocationListenner implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location == null)
				return;
			StringBuffer sb = new StringBuffer(256);

			if (location.getLocType() == BDLocation.TypeGpsLocation) {// GPS定位结果
				sb.append("\nspeed : ");
				sb.append(location.getSpeed());
				// 单位：公里每小时
				sb.append("\nsatellite : ");
				sb.append(location.getSatelliteNumber());
			} else if (location.getLocType() == BDLocation.TypeNetWorkLocation) {// 网络定位结果
				sb.append(location.getAddrStr());
			}

			AppContext.this.location = location;
			AppContext.this.address = sb.toString();
			AppContext.this.latitude = location.getLatitude();
			AppContext.this.lontitude = location.getLongitude();

			// The message is sent only when a Handler has been set in mHandle; otherwise the fix
			// is just stored.
			if (AppContext.this.mHandle != null) {
				// 通知定位成功
				AppContext.this.mHandle
						.sendEmptyMessage(161);
			}
			LogFactory.createLog().i(
					"----维度:--" + latitude + "----经度:--" + lontitude);

		}

	}

	/**
	 * 设备信息
	 * 
	 * @param context
	 * @return
	 */
	public static String getDeviceInfo(Context context) {

		// device_id falls back to the Wi-Fi MAC, then to ANDROID_ID, whenever the previous value
		// is empty; any exception, such as a missing permission, is printed and null is returned.
		try {
			org.json.JSONObject json = new org.json.JSONObject();
			android.telephony.TelephonyManager tm = (android.telephony.TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);

			String device_id = tm.getDeviceId();
			android.net.wifi.WifiManager wifi = (android.net.wifi.WifiManager) context
					.getSystemService(Context.WIFI_SERVICE);

			String mac = wifi.getConnectionInfo().getMacAddress();
			json.put("mac", mac);

			if (TextUtils.isEmpty(device_id)) {
				device_id = mac;
			}

			if (TextUtils.isEmpty(device_id)) {
				device_id = android.provider.Settings.Secure.getString(
						context.getContentResolver(),
						android.provider.Settings.Secure.ANDROID_ID);
			}

			json.put("device_id", device_id);

			return json.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Returns the cached member if info has one; otherwise a stored login type of 0 yields null,
	 * the app's own login restores from cache, and a third-party login restores only when its
	 * platform record holds a non-empty user name.
	 */
	public Member getMember() {
		if (info != null && info.getMember() != null) {
			return info.getMember();
		} else {
			int type = AppConfig.getInstance().getLoginType(this);
			if (type != 0) {
				if (type == LoginActivity.TYPE_APP) {
					getLoginCache();
					return info.getMember();
				}

				Platform plat = LoginHelp.mHelp.getPLPlatform(this, type);
				if (plat != null
						&& !StringUtils.mUtils.isEmptys(plat.getDb()
								.getUserName())) {
					getLoginCache();
					return info.getMember();
				}
			}

		}
		return null;
	}

	/**
	 * 从本地缓存恢复登录信息
	 */
	private void getLoginCache() {
		// An empty cached login JSON cancels the login; otherwise fastjson parses it into a
		// UserInfo handed to LoginHelp.setUserInfo, and getMember reads info.getMember() right
		// after this returns.
		String strLogin = AppConfig.getInstance().getLoginJson(this);
		if (StringUtils.mUtils.isEmptys(strLogin)) {
			LoginHelp.mHelp.cancelLogin(app);
		} else {
			UserInfo mInfo = com.alibaba.fastjson.JSONObject.parseObject(strLogin, UserInfo.class);
			LoginHelp.mHelp.setUserInfo(mInfo, app);
		}
	}

	public BroadcastReceiver mNetReceiver;

	/**
	 * Clearing the field makes a repeated call do nothing instead of unregistering twice.
	 */
	public void unRegisterReceiverNet() {
		if (mNetReceiver != null) {
			unregisterReceiver(mNetReceiver);
			mNetReceiver = null;
		}
	}

	public int getScreenWidth() {
		int mScreenWidth = AppConfig2.getSharePreCacheInt(
				AppConfig2.getSharedPreferences(app), "SCREEN_WIDTH");
		// A stored value of 0 or less, as when nothing has been saved, falls back to the 720
		// default; heights fall back to 1280 the same way.
		if (mScreenWidth <= 0) {
			mScreenWidth = SCREEN_WIDTH;
		}
		return mScreenWidth;
	}

	public int getScreenHeight() {
		int mScreenHeight = AppConfig2.getSharePreCacheInt(
				AppConfig2.getSharedPreferences(app), "SCREEN_HEIGHT");
		if (mScreenHeight <= 0) {
			mScreenHeight = SCREEN_HEIGHT;
		}
		return mScreenHeight;
	}

	public void setScreenWidth(int screenWidth) {
		AppConfig2.setSharePreCache(AppConfig2
				.getSharedPreferences(getApplicationContext()), "SCREEN_WIDTH",
				screenWidth);
	}

	public void setScreenHeight(int screenHeight) {
		AppConfig2.setSharePreCache(AppConfig2
				.getSharedPreferences(getApplicationContext()),
				"SCREEN_HEIGHT", screenHeight);
	}

}
