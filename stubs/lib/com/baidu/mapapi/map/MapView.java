/* Stand-in for the Baidu map SDK's MapView: a plain FrameLayout that holds a BaiduMap stand-in and draws no map. */
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {

	private final BaiduMap mMap;

	public MapView(Context context) {
		super(context);
		mMap = new BaiduMap(null);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mMap = new BaiduMap(null);
	}

	public MapView(Context context, BaiduMapOptions options) {
		super(context);
		mMap = new BaiduMap(options != null ? options.mapStatus : null);
	}

	public BaiduMap getMap() {
		return mMap;
	}

	public void onPause() {
	}

	public void onResume() {
	}

	/** Releases what the map holds. */
	public void onDestroy() {
		mMap.clear();
	}
}
