/*
 * Holds one invite record as plain fields, each with a getter and a setter. There is no validation
 * and no derived value, so whatever a caller or deserializer stores comes back unchanged. Times
 * such as inviteTime and audiTime are kept as strings and never parsed.
 */
package com.velriro.leyousm.bean;

/**
 * Extends BaseBean, so the serialization contract and any shared fields come from there. The
 * explicit serialVersionUID keeps serialized forms matching across builds only as long as it is
 * left unchanged.
 */
public class InviteBean extends BaseBean {

	private static final long serialVersionUID = -9216362205690886183L;
	private String inviteTime;
	private String result;
	private String type;
	/**
	 * The only numeric member: an int that reads 0 until set, while memberInviteId and
	 * orderDetailId are strings.
	 */
	private int dzqMemberId;
	private String dzqMemberName;
	private String dzqMemberHeadPic;
	private String memberInviteId;
	private String orderDetailId;
	private String orderDetailName;
	private String audiTime;
	public String getAudiTime() {
		return audiTime;
	}
	public void setAudiTime(String audiTime) {
		this.audiTime = audiTime;
	}
	
	public String getInviteTime() {
		return inviteTime;
	}
	public void setInviteTime(String inviteTime) {
		this.inviteTime = inviteTime;
	}
	public String getResult() {
		return result;
	}
	public void setResult(String result) {
		this.result = result;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	
	public int getDzqMemberId() {
		return dzqMemberId;
	}
	public void setDzqMemberId(int dzqMemberId) {
		this.dzqMemberId = dzqMemberId;
	}
	public String getDzqMemberName() {
		return dzqMemberName;
	}
	public void setDzqMemberName(String dzqMemberName) {
		this.dzqMemberName = dzqMemberName;
	}
	public String getDzqMemberHeadPic() {
		return dzqMemberHeadPic;
	}
	public void setDzqMemberHeadPic(String dzqMemberHeadPic) {
		this.dzqMemberHeadPic = dzqMemberHeadPic;
	}
	public String getMemberInviteId() {
		return memberInviteId;
	}
	public void setMemberInviteId(String memberInviteId) {
		this.memberInviteId = memberInviteId;
	}
	public String getOrderDetailId() {
		return orderDetailId;
	}
	public void setOrderDetailId(String orderDetailId) {
		this.orderDetailId = orderDetailId;
	}
	public String getOrderDetailName() {
		return orderDetailName;
	}
	public void setOrderDetailName(String orderDetailName) {
		this.orderDetailName = orderDetailName;
	}
	

	
}
