/*
 * Keeps saved filter choices in the "Classtype" table through xUtils column annotations. Category
 * and location each have a first-level (_f) and a second-level (_c) set of list position, code and
 * display text; ordering has only a first-level set. Position fields start at -1 and code fields
 * at 0, so an unset selection reads as position -1, code 0 and null text. Every member is a plain
 * accessor, and nothing ties a level's position, code and text together. A caller changing one of
 * them has to set the other two as well.
 */
package com.velriro.leyousm.bean;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Table;

/**
 * @Description 用于存 分类数据库
 */
@Table(name = "Classtype")
public class Classtype_ extends BaseBean {

	private static final long serialVersionUID = -4671766121925921779L;

	// 美食/全部/超市
	@Column(column = "typename", defaultValue = "")
	private int type;
	// 外卖美食 全部分类
	@Column(column = "categrayPos_f", defaultValue = "")
	private int categrayPos_f = -1;
	/**
	 * Pairs with categrayPos_f: the position starts at -1 and this code at 0, and both stay there
	 * until a first-level category is chosen.
	 */
	@Column(column = "categrayCode_f", defaultValue = "")
	private int categrayCode_f = 0;
	/**
	 * Display text for the first-level category; it is null until set because it has no
	 * initializer.
	 */
	@Column(column = "categray_f_txt", defaultValue = "")
	private String categray_f_txt;
	/**
	 * The second-level category set repeats the first-level layout: position -1, code 0, text null
	 * by default.
	 */
	@Column(column = "categrayPos_c", defaultValue = "")
	private int categrayPos_c = -1;
	@Column(column = "categrayCode_c", defaultValue = "")
	private int categrayCode_c = 0;
	@Column(column = "categray_c_txt", defaultValue = "")
	private String categray_c_txt;

	// 附近商家 商店 住宿
	@Column(column = "locationPos_f", defaultValue = "")
	private int locationPos_f = -1;
	/**
	 * The location code starts at 0, in step with locationPos_f starting at -1, the same
	 * convention the category fields use.
	 */
	@Column(column = "locationCode_f", defaultValue = "")
	private int locationCode_f = 0;
	@Column(column = "location_f_txt", defaultValue = "")
	private String location_f_txt;
	/**
	 * The second-level location set has the same defaults as the first level, so an unset child
	 * reads as -1, 0 and null.
	 */
	@Column(column = "locationPos_c", defaultValue = "")
	private int locationPos_c = -1;
	@Column(column = "locationCode_c", defaultValue = "")
	private int locationCode_c = 0;
	@Column(column = "location_c_txt", defaultValue = "")
	private String location_c_txt;

	// 提货券 推荐(0) 周边(1)排序
	@Column(column = "orderPos_f", defaultValue = "")
	private int orderPos_f = -1;

	/**
	 * Ordering keeps only a first level; there are no _c order fields.
	 */
	@Column(column = "order_f_txt", defaultValue = "")
	private String order_f_txt;

	/**
	 * Unlike the int category and location codes, the order code is a String with no initializer,
	 * so getOrderCode_f returns null rather than 0 until it is set.
	 */
	@Column(column = "orderCode_f", defaultValue = "")
	private String orderCode_f;

	/**
	 * The int returned here is stored in the "typename" column, which Classtype maps as a String
	 * under the same table name.
	 */
	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getCategrayPos_f() {
		return categrayPos_f;
	}

	public void setCategrayPos_f(int categrayPos_f) {
		this.categrayPos_f = categrayPos_f;
	}

	public int getCategrayCode_f() {
		return categrayCode_f;
	}

	public void setCategrayCode_f(int categrayCode_f) {
		this.categrayCode_f = categrayCode_f;
	}

	public String getCategray_f_txt() {
		return categray_f_txt;
	}

	public void setCategray_f_txt(String categray_f_txt) {
		this.categray_f_txt = categray_f_txt;
	}

	public int getCategrayPos_c() {
		return categrayPos_c;
	}

	public void setCategrayPos_c(int categrayPos_c) {
		this.categrayPos_c = categrayPos_c;
	}

	public int getCategrayCode_c() {
		return categrayCode_c;
	}

	public void setCategrayCode_c(int categrayCode_c) {
		this.categrayCode_c = categrayCode_c;
	}

	public String getCategray_c_txt() {
		return categray_c_txt;
	}

	public void setCategray_c_txt(String categray_c_txt) {
		this.categray_c_txt = categray_c_txt;
	}

	public int getLocationPos_f() {
		return locationPos_f;
	}

	public void setLocationPos_f(int locationPos_f) {
		this.locationPos_f = locationPos_f;
	}

	public int getLocationCode_f() {
		return locationCode_f;
	}

	public void setLocationCode_f(int locationCode_f) {
		this.locationCode_f = locationCode_f;
	}

	public String getLocation_f_txt() {
		return location_f_txt;
	}

	public void setLocation_f_txt(String location_f_txt) {
		this.location_f_txt = location_f_txt;
	}

	public int getLocationPos_c() {
		return locationPos_c;
	}

	public void setLocationPos_c(int locationPos_c) {
		this.locationPos_c = locationPos_c;
	}

	public int getLocationCode_c() {
		return locationCode_c;
	}

	public void setLocationCode_c(int locationCode_c) {
		this.locationCode_c = locationCode_c;
	}

	public String getLocation_c_txt() {
		return location_c_txt;
	}

	public void setLocation_c_txt(String location_c_txt) {
		this.location_c_txt = location_c_txt;
	}

	public int getOrderPos_f() {
		return orderPos_f;
	}

	public void setOrderPos_f(int orderPos_f) {
		this.orderPos_f = orderPos_f;
	}

	public String getOrderCode_f() {
		return orderCode_f;
	}

	public void setOrderCode_f(String orderCode_f) {
		this.orderCode_f = orderCode_f;
	}

	public String getOrder_f_txt() {
		return order_f_txt;
	}

	public void setOrder_f_txt(String order_f_txt) {
		this.order_f_txt = order_f_txt;
	}

	/**
	 * Every mapped field appears in the output, followed by BaseBean's toString.
	 */
	@Override
	public String toString() {
		return "Classtype_ [type=" + type + ", categrayPos_f=" + categrayPos_f + ", categrayCode_f=" + categrayCode_f + ", categray_f_txt=" + categray_f_txt + ", categrayPos_c=" + categrayPos_c + ", categrayCode_c=" + categrayCode_c + ", categray_c_txt=" + categray_c_txt + ", locationPos_f=" + locationPos_f + ", locationCode_f=" + locationCode_f + ", location_f_txt=" + location_f_txt + ", locationPos_c=" + locationPos_c + ", locationCode_c=" + locationCode_c + ", location_c_txt=" + location_c_txt + ", orderPos_f=" + orderPos_f + ", orderCode_f=" + orderCode_f + ", order_f_txt=" + order_f_txt + ", toString()=" + super.toString() + "]";
	}

}
