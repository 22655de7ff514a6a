/*
 * Stand-in for the overlay helper of the Baidu map samples (OverlayManager): adds a set of
 * overlays to a BaiduMap, takes them off again, and centres the map on them.
 */
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;

import java.util.ArrayList;
import java.util.List;

public abstract class OverlayManager implements BaiduMap.OnMarkerClickListener {

	protected BaiduMap mBaiduMap;
	private final List<Overlay> mOverlayList = new ArrayList<Overlay>();

	public OverlayManager(BaiduMap baiduMap) {
		mBaiduMap = baiduMap;
	}

	/** The overlays this manager puts on the map. */
	public abstract List<OverlayOptions> getOverlayOptions();

	/** Puts this manager's overlays on the map, in place of the ones it added before. */
	public final void addToMap() {
		if (mBaiduMap == null) {
			return;
		}
		removeFromMap();
		List<OverlayOptions> options = getOverlayOptions();
		if (options != null) {
			for (OverlayOptions option : options) {
				mOverlayList.add(mBaiduMap.addOverlay(option));
			}
		}
	}

	public final void removeFromMap() {
		for (Overlay overlay : mOverlayList) {
			overlay.remove();
		}
		mOverlayList.clear();
	}

	/** Centres the map on the middle of this manager's markers. */
	public void zoomToSpan() {
		if (mBaiduMap == null) {
			return;
		}
		double minLat = Double.MAX_VALUE, maxLat = -Double.MAX_VALUE;
		double minLng = Double.MAX_VALUE, maxLng = -Double.MAX_VALUE;
		boolean any = false;
		for (Overlay overlay : mOverlayList) {
			if (overlay instanceof Marker && ((Marker) overlay).getPosition() != null) {
				LatLng position = ((Marker) overlay).getPosition();
				minLat = Math.min(minLat, position.latitude);
				maxLat = Math.max(maxLat, position.latitude);
				minLng = Math.min(minLng, position.longitude);
				maxLng = Math.max(maxLng, position.longitude);
				any = true;
			}
		}
		if (any) {
			// Only recentres and keeps the zoom, unlike the Baidu sample's zoomToSpan, which fits
			// the view to the markers' bounds.
			mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(
					new LatLng((minLat + maxLat) / 2, (minLng + maxLng) / 2)));
		}
	}

	/** The start and end markers of a route; a null icon means the overlay's own. */
	List<OverlayOptions> routeMarkers(RouteLine line, BitmapDescriptor start, BitmapDescriptor terminal) {
		List<OverlayOptions> options = new ArrayList<OverlayOptions>();
		if (line == null) {
			return options;
		}
		if (line.getStarting() != null) {
			options.add(new MarkerOptions().position(line.getStarting().getLocation())
					.icon(start != null ? start : BitmapDescriptorFactory.fromAsset("Icon_start.png")).zIndex(10));
		}
		if (line.getTerminal() != null) {
			options.add(new MarkerOptions().position(line.getTerminal().getLocation())
					.icon(terminal != null ? terminal : BitmapDescriptorFactory.fromAsset("Icon_end.png")).zIndex(10));
		}
		return options;
	}
}
