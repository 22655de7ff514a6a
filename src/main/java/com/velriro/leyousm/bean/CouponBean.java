/*
 * Holds one coupon's details: shop and text fields, zero-price grab figures, timing strings and a
 * location. Several getters substitute a default for an empty string ("0", or "0.0" for the price)
 * and write it back into the field. getRemain derives the remaining count from getAllNum and
 * getBuyNum on every call. Coordinates arrive as strings and are parsed to doubles, with fixed
 * fallbacks for empty input.
 */
package com.velriro.leyousm.bean;

import java.util.List;

/**
 * @description 优惠券Bean
 */
public class CouponBean extends BaseBean {
	private static final long serialVersionUID = 2745975307097095185L;
	private String price;
	private List<Member> memberList;

	// 若是0元购详情 记录 0元购code ID, 大于0表示抢到0元购，小于0表示未抢到0元购，等于0表示不是0元购
	private String zeroBuyId;
	// 拼手气是否显示进度条
	private int saleBar = 0;
	// 从1点击到详情才有 用于倒计时
	private String nowTime;
	// 若不是0元购详情时 记录 开始时间
	private String openTime;
	// 若不是0元购详情时 记录 结束时间
	private String closeTime;
	// 若是 0元购详情时 记录 总数
	private int allNum;

	// 0元购详情 发布 所有人参与的参与者数目
	private String peopleSum;
	// 0元购详情 发布 所有人抢1的抢购量
	private String buyNum;
	// 0元购详情 发布 剩余领取数
	private int remain;

	/**
	 * couponid and shopid are ints with plain accessors and start at 0.
	 */
	private int couponid;
	private int shopid;
	// 优惠券名称
	private String subject;
	// 餐券描述
	private String content;
	// 店铺名称
	private String shopname;
	// 店铺地址
	private String address;
	// 衣食住行4者的消费提示
	private String useRule;
	// 店铺电话
	private String telephone;
	// 餐券起始时间
	private String starttime;
	// 餐券结束时间
	private String endtime;
	// 餐券图片
	private String picture;
	// 餐券缩略图
	private String thumb;

	/**
	 * The getter for this field is getGetType, built from the field name as it stands.
	 */
	private int getType;

	private double longitude;
	private double latitude;

	/**
	 * printCount, remainingNum and viewCounts are returned without any default, so they read as
	 * null until set.
	 */
	private String printCount;

	private String remainingNum;

	private String viewCounts;

	public List<Member> getMemberList() {
		return memberList;
	}

	public void setMemberList(List<Member> memberList) {
		this.memberList = memberList;
	}

	/**
	 * The stored remain is ignored and recomputed: allNum 10 with buyNum "3" gives 7, and buyNum
	 * "12" exceeds allNum so it gives 0. An empty buyNum becomes "0", giving 10. A non-numeric
	 * buyNum throws NumberFormatException. The result overwrites the field, so a value from
	 * setRemain lasts only until the next call.
	 */
	public int getRemain() {
		if(Integer.parseInt(getBuyNum())<=getAllNum()){
			remain = getAllNum()-Integer.parseInt(getBuyNum());
		}else{
			remain = 0;
		}
		return remain;
	}

	public void setRemain(int remain) {
		this.remain = remain;
	}

	/**
	 * An empty open time becomes "0" and is stored; getCloseTime below follows the same rule.
	 */
	public String getOpenTime() {
		if (isEmpty(openTime))
			openTime = "0";
		return openTime;
	}

	public void setOpenTime(String openTime) {
		this.openTime = openTime;
	}

	public String getCloseTime() {
		if (isEmpty(closeTime))
			closeTime = "0";
		return closeTime;
	}

	public void setCloseTime(String closeTime) {
		this.closeTime = closeTime;
	}

	public int getAllNum() {
		if (isEmpty("" + allNum))
			allNum = 0;
		return allNum;
	}

	public void setAllNum(int allNum) {
		this.allNum = allNum;
	}

	/**
	 * Anything isEmpty treats as empty is normalized to null, so callers must null-check before
	 * parsing or comparing the id with 0.
	 */
	public String getZeroBuyId() {
		if (isEmpty(zeroBuyId))
			zeroBuyId = null;
		return zeroBuyId;
	}

