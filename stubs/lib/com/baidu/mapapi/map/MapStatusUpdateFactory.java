/* Stand-in for the Baidu map SDK's MapStatusUpdateFactory: builds the centre and zoom changes the code asks for. */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class MapStatusUpdateFactory {

	private MapStatusUpdateFactory() {
	}

	public static MapStatusUpdate newLatLng(LatLng latLng) {
		return new MapStatusUpdate(true, latLng, false, 0f, 0f);
	}

	public static MapStatusUpdate zoomTo(float zoom) {
		return new MapStatusUpdate(false, null, true, zoom, 0f);
	}

	public static MapStatusUpdate zoomIn() {
		return new MapStatusUpdate(false, null, false, 0f, 1f);
	}

	public static MapStatusUpdate zoomOut() {
		return new MapStatusUpdate(false, null, false, 0f, -1f);
	}
}
