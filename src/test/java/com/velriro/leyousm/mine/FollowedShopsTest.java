/*
 * Checks the followed-shops list of a new member. Two follows are booked on the server before the
 * screen opens, so its first load already holds both shops. The test then swipes a row open, taps
 * its delete, and checks the screen, the alert and the server's follow list.
 */
package com.velriro.leyousm.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.velriro.leyousm.AppRun;
import com.velriro.leyousm.R;
import com.velriro.leyousm.activity.FragmentManagerActivity_txt;
import com.velriro.leyousm.activity.MyFocusFragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** My page tv_collect_shop → MyFocusFragmentActivity: the followed shops; a swiped-open row's delete unfollows. */
@RunWith(RobolectricTestRunner.class)
public class FollowedShopsTest {

	@Test
	public void listsTheFollowedShopsAndUnfollowsOne() throws Exception {
		FragmentManagerActivity_txt my = MyRun.openMyLoggedIn(AppRun.newPhone());
		int id = MyRun.memberId();
		// Follows are added through the API rather than the app, so the test only exercises the
		// list and its delete.
		MyRun.api("addConcern?memberId=" + id + "&shopId=3");
		MyRun.api("addConcern?memberId=" + id + "&shopId=4");
		my.findViewById(R.id.tv_collect_shop).performClick();
		MyFocusFragmentActivity shops = AppRun.next(my, MyFocusFragmentActivity.class);
		AppRun.settle(1500);
		List<String> alerts = MyRun.alerts(shops);
		ListView list = (ListView) shops.findViewById(R.id.mListView);
		assertTrue(AppRun.texts(list), AppRun.texts(list).contains("曾厝垵土笋冻 | ") && AppRun.texts(list).contains("八市海鲜大排档 | "));

		// Dragging left by half the list width opens the row far enough to reach its
		// linLay_delete.
		MyRun.drag(list.getChildAt(1), -list.getWidth() / 2f);
		// Child 1 is the row for shop 4, 曾厝垵土笋冻: after the delete, only shop 3 is left on the
		// server.
		list.getChildAt(1).findViewById(R.id.linLay_delete).performClick();
		AppRun.settle(1000);

		assertEquals("[取消关注成功]", alerts.toString());
		assertFalse(AppRun.texts(list).contains("曾厝垵土笋冻"));
		// myShop is asked twice: once for the count, and once for the remaining shop's id.
		assertEquals(1, MyRun.api("myShop?memberId=" + id).getJSONArray("list").size());
		assertEquals(3, MyRun.api("myShop?memberId=" + id).getJSONArray("list").getJSONObject(0).getIntValue("id"));
	}
}
