/* Stand-in for the Baidu map SDK's MapPoi: a tapped map point of interest; the stand-in map draws none, so none is ever made. */
package com.baidu.mapapi.map;

public final class MapPoi {

	MapPoi() {
	}
}
