/*
 * Holds one terminal point: a name, a code, a map point as text, an address, a picture and a
 * LatLng from the Baidu map SDK. The text mappoint and mLatLng are set separately, and nothing
 * here converts one into the other. Callers that need a LatLng must build and store it themselves.
 * toString prints every field and then BaseBean's toString.
 */
package com.velriro.leyousm.bean;

import com.baidu.mapapi.model.LatLng;

public class Terminal extends BaseBean {

	/**
	 * {
	 *	"dianweiname": "终端名称",
	 *	"dianweicode": "UUID",
	 *	"gpoint": "GPS坐标",
	 *	"mappoint": "百度坐标",
	 *	"address": "地址",
	 *	"picture": "图片"
	 *	}
	 */
	private static final long serialVersionUID = -2163458070183366941L;
	private String dianweiname;
	private String dianweicode;
	private String mappoint;
	private String address;
	private String picture;
	/**
	 * Null until setmLatLng runs; it is never filled from mappoint.
	 */
	private LatLng mLatLng;//地理点方便使用
	
	public LatLng getmLatLng() {
		return mLatLng;
	}
	public void setmLatLng(LatLng mLatLng) {
		this.mLatLng = mLatLng;
	}
	public String getDianweiname() {
		return dianweiname;
	}
	public void setDianweiname(String dianweiname) {
		this.dianweiname = dianweiname;
	}
	public String getDianweicode() {
		return dianweicode;
	}
	public void setDianweicode(String dianweicode) {
		this.dianweicode = dianweicode;
	}
	public String getMappoint() {
		return mappoint;
	}
	public void setMappoint(String mappoint) {
		this.mappoint = mappoint;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getPicture() {
		return picture;
	}
	public void setPicture(String picture) {
		this.picture = picture;
	}
	@Override
	public String toString() {
		return "Terminal [dianweiname=" + dianweiname + ", dianweicode="
				+ dianweicode + ", mappoint=" + mappoint + ", address="
				+ address + ", picture=" + picture + ", mLatLng=" + mLatLng
				+ ", toString()=" + super.toString() + "]";
	}
	

	
}
