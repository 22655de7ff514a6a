/*
 * Opens the banner shop's single goods item through the shop's menu. It then checks the goods
 * page, the collect button's first and repeated answers, and an order from the quantity edit
 * through to payment. shopGoods is the shared path and returns once the buy button is enabled,
 * which marks the page as loaded.
 */
package com.velriro.leyousm.shops;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import com.velriro.leyousm.AppRun;
import com.velriro.leyousm.R;
import com.velriro.leyousm.activity.FragmentManagerActivity_Btn;
import com.velriro.leyousm.activity.GPZDetailActivity;
import com.velriro.leyousm.activity.ProduceDetailActivity;
import com.velriro.leyousm.activity.ShopFragmentActivity;
import com.velriro.leyousm.bean.Commonbean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Goods: a shop's goods list, the goods page, collecting it, ordering it. */
@RunWith(RobolectricTestRunner.class)
public class GoodsTest {

	@Test
	public void goodsPageAndCollectOnce() throws Exception {
		ProduceDetailActivity goods = shopGoods();
		AppRun.waitFor(goods, "花生汤礼盒，厦门本地好物。");
		assertEquals("￥29", AppRun.text(goods, R.id.tv_price));
		assertEquals("黄则和花生汤", AppRun.text(goods, R.id.tv_shopName));
		goods.findViewById(R.id.common_right_two).performClick();
		AppRun.registerAndLogIn(goods, AppRun.newPhone());

		goods.findViewById(R.id.common_right_two).performClick();
		AppRun.waitFor(goods, "收藏成功");
		goods.findViewById(R.id.common_right_two).performClick();
		// A repeated collect gets a different message here than on the coupon page.
		AppRun.waitFor(goods, "或已收藏，请稍后重试！");
	}

	@Test
	public void goodsOrderWaitsForPayment() throws Exception {
		ProduceDetailActivity goods = shopGoods();
		goods.findViewById(R.id.tv_buy).performClick();
		AppRun.registerAndLogIn(goods, AppRun.newPhone());

		goods.findViewById(R.id.tv_buy).performClick();
		FragmentManagerActivity_Btn edit = AppRun.next(goods, FragmentManagerActivity_Btn.class);
		assertEquals("花生汤礼盒", AppRun.text(edit, R.id.tv_title));
		// Add, add, reduce leaves the quantity at 2 from a start of 1, so the total is 2 × ￥29 =
		// ￥58.0, matching the price on the goods page.
		edit.findViewById(R.id.tv_add).performClick();
		edit.findViewById(R.id.tv_add).performClick();
		edit.findViewById(R.id.tv_redue).performClick();
		assertEquals("￥58.0", AppRun.text(edit, R.id.tv_allPrice));
		edit.findViewById(R.id.btn_commit).performClick();
		// Commit closes the edit form before the payment page opens.
		AppRun.waitUntil(edit::isFinishing);
		FragmentManagerActivity_Btn pay = AppRun.next(edit, FragmentManagerActivity_Btn.class);
		AppRun.waitFor(pay, "花生汤礼盒");
		assertEquals("2", AppRun.text(pay, R.id.tv_num));
		assertEquals("￥58.0", AppRun.text(pay, R.id.tv_needPay_Price));
		pay.findViewById(R.id.rdo_wechat).performClick();
		pay.findViewById(R.id.btn_commit).performClick();
		assertEquals("正在开发中,敬请期待！", ShadowToast.getTextOfLatestToast());
	}

	/** Home → the banner's shop → its menu 全部商品 → the shop's goods, loaded. */
	private static ProduceDetailActivity shopGoods() throws Exception {
		GPZDetailActivity shop = ShopDetailTest.openShop();
		shop.findViewById(R.id.tv_category).performClick();
		Ui.tapInPopup("全部商品");
		ShopFragmentActivity list = AppRun.next(shop, ShopFragmentActivity.class);
		ListView rows = Ui.list(list, 1);
		// Position 1 is the first goods row, after the header at position 0.
		assertEquals("花生汤礼盒", ((Commonbean) rows.getItemAtPosition(1)).getName());
		Ui.tapRow(rows, 1);
		ProduceDetailActivity goods = AppRun.next(list, ProduceDetailActivity.class);
		AppRun.waitUntil(() -> goods.findViewById(R.id.tv_buy).isEnabled());
		return goods;
	}
}
