/*
 * Reaches coupon detail pages from a shop's coupon menu, from home banners 2 and 3, and from the
 * zero-buy list, then exercises their buttons. Each action that needs an account is first tapped
 * while logged out, then an account is registered with AppRun.newPhone, then the same button is
 * tapped again; later taps check the server's once-only answers. shopCoupon holds the shared path
 * to the shop's single coupon and returns only after its state button is enabled.
 */
package com.velriro.leyousm.shops;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.widget.ListView;

import com.velriro.leyousm.AppRun;
import com.velriro.leyousm.R;
import com.velriro.leyousm.activity.CouponDetailActivity;
import com.velriro.leyousm.activity.FragmentManagerActivity_Btn;
import com.velriro.leyousm.activity.FragmentManagerActivity_txt;
import com.velriro.leyousm.activity.GPZDetailActivity;
import com.velriro.leyousm.activity.MainActivity;
import com.velriro.leyousm.activity.ShopFragmentActivity;
import com.velriro.leyousm.bean.CouponBean;

import eu.inmite.android.lib.dialogs.SimpleDialogFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Coupons: a shop's coupon list, getting a free coupon, collecting one, ordering a paid one, the 0元抢购 list and a grab. */
@RunWith(RobolectricTestRunner.class)
public class CouponTest {

	@Test
	public void freeCouponIsGotOnceAndItsOrderShown() throws Exception {
		// The shop's one coupon is free, so the state button offers 免费获取.
		CouponDetailActivity coupon = shopCoupon();
		assertEquals("花生汤第二碗半价", AppRun.text(coupon, R.id.tv_name));
		assertEquals("免费获取", AppRun.text(coupon, R.id.btn_state));
		// This first tap happens while logged out and leads into registration; registerAndLogIn
		// completes it before the button is tapped again.
		coupon.findViewById(R.id.btn_state).performClick();
		AppRun.registerAndLogIn(coupon, AppRun.newPhone());

		coupon.findViewById(R.id.btn_state).performClick();
		// The confirmation dialog appears only after the server replies, so the test waits for its
		// texts before tapping 去看看, which opens the order with its QR verification.
		AppRun.waitUntil(() -> Ui.dialogTexts(coupon, SimpleDialogFragment.class) != null);
		Ui.tapInDialog(coupon, SimpleDialogFragment.class, "去看看");
		FragmentManagerActivity_txt order = AppRun.next(coupon, FragmentManagerActivity_txt.class);
		AppRun.waitFor(order, "花生汤第二碗半价");
		AppRun.waitFor(order, "二维码验证");

		// A third tap by the same account is refused.
		coupon.findViewById(R.id.btn_state).performClick();
		AppRun.waitFor(coupon, "已经获取过了！");
	}

	@Test
	public void couponIsCollectedOnce() throws Exception {
		CouponDetailActivity coupon = shopCoupon();
		coupon.findViewById(R.id.common_right_two).performClick();
		AppRun.registerAndLogIn(coupon, AppRun.newPhone());

		// The first collect succeeds; a second one from the same account gets the duplicate
		// message.
		coupon.findViewById(R.id.common_right_two).performClick();
		AppRun.waitFor(coupon, "收藏成功!");
		coupon.findViewById(R.id.common_right_two).performClick();
		AppRun.waitFor(coupon, "已收藏，请不要重复收藏！");
	}

	@Test
	public void paidCouponOrderWaitsForPaymentAndASecondOrderFails() throws Exception {
		MainActivity main = AppRun.launchHome();
		// Banner 2 opens a paid coupon directly, without going through a shop.
		Ui.tapBanner(main, 2);
		CouponDetailActivity coupon = AppRun.next(main, CouponDetailActivity.class);
		// The state button turns enabled once the detail has loaded.
		AppRun.waitUntil(() -> coupon.findViewById(R.id.btn_state).isEnabled());
		assertEquals("海鲜大排档100元代金券", AppRun.text(coupon, R.id.tv_name));
		coupon.findViewById(R.id.btn_state).performClick();
		AppRun.registerAndLogIn(coupon, AppRun.newPhone());

		coupon.findViewById(R.id.btn_state).performClick();
		FragmentManagerActivity_Btn edit = AppRun.next(coupon, FragmentManagerActivity_Btn.class);
		// One tap of add raises the quantity to 2, so the total ￥176.0 is 2 × ￥88.0.
		edit.findViewById(R.id.tv_add).performClick();
		assertEquals("￥176.0", AppRun.text(edit, R.id.tv_allPrice));
		edit.findViewById(R.id.btn_commit).performClick();
		// Submitting closes the edit form and opens the payment page, so the test waits for the
		// form to finish before it looks for the next activity.
		AppRun.waitUntil(edit::isFinishing);
		FragmentManagerActivity_Btn pay = AppRun.next(edit, FragmentManagerActivity_Btn.class);
		AppRun.waitFor(pay, "海鲜大排档100元代金券");
		assertEquals("2", AppRun.text(pay, R.id.tv_num));
		assertEquals("￥176.0", AppRun.text(pay, R.id.tv_needPay_Price));
		pay.findViewById(R.id.rdo_wechat).performClick();
		// The chosen payment answers only with a toast, so the order stays unpaid.
		pay.findViewById(R.id.btn_commit).performClick();
		assertEquals("正在开发中,敬请期待！", ShadowToast.getTextOfLatestToast());

		// the same coupon again: the server refuses a second order, the result page says so
		coupon.findViewById(R.id.btn_state).performClick();
		FragmentManagerActivity_Btn again = AppRun.next(coupon, FragmentManagerActivity_Btn.class);
		again.findViewById(R.id.btn_commit).performClick();
		AppRun.waitUntil(again::isFinishing);
		FragmentManagerActivity_txt result = AppRun.next(again, FragmentManagerActivity_txt.class);
		AppRun.waitFor(result, "下订单失败！下次再接再厉");
	}

