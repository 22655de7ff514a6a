/*
 * A Robolectric test that sets the reported location and builds MyNearActivity directly. It checks
 * that the three nearest shops lead the Near_shop_Fragment list at first load and again after a
 * refresh. restoreLocation runs after each test, so the changed location does not carry over.
 */
package com.velriro.leyousm.misc;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.Fragment;
import android.widget.ListView;

import com.baidu.location.LocationClient;
import com.velriro.leyousm.AppRun;
import com.velriro.leyousm.R;
import com.velriro.leyousm.activity.MyNearActivity;
import com.velriro.leyousm.bean.Commonbean;
import com.velriro.leyousm.fragment.Near_shop_Fragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** "我的附近" (nothing in the app starts MyNearActivity, so the test does): shops nearest the located place first. */
@RunWith(RobolectricTestRunner.class)
public class MyNearTest {

	@After
	public void restoreLocation() {
		// The location is set through a static call on LocationClient, so it would last into later
		// tests unless it is put back here.
		LocationClient.setReportedLocation(24.472139, 118.111288, "厦门市", "福建省厦门市思明区");
	}

	@Test
	public void nearbyShopsNearestFirst() throws Exception {
		LocationClient.setReportedLocation(24.4353, 118.1262, "厦门市", "福建省厦门市思明区曾厝垵");
		AppRun.launchHome();
		MyNearActivity near = Robolectric.buildActivity(MyNearActivity.class).setup().get();
		AppRun.settle(1500);
		Near_shop_Fragment shops = null;
		for (Fragment f : near.getSupportFragmentManager().getFragments()) {
			if (f instanceof Near_shop_Fragment) {
				shops = (Near_shop_Fragment) f;
			}
		}
		ListView list = (ListView) shops.getView().findViewById(R.id.mListView);
		String nearest = "曾厝垵文创小铺;曾厝垵土笋冻;南普陀素菜馆;";
		// Only the leading part of the joined names is compared, so shops beyond the third may
		// come in any order.
		assertEquals(nearest, names(list).substring(0, nearest.length()));
		shops.onRefresh(); // a pull-down asks again, still nearest first
		AppRun.settle(1500);
		assertEquals(nearest, names(list).substring(0, nearest.length()));
	}

	private static String names(ListView list) {
		StringBuilder names = new StringBuilder();
		// Items that are not Commonbean are skipped, so only shop names are joined, each followed
		// by ';'.
		for (Object item : AppRun.items(list)) {
			if (item instanceof Commonbean) {
				names.append(((Commonbean) item).getShopName()).append(';');
			}
		}
		return names.toString();
	}
}
