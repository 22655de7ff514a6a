/* Stand-in for the Baidu map SDK's MapStatusUpdate: a change of centre or zoom that BaiduMap applies to its status. */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class MapStatusUpdate {

	private final boolean hasTarget;
	private final LatLng target;
	private final boolean hasZoom;
	private final float zoom;
	private final float zoomBy;

	MapStatusUpdate(boolean hasTarget, LatLng target, boolean hasZoom, float zoom, float zoomBy) {
		this.hasTarget = hasTarget;
		this.target = target;
		this.hasZoom = hasZoom;
		this.zoom = zoom;
		this.zoomBy = zoomBy;
	}

	/** The status after this update, with the zoom kept within [minZoom, maxZoom]. */
	MapStatus applyTo(MapStatus status, float minZoom, float maxZoom) {
		LatLng newTarget = hasTarget ? target : status.target;
		float newZoom = (hasZoom ? zoom : status.zoom) + zoomBy;
		newZoom = Math.max(minZoom, Math.min(maxZoom, newZoom));
		return new MapStatus(newTarget, newZoom, status.overlook);
	}
}
