/*
 * Lazily created singleton that drives the app's shared Baidu LocationClient. Listener registers
 * the app's location listener once, and initLocation sets the options, stores the handler that
 * results go to and starts the client. requestLoacation asks for a fix, and stop clears the
 * handler and stops the client. All of them work through fields on AppContext, so whichever of
 * initLocation or stop ran last decides where results go.
 */
package com.velriro.leyousm.utils;

import android.app.Activity;
import android.os.Handler;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.velriro.leyousm.AppContext;
import com.velriro.leyousm.activity.MainActivity;

/**
 * 百度定位: 配置并开启应用的 LocationClient. 定位结果由 AppContext.MyLocationListenner 接收,
 * 它再给 app.mHandle 发 161.
 */
public class BaiduLocationHelp {
	private static BaiduLocationHelp mHelp;

	/** 连续定位的间隔, 毫秒 */
	private static final int SCAN_SPAN = 5 * 60 * 1000;

	private BaiduLocationHelp() {
	}

	/**
	 * synchronized so that two threads calling at the same moment cannot create two instances.
	 */
	public static synchronized BaiduLocationHelp getInstance() {
		if (mHelp == null) {
			mHelp = new BaiduLocationHelp();
		}
		return mHelp;
	}

	/**
	 * 保证应用的定位监听已注册到它的 LocationClient 上.
	 */
	public void Listener(MainActivity mAct) {
		AppContext app = (AppContext) mAct.getApplication();
		// Checking myListener keeps the listener from being registered on the client more than
		// once.
		if (app.myListener == null) {
			app.myListener = app.new MyLocationListenner();
			app.mLocationClient.registerLocationListener(app.myListener);
		}
	}

	/**
	 * 设置定位参数并开启定位; 之后的定位结果发给 mHandler (可为 null).
	 */
	public void initLocation(AppContext app, LocationClient mLocationClient, Handler mHandler) {
		app.mHandle = mHandler;
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		// bd09ll requests coordinates as latitude and longitude in Baidu's own coordinate system.
		option.setCoorType("bd09ll");
		// Automatic fixes arrive every 5 minutes, which is 300000 ms.
		option.setScanSpan(SCAN_SPAN);
		option.setIsNeedAddress(true);
		mLocationClient.setLocOption(option);
		// start() is skipped when the client is already running; the new options are set on it
		// either way.
		if (!mLocationClient.isStarted()) {
			mLocationClient.start();
		}
	}

	/**
	 * 请求一次定位.
	 *
	 * @param isStart 定位服务没开时是否先开启
	 */
	public void requestLoacation(LocationClient mLocationClient, boolean isStart) {
		// With isStart false, a stopped client stays stopped and no request is made.
		if (!mLocationClient.isStarted() && isStart) {
			mLocationClient.start();
		}
		if (mLocationClient.isStarted()) {
			mLocationClient.requestLocation();
		}
	}

	/**
	 * 退出时停止定位, 不再给任何界面发消息.
	 */
	public void stop(Activity mAct, LocationClient mLocationClient) {
		AppContext app = (AppContext) mAct.getApplication();
		// mHandle is cleared first, so any result that still arrives finds no handler. A null
		// client is tolerated here.
		app.mHandle = null;
		if (mLocationClient != null && mLocationClient.isStarted()) {
			mLocationClient.stop();
		}
	}
}
