/*
 * Holds one shop location behind plain getters and setters with no checks. The fields are an int
 * dianid, a string shopid, a name, a phone, an address and two double map coordinates. toString
 * prints every field and then BaseBean's toString.
 */
package com.velriro.leyousm.bean;

public class OtherShops extends BaseBean {

	private static final long serialVersionUID = -3628340888428155688L;
	private int dianid;
	private String shopid;
	private String subname;
	private String mobile;
	private String address;
	/**
	 * Both coordinates default to 0.0 when unset, so an unfilled shop sits at the origin rather
	 * than reading as missing.
	 */
	private double mappointx;
	private double mappointy;
	public String getShopid() {
		return shopid;
	}
	public void setShopid(String shopid) {
		this.shopid = shopid;
	}
	public String getSubname() {
		return subname;
	}
	public void setSubname(String subname) {
		this.subname = subname;
	}
	public String getMobile() {
		return mobile;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	
	public int getDianid() {
		return dianid;
	}
	public void setDianid(int dianid) {
		this.dianid = dianid;
	}
	public double getMappointx() {
		return mappointx;
	}
	public void setMappointx(double mappointx) {
		this.mappointx = mappointx;
	}
	public double getMappointy() {
		return mappointy;
	}
	public void setMappointy(double mappointy) {
		this.mappointy = mappointy;
	}
	@Override
	public String toString() {
		return "OtherShops [dianid=" + dianid + ", shopid=" + shopid
				+ ", subname=" + subname + ", mobile=" + mobile + ", address="
				+ address + ", mappointx=" + mappointx + ", mappointy="
				+ mappointy + ", toString()=" + super.toString() + "]";
	}
	
}
