/*
 * Stand-in for the Baidu map SDK's BaiduMap: keeps what the code adds (overlays, markers with their
 * extra info, the info window, the status, the location layer, listeners) and draws nothing. A
 * status change is applied at once and reported to the status listener on the main thread.
 */
package com.baidu.mapapi.map;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {

	private static final float MIN_ZOOM = 3f;
	private static final float MAX_ZOOM = 21f;

	private final Handler mMainHandler = new Handler(Looper.getMainLooper());
	private final List<Overlay> mOverlays = new ArrayList<Overlay>();
	private MapStatus mMapStatus;
	private InfoWindow mInfoWindow;
	private boolean mMyLocationEnabled;
	private MyLocationConfiguration mLocationConfiguration;
	private MyLocationData mLocationData;
	private OnMapClickListener mOnMapClickListener;
	private OnMarkerClickListener mOnMarkerClickListener;
	private OnMapStatusChangeListener mOnMapStatusChangeListener;

	BaiduMap(MapStatus status) {
		mMapStatus = status != null ? status : new MapStatus.Builder().build();
	}

	public interface OnMapClickListener {
		void onMapClick(LatLng point);

		boolean onMapPoiClick(MapPoi poi);
	}

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	public interface OnMapStatusChangeListener {
		void onMapStatusChangeStart(MapStatus status);

		void onMapStatusChange(MapStatus status);

		void onMapStatusChangeFinish(MapStatus status);
	}

	public final Overlay addOverlay(OverlayOptions options) {
		Overlay overlay = options.createOverlay();
		overlay.map = this;
		mOverlays.add(overlay);
		return overlay;
	}

	void removeOverlay(Overlay overlay) {
		mOverlays.remove(overlay);
	}

	/** Removes every overlay and the info window. */
	public final void clear() {
		for (Overlay overlay : mOverlays) {
			overlay.map = null;
		}
		mOverlays.clear();
		mInfoWindow = null;
	}

	public void showInfoWindow(InfoWindow infoWindow) {
		mInfoWindow = infoWindow;
	}

	public void hideInfoWindow() {
		mInfoWindow = null;
	}

	public final void setMapStatus(MapStatusUpdate update) {
		changeMapStatus(update);
	}

	public final void animateMapStatus(MapStatusUpdate update) {
		changeMapStatus(update);
	}

	private void changeMapStatus(MapStatusUpdate update) {
		mMapStatus = update.applyTo(mMapStatus, MIN_ZOOM, MAX_ZOOM);
		final MapStatus status = mMapStatus;
		mMainHandler.post(new Runnable() {
			@Override
			public void run() {
				OnMapStatusChangeListener listener = mOnMapStatusChangeListener;
				if (listener != null) {
					// The three calls come at once, all with the end status; an animated change in
					// the SDK reports steps in between.
					listener.onMapStatusChangeStart(status);
					listener.onMapStatusChange(status);
					listener.onMapStatusChangeFinish(status);
				}
			}
		});
	}

	public final MapStatus getMapStatus() {
		return mMapStatus;
	}

	public final float getMaxZoomLevel() {
		return MAX_ZOOM;
	}

	public final float getMinZoomLevel() {
		return MIN_ZOOM;
	}

	public final void setMyLocationEnabled(boolean enabled) {
		mMyLocationEnabled = enabled;
	}

	public final boolean isMyLocationEnabled() {
		return mMyLocationEnabled;
	}

	public final void setMyLocationConfigeration(MyLocationConfiguration configuration) {
		mLocationConfiguration = configuration;
	}

	public final MyLocationConfiguration getLocationConfigeration() {
		return mLocationConfiguration;
	}

	public final void setMyLocationData(MyLocationData data) {
		mLocationData = data;
	}

	public final MyLocationData getLocationData() {
		return mLocationData;
	}

	public final void setOnMapClickListener(OnMapClickListener listener) {
		mOnMapClickListener = listener;
	}

	public final void setOnMarkerClickListener(OnMarkerClickListener listener) {
		mOnMarkerClickListener = listener;
	}

	public final void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
		mOnMapStatusChangeListener = listener;
	}

	/* What the stand-in kept, for tests: no map is drawn, so nothing can be tapped. */

	/** The overlays on the map, in the order they were added. */
	public List<Overlay> getOverlays() {
		return new ArrayList<Overlay>(mOverlays);
	}

	/** The info window shown, or null. */
	public InfoWindow getInfoWindow() {
		return mInfoWindow;
	}

	public OnMapClickListener getOnMapClickListener() {
		return mOnMapClickListener;
	}

	public OnMarkerClickListener getOnMarkerClickListener() {
		return mOnMarkerClickListener;
	}

	public OnMapStatusChangeListener getOnMapStatusChangeListener() {
		return mOnMapStatusChangeListener;
	}
}
