/*
 * Holds one activity record as mutable, mostly text-typed properties on top of BaseBean, filled
 * through setters and read through getters. Several count and time getters turn an empty value
 * into "0" and store it, so reading a property can change the object. Text setters for gotit and
 * the coordinates parse their input into numbers. beginTime and endTime treat empty values in
 * opposite ways. toString prints raw field values and skips the getter defaults.
 */
package com.velriro.leyousm.bean;

import com.velriro.leyousm.utils.StringUtils;

public class ActivityBean extends BaseBean {

	private static final long serialVersionUID = 8352293287173990161L;

	private String rule;

	public String getRule() {
		return rule;
	}

	public void setRule(String rule) {
		this.rule = rule;
	}

	private String prizeDetail;

	public String getPrizeDetail() {
		return prizeDetail;
	}

	public void setPrizeDetail(String prizeDetail) {
		this.prizeDetail = prizeDetail;
	}
	private String pastTime;

	/**
	 * Returns "0" for an empty value and writes that "0" back into the field, so after the first
	 * read the stored value has changed. validTime, members, count, peopleSum, shops, hotValue,
	 * endTime and joins follow the same pattern below.
	 */
	public String getPastTime() {
		if (isEmpty(pastTime)) {
			pastTime = "0";
		}
		return pastTime;
	}

	public void setPastTime(String pastTime) {
		this.pastTime = pastTime;
	}

	private String validTime;

	public String getValidTime() {
		if (isEmpty(validTime)) {
			validTime = "0";
		}
		return validTime;
	}

	public void setValidTime(String validTime) {
		this.validTime = validTime;
	}

	private int probabilityTempletId;
	/**
	 * Starts at -1, and getGotit returns -1 until setGotit is called; once set, it only goes back
	 * to -1 if the text "-1" is passed in.
	 */
	private int gotit = -1;
	private String gotTime;
	private String winingName;
	private String winingLevel;
	private String members;

	public int getProbabilityTempletId() {
		return probabilityTempletId;
	}

	public void setProbabilityTempletId(int probabilityTempletId) {
		this.probabilityTempletId = probabilityTempletId;
	}

	public int getGotit() {
		return gotit;
	}

	public void setGotit(String gotit) {
		// An empty argument is parsed as "1", so setGotit("") stores 1 and setGotit("0") stores 0.
		// Any non-numeric text makes Integer.parseInt throw NumberFormatException, and gotit then
		// keeps its earlier value.
		this.gotit = Integer.parseInt(isEmpty(gotit) ? "1" : gotit);
	}

	public String getExchangeCode() {
		return exchangeCode;
	}

	public void setExchangeCode(String exchangeCode) {
		this.exchangeCode = exchangeCode;
	}

	private String exchangeCode;

	public String getGotTime() {
		return gotTime;
	}

	public void setGotTime(String gotTime) {
		this.gotTime = gotTime;
	}

	public String getWiningName() {
		return winingName;
	}

	public void setWiningName(String winingName) {
		this.winingName = winingName;
	}

	public String getWiningLevel() {
		return winingLevel;
	}

	public void setWiningLevel(String winingLevel) {
		this.winingLevel = winingLevel;
	}

	public String getMembers() {
		if (isEmpty(members)) {
			members = "0";
		}
		return members;
	}

	public void setMembers(String members) {
		this.members = members;
	}

	private int eventId;

	public int getEventId() {
		return eventId;
	}

	public void setEventId(int eventId) {
		this.eventId = eventId;
	}

	private String count;

