/*
 * Holds a marker's position and name together with a Terminal object, all set and read back
 * unchanged through plain accessors; toString includes the Terminal's own toString text.
 */
package com.velriro.leyousm.bean;

/**
 * What a map marker carries in its extra info: position, name and the terminal it stands for.
 */
public class MarkerInfo extends BaseBean {

	private static final long serialVersionUID = 1L;
	/**
	 * Latitude and longitude default to 0.0 until set, so a marker built without them reads as
	 * 0.0, 0.0.
	 */
	private double latitude;
	private double longitude;
	private String name;
	private Terminal mTerminal;

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Terminal getmTerminal() {
		return mTerminal;
	}

	public void setmTerminal(Terminal mTerminal) {
		this.mTerminal = mTerminal;
	}

	@Override
	public String toString() {
		return "MarkerInfo [latitude=" + latitude + ", longitude=" + longitude + ", name=" + name
				+ ", mTerminal=" + mTerminal + ", toString()=" + super.toString() + "]";
	}

}
