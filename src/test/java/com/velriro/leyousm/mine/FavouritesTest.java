/*
 * Drives the favourites screen of a logged-in phone in Robolectric against the app's server API.
 * Each test first sets up server state through MyRun.api, then clicks through the screens, and
 * finally checks both the visible list and what the API reports afterwards. The swipe-to-delete
 * helper relies on each row being a ViewGroup whose second child is the sliding front layer. This
 * layer's translationX shows whether the row is open or closed.
 */
package com.velriro.leyousm.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.velriro.leyousm.AppRun;
import com.velriro.leyousm.R;
import com.velriro.leyousm.activity.ActionBarTwo_FragmentActivity;
import com.velriro.leyousm.activity.CouponDetailActivity;
import com.velriro.leyousm.activity.FragmentManagerActivity_Btn;
import com.velriro.leyousm.activity.FragmentManagerActivity_txt;
import com.velriro.leyousm.activity.MyCollectActivity;
import com.velriro.leyousm.activity.MyPushActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** My page tv_collect → MyCollectActivity: favourite coupons, events and goods; a swiped-open row's delete uncollects. */
@RunWith(RobolectricTestRunner.class)
public class FavouritesTest {

	/**
	 * Adds two coupons, one event enrolment and one good for the new member before the screen is
	 * opened, so every tab has at least one row; settle(1500) waits for the lists to load.
	 */
	private MyCollectActivity openFavourites() throws Exception {
		FragmentManagerActivity_txt my = MyRun.openMyLoggedIn(AppRun.newPhone());
		int id = MyRun.memberId();
		MyRun.api("addMemberTicket?memberId=" + id + "&ticketId=2");
		MyRun.api("addMemberTicket?memberId=" + id + "&ticketId=3");
		MyRun.api("enrollEvent?memberId=" + id + "&eventId=2&status=0");
		MyRun.api("addMemberGood?memberId=" + id + "&goodsId=3");
		my.findViewById(R.id.tv_collect).performClick();
		MyCollectActivity favourites = AppRun.next(my, MyCollectActivity.class);
		AppRun.settle(1500);
		return favourites;
	}

	/** Opens the first row of the shown tab with a drag and taps its delete button. */
	private static void swipeDeleteFirstRow(ListView list) {
		// Dragging left by half the list width is meant to be more than the delete button's width,
		// so the row snaps fully open.
		MyRun.drag(list.getChildAt(1), -list.getWidth() / 2f);
		View delete = list.getChildAt(1).findViewById(R.id.linLay_delete);
		// The front layer must have moved left by at least the delete button's width, or the click
		// below could land on a covered view.
		assertTrue(((ViewGroup) list.getChildAt(1)).getChildAt(1).getTranslationX() <= -delete.getWidth());
		delete.performClick();
		AppRun.settle(1000);
	}

	@Test
	public void eachTabListsTheServersFavouritesAndItsDeleteUncollects() throws Exception {
		// The member id is read again here because openFavourites keeps it only in its own local.
		MyCollectActivity favourites = openFavourites();
		int id = MyRun.memberId();
		// This list is taken before any delete and is checked at the end to hold one alert per
		// deletion.
		List<String> alerts = MyRun.alerts(favourites);

		ListView coupons = MyRun.shownList(favourites);
		assertTrue(AppRun.texts(coupons), AppRun.texts(coupons).contains("海鲜大排档100元代金券"));
		swipeDeleteFirstRow(coupons);
		// Ticket 3 is the first row (the next test opens id 3 from it), so after its deletion only
		// the other added ticket remains.
		assertEquals("沙茶面满50减10", MyRun.api("myCollect?memberId=" + id + "&searchType=1").getJSONArray("list").getJSONObject(0).getString("subject"));
		assertEquals(1, MyRun.api("myCollect?memberId=" + id + "&searchType=1").getJSONArray("list").size());

		MyRun.tab(favourites, 1);
		ListView events = MyRun.shownList(favourites);
		assertTrue(AppRun.texts(events), AppRun.texts(events).contains("中山路美食节"));
		swipeDeleteFirstRow(events);
		// The event was enrolled with status=0; deleting its row must leave no entry in this
		// status-1 query.
		assertEquals(0, MyRun.api("myEvent?memberId=" + id + "&memEventStatus=1").getJSONArray("list").size());

		MyRun.tab(favourites, 2);
		ListView goods = MyRun.shownList(favourites);
		assertTrue(AppRun.texts(goods), AppRun.texts(goods).contains("鱼丸"));
		swipeDeleteFirstRow(goods);
		assertEquals(0, MyRun.api("myCollect?memberId=" + id + "&searchType=3").getJSONArray("list").size());

		assertEquals("[删除成功, 删除成功, 删除成功]", alerts.toString());
		// The goods list itself must also drop the deleted row, not only the server.
		assertFalse(AppRun.texts(goods).contains("鱼丸"));
	}

	/** The list's item click is kept for a tap on a closed row; on an open row it only closes the row. */
	@Test
	public void aTapOpensTheCouponUnlessTheRowIsSwipedOpen() throws Exception {
		MyCollectActivity favourites = openFavourites();
		ListView coupons = MyRun.shownList(favourites);

		MyRun.drag(coupons.getChildAt(1), -coupons.getWidth() / 2f);
		MyRun.tap(coupons.getChildAt(1));
		// A tap on an open row only slides it back to zero offset and starts nothing.
		assertEquals(0f, ((ViewGroup) coupons.getChildAt(1)).getChildAt(1).getTranslationX(), 0f);
		assertEquals(null, shadowOf(favourites).getNextStartedActivity());

		// The row is now closed, so the same tap reaches the list's item click and opens the first
		// coupon, id 3.
		MyRun.tap(coupons.getChildAt(1));
		CouponDetailActivity detail = AppRun.next(favourites, CouponDetailActivity.class);
		assertEquals(3, detail.getIntent().getIntExtra("id", 0));
	}

	@Test
	public void pushedEventRowsOpenTheirDetail() throws Exception {
		// MyPushActivity: nothing in the app starts it, so the test does; its event tabs hold sample events
		MyRun.openMyLoggedIn(AppRun.newPhone());
		// The activity is built straight after login because no screen of the app starts it.
		MyPushActivity push = Robolectric.buildActivity(MyPushActivity.class).setup().get();
		MyRun.tab(push, 1);
		MyRun.shownList(push).performItemClick(null, 1, 1);
		AppRun.next(push, ActionBarTwo_FragmentActivity.class);
		MyRun.tab(push, 2);
		MyRun.shownList(push).performItemClick(null, 1, 1);
		// The second sample event's title is expected on the opened screen.
		assertEquals("一折优惠大酬宾--0", AppRun.text(AppRun.next(push, FragmentManagerActivity_Btn.class), R.id.common_title));
	}
}