	public String getCount() {
		if (isEmpty(count)) {
			count = "0";
		}
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public String getPeopleSum() {
		if (isEmpty(peopleSum)) {
			peopleSum = "0";
		}
		return peopleSum;
	}

	public void setPeopleSum(String peopleSum) {
		this.peopleSum = peopleSum;
	}

	public String getShops() {
		if (isEmpty(shops)) {
			shops = "0";
		}
		return shops;
	}

	public void setShops(String shops) {
		this.shops = shops;
	}

	private String hotValue = null;

	public String getHotValue() {
		// Checks emptiness with StringUtils.mUtils.isEmptys rather than the inherited isEmpty that
		// the other defaulting getters use, so which values become "0" here depends on that
		// helper.
		if (StringUtils.mUtils.isEmptys(hotValue)) {
			hotValue = "0";
		}
		return hotValue;
	}

	public void setHotValue(String hotValue) {
		this.hotValue = hotValue;
	}

	/**
	 * Because the field is named getType, its accessors are getGetType and setGetType, and
	 * reflection-based bean tools see the property name "getType".
	 */
	private int getType;

	public int getGetType() {
		return getType;
	}

	public void setGetType(int getType) {
		this.getType = getType;
	}

	private String address;

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	/**
	 * Both coordinates stay 0.0 until their setters run; the setters take text and parse it.
	 */
	private double longitude;// 活动地址经度
	private double latitude;// 活动地址纬度

	public double getLongitude() {
		return longitude;
	}

	/**
	 * Empty or unparsable text falls back to 118.111288 instead of failing. For example,
	 * setLongitude("abc") stores 118.111288, while setLongitude("120.5") stores 120.5.
	 */
	public void setLongitude(String longitude) {
		if (isEmpty(longitude)) {
			this.longitude = 118.111288;
		} else {
			try {
				this.longitude = Double.parseDouble(longitude);
			} catch (Exception e) {
				this.longitude = 118.111288;
			}
		}
	}

	public double getLatitude() {
		return latitude;
	}

	/**
	 * Works the same way as setLongitude, with a fallback of 24.472139 when the text is empty or
	 * Double.parseDouble throws.
	 */
	public void setLatitude(String latitude) {
		if (isEmpty(latitude)) {
			this.latitude = 24.472139;
		} else {
			try {
				this.latitude = Double.parseDouble(latitude);
			} catch (Exception e) {
				this.latitude = 24.472139;
			}
		}
	}

	private String startTime; // 活动开始时间限制

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	private String introduction;

	public String getIntroduction() {
		return introduction;
	}

	public void setIntroduction(String introduction) {
		this.introduction = introduction;
	}

	private String shopName;// 商家名称

	public String getShopName() {
		return shopName;
	}

	public void setShopName(String shopName) {
		this.shopName = shopName;
	}

	private String shopId;// 店的id

	public String getShopId() {
		return shopId;
	}

	public void setShopId(String shopId) {
		this.shopId = shopId;
	}

	private String pic;

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	private String nowTime;

	public String getNowTime() {
		return nowTime;
	}

	public void setNowTime(String nowTime) {
		this.nowTime = nowTime;
	}

	private String telephone;// 商家电话

	public String getTelephone() {
		return telephone;
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}

	private String phone;// 手机号

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	private String title; // 活动title

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	private String fee;

	public String getFee() {
		return fee;
	}

	public void setFee(String fee) {
		this.fee = fee;
	}

	private String interests; // 优惠与福利

	public String getInterests() {
		return interests;
	}

	public void setInterests(String interests) {
		this.interests = interests;
	}

	private String beginTime;// 开始时间

	public String getBeginTime() {
		return beginTime;
	}

	public void setBeginTime(String beginTime) {
		// Stores null for empty input, so getBeginTime can return null, whereas getEndTime turns
		// an empty value into "0".
		this.beginTime = isEmpty(beginTime) ? null : beginTime;
	}

	private String endTime;// 结束时间

	public String getEndTime() {
		if (isEmpty(endTime)) {
			endTime = "0";
		}
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	private String money; // 活动金额

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	private String like; // 喜欢活动

	public String getLike() {
		return like;
	}

	public void setLike(String like) {
		this.like = like;
	}

	private String poster; // 活动海报

	public String getPoster() {
		return poster;
	}

	public void setPoster(String poster) {
		this.poster = poster;
	}

	public String getEventname() {
		return eventname;
	}

	public void setEventname(String eventname) {
		this.eventname = eventname;
	}

	private String eventname; // 活动名字

	private String joins; // 参加活动

	public String getJoins() {
		if (isEmpty(joins)) {
			joins = "0";
		}
		return joins;
	}

	public void setJoins(String joins) {
		this.joins = joins;
	}

	private String sponsor;// 主办方

	public String getSponsor() {
		return sponsor;
	}

	public void setSponsor(String sponsor) {
		this.sponsor = sponsor;
	}

	private String place;// 地点

	public String getPlace() {
		return place;
	}

	public void setPlace(String place) {
		this.place = place;
	}

	private String details;// 活动详情

	public String getDetails() {
		return details;
	}

	public void setDetails(String details) {
		this.details = details;
	}

	private String upperLimit;// 人数上限
	/**
	 * The accessors for peopleSum and shops appear earlier in the class; both getters apply the
	 * "0" default.
	 */
	private String peopleSum;
	private String shops;// 店铺数量

	public String getUpperLimit() {
		return upperLimit;
	}

	public void setUpperLimit(String upperLimit) {
		this.upperLimit = upperLimit;
	}

	@Override
	public String toString() {
		// Reads fields directly instead of calling the getters, so a joins or endTime that no
		// getter has read yet prints as stored (for example null), and prints "0" after one has.
		// It leaves out fields such as prizeDetail, gotit, members, the coordinates and
		// exchangeCode.
		return "ActivityBean [eventname=" + eventname + ", joins=" + joins + ", like=" + like + ", rule=" + rule
				+ ", money=" + money
				+ ", title=" + title + ", place=" + place + ", fee=" + fee + ", sponsor=" + sponsor + ", details="
				+ details
				+ ", interests=" + interests + ", beginTime=" + beginTime + ", endTime=" + endTime + ", nowTime="
				+ nowTime + ", poster=" + poster + ", upperLimit=" + upperLimit + ", phone=" + phone + ", telephone="
				+ telephone + ", pic=" + pic + ", startTime=" + startTime
				+ ", introduction=" + introduction + ", shopName=" + shopName + ", shopId=" + shopId + ", "
				+ "toString()=" + super.toString() + "]";
	}

}
