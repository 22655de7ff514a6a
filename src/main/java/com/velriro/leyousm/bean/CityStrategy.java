/*
 * Holds one city guide entry as plain properties with no database mapping: name, price, pictures,
 * recommendation flag, popularity, text, address, contacts, hours, map and a shop reference.
 * toString prints every field and then BaseBean's own toString.
 */
package com.velriro.leyousm.bean;

public class CityStrategy extends BaseBean {
	private static final long serialVersionUID = -370866051152059714L;

	// 相对唯一的id
	private int xwid;
	public int getXwid() {
		return xwid;
	}
	public void setXwid(int xwid) {
		this.xwid = xwid;
	}
	
	private String xwname;
	public String getXwname() {
		return xwname;
	}
	public void setXwname(String xwname) {
		this.xwname = xwname;
	}
	
	private String xwprice;
	public String getXwprice() {
		return xwprice;
	}
	public void setXwprice(String xwprice) {
		this.xwprice = xwprice;
	}
	
	private String xwpicture;
	public String getXwpicture() {
		return xwpicture;
	}
	public void setXwpicture(String xwpicture) {
		this.xwpicture = xwpicture;
	}
	
	/**
	 * xwtuijian and xwrenqi are ints that default to 0, so a value that was never set looks the
	 * same as an explicit 0.
	 */
	private int xwtuijian;
	public int getXwtuijian() {
		return xwtuijian;
	}
	public void setXwtuijian(int xwtuijian) {
		this.xwtuijian = xwtuijian;
	}
	
	
	private String xwjianjie;  //简介
	public String getXwjianjie() {
		return xwjianjie;
	}
	public void setXwjianjie(String xwjianjie) {
		this.xwjianjie = xwjianjie;
	}
	
	private int xwrenqi; //人气
	public int getXwrenqi() {
		return xwrenqi;
	}
	public void setXwrenqi(int xwrenqi) {
		this.xwrenqi = xwrenqi;
	}
	
	
	private String xwcontent;  //详细内容
	public String getXwcontent() {
		return xwcontent;
	}
	public void setXwcontent(String xwcontent) {
		this.xwcontent = xwcontent;
	}
	
	private String xwaddress;  //详细地址
	public String getXwaddress() {
		return xwaddress;
	}
	public void setXwaddress(String xwaddress) {
		this.xwaddress = xwaddress;
	}
	private String xwtel; //联系方式
	public String getXwtel() {
		return xwtel;
	}
	public void setXwtel(String xwtel) {
		this.xwtel = xwtel;
	}
	
	private String xwbus; //公交线路
	public String getXwbus() {
		return xwbus;
	}
	public void setXwbus(String xwbus) {
		this.xwbus = xwbus;
	}
	
	private String xwhours; //营业时间
	public String getXwhours() {
		return xwhours;
	}
	public void setXwhours(String xwhours) {
		this.xwhours = xwhours;
	}
	
	private String xwmap; //地图
	public String getXwmap() {
		return xwmap;
	}
	public void setXwmap(String xwmap) {
		this.xwmap = xwmap;
	}
	
	/**
	 * Several pictures are kept in a single String; this class does not split them.
	 */
	private String xwpic; //多图
	public String getXwpic() {
		return xwpic;
	}
	public void setXwpic(String xwpic) {
		this.xwpic = xwpic;
	}
	
	/**
	 * shopid is text while xwid is an int, so comparing the two needs a conversion.
	 */
	private String shopid;
	public String getShopid() {
		return shopid;
	}
	public void setShopid(String shopid) {
		this.shopid = shopid;
	}
	
	@Override
	public String toString() {
		// Lists every field in declaration order and ends with BaseBean's toString, so the base
		// class's fields come last.
		return "CityStrategy [xwid=" + xwid + ", xwname=" + xwname
				+ ", xwprice=" + xwprice + ", xwpicture=" + xwpicture
				+ ", xwtuijian=" + xwtuijian + ", xwjianjie=" + xwjianjie
				+ ", xwrenqi=" + xwrenqi + ", xwcontent=" + xwcontent
				+ ", xwaddress=" + xwaddress + ", xwtel=" + xwtel + ", xwbus="
				+ xwbus + ", xwhours=" + xwhours + ", xwmap=" + xwmap
				+ ", xwpic=" + xwpic + ", shopid=" + shopid
				+ ", toString()=" + super.toString() + "]";
	}

}