	@Test
	public void zeroBuyBannerListsTheZeroBuyCoupons() throws Exception {
		AppRun.server().setZeroBuyHoursForTest(0, 24); // open all day: the grab below works at any hour
		MainActivity main = AppRun.launchHome();
		Ui.tapBanner(main, 3);
		FragmentManagerActivity_txt zero = AppRun.next(main, FragmentManagerActivity_txt.class);
		// Positions count from 1 because position 0 holds the list's refresh header, so position 3
		// is the last of the three coupons.
		ListView list = Ui.list(zero, 3);
		assertEquals(3, AppRun.items(list).size());
		assertEquals("土笋冻买一送一", ((CouponBean) list.getItemAtPosition(3)).getSubject());
		Ui.tapRow(list, 3);
		CouponDetailActivity coupon = AppRun.next(zero, CouponDetailActivity.class);
		AppRun.waitUntil(() -> coupon.findViewById(R.id.btn_state).isEnabled());
		assertEquals("土笋冻买一送一", AppRun.text(coupon, R.id.tv_name));
		assertEquals("曾厝垵土笋冻", AppRun.text(coupon, R.id.tv_shopName));

		// the zero-buy detail: countdown, members, one grab per member (order at price 0), a second one refused
		AppRun.waitFor(coupon, "距离结束");
		AppRun.waitFor(coupon, "已有0人抢购");
		assertEquals("立即抢购", AppRun.text(coupon, R.id.btn_state));
		coupon.findViewById(R.id.btn_state).performClick();
		AppRun.registerAndLogIn(coupon, AppRun.newPhone());
		coupon.findViewById(R.id.btn_state).performClick();
		FragmentManagerActivity_Btn grab = AppRun.next(coupon, FragmentManagerActivity_Btn.class);
		grab.findViewById(R.id.btn_commit).performClick();
		// The grab's confirmation is a DialogFragment tagged order-tag in the child manager of the
		// form fragment inside R.id.container, not in the activity's own manager, so it is looked
		// up through that fragment.
		Fragment form = grab.getSupportFragmentManager().findFragmentById(R.id.container);
		AppRun.waitUntil(() -> form.getChildFragmentManager().findFragmentByTag("order-tag") != null);
		DialogFragment got = (DialogFragment) form.getChildFragmentManager().findFragmentByTag("order-tag");
		AppRun.withText(got.getDialog().getWindow().getDecorView(), "去看看").performClick();
		FragmentManagerActivity_txt order = AppRun.next(grab, FragmentManagerActivity_txt.class);
		AppRun.waitFor(order, "土笋冻买一送一");
		// The grab places an order at price 0.
		AppRun.waitFor(order, "总价：￥0");

		coupon.findViewById(R.id.btn_state).performClick();
		FragmentManagerActivity_Btn again = AppRun.next(coupon, FragmentManagerActivity_Btn.class);
		again.findViewById(R.id.btn_commit).performClick();
		// A second grab by the same member is refused on the form itself.
		AppRun.waitFor(again, "你已抢购该券");
		// Reopening the same row loads a fresh detail, whose counter now includes this member's
		// grab: 0 before, 1 after.
		Ui.tapRow(list, 3);
		AppRun.waitFor(AppRun.next(zero, CouponDetailActivity.class), "已有1人抢购");
		// Sets the zero-buy window back to the hours 10 to 22.
		AppRun.server().setZeroBuyHoursForTest(10, 22);
	}

	/** Home → the banner's shop → its menu 优惠券 → the shop's first coupon, loaded. */
	private static CouponDetailActivity shopCoupon() throws Exception {
		GPZDetailActivity shop = ShopDetailTest.openShop();
		// tv_category opens the shop's menu popup, where 优惠券 is chosen.
		shop.findViewById(R.id.tv_category).performClick();
		Ui.tapInPopup("优惠券");
		ShopFragmentActivity coupons = AppRun.next(shop, ShopFragmentActivity.class);
		ListView list = Ui.list(coupons, 1);
		// The shop lists exactly one coupon, at position 1.
		assertEquals(1, AppRun.items(list).size());
		Ui.tapRow(list, 1);
		CouponDetailActivity coupon = AppRun.next(coupons, CouponDetailActivity.class);
		AppRun.waitUntil(() -> coupon.findViewById(R.id.btn_state).isEnabled());
		return coupon;
	}
}
