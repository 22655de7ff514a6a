/* Stand-in for the Baidu location SDK's LocationClientOption: how a LocationClient is asked to locate; the stand-in device reports the same fix whatever is set. */
package com.baidu.location;

public class LocationClientOption {

	private boolean openGps;
	private String coorType;
	private int scanSpan;
	private boolean isNeedAddress;

	public void setOpenGps(boolean openGps) {
		this.openGps = openGps;
	}

	public void setCoorType(String coorType) {
		this.coorType = coorType;
	}

	/**
	 * Ignored: no repeat reports, unlike the SDK's scan span.
	 */
	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}

	public void setIsNeedAddress(boolean isNeedAddress) {
		this.isNeedAddress = isNeedAddress;
	}
}
