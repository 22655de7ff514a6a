/*
 * Maps one category row to the xUtils table "Classtype", with each field bound to a same-named
 * column through @Column. shopCates and subAreaList hold nested Categorytype lists, so a category
 * can carry child categories, and toString walks down through them.
 */
package com.velriro.leyousm.bean;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Table;

import java.util.List;

@Table(name = "Classtype")
public class Categorytype extends BaseBean {

	private static final long serialVersionUID = -4128051403470667377L;

	/**
	 * The int columns index, icon and status declare an empty-string defaultValue, like the text
	 * columns.
	 */
	@Column(column = "index", defaultValue = "")
	private int index;

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	// 额外英文索引
	@Column(column = "indexTxt", defaultValue = "")
	private String indexTxt;

	public String getIndexTxt() {
		return indexTxt;
	}

	public void setIndexTxt(String indexTxt) {
		this.indexTxt = indexTxt;
	}

	@Column(column = "orderCode", defaultValue = "")
	private String orderCode;

	public String getOrderCode() {
		return orderCode;
	}

	public void setOrderCode(String orderCode) {
		this.orderCode = orderCode;
	}

	// icon类型
	@Column(column = "icon", defaultValue = "")
	private int icon;

	public int getIcon() {
		return icon;
	}

	public void setIcon(int icon) {
		this.icon = icon;
	}

	// 名字
	@Column(column = "name", defaultValue = "")
	private String name;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	// 是否热门 0:否，1表示是
	@Column(column = "hot", defaultValue = "")
	private String hot;

	public String getHot() {
		return hot;
	}

	public void setHot(String hot) {
		this.hot = hot;
	}

	// 启动关闭状态
	@Column(column = "status", defaultValue = "")
	private int status;

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	// 商家类型
	@Column(column = "shopCates", defaultValue = "")
	private List<Categorytype> shopCates;

	public List<Categorytype> getShopCates() {
		return shopCates;
	}

	public void setShopCates(List<Categorytype> shopCates) {
		this.shopCates = shopCates;
	}

	// 城市编码
	@Column(column = "cityCode", defaultValue = "")
	private String cityCode;

	public String getCityCode() {
		return cityCode;
	}

	public void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}

	// 子类型
	@Column(column = "subAreaList", defaultValue = "")
	private List<Categorytype> subAreaList;

	public List<Categorytype> getSubAreaList() {
		return subAreaList;
	}

	public void setSubAreaList(List<Categorytype> subAreaList) {
		this.subAreaList = subAreaList;
	}

	@Override
	public String toString() {
		// Printing shopCates and subAreaList calls toString on every child, so the output covers
		// the whole subtree and grows with its size.
		return "Categorytype [index=" + index + ", indexTxt=" + indexTxt + ", orderCode=" + orderCode + ", icon=" + icon
				+ ", name=" + name + ", hot=" + hot + ", status=" + status + ", shopCates=" + shopCates + ", cityCode="
				+ cityCode + ", subAreaList=" + subAreaList + ", toString()=" + super.toString() + "]";
	}

}
