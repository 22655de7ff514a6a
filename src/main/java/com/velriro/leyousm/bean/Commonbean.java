/*
 * Carries one shop, article or merchant record, with most values kept as strings and handed back
 * unchanged. A few setters take strings and convert them: coordinates are parsed to doubles with
 * fixed fallback values, and the concern flag and merchant id are parsed to ints with fallbacks.
 * Getters for orders and the outside-link name replace an empty value with a default and store it
 * back into the field. The class implements LetterData by returning the value given to setKey from
 * getSortKey.
 */
package com.velriro.leyousm.bean;

import com.velriro.leyousm.external.letterview.LetterData;

import java.util.Arrays;

public class Commonbean extends BaseBean implements LetterData {

	private static final long serialVersionUID = 1L;
	private String articletitle;
	private String articleid;
	private String articlecontent;
	private String isfrontcover;
	private String name;
	private String address;
	private String phone;
	private String shopIntro;
	private String pic;
	private String shopId;
	private String shopBranchId;
	private String commentHited;
	private String averageGoodsPrice;
	private double longitude;
	private double latitude;
	private int hadTicket;
	private String detail;
	private String price;
	private String purchasePrice;
	private String shopName;
	/**
	 * setLocation stores the array reference it receives and getLocation returns that same
	 * reference, so changes made through either side show in the bean.
	 */
	private String[] location = null;
	private String pageviews;
	private String logo;
	private String mappoint;
	private String classcode;
	private String concernCounts;
	private String shopBranchCounts;
	private String commentCounts;
	private String orders;
	private String mobile;
	/**
	 * key has no getter of its own; it is read only through getSortKey.
	 */
	private String key;
	private int merchantsId;
	private String content;
	private String outLinkerName;

	/**
	 * When BaseBean's isEmpty reports the name empty, "未知" is written into the field, so later
	 * calls return it without rechecking.
	 */
	public String getOutLinkerName() {
		if(isEmpty(outLinkerName))
			outLinkerName = "未知";
		return outLinkerName;
	}

	public void setOutLinkerName(String outLinkerName) {
			this.outLinkerName = outLinkerName;
	}

	private String outLinkerUrl;

	// 是否收藏 收藏 1 未收藏-1
	private int isConcernShop;

	public String getOutLinkerUrl() {
		return outLinkerUrl;
	}

	public void setOutLinkerUrl(String outLinkerUrl) {
		this.outLinkerUrl = outLinkerUrl;
	}

	/**
	 * Returns 0 until setIsConcernShop is called, since the int field has no initializer.
	 */
	public int getIsConcernShop() {
		return isConcernShop;
	}

	/**
	 * The string is parsed with Integer.parseInt: an empty value gives -10, which differs from
	 * both 1 and -1; "1" gives 1; a non-numeric value such as "yes" throws NumberFormatException.
	 */
	public void setIsConcernShop(String isConcernShop) {
		this.isConcernShop = Integer.parseInt(isEmpty(isConcernShop) ? "-10": isConcernShop);
	}

	/**
	 * An empty orders value is replaced by "0" and stored, so the count read back is never the
	 * empty value itself.
	 */
	public String getOrders() {
		if (isEmpty(orders))
			orders = "0";
		return orders;
	}

	public void setOrders(String orders) {
		this.orders = orders;
	}

	public int getMerchantsId() {
		return merchantsId;
	}

