/*
 * Robolectric tests for events reached through a member's log. memberWhoVisitedShop searches a
 * shop, switches its pager to index 2 and clicks the visitor with member id 2. openEvent then
 * clicks the log row whose name matches the title. The first test signs up, is refused a second
 * time, and finds the event among the ongoing ones in MyActivitys. The second checks that an ended
 * event cannot be applied for and that an event not yet started is refused at submit.
 */
package com.velriro.leyousm.misc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.velriro.leyousm.AppRun;
import com.velriro.leyousm.R;
import com.velriro.leyousm.activity.ActionBarTwo_FragmentActivity;
import com.velriro.leyousm.activity.GPZDetailActivity;
import com.velriro.leyousm.activity.MemberDetailActivity;
import com.velriro.leyousm.activity.MyActivitys;
import com.velriro.leyousm.adapter.ActivityTabStripAdapter;
import com.velriro.leyousm.bean.ActivityBean;
import com.velriro.leyousm.bean.ShakeBean;
import com.velriro.leyousm.fragment.MyActivityFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Events seen in a member's log: the detail page and the sign-up with its time rules. */
@RunWith(RobolectricTestRunner.class)
public class EventTest {

	@Test
	public void signUpForEventFromMemberLog() throws Exception {
		MemberDetailActivity member = memberWhoVisitedShop();

		ActionBarTwo_FragmentActivity detail = openEvent(member, "中山路美食节");
		assertEquals("0592-2300002", ((TextView) detail.findViewById(R.id.tv_phone)).getText().toString());
		// While logged out, this first click is answered by registration and login; only the
		// second click opens the sign-up form.
		detail.findViewById(R.id.tv_apply).performClick();
		AppRun.registerAndLogIn(detail, "13911110001");
		detail.findViewById(R.id.tv_apply).performClick();
		ActionBarTwo_FragmentActivity apply = AppRun.next(detail, ActionBarTwo_FragmentActivity.class);
		((EditText) apply.findViewById(R.id.edt_name)).setText("王小明");
		((EditText) apply.findViewById(R.id.edt_phone)).setText("13911110001");
		apply.findViewById(R.id.btn_commit).performClick();
		assertEquals("报名成功", AppRun.tip(apply));
		AppRun.later(3500); // the tip bar goes
		((EditText) apply.findViewById(R.id.edt_name)).setText("王小明");
		((EditText) apply.findViewById(R.id.edt_phone)).setText("13911110001");
		// Submitting the same details again must be refused, so a member signs up to an event
		// once.
		apply.findViewById(R.id.btn_commit).performClick();
		assertEquals("已经报名过了！", AppRun.tip(apply));

		// "我的活动" (nothing in the app starts MyActivitys, so the test does): the event is among the ongoing ones
		MyActivitys mine = Robolectric.buildActivity(MyActivitys.class).setup().get();
		AppRun.settle(1500);
		ListView ongoing = null;
		// The tabs sit in the child fragment manager of a top-level fragment, so both levels are
		// scanned. The ongoing tab is the MyActivityFragment whose "type" argument is TYPE_ING; if
		// several matched, the last would win.
		for (Fragment f : mine.getSupportFragmentManager().getFragments()) {
			for (Fragment tab : f.getChildFragmentManager().getFragments()) {
				if (tab instanceof MyActivityFragment && tab.getArguments().getInt("type") == ActivityTabStripAdapter.TYPE_ING) {
					ongoing = (ListView) tab.getView().findViewById(R.id.mListView);
				}
			}
		}
		StringBuilder titles = new StringBuilder();
		for (int i = 0; i < ongoing.getAdapter().getCount(); i++) {
			Object item = ongoing.getAdapter().getItem(i);
			// Only ActivityBean items are collected; any other adapter items are skipped.
			if (item instanceof ActivityBean) {
				titles.append(((ActivityBean) item).getTitle()).append(';');
			}
		}
		// A single title followed by ';' means the event just signed up for is the only ongoing
		// one.
		assertEquals("中山路美食节;", titles.toString());
	}

	@Test
	public void signUpFollowsEventTimes() throws Exception {
		MemberDetailActivity member = memberWhoVisitedShop();

		ActionBarTwo_FragmentActivity ended = openEvent(member, "集美龙舟赛观赛");
		// An ended event shows the expired text and has a disabled apply button before anything is
		// clicked.
		assertEquals("活动已过期", ((TextView) ended.findViewById(R.id.tv_times)).getText().toString());
		assertFalse(ended.findViewById(R.id.tv_apply).isEnabled());

		ActionBarTwo_FragmentActivity early = openEvent(member, "鼓浪屿音乐周");
		early.findViewById(R.id.tv_apply).performClick();
		AppRun.registerAndLogIn(early, "13911110002");
		early.findViewById(R.id.tv_apply).performClick();
		ActionBarTwo_FragmentActivity apply = AppRun.next(early, ActionBarTwo_FragmentActivity.class);
		((EditText) apply.findViewById(R.id.edt_name)).setText("李四");
		((EditText) apply.findViewById(R.id.edt_phone)).setText("13911110002");
		apply.findViewById(R.id.btn_commit).performClick();
		// An event that has not started still opens the form; the refusal comes only when the form
		// is submitted.
		assertEquals("活动还没开始！", AppRun.tip(apply));
	}

	/**
	 * Shared entry for both tests: it returns the member screen reached through the shop's
	 * visitors page, which is held by Detail_model_focuse_Fragment.
	 */
	private static MemberDetailActivity memberWhoVisitedShop() throws Exception {
		GPZDetailActivity shop = AppRun.searchShop("黄则和");
		((ViewPager) shop.findViewById(R.id.pager)).setCurrentItem(2);
		AppRun.settle(1000);
		ListView visitors = null;
		for (android.support.v4.app.Fragment f : shop.getSupportFragmentManager().getFragments()) {
			if (f instanceof com.velriro.leyousm.fragment.Detail_model_focuse_Fragment) {
				visitors = (ListView) f.getView().findViewById(R.id.mListView);
			}
		}
		for (int i = 0; i < visitors.getAdapter().getCount(); i++) {
			Object item = visitors.getAdapter().getItem(i);
			// Stops at the first ShakeBean with member id 2; if none is found, no row is clicked.
			if (item instanceof ShakeBean && ((ShakeBean) item).getMemberId() == 2) {
				visitors.performItemClick(null, i, i);
				break;
			}
		}
		MemberDetailActivity member = AppRun.next(shop, MemberDetailActivity.class);
		AppRun.settle(800);
		return member;
	}

	/**
	 * Clicks the first log row whose object name equals the title, then waits 1500 ms so the event
	 * detail has loaded.
	 */
	private static ActionBarTwo_FragmentActivity openEvent(MemberDetailActivity member, String title) {
		ListView log = (ListView) member.findViewById(R.id.mListView);
		for (int i = 0; i < log.getAdapter().getCount(); i++) {
			Object item = log.getAdapter().getItem(i);
			if (item instanceof ShakeBean && title.equals(((ShakeBean) item).getObjName())) {
				log.performItemClick(null, i, i);
				break;
			}
		}
		ActionBarTwo_FragmentActivity detail = AppRun.next(member, ActionBarTwo_FragmentActivity.class);
		AppRun.settle(1500);
		return detail;
	}
}
