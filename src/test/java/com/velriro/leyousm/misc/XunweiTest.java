/*
 * Builds XunweiActivity by hand and checks the first theme tile's title and subtitle. It then taps
 * the fourth tile and checks that the category screen it opens carries that tile's title and a
 * pager of two titled pages.
 */
package com.velriro.leyousm.misc;

import static org.junit.Assert.assertEquals;

import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.velriro.leyousm.AppRun;
import com.velriro.leyousm.R;
import com.velriro.leyousm.activity.XunWeiCategoryActivity;
import com.velriro.leyousm.activity.XunweiActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The food finder (nothing in the app starts XunweiActivity, so the test does): a theme tile opens its two-tab category. */
@RunWith(RobolectricTestRunner.class)
public class XunweiTest {

	@Test
	public void themeTileOpensItsCategory() throws Exception {
		AppRun.launchHome();
		XunweiActivity xunwei = Robolectric.buildActivity(XunweiActivity.class).setup().get();
		assertEquals("吃在厦门市", ((TextView) xunwei.findViewById(R.id.xunwei_item1_title)).getText().toString());
		assertEquals("寻找最纯正的闽南风味", ((TextView) xunwei.findViewById(R.id.xunwei_item1_subtitle)).getText().toString());

		// The fourth tile is the 购 theme, as the next screen's title shows.
		xunwei.findViewById(R.id.xunwei_item4_layout).performClick();
		XunWeiCategoryActivity category = AppRun.next(xunwei, XunWeiCategoryActivity.class);
		assertEquals("购在厦门市", ((TextView) category.findViewById(R.id.common_title)).getText().toString());
		ViewPager pager = (ViewPager) category.findViewById(R.id.pager);
		// There are exactly two pages, titled 商圈 and 伴手礼 in that order.
		assertEquals(2, pager.getAdapter().getCount());
		assertEquals("商圈", pager.getAdapter().getPageTitle(0).toString());
		assertEquals("伴手礼", pager.getAdapter().getPageTitle(1).toString());
	}
}
