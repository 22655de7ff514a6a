/*
 * Bundles a recommendation result: four totals and four lists for exchange goods, shop coupons,
 * events and shop activities. The totals and the lists are set separately, and nothing here makes
 * a count equal its list's size. A count may therefore describe a larger set than the list holds.
 * toString prints only the four lists, followed by BaseBean's toString.
 */
package com.velriro.leyousm.bean;

import java.util.List;

public class Recommended extends BaseBean {

	private static final long serialVersionUID = -5953126994997627255L;
	private int goodsCount;//积分兑换总数
	private int shopTicketCount;//商家券总数
	private int eventCount;//活动总数
	private int shopThematicCount;//商家活动总数
	/**
	 * Each list stays null until its setter runs, and the getters return the stored reference
	 * itself, so callers must check for null before iterating.
	 */
	private List<Commonbean> goodsList;
	private List<CouponBean> shopTicketList;
	private List<ActivityBean> eventList;
	/**
	 * eventList and shopThematicList both hold ActivityBean, so code handling elements of one can
	 * take elements of the other as well.
	 */
	private List<ActivityBean> shopThematicList;
	public int getEventCount() {
		return eventCount;
	}
	public void setEventCount(int eventCount) {
		this.eventCount = eventCount;
	}
	public int getShopTicketCount() {
		return shopTicketCount;
	}
	public void setShopTicketCount(int shopTicketCount) {
		this.shopTicketCount = shopTicketCount;
	}
	public int getGoodsCount() {
		return goodsCount;
	}
	public void setGoodsCount(int goodsCount) {
		this.goodsCount = goodsCount;
	}
	
	public int getShopThematicCount() {
		return shopThematicCount;
	}
	public void setShopThematicCount(int shopThematicCount) {
		this.shopThematicCount = shopThematicCount;
	}
	public List<ActivityBean> getShopThematicList() {
		return shopThematicList;
	}
	public void setShopThematicList(List<ActivityBean> shopThematicList) {
		this.shopThematicList = shopThematicList;
	}
	public List<Commonbean> getGoodsList() {
		return goodsList;
	}
	public void setGoodsList(List<Commonbean> goodsList) {
		this.goodsList = goodsList;
	}
	public List<CouponBean> getShopTicketList() {
		return shopTicketList;
	}
	public void setShopTicketList(List<CouponBean> shopTicketList) {
		this.shopTicketList = shopTicketList;
	}
	public List<ActivityBean> getEventList() {
		return eventList;
	}
	public void setEventList(List<ActivityBean> eventList) {
		this.eventList = eventList;
	}
	@Override
	public String toString() {
		return "Recommended [goodsList=" + goodsList + ", shopTicketList="
				+ shopTicketList + ", eventList=" + eventList
				+ ", shopThematicList=" + shopThematicList + ", toString()="
				+ super.toString() + "]";
	}
	
	
	
}
