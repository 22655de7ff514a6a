/*
 * Stand-in for the Baidu location SDK's LocationClient (a positioning device). It knows one
 * location: by default the app's own default place in Xiamen; a test may set another with
 * setReportedLocation. After start(), and after each requestLocation() while started, it reports
 * that location once to every registered listener, half a second later (a fix takes a moment), on
 * the main thread, as a network fix (TypeNetWorkLocation). Nothing is reported once stopped.
 */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public final class LocationClient {

	private static double sLatitude = 24.472139;
	private static double sLongitude = 118.111288;
	private static String sCity = "厦门市";
	private static String sAddress = "福建省厦门市思明区";

	private final Handler mMainHandler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> mListeners = new ArrayList<BDLocationListener>();
	private LocationClientOption mOption;
	private boolean mStarted;

	public LocationClient(Context context) {
	}

	/** Sets the one location every LocationClient reports from now on (for tests and demo runs). */
	public static void setReportedLocation(double latitude, double longitude, String city, String address) {
		sLatitude = latitude;
		sLongitude = longitude;
		sCity = city;
		sAddress = address;
	}

	public void registerLocationListener(BDLocationListener listener) {
		mListeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
		mOption = option;
	}

	public void start() {
		if (!mStarted) {
			mStarted = true;
			report();
		}
	}

	public void stop() {
		mStarted = false;
	}

	public boolean isStarted() {
		return mStarted;
	}

	/** Asks for a location: 0 when one will be reported, 1 when the client is not started. */
	public int requestLocation() {
		// The SDK may also return 2 (no listener) or 6 (asked too soon); here a started client
		// always gets 0.
		if (!mStarted) {
			return 1;
		}
		report();
		return 0;
	}

	private void report() {
		final BDLocation location = new BDLocation();
		location.setLocType(BDLocation.TypeNetWorkLocation);
		location.setLatitude(sLatitude);
		location.setLongitude(sLongitude);
		location.setRadius(40f);
		location.setCity(sCity);
		location.setAddrStr(sAddress);
		mMainHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (!mStarted) {
					return;
				}
				for (BDLocationListener listener : new ArrayList<BDLocationListener>(mListeners)) {
					listener.onReceiveLocation(location);
				}
			}
		}, 500);
	}
}
