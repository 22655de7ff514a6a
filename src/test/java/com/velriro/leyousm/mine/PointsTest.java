/*
 * Checks the points shop reached from the My page. After a pull-to-refresh has reloaded the
 * member, the balance shown must equal the server's score of 20 from the first login. The test
 * then checks the first gift row, opens the 200-point gift, and taps "立即兑换" to get the hint
 * dialog. Finally it opens the rules page, whose first-login rule explains the 20 points.
 */
package com.velriro.leyousm.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.velriro.leyousm.AppRun;
import com.velriro.leyousm.R;
import com.velriro.leyousm.activity.ExChangeActivity;
import com.velriro.leyousm.activity.FragmentManagerActivity_txt;
import com.velriro.leyousm.activity.MyIntegralRuleActivity;
import com.velriro.leyousm.activity.MyIntegralShopActivity;
import com.velriro.leyousm.external.pullview.AbPullToRefreshView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** My page linLay_coin → MyIntegralShopActivity (balance, gifts) → ExChangeActivity | MyIntegralRuleActivity. */
@RunWith(RobolectricTestRunner.class)
public class PointsTest {

	@Test
	public void theShopShowsTheBalanceGiftsAndRules() throws Exception {
		FragmentManagerActivity_txt my = MyRun.openMyLoggedIn(AppRun.newPhone());
		// The 1000 ms wait before the refresh gives the server time to book the first-login
		// points.
		AppRun.settle(1000);
		// the first login's points may be booked after the page loaded the member: pull the page down to reload it
		((AbPullToRefreshView) my.findViewById(R.id.mPullRefreshView)).headerRefreshing();
		AppRun.settle(1000);
		String score = MyRun.api("myDetail?memberId=" + MyRun.memberId()).getJSONObject("member").getString("score");
		my.findViewById(R.id.linLay_coin).performClick();
		MyIntegralShopActivity shop = AppRun.next(my, MyIntegralShopActivity.class);
		AppRun.settle(1500);
		// A new member's only points come from the first-login reward, +20, which the rules page
		// lists.
		assertEquals("20", score);
		assertEquals(score, ((TextView) shop.findViewById(R.id.tv_gold_coin)).getText().toString());
		ListView list = (ListView) shop.findViewById(R.id.mListView);
		// Child 2 is the first gift row, and it holds two gifts side by side: the postcards at 50
		// and 馅饼礼盒 at 200.
		View firstRow = list.getChildAt(2);
		assertEquals("鼓浪屿明信片一套 | 50 | 馅饼礼盒 | 200 | ", AppRun.texts(firstRow));

		((ViewGroup) ((ViewGroup) firstRow).getChildAt(1)).getChildAt(0).performClick();
		// Tapping the row's second cell (child 1, then its child 0) opens 馅饼礼盒, the 200-point
		// gift.
		ExChangeActivity gift = AppRun.next(shop, ExChangeActivity.class);
		AppRun.settle(500);
		assertTrue(AppRun.texts(gift.findViewById(android.R.id.content)).startsWith("馅饼礼盒 | 200金币 | 凭兑换码到思明区旅游局兑换。"));
		MyRun.clickText(gift.findViewById(android.R.id.content), "立即兑换");
		// "立即兑换" shows a dialog tagged "jf_tag" that points to the tourist office, not a
		// server-side exchange.
		DialogFragment hint = (DialogFragment) gift.getSupportFragmentManager().findFragmentByTag("jf_tag");
		assertTrue(AppRun.texts(hint.getDialog().getWindow().getDecorView()).contains("请到思明区旅游局进行商品兑换"));

		// relay_get_coin opens the rules for earning points.
		shop.findViewById(R.id.relay_get_coin).performClick();
		MyIntegralRuleActivity rules = AppRun.next(shop, MyIntegralRuleActivity.class);
		AppRun.settle(1500);
		assertTrue(AppRun.texts(rules.findViewById(android.R.id.content)).contains("首次登录 | 首次登录奖励，仅一次 | +20积分"));
	}
}
