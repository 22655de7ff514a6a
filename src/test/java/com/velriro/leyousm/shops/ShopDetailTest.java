/*
 * Every test starts from openShop, which opens the first home banner's shop and waits for its
 * address; CouponTest and GoodsTest reuse it. One test walks the page's tabs and sub-pages and
 * checks what each shows. The others cover QR saving, follow and unfollow, daily sign-in and
 * comments. The account-bound tests follow one pattern: a logged-out tap, registration with a new
 * phone, then a second tap.
 */
package com.velriro.leyousm.shops;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.velriro.leyousm.AppRun;
import com.velriro.leyousm.R;
import com.velriro.leyousm.activity.ActionBarTwo_FragmentActivity;
import com.velriro.leyousm.activity.GPZDetailActivity;
import com.velriro.leyousm.activity.MainActivity;
import com.velriro.leyousm.activity.PhotoLocalDateActiviy;
import com.velriro.leyousm.activity.ShopFragmentActivity;
import com.velriro.leyousm.bean.CommentBean;
import com.velriro.leyousm.fragment.SignDialogFragmnt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

/** A shop's page (home banner → 黄则和花生汤): its tabs and sub-pages, its QR code saved, follow, sign-in and comments. */
@RunWith(RobolectricTestRunner.class)
public class ShopDetailTest {

	@Test
	public void shopPageShowsTheShopAndItsSubPages() throws Exception {
		GPZDetailActivity shop = openShop();
		assertEquals("黄则和花生汤", AppRun.text(shop, R.id.tv_name));
		AppRun.waitFor(shop, "0592-2100037");
		AppRun.waitFor(shop, "厦门市中山路22号");

		// tab 精选: what the shop offers
		((ViewGroup) ((ViewGroup) shop.findViewById(R.id.tabs)).getChildAt(0)).getChildAt(1).performClick();
		// The 精选 tab counts one coupon and one goods item, the same ones CouponTest and GoodsTest
		// open.
		AppRun.waitFor(shop, "优惠券(1)");
		AppRun.waitFor(shop, "商品(1)");

		// Each sub-page opens its own ShopFragmentActivity, and the test goes on tapping the shop
		// page after each one opens.
		shop.findViewById(R.id.tv_desc).performClick();
		ShopFragmentActivity intro = AppRun.next(shop, ShopFragmentActivity.class);
		AppRun.waitFor(intro, "百年老字号，花生汤绵甜，配一块韭菜盒正好。");

		shop.findViewById(R.id.relay_allShop).performClick();
		ShopFragmentActivity branches = AppRun.next(shop, ShopFragmentActivity.class);
		Ui.list(branches, 1);
		AppRun.waitFor(branches, "黄则和花生汤（中山路二店）");

		// 店铺资讯 is reached through the same category menu that CouponTest and GoodsTest use.
		shop.findViewById(R.id.tv_category).performClick();
		Ui.tapInPopup("店铺资讯");
		ShopFragmentActivity news = AppRun.next(shop, ShopFragmentActivity.class);
		Ui.list(news, 1);
		AppRun.waitFor(news, "黄则和花生汤本月新品上市");

		shop.findViewById(R.id.relay_pic).performClick();
		ShopFragmentActivity photos = AppRun.next(shop, ShopFragmentActivity.class);
		ListView grid = Ui.list(photos, 2);
		// the grid's first row (after the list's refresh header) holds photos 0 and 1 in two cells
		ViewGroup row = (ViewGroup) grid.getChildAt(1);
		((ViewGroup) row.getChildAt(1)).getChildAt(0).performClick();
		PhotoLocalDateActiviy photo = AppRun.next(photos, PhotoLocalDateActiviy.class);
		// The tapped cell is photo 1 of the shop's 3; the intent carries both the index and the
		// whole list to the viewer.
		assertEquals(1, photo.getIntent().getIntExtra("int", -1));
		assertEquals(3, ((java.util.List<?>) photo.getIntent().getSerializableExtra("list")).size());
	}

