/* Stand-in for the Baidu map SDK's BitmapDescriptorFactory: makes icons that name their source; nothing is decoded. */
package com.baidu.mapapi.map;

import android.view.View;

public final class BitmapDescriptorFactory {

	private BitmapDescriptorFactory() {
	}

	public static BitmapDescriptor fromResource(int resourceId) {
		BitmapDescriptor descriptor = new BitmapDescriptor();
		descriptor.resourceId = resourceId;
		return descriptor;
	}

	public static BitmapDescriptor fromAsset(String assetName) {
		BitmapDescriptor descriptor = new BitmapDescriptor();
		descriptor.assetName = assetName;
		return descriptor;
	}

	public static BitmapDescriptor fromView(View view) {
		BitmapDescriptor descriptor = new BitmapDescriptor();
		descriptor.view = view;
		return descriptor;
	}
}
