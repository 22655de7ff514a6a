/*
 * Carries one destination's text, counts and position through plain getters and setters; nothing
 * is validated or converted on the way in or out. The counts and the liked flag stay as text,
 * while the position is two doubles. toString lists every field, followed by the superclass text.
 */
package com.velriro.leyousm.bean;

/**
 * A destination (scenic spot). memberCollected is "1" when the member likes it.
 */
public class DestinationDetailBean extends BaseBean {

	private static final long serialVersionUID = 1L;
	private String title;
	private String picUrl;
	private String intro;
	private String address;
	private String busLine;
	private String shopHours;
	/**
	 * commentCounts and collectCounts are strings, so adding to them means parsing first:
	 * Integer.parseInt("12") + 1 gives 13, and a non-number throws NumberFormatException.
	 */
	private String commentCounts;
	private String collectCounts;
	/**
	 * Compared as text, so the string "1" and the number 1 are not interchangeable; it stays null
	 * until set.
	 */
	private String memberCollected;
	/**
	 * Both coordinates default to 0.0 when never set, so an unset position reads as 0.0, 0.0
	 * rather than as missing.
	 */
	private double latitude;
	private double longitude;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public String getIntro() {
		return intro;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getBusLine() {
		return busLine;
	}

	public void setBusLine(String busLine) {
		this.busLine = busLine;
	}

	public String getShopHours() {
		return shopHours;
	}

	public void setShopHours(String shopHours) {
		this.shopHours = shopHours;
	}

	public String getCommentCounts() {
		return commentCounts;
	}

	public void setCommentCounts(String commentCounts) {
		this.commentCounts = commentCounts;
	}

	public String getCollectCounts() {
		return collectCounts;
	}

	public void setCollectCounts(String collectCounts) {
		this.collectCounts = collectCounts;
	}

	public String getMemberCollected() {
		return memberCollected;
	}

	public void setMemberCollected(String memberCollected) {
		this.memberCollected = memberCollected;
	}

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

	@Override
	public String toString() {
		return "DestinationDetailBean [title=" + title + ", picUrl=" + picUrl + ", intro=" + intro
				+ ", address=" + address + ", busLine=" + busLine + ", shopHours=" + shopHours
				+ ", commentCounts=" + commentCounts + ", collectCounts=" + collectCounts
				+ ", memberCollected=" + memberCollected + ", latitude=" + latitude
				+ ", longitude=" + longitude + ", toString()=" + super.toString() + "]";
	}

}
