/*
 * Stand-in for the Baidu map SDK's PoiSearch: there is no search service behind it, so every
 * search answers "no result" (RESULT_NOT_FOUND, no places) to the listener, later, on the main
 * thread. Nothing is delivered after destroy().
 */
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiSearch {

	private final Handler mMainHandler = new Handler(Looper.getMainLooper());
	private OnGetPoiSearchResultListener mListener;
	private boolean mDestroyed;

	private PoiSearch() {
	}

	public static PoiSearch newInstance() {
		return new PoiSearch();
	}

	public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
		mListener = listener;
	}

	/**
	 * The option is ignored here, unlike the Baidu SDK's search.
	 */
	public boolean searchNearby(PoiNearbySearchOption option) {
		mMainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (!mDestroyed && mListener != null) {
					mListener.onGetPoiResult(new PoiResult(SearchResult.ERRORNO.RESULT_NOT_FOUND));
				}
			}
		});
		return true;
	}

	public void destroy() {
		mDestroyed = true;
		mListener = null;
	}
}
