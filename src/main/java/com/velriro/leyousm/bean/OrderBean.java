/*
 * Gathers the fields of all three order kinds in one object, behind getters and setters that store
 * and return values unchanged, with no checks between fields. Amounts and counts are text, while
 * getType, state and zeroType are ints and applyTime is a long. So unset numbers read as 0 and
 * unset text as null. toString lists every field, phone number and identify code included.
 */
package com.velriro.leyousm.bean;

/**
 * An order (coupon, paid goods, invite event) as sent by the server, also used to carry a new
 * order to the order screens. getType: 0 voucher, 1 paid, 2 invite.
 */
public class OrderBean extends BaseBean {

	private static final long serialVersionUID = 1L;
	private String orderDetailId;
	private String orderNumber;
	private String goodsId;
	private String goodName;
	private String goodPrice;
	/**
	 * num, goodPrice and orderTotal are separate strings, and nothing here keeps orderTotal equal
	 * to price times quantity. A caller parses them before arithmetic; for example, "2" and "15.5"
	 * give 31.0.
	 */
	private String num;
	private String orderTotal;
	private String shopId;
	private String shopName;
	private String pic;
	/**
	 * Because the field is named getType, JavaBean naming makes its accessors getGetType and
	 * setGetType. A JSON or reflection mapper that follows these names needs them kept as they
	 * are.
	 */
	private int getType;
	private int state;
	/**
	 * A long that defaults to 0 when never set, so 0 cannot be told apart from a missing value.
	 */
	private long applyTime;
	private String memberPhone;
	private String identifyCode;
	/**
	 * inviteNum and hadInvitedNum are strings, so comparing them means parsing both; for example,
	 * "5" and "3" leave a difference of 2.
	 */
	private String inviteNum;
	private String hadInvitedNum;
	private String eventId;
	private String ticketId;
	/**
	 * zeroType is an int that defaults to 0, while zeroId is text that stays null until set.
	 */
	private int zeroType;
	private String zeroId;

	public String getOrderDetailId() {
		return orderDetailId;
	}

	public void setOrderDetailId(String orderDetailId) {
		this.orderDetailId = orderDetailId;
	}

	public String getOrderNumber() {
		return orderNumber;
	}

	public void setOrderNumber(String orderNumber) {
		this.orderNumber = orderNumber;
	}

	public String getGoodsId() {
		return goodsId;
	}

	public void setGoodsId(String goodsId) {
		this.goodsId = goodsId;
	}

	public String getGoodName() {
		return goodName;
	}

	public void setGoodName(String goodName) {
		this.goodName = goodName;
	}

	public String getGoodPrice() {
		return goodPrice;
	}

	public void setGoodPrice(String goodPrice) {
		this.goodPrice = goodPrice;
	}

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public String getOrderTotal() {
		return orderTotal;
	}

	public void setOrderTotal(String orderTotal) {
		this.orderTotal = orderTotal;
	}

	public String getShopId() {
		return shopId;
	}

	public void setShopId(String shopId) {
		this.shopId = shopId;
	}

	public String getShopName() {
		return shopName;
	}

	public void setShopName(String shopName) {
		this.shopName = shopName;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public int getGetType() {
		return getType;
	}

	public void setGetType(int getType) {
		this.getType = getType;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public long getApplyTime() {
		return applyTime;
	}

	public void setApplyTime(long applyTime) {
		this.applyTime = applyTime;
	}

	public String getMemberPhone() {
		return memberPhone;
	}

	public void setMemberPhone(String memberPhone) {
		this.memberPhone = memberPhone;
	}

	public String getIdentifyCode() {
		return identifyCode;
	}

	public void setIdentifyCode(String identifyCode) {
		this.identifyCode = identifyCode;
	}

	public String getInviteNum() {
		return inviteNum;
	}

	public void setInviteNum(String inviteNum) {
		this.inviteNum = inviteNum;
	}

	public String getHadInvitedNum() {
		return hadInvitedNum;
	}

	public void setHadInvitedNum(String hadInvitedNum) {
		this.hadInvitedNum = hadInvitedNum;
	}

	public String getEventId() {
		return eventId;
	}

	public void setEventId(String eventId) {
		this.eventId = eventId;
	}

	public String getTicketId() {
		return ticketId;
	}

	public void setTicketId(String ticketId) {
		this.ticketId = ticketId;
	}

	public int getZeroType() {
		return zeroType;
	}

	public void setZeroType(int zeroType) {
		this.zeroType = zeroType;
	}

	public String getZeroId() {
		return zeroId;
	}

	public void setZeroId(String zeroId) {
		this.zeroId = zeroId;
	}

	@Override
	public String toString() {
		return "OrderBean [orderDetailId=" + orderDetailId + ", orderNumber=" + orderNumber
				+ ", goodsId=" + goodsId + ", goodName=" + goodName + ", goodPrice=" + goodPrice
				+ ", num=" + num + ", orderTotal=" + orderTotal + ", shopId=" + shopId
				+ ", shopName=" + shopName + ", pic=" + pic + ", getType=" + getType + ", state=" + state
				+ ", applyTime=" + applyTime + ", memberPhone=" + memberPhone
				+ ", identifyCode=" + identifyCode + ", inviteNum=" + inviteNum
				+ ", hadInvitedNum=" + hadInvitedNum + ", eventId=" + eventId + ", ticketId=" + ticketId
				+ ", zeroType=" + zeroType + ", zeroId=" + zeroId + ", toString()=" + super.toString() + "]";
	}

}
