/* Stand-in for the Baidu map SDK's PoiResult: the places a POI search found. */
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class PoiResult extends SearchResult {

	private final List<PoiInfo> allPoi = new ArrayList<PoiInfo>();

	public PoiResult(ERRORNO error) {
		super(error);
	}

	public List<PoiInfo> getAllPoi() {
		return allPoi;
	}
}
