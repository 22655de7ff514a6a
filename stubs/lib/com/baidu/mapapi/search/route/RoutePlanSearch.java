/*
 * Stand-in for the Baidu map SDK's RoutePlanSearch: there is no route service behind it, so every
 * plan answers one route line of the kind asked for, a straight segment from the plan's start node
 * to its end node, its distance the great-circle distance between them and its duration that
 * distance at a pace of the kind (walking, transit, driving); RESULT_NOT_FOUND, no lines, where a
 * node has no location. The answer reaches the listener later, on the main thread. Nothing is
 * delivered after destroy().
 */
package com.baidu.mapapi.search.route;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteNode;
import com.baidu.mapapi.search.core.SearchResult;

public class RoutePlanSearch {

	private static final double EARTH_RADIUS = 6378137; // metres
	private static final double WALKING_SPEED = 1.2; // metres a second
	private static final double TRANSIT_SPEED = 5.5;
	private static final double DRIVING_SPEED = 8.3;

	private final Handler mMainHandler = new Handler(Looper.getMainLooper());
	private OnGetRoutePlanResultListener mListener;
	private boolean mDestroyed;

	private RoutePlanSearch() {
	}

	public static RoutePlanSearch newInstance() {
		return new RoutePlanSearch();
	}

	public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
		mListener = listener;
	}

	public boolean walkingSearch(WalkingRoutePlanOption option) {
		final WalkingRouteResult result = new WalkingRouteResult(found(option.from, option.to));
		if (result.error == SearchResult.ERRORNO.NO_ERROR) {
			result.getRouteLines().add(line(new WalkingRouteLine(), option.from, option.to, WALKING_SPEED));
		}
		answer(new Runnable() {
			@Override
			public void run() {
				mListener.onGetWalkingRouteResult(result);
			}
		});
		return true;
	}

	/**
	 * City and policy are not read here; the Baidu SDK plans transit within that city by that
	 * policy.
	 */
	public boolean transitSearch(TransitRoutePlanOption option) {
		final TransitRouteResult result = new TransitRouteResult(found(option.from, option.to));
		if (result.error == SearchResult.ERRORNO.NO_ERROR) {
			result.getRouteLines().add(line(new TransitRouteLine(), option.from, option.to, TRANSIT_SPEED));
		}
		answer(new Runnable() {
			@Override
			public void run() {
				mListener.onGetTransitRouteResult(result);
			}
		});
		return true;
	}

	/**
	 * The policy is not read here, so every policy gives the same line; the Baidu SDK plans by it.
	 */
	public boolean drivingSearch(DrivingRoutePlanOption option) {
		final DrivingRouteResult result = new DrivingRouteResult(found(option.from, option.to));
		if (result.error == SearchResult.ERRORNO.NO_ERROR) {
			result.getRouteLines().add(line(new DrivingRouteLine(), option.from, option.to, DRIVING_SPEED));
		}
		answer(new Runnable() {
			@Override
			public void run() {
				mListener.onGetDrivingRouteResult(result);
			}
		});
		return true;
	}

	/** NO_ERROR when both nodes have a location, RESULT_NOT_FOUND otherwise. */
	private static SearchResult.ERRORNO found(PlanNode from, PlanNode to) {
		return from != null && from.getLocation() != null && to != null && to.getLocation() != null
				? SearchResult.ERRORNO.NO_ERROR : SearchResult.ERRORNO.RESULT_NOT_FOUND;
	}

	/** Makes the given line the straight segment from one node to the other, its duration at the given speed. */
	private static <T extends RouteLine> T line(T line, PlanNode from, PlanNode to, double speed) {
		line.setStarting(RouteNode.location(from.getLocation()));
		line.setTerminal(RouteNode.location(to.getLocation()));
		double distance = distance(from.getLocation(), to.getLocation());
		line.setDistance((int) Math.round(distance));
		line.setDuration((int) Math.round(distance / speed));
		return line;
	}

	/** The great-circle distance between two points, in metres. */
	private static double distance(LatLng a, LatLng b) {
		double lat1 = Math.toRadians(a.latitude);
		double lat2 = Math.toRadians(b.latitude);
		double sinLat = Math.sin((lat2 - lat1) / 2);
		double sinLng = Math.sin(Math.toRadians(b.longitude - a.longitude) / 2);
		double h = sinLat * sinLat + Math.cos(lat1) * Math.cos(lat2) * sinLng * sinLng;
		return 2 * EARTH_RADIUS * Math.asin(Math.min(1, Math.sqrt(h)));
	}

	private void answer(final Runnable delivery) {
		mMainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (!mDestroyed && mListener != null) {
					delivery.run();
				}
			}
		});
	}

	public void destroy() {
		mDestroyed = true;
		mListener = null;
	}
}
