/*
 * A Robolectric test that takes a free coupon from a shop page and follows it to its order. On the
 * order screen, the QR-code button opens a dialog whose bitmap is decoded with ZXing and must
 * match the code printed beside it. The steps depend on each other and run in order: coupon page,
 * login on the first take attempt, the taken dialog, then the order screen.
 */
package com.velriro.leyousm.misc;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.velriro.leyousm.AppRun;
import com.velriro.leyousm.R;
import com.velriro.leyousm.activity.CouponDetailActivity;
import com.velriro.leyousm.activity.FragmentManagerActivity_txt;
import com.velriro.leyousm.activity.GPZDetailActivity;
import com.velriro.leyousm.bean.CouponBean;
import com.velriro.leyousm.fragment.Detail_model_recomended_Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The QR code of an order: a free coupon taken from a shop page, its order's code shown for checking in. */
@RunWith(RobolectricTestRunner.class)
public class OrderCodeTest {

	@Test
	public void freeCouponOrderShowsItsQrCode() throws Exception {
		GPZDetailActivity shop = AppRun.searchShop("黄则和");
		((ViewPager) shop.findViewById(R.id.pager)).setCurrentItem(1);
		AppRun.settle(1000);
		GridView coupons = null;
		for (Fragment f : shop.getSupportFragmentManager().getFragments()) {
			if (f instanceof Detail_model_recomended_Fragment) {
				coupons = (GridView) f.getView().findViewById(R.id.gridv_yhq);
			}
		}
		for (int i = 0; i < coupons.getAdapter().getCount(); i++) {
			// The loop has no break, so every coupon with id 1 is clicked; the test relies on
			// there being one.
			if (((CouponBean) coupons.getAdapter().getItem(i)).getCouponid() == 1) {
				coupons.performItemClick(null, i, i);
			}
		}
		CouponDetailActivity coupon = AppRun.next(shop, CouponDetailActivity.class);
		AppRun.settle(1000);
		// While logged out, this tap leads to registration; the tap after login takes the coupon
		// and shows the dialog fragment tagged custom-tag.
		coupon.findViewById(R.id.btn_state).performClick();
		AppRun.registerAndLogIn(coupon, "13911110003");
		coupon.findViewById(R.id.btn_state).performClick();
		AppRun.settle(1000);
		DialogFragment taken = (DialogFragment) coupon.getSupportFragmentManager().findFragmentByTag("custom-tag");
		// The dialog button with this text leads to the order screen.
		AppRun.withText(taken.getDialog().getWindow().getDecorView(), "去看看").performClick();
		FragmentManagerActivity_txt order = AppRun.next(coupon, FragmentManagerActivity_txt.class);
		AppRun.settle(1000);

		TextView state = (TextView) order.findViewById(R.id.btn_state);
		assertEquals("二维码验证", state.getText().toString());
		state.performClick();
		View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		String code = ((TextView) sheet.findViewById(R.id.tv_code)).getText().toString();
		Bitmap qr = ((BitmapDrawable) ((ImageView) sheet.findViewById(R.id.iv_scan)).getDrawable()).getBitmap();
		// getPixels with a stride equal to the width fills the array row by row, so pixel (x, y)
		// lands at y * width + x.
		int[] pixels = new int[qr.getWidth() * qr.getHeight()];
		qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
		// HybridBinarizer turns the luminance into black and white, and QRCodeReader reads the
		// code; decode throws if no code is found, which fails the test.
		String decoded = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
				new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText();
		// The shown text must be the label prefix followed by exactly the decoded content, and
		// that content is eight characters long.
		assertEquals("券码01：" + decoded, code);
		assertEquals(8, decoded.length());
	}
}
