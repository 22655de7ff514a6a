/* Stand-in for the Baidu map SDK's BaiduMapOptions: the starting map status given to a MapView built in code. */
package com.baidu.mapapi.map;

public class BaiduMapOptions {

	MapStatus mapStatus;
	boolean zoomControlsEnabled = true;

	public BaiduMapOptions mapStatus(MapStatus status) {
		this.mapStatus = status;
		return this;
	}

	public BaiduMapOptions zoomControlsEnabled(boolean enabled) {
		this.zoomControlsEnabled = enabled;
		return this;
	}
}