	@Test
	public void shopQrCodeIsSavedToTheGallery() throws Exception {
		GPZDetailActivity shop = openShop();
		shop.findViewById(R.id.common_right_two).performClick();
		ActionBarTwo_FragmentActivity code = AppRun.next(shop, ActionBarTwo_FragmentActivity.class);
		assertEquals("店铺二维码", AppRun.text(code, R.id.common_title));
		// Saving writes the code image to a file and shows its path in tv_path after a 保存路径： line.
		code.findViewById(R.id.tv_save).performClick();
		AppRun.waitFor(code, "保存成功");
		// The latest dialog is closed again once saving is done.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		String path = AppRun.text(code, R.id.tv_path).replace("保存路径：\n", "");
		// The path is passed as the failure message, so a failed check shows which file was meant.
		assertTrue(path, path.endsWith("_code.jpg") && new File(path).length() > 0);
		// The saved file was handed to the media scanner so the gallery lists it.
		assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(path));
	}

	@Test
	public void followAndUnfollow() throws Exception {
		GPZDetailActivity shop = openShop();
		AppRun.waitFor(shop, "10人关注");
		shop.findViewById(R.id.tv_focus).performClick();
		AppRun.registerAndLogIn(shop, AppRun.newPhone());

		shop.findViewById(R.id.tv_focus).performClick();
		AppRun.waitFor(shop, "关注成功！");
		// Following adds one to the count, from 10 to 11, and unfollowing takes it back to 10.
		assertEquals("11人关注", AppRun.text(shop, R.id.tv_focusNum));
		assertEquals("已关注", AppRun.text(shop, R.id.tv_state));

		shop.findViewById(R.id.tv_focus).performClick();
		AppRun.waitFor(shop, "取消关注成功");
		assertEquals("10人关注", AppRun.text(shop, R.id.tv_focusNum));
		assertEquals("+关注", AppRun.text(shop, R.id.tv_focus));
	}

	@Test
	public void signInGivesPointsOnceADay() throws Exception {
		GPZDetailActivity shop = openShop();
		shop.findViewById(R.id.tv_sign).performClick();
		AppRun.registerAndLogIn(shop, AppRun.newPhone());

		shop.findViewById(R.id.tv_sign).performClick();
		AppRun.waitUntil(() -> Ui.dialogTexts(shop, SignDialogFragmnt.class) != null);
		// The sign dialog shows the points gained, +5.
		assertTrue(Ui.dialogTexts(shop, SignDialogFragmnt.class).contains("+5"));

		shop.findViewById(R.id.tv_sign).performClick();
		// A second sign-in on the same day is refused.
		AppRun.waitFor(shop, "已经签到过！");
	}

	@Test
	public void commentsAddedOnTheShopAndOnItsCommentList() throws Exception {
		GPZDetailActivity shop = openShop();
		shop.findViewById(R.id.tv_comment).performClick();
		AppRun.registerAndLogIn(shop, AppRun.newPhone());

		shop.findViewById(R.id.tv_comment).performClick();
		((EditText) Ui.popup().getContentView().findViewById(R.id.edt_input)).setText("好 喝");
		Ui.popup().getContentView().findViewById(R.id.tv_comment).performClick();
		// "好 喝" is three characters counting the space, under the minimum of 4, so it is rejected
		// with a toast.
		assertEquals("长度不少于4！！", ShadowToast.getTextOfLatestToast());
		((EditText) Ui.popup().getContentView().findViewById(R.id.edt_input)).setText("花生汤很好喝");
		Ui.popup().getContentView().findViewById(R.id.tv_comment).performClick();
		AppRun.waitFor(shop, "评论成功！");

		shop.findViewById(R.id.relay_comment).performClick();
		ShopFragmentActivity comments = AppRun.next(shop, ShopFragmentActivity.class);
		// There are three comments once this one is added, with the newest first at position 1.
		ListView list = Ui.list(comments, 3);
		assertEquals("花生汤很好喝", ((CommentBean) list.getItemAtPosition(1)).getContent());

		comments.findViewById(R.id.common_right_one).performClick();
		((EditText) Ui.popup().getContentView().findViewById(R.id.edt_input)).setText("韭菜盒也不错");
		Ui.popup().getContentView().findViewById(R.id.tv_comment).performClick();
		AppRun.waitFor(comments, "评论成功！");
		// A comment added from the list page appears at the top, making 4.
		AppRun.waitUntil(() -> AppRun.items(list).size() == 4);
		assertEquals("韭菜盒也不错", ((CommentBean) list.getItemAtPosition(1)).getContent());
	}

	/** Home → the banner's shop ad → the shop's page, loaded. */
	static GPZDetailActivity openShop() throws Exception {
		// Waiting for the address marks the page as loaded before the callers tap anything.
		MainActivity main = AppRun.launchHome();
		Ui.tapBanner(main, 1);
		GPZDetailActivity shop = AppRun.next(main, GPZDetailActivity.class);
		AppRun.waitFor(shop, "厦门市中山路22号");
		return shop;
	}
}
