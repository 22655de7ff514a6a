/*
 * Holds a user's profile summary: id, name and url, a Member, a list of members, and many count
 * and order figures stored as strings. The class is marked as an xUtils table, and only uid, name
 * and url carry Column annotations. Several count getters replace an empty value with "0" and
 * store it back, so after one read the field itself holds "0". The other getters return fields as
 * stored, which may be null.
 */
package com.velriro.leyousm.bean;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Table;

import java.util.List;

@Table(name = "UserInfo")
public class UserInfo  extends BaseBean {

	private static final long serialVersionUID = 1L;
	/**
	 * The field is named uid but maps to a column named useid, so the stored column name differs
	 * from the field name.
	 */
	@Column(column = "useid", defaultValue = "")
	private String uid;
	@Column(column = "name", defaultValue = "")
	private String name;
	@Column(column = "url", defaultValue = "")
	private String url;
	/**
	 * member and list carry no Column annotation, so they are not among the columns declared here.
	 */
	private Member member;
	private String collectCount;
	private String eventCount;
	private String creditSort;
	private String commentCount;
	/**
	 * Read by getTotalCount without the empty-to-"0" substitution, unlike totalCollectCount and
	 * the fields in the groups below.
	 */
	private String totalCount;	
	private List<Member> list;
	
	private String totalCollectCount;
	private String totalConcernShopCount;
	private String inviteCount;
	
	private String messageCount;
	private String priceRecord;
	private String totalCommentCount;
	
	private String goodsOrder;
	private String eventOrder;
	private String ticketOrder;
	
	/**
	 * Returned as stored, with no "0" substitution, even though the order fields beside it get
	 * one.
	 */
	private String collectDestinationCounts;//待抽奖抽奖
	
	public String getCollectDestinationCounts() {
		return collectDestinationCounts;
	}
	public void setCollectDestinationCounts(String collectDestinationCounts) {
		this.collectDestinationCounts = collectDestinationCounts;
	}
	public String getTicketOrder() {
		// When isEmpty reports the value empty, the field is overwritten with "0" before it is
		// returned. The getter therefore changes state, and every later caller also sees "0". The
		// same pattern repeats in each getter down to getTotalCollectCount.
		if(isEmpty(ticketOrder)){
			ticketOrder = "0";
		}
		return ticketOrder;
	}
	public void setTicketOrder(String ticketOrder) {
		this.ticketOrder = ticketOrder;
	}
	
	public String getEventOrder() {
		if(isEmpty(eventOrder)){
			eventOrder = "0";
		}
		return eventOrder;
	}
	public void setEventOrder(String eventOrder) {
		this.eventOrder = eventOrder;
	}
	public String getGoodsOrder() {
		if(isEmpty(goodsOrder)){
			goodsOrder = "0";
		}
		return goodsOrder;
	}
	public void setGoodsOrder(String goodsOrder) {
		this.goodsOrder = goodsOrder;
	}
	
	public String getTotalCommentCount() {
		if(isEmpty(totalCommentCount)){
			totalCommentCount = "0";
		}
		return totalCommentCount;
	}
	public void setTotalCommentCount(String totalCommentCount) {
		this.totalCommentCount = totalCommentCount;
	}
	public String getPriceRecord() {
		if(isEmpty(priceRecord)){
			priceRecord = "0";
		}
		return priceRecord;
	}
	public void setPriceRecord(String priceRecord) {
		this.priceRecord = priceRecord;
	}
	public String getMessageCount() {
		if(isEmpty(messageCount)){
			messageCount = "0";
		}
		return messageCount;
	}
	public void setMessageCount(String messageCount) {
		this.messageCount = messageCount;
	}
	
	public String getInviteCount() {
		if(isEmpty(inviteCount)){
			inviteCount = "0";
		}
		return inviteCount;
	}
	public void setInviteCount(String inviteCount) {
		this.inviteCount = inviteCount;
	}
	public String getTotalConcernShopCount() {
		if(isEmpty(totalConcernShopCount)){
			totalConcernShopCount = "0";
		}
		return totalConcernShopCount;
	}
	public void setTotalConcernShopCount(String totalConcernShopCount) {
		this.totalConcernShopCount = totalConcernShopCount;
	}
	public String getTotalCollectCount() {
		if(isEmpty(totalCollectCount)){
			totalCollectCount = "0";
		}
		return totalCollectCount;
	}
	public void setTotalCollectCount(String totalCollectCount) {
		this.totalCollectCount = totalCollectCount;
	}
	
	
	public String getTotalCount() {
		return totalCount;
	}
	public void setTotalCount(String totalCount) {
		this.totalCount = totalCount;
	}
	public List<Member> getList() {
		return list;
	}
	public void setList(List<Member> list) {
		this.list = list;
	}
	/**
	 * Comes back as stored and may be null, whereas getTotalCommentCount substitutes "0".
	 */
	public String getCommentCount() {
		return commentCount;
	}
	public void setCommentCount(String commentCount) {
		this.commentCount = commentCount;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public Member getMember() {
		return member;
	}
	public void setMember(Member member) {
		this.member = member;
	}
	
	public String getUid() {
		return uid;
	}
	public void setUid(String uid) {
		this.uid = uid;
	}
	public String getCollectCount() {
		return collectCount;
	}
	public void setCollectCount(String collectCount) {
		this.collectCount = collectCount;
	}
	public String getEventCount() {
		return eventCount;
	}
	public void setEventCount(String eventCount) {
		this.eventCount = eventCount;
	}
	public String getCreditSort() {
		return creditSort;
	}
	public void setCreditSort(String creditSort) {
		this.creditSort = creditSort;
	}
	
	@Override
	public String toString() {
		return "UserInfo [uid=" + uid + ", name=" + name + ", member="
				+ member + ", url=" + url + ", collectCount="
				+ collectCount + ", eventCount=" + eventCount
				+ ", creditSort=" + creditSort + ", commentCount="
				+ commentCount + ", totalCount=" + totalCount + ", list="
				+ list + "]";
	}
	
}
