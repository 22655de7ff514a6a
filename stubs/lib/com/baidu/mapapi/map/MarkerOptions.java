/* Stand-in for the Baidu map SDK's MarkerOptions: position, icon and z-index of a marker to add. */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class MarkerOptions extends OverlayOptions {

	private LatLng position;
	private BitmapDescriptor icon;
	private int zIndex;
	private float anchorX = 0.5f;
	private float anchorY = 1f;
	private float rotate;
	private boolean perspective = true;

	public MarkerOptions position(LatLng position) {
		this.position = position;
		return this;
	}

	public MarkerOptions icon(BitmapDescriptor icon) {
		this.icon = icon;
		return this;
	}

	public MarkerOptions zIndex(int zIndex) {
		this.zIndex = zIndex;
		return this;
	}

	public MarkerOptions anchor(float anchorX, float anchorY) {
		this.anchorX = anchorX;
		this.anchorY = anchorY;
		return this;
	}

	public MarkerOptions rotate(float rotate) {
		this.rotate = rotate;
		return this;
	}

	public MarkerOptions perspective(boolean perspective) {
		this.perspective = perspective;
		return this;
	}

	/**
	 * Only position, icon and z-index reach the Marker; anchor, rotate and perspective are
	 * dropped, unlike the Baidu SDK's Marker.
	 */
	@Override
	Overlay createOverlay() {
		Marker marker = new Marker();
		marker.position = position;
		marker.icon = icon;
		marker.zIndex = zIndex;
		return marker;
	}
}
