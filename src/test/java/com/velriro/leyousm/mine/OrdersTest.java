/*
 * Tests the coupon orders reached from the My page. openCouponOrders creates two coupon orders
 * through the API and walks from the order kinds list to the coupon tab pager. It stores the My
 * page in the my field. One test matches an order's detail against the server. The other opens the
 * invite order and sends an invitation from its detail.
 */
package com.velriro.leyousm.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.velriro.leyousm.AppRun;
import com.velriro.leyousm.R;
import com.velriro.leyousm.activity.FragmentManagerActivity_txt;
import com.velriro.leyousm.activity.ViewPagerActivityManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * My page tv_order → FragmentManagerActivity_txt 35 (order kinds) → ViewPagerActivityManager (order lists by state)
 * → FragmentManagerActivity_txt 3 (order detail); an invite order's detail → Invita_people (send invitations).
 */
@RunWith(RobolectricTestRunner.class)
public class OrdersTest {

	/**
	 * Set by openCouponOrders and kept alive for the rest of the test.
	 */
	private FragmentManagerActivity_txt my;

	/** The coupon orders' "全部" tab, after ordering coupon 2 (paid, not paid yet) and coupon 5 (got by inviting 3 people). */
	private ViewPagerActivityManager openCouponOrders() throws Exception {
		my = MyRun.openMyLoggedIn(AppRun.newPhone());
		// The same type=1 inviteOrder call serves both orders: coupon 2 becomes an unpaid order,
		// and coupon 5 becomes an order that needs invitations.
		MyRun.api("inviteOrder?memberId=" + MyRun.memberId() + "&type=1&targetId=2&num=1");
		MyRun.api("inviteOrder?memberId=" + MyRun.memberId() + "&type=1&targetId=5&num=1");
		my.findViewById(R.id.tv_order).performClick();
		FragmentManagerActivity_txt kinds = AppRun.next(my, FragmentManagerActivity_txt.class);
		ListView kindList = (ListView) kinds.findViewById(R.id.mListView);
		assertEquals("商品订单 | 优惠券订单 | 同城活动订单 | ", AppRun.texts(kindList));
		// Position 1 is "优惠券订单", the coupon orders.
		kindList.performItemClick(kindList.getChildAt(1), 1, 1);
		ViewPagerActivityManager orders = AppRun.next(kinds, ViewPagerActivityManager.class);
		AppRun.settle(1500);
		return orders;
	}

	@Test
	public void listsTheCouponOrdersAndOpensOnesDetail() throws Exception {
		ViewPagerActivityManager orders = openCouponOrders();
		ListView list = MyRun.shownList(orders);
		// Child 1 is coupon 5's invite order and child 2 is coupon 2's unpaid order, which totals
		// ￥10.
		assertTrue(AppRun.texts(list.getChildAt(1)), AppRun.texts(list.getChildAt(1)).contains("去邀请 | 馅饼礼盒8折券 | 数量：1 | 需邀请3人"));
		assertTrue(AppRun.texts(list.getChildAt(2)), AppRun.texts(list.getChildAt(2)).contains("待付款 | 沙茶面满50减10 | 数量：1 | 总价：￥10"));

		list.performItemClick(list.getChildAt(2), 2, 0);
		FragmentManagerActivity_txt detail = AppRun.next(orders, FragmentManagerActivity_txt.class);
		AppRun.settle(1500);
		// Server list entry 1 is the order shown in row 2, so its number and phone must appear on
		// the detail page.
		JSONObject order = MyRun.api("orderList?memberId=" + MyRun.memberId() + "&type=1").getJSONArray("list").getJSONObject(1);
		String shown = AppRun.texts(detail.findViewById(android.R.id.content));
		assertTrue(shown, shown.contains("订单号：" + order.getString("orderNumber")));
		assertTrue(shown, shown.contains("手机号码：" + order.getString("memberPhone")));
	}

	@Test
	public void anInviteOrderSendsInvitations() throws Exception {
		ViewPagerActivityManager orders = openCouponOrders();
		ListView list = MyRun.shownList(orders);
		list.performItemClick(list.getChildAt(1), 1, 0);
		FragmentManagerActivity_txt detail = AppRun.next(orders, FragmentManagerActivity_txt.class);
		AppRun.settle(1500);
		// On an invite order, btn_state opens the screen for choosing people to invite.
		detail.findViewById(R.id.btn_state).performClick();
		FragmentManagerActivity_txt invite = AppRun.next(detail, FragmentManagerActivity_txt.class);
		AppRun.settle(1500);
		List<String> alerts = MyRun.alerts(invite);
		ListView people = (ListView) invite.findViewById(R.id.mListView);
		// The first person row is 鹭岛小鱼, with the "邀请" action not yet used.
		assertEquals("邀请 | 鹭岛小鱼 | ", AppRun.texts(people.getChildAt(1)));

		people.getChildAt(1).findViewById(R.id.tv_invite).performClick();
		AppRun.settle(1000);

		assertEquals("[邀请成功]", alerts.toString());
		// After the invitation, the row's action reads "已邀请".
		assertEquals("已邀请 | 鹭岛小鱼 | ", AppRun.texts(people.getChildAt(1)));
		// Member 1's inviteMeList entry 0 is the invitation just sent: dzqMemberId is the inviter,
		// and orderDetailName is coupon 5's name.
		JSONObject sent = MyRun.api("inviteMeList?invitedMemberId=1").getJSONArray("list").getJSONObject(0);
		assertEquals(MyRun.memberId(), sent.getIntValue("dzqMemberId"));
		assertEquals("馅饼礼盒8折券", sent.getString("orderDetailName"));
	}
}