	/**
	 * Empty input gives 0 and "25" gives 25; a non-numeric string throws NumberFormatException
	 * from Integer.parseInt.
	 */
	public void setMerchantsId(String merchantsId) {
		this.merchantsId = Integer.parseInt(isEmpty(merchantsId) ? "0" : merchantsId);
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getArticletitle() {
		return articletitle;
	}

	public String getMappoint() {
		return mappoint;
	}

	public void setMappoint(String mappoint) {
		this.mappoint = mappoint;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public String getPageviews() {
		return pageviews;
	}

	public void setPageviews(String pageviews) {
		this.pageviews = pageviews;
	}

	public String getClasscode() {
		return classcode;
	}

	public void setClasscode(String classcode) {
		this.classcode = classcode;
	}

	public String getConcernCounts() {
		return concernCounts;
	}

	public void setConcernCounts(String concernCounts) {
		this.concernCounts = concernCounts;
	}

	public String getShopBranchCounts() {
		return shopBranchCounts;
	}

	public void setShopBranchCounts(String shopBranchCounts) {
		this.shopBranchCounts = shopBranchCounts;
	}

	public String getCommentCounts() {
		return commentCounts;
	}

	public void setCommentCounts(String commentCounts) {
		this.commentCounts = commentCounts;
	}

	public String getShopBranchId() {
		return shopBranchId;
	}

	public void setShopBranchId(String shopBranchId) {
		this.shopBranchId = shopBranchId;
	}

	public void setArticletitle(String articletitle) {
		this.articletitle = articletitle;
	}

	public String getArticleid() {
		return articleid;
	}

	public void setArticleid(String articleid) {
		this.articleid = articleid;
	}

	public String getArticlecontent() {
		return articlecontent;
	}

	public void setArticlecontent(String articlecontent) {
		this.articlecontent = articlecontent;
	}

	public String getIsfrontcover() {
		return isfrontcover;
	}

	public void setIsfrontcover(String isfrontcover) {
		this.isfrontcover = isfrontcover;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getShopIntro() {
		return shopIntro;
	}

	public void setShopIntro(String shopIntro) {
		this.shopIntro = shopIntro;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getShopId() {
		return shopId;
	}

	public void setShopId(String shopId) {
		this.shopId = shopId;
	}

	public String getCommentHited() {
		return commentHited;
	}

	public void setCommentHited(String commentHited) {
		this.commentHited = commentHited;
	}

	public String getAverageGoodsPrice() {
		return averageGoodsPrice;
	}

	public void setAverageGoodsPrice(String averageGoodsPrice) {
		this.averageGoodsPrice = averageGoodsPrice;
	}

	/**
	 * Returns 0.0 until setLongitude is called, because only the String setter assigns this field.
	 */
	public double getLongitude() {
		return longitude;
	}

	/**
	 * An empty value falls back to 118.111288; otherwise Double.parseDouble is used, so "abc"
	 * throws NumberFormatException and leaves the previous value in place.
	 */
	public void setLongitude(String longitude) {
		if (isEmpty(longitude))
			this.longitude = 118.111288;
		else
			this.longitude = Double.parseDouble(longitude);
	}

	/**
	 * Same pattern as setLongitude, with 24.472139 as the fallback for an empty value.
	 */
	public void setLatitude(String latitude) {
		if (isEmpty(latitude))
			this.latitude = 24.472139;
		else
			this.latitude = Double.parseDouble(latitude);
	}

	public double getLatitude() {
		return latitude;
	}

	public int getHadTicket() {
		return hadTicket;
	}

	public void setHadTicket(int hadTicket) {
		this.hadTicket = hadTicket;
	}

	public String getDetail() {
		return detail;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getPurchasePrice() {
		return purchasePrice;
	}

	public void setPurchasePrice(String purchasePrice) {
		this.purchasePrice = purchasePrice;
	}

	public String getShopName() {
		return shopName;
	}

	public void setShopName(String shopName) {
		this.shopName = shopName;
	}

	public String[] getLocation() {
		return location;
	}

	public void setLocation(String[] location) {
		this.location = location;
	}

	/**
	 * Arrays.toString prints the location contents rather than the array identity. Fields declared
	 * after location, such as key, mobile, logo and merchantsId, are not printed.
	 */
	@Override
	public String toString() {
		return "Commonbean [articletitle=" + articletitle + ", articleid=" + articleid + ", articlecontent="
				+ articlecontent + ", isfrontcover=" + isfrontcover + ", name=" + name + ", address=" + address
				+ ", phone=" + phone + ", shopIntro=" + shopIntro + ", pic=" + pic + ", shopId=" + shopId
				+ ", shopBranchId=" + shopBranchId + ", commentHited=" + commentHited + ", averageGoodsPrice="
				+ averageGoodsPrice + ", longitude=" + longitude + ", latitude=" + latitude + ", hadTicket=" + hadTicket
				+ ", detail=" + detail + ", price=" + price + ", purchasePrice=" + purchasePrice + ", shopName="
				+ shopName + ", location=" + Arrays.toString(location) + ", toString()=" + super.toString() + "]";
	}

	public void setKey(String key) {
		this.key = key;
	}

	/**
	 * Returns null until setKey has been called.
	 */
	@Override
	public String getSortKey() {
		return key;
	}
}
