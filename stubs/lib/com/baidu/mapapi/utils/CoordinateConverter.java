/* Stand-in for the Baidu map SDK's CoordinateConverter: the stand-in map uses one coordinate system, so convert() returns the given coordinate. */
package com.baidu.mapapi.utils;

import com.baidu.mapapi.model.LatLng;

public class CoordinateConverter {

	public enum CoordType {
		COMMON
	}

	private CoordType from;
	private LatLng coord;

	public CoordinateConverter from(CoordType from) {
		this.from = from;
		return this;
	}

	public CoordinateConverter coord(LatLng coord) {
		this.coord = coord;
		return this;
	}

	public LatLng convert() {
		return coord;
	}
}
