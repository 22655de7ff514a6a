/* Stand-in for the Baidu map SDK's PoiInfo: one place found by a POI search. */
package com.baidu.mapapi.search.core;

public class PoiInfo {

	/**
	 * Name only; the SDK's PoiInfo also has location and address.
	 */
	public String name;
}
