/*
 * Holds one row of the xUtils-mapped "Classtype" table. The row has a type name plus three int
 * selections (category, expend and order), each paired with a display text, and a flag stored
 * under the expendid column. Callers fill it through the setters and read it back through the
 * getters; no method here derives, checks or converts a value.
 */
package com.velriro.leyousm.bean;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Table;

/**
 * Classtype_ declares the same table name, and its int type field is mapped to the "typename"
 * column that this class maps as a String.
 */
@Table(name = "Classtype")
public class Classtype extends BaseBean {

	private static final long serialVersionUID = -6402066716227748099L;

	/**
	 * index and indexTxt are both ints with plain accessors, and toString leaves both of them out.
	 */
	@Column(column = "index", defaultValue = "")
	private int index;
	@Column(column = "indexTxt", defaultValue = "")
	private int indexTxt;

	// 美食/全部/超市
	@Column(column = "typename", defaultValue = "")
	private String typename;
	// 外卖美食 全部分类
	@Column(column = "categraytype", defaultValue = "")
	private int categraytype = 0;
	/**
	 * The text companions of the int codes start as null, while the codes themselves start at 0,
	 * so a fresh row reads as code 0 with null text.
	 */
	@Column(column = "categraytypetxt", defaultValue = "")
	private String categraytypetxt;
	// 提货券 2荤/酒卡/年卡 3素食/水煮餐 4套餐，小吃/夜宵 5饮料餐/住宿 6特价/全部 7 代金券
	@Column(column = "expendtype", defaultValue = "")
	private int expendtype = 0;
	@Column(column = "expendtypetxt", defaultValue = "")
	private String expendtypetxt;
	// 提货券 推荐(0) 周边(1)排序
	@Column(column = "ordertype", defaultValue = "")
	private int ordertype = 0;

	/**
	 * ordertypetxt has no setter-side check against ordertype, so a caller changing one must set
	 * the other to keep them matching.
	 */
	@Column(column = "ordertypetxt", defaultValue = "")
	private String ordertypetxt;

	// 存于 expendid 列
	@Column(column = "expendid", defaultValue = "")
	private int iscoupon = -1;

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public int getIndexTxt() {
		return indexTxt;
	}

	public void setIndexTxt(int indexTxt) {
		this.indexTxt = indexTxt;
	}

	public String getTypename() {
		return typename;
	}

	public void setTypename(String typename) {
		this.typename = typename;
	}

	public int getCategraytype() {
		return categraytype;
	}

	public void setCategraytype(int categraytype) {
		this.categraytype = categraytype;
	}

	public int getExpendtype() {
		return expendtype;
	}

	public void setExpendtype(int expendtype) {
		this.expendtype = expendtype;
	}

	public int getOrdertype() {
		return ordertype;
	}

	public void setOrdertype(int ordertype) {
		this.ordertype = ordertype;
	}

	/**
	 * Returns -1 until setIscoupon is called, because this field starts at -1 while the other int
	 * codes start at 0.
	 */
	public int getIscoupon() {
		return iscoupon;
	}

	public void setIscoupon(int iscoupon) {
		this.iscoupon = iscoupon;
	}

	public String getCategraytypetxt() {
		return categraytypetxt;
	}

	public void setCategraytypetxt(String categraytypetxt) {
		this.categraytypetxt = categraytypetxt;
	}

	public String getExpendtypetxt() {
		return expendtypetxt;
	}

	public void setExpendtypetxt(String expendtypetxt) {
		this.expendtypetxt = expendtypetxt;
	}

	public String getOrdertypetxt() {
		return ordertypetxt;
	}

	public void setOrdertypetxt(String ordertypetxt) {
		this.ordertypetxt = ordertypetxt;
	}

	/**
	 * The output lists the type, category, expend, order and coupon fields but not index or
	 * indexTxt, and then appends BaseBean's own toString.
	 */
	@Override
	public String toString() {
		return "Classtype [typename=" + typename + ", categraytype=" + categraytype + ", categraytypetxt=" + categraytypetxt + ", expendtype=" + expendtype + ", expendtypetxt=" + expendtypetxt + ", ordertype=" + ordertype + ", ordertypetxt=" + ordertypetxt + ", iscoupon=" + iscoupon + ", toString()=" + super.toString() + "]";
	}

}
