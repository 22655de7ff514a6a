/* Stand-in for the Baidu map SDK's BitmapDescriptor: names an icon (a drawable id, an asset name or a view) without decoding it. */
package com.baidu.mapapi.map;

import android.view.View;

public final class BitmapDescriptor {

	int resourceId;
	String assetName;
	View view;

	BitmapDescriptor() {
	}

	/** The view this icon was made from, or null. */
	public View getView() {
		return view;
	}

	public void recycle() {
		view = null;
	}
}
