/* Stand-in for the Baidu map SDK's Overlay: something added to a BaiduMap, with its extra info. */
package com.baidu.mapapi.map;

import android.os.Bundle;

public abstract class Overlay {

	BaiduMap map;
	int zIndex;
	Bundle extraInfo;

	Overlay() {
	}

	public void setExtraInfo(Bundle extraInfo) {
		this.extraInfo = extraInfo;
	}

	public Bundle getExtraInfo() {
		return extraInfo;
	}

	/** Takes this overlay off its map. */
	public void remove() {
		if (map != null) {
			map.removeOverlay(this);
			map = null;
		}
	}
}
