/* Stand-in for the walking route overlay of the Baidu map samples: puts the route's start and end markers on the BaiduMap stand-in. */
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.search.route.WalkingRouteLine;

import java.util.List;

public class WalkingRouteOverlay extends OverlayManager {

	private WalkingRouteLine mRouteLine;

	public WalkingRouteOverlay(BaiduMap baiduMap) {
		super(baiduMap);
	}

	public void setData(WalkingRouteLine line) {
		mRouteLine = line;
	}

	@Override
	public List<OverlayOptions> getOverlayOptions() {
		// Only the two end markers; the Baidu sample also draws the route.
		return routeMarkers(mRouteLine, getStartMarker(), getTerminalMarker());
	}

	/** The start icon; null keeps the overlay's own. */
	public BitmapDescriptor getStartMarker() {
		return null;
	}

	/** The end icon; null keeps the overlay's own. */
	public BitmapDescriptor getTerminalMarker() {
		return null;
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		return false;
	}
}