	public void setZeroBuyId(String zeroBuyId) {
		this.zeroBuyId = zeroBuyId;
	}

	/**
	 * Defaults to "0" when empty, so a countdown that parses this string gets 0 rather than an
	 * exception on empty input.
	 */
	public String getNowTime() {
		if (isEmpty(nowTime)) {
			nowTime = "0";
		}
		return nowTime;
	}

	public void setNowTime(String nowTime) {
		this.nowTime = nowTime;
	}

	public int getSaleBar() {
		return saleBar;
	}

	public void setSaleBar(int saleBar) {
		this.saleBar = saleBar;
	}

	/**
	 * The price default is "0.0", unlike the "0" used by the count and time getters.
	 */
	public String getPrice() {
		if (isEmpty(price))
			price = "0.0";
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getPeopleSum() {
		if (isEmpty(peopleSum))
			peopleSum = "0";
		return peopleSum;
	}

	public void setPeopleSum(String peopleSum) {
		this.peopleSum = peopleSum;
	}

	/**
	 * The "0" default here is what lets getRemain parse buyNum when it was never set.
	 */
	public String getBuyNum() {
		if (isEmpty(buyNum))
			buyNum = "0";
		return buyNum;
	}

	public void setBuyNum(String buyNum) {
		this.buyNum = buyNum;
	}

	public double getLongitude() {
		return longitude;
	}

	public double getLatitude() {
		return latitude;
	}

	/**
	 * Mirrors Commonbean: an empty value falls back to a fixed coordinate, and anything else goes
	 * through Double.parseDouble, which throws on non-numeric text.
	 */
	public void setLongitude(String longitude) {
		if (isEmpty(longitude))
			this.longitude = 118.111288;
		else
			this.longitude = Double.parseDouble(longitude);
	}

	public void setLatitude(String latitude) {
		if (isEmpty(latitude))
			this.latitude = 24.472139;
		else
			this.latitude = Double.parseDouble(latitude);
	}

	public int getGetType() {
		return getType;
	}

	public void setGetType(int getType) {
		this.getType = getType;
	}

	public String getPrintCount() {
		return printCount;
	}

	public void setPrintCount(String printCount) {
		this.printCount = printCount;
	}

	public String getRemainingNum() {
		return remainingNum;
	}

	public void setRemainingNum(String remainingNum) {
		this.remainingNum = remainingNum;
	}

	public String getViewCounts() {
		return viewCounts;
	}

	public void setViewCounts(String viewCounts) {
		this.viewCounts = viewCounts;
	}

	public int getCouponid() {
		return couponid;
	}

	public String getShopname() {
		return shopname;
	}

	public void setShopname(String shopname) {
		this.shopname = shopname;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getUseRule() {
		return useRule;
	}

	public void setUseRule(String useRule) {
		this.useRule = useRule;
	}

	public String getTelephone() {
		return telephone;
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}

	public void setCouponid(int couponid) {
		this.couponid = couponid;
	}

	public int getShopid() {
		return shopid;
	}

	public void setShopid(int shopid) {
		this.shopid = shopid;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getStarttime() {
		return starttime;
	}

	public void setStarttime(String starttime) {
		this.starttime = starttime;
	}

	public String getEndtime() {
		return endtime;
	}

	public void setEndtime(String endtime) {
		this.endtime = endtime;
	}

	public String getPicture() {
		return picture;
	}

	public void setPicture(String picture) {
		this.picture = picture;
	}

	public String getThumb() {
		return thumb;
	}

	public void setThumb(String thumb) {
		this.thumb = thumb;
	}

	public CouponBean() {
		super();
	}

	/**
	 * Prints ids, text fields and dates, but not the price, counts, zero-buy fields or
	 * coordinates, followed by BaseBean's toString.
	 */
	@Override
	public String toString() {
		return "CouponBean [couponid=" + couponid + ", shopid=" + shopid + ", subject=" + subject + ", content="
				+ content + ", shopname=" + shopname + ", address=" + address + ", useRule=" + useRule + ", telephone="
				+ telephone + ", starttime=" + starttime + ", endtime=" + endtime + ", picture=" + picture + ", thumb="
				+ thumb + ", toString()=" + super.toString() + "]";
	}

}
