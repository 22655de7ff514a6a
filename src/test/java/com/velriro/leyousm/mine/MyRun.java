package com.velriro.leyousm.mine;

import android.app.Activity;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.velriro.leyousm.AppRun;
import com.velriro.leyousm.R;
import com.velriro.leyousm.activity.FragmentManagerActivity_txt;
import com.velriro.leyousm.activity.MainActivity;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

/** What the "My" tests share: open the My page from home, logged out or as a new member, ask the server, look and touch. */
final class MyRun {

	private MyRun() {
	}

	/** The home screen of the last openMy. */
	static MainActivity main;

	/** Home iv_user: the My page (FragmentManagerActivity_txt type 31 with MyFragment). */
	static FragmentManagerActivity_txt openMy() throws Exception {
		main = AppRun.launchHome();
		main.findViewById(R.id.iv_user).performClick();
		return AppRun.next(main, FragmentManagerActivity_txt.class);
	}

	/** Opens the My page, registers a new member with the SMS code and logs in as that member; returns the My page. */
	static FragmentManagerActivity_txt openMyLoggedIn(String phone) throws Exception {
		FragmentManagerActivity_txt my = openMy();
		my.findViewById(R.id.relay_top).performClick();
		AppRun.registerAndLogIn(my, phone);
		return my;
	}

	/** The logged-in member's id. */
	static int memberId() {
		return AppRun.app().info.getMember().getId();
	}

	/** Calls the API server as another client would ("addMemberTicket?memberId=6&ticketId=1") and returns its answer. */
	static JSONObject api(String pathAndQuery) throws Exception {
		// The request goes straight to the server, outside the app; pathAndQuery must already be
		// encoded, so use enc for text values.
		InputStream in = new URL(AppRun.server().baseUrl() + "api/mobileapp/" + pathAndQuery).openStream();
		// The "\\A" delimiter reads the whole body as one token; an empty body yields "" instead
		// of throwing from next().
		Scanner sc = new Scanner(in, "UTF-8").useDelimiter("\\A");
		String body = sc.hasNext() ? sc.next() : "";
		in.close();
		return JSON.parseObject(body);
	}

	static String enc(String s) throws Exception {
		return URLEncoder.encode(s, "UTF-8");
	}

	/**
	 * Records the texts of the alert bars (ToasUtils.showTxt croutons) the activity shows from now on: they are added
	 * on top of its content and removed after two seconds, which AppRun.settle's clock passes.
	 */
	static List<String> alerts(Activity a) {
		// Only TextView children added to the content view are recorded; this replaces any
		// hierarchy listener already set there, and alerts shown before the call are missed.
		final List<String> l = new ArrayList<String>();
		((ViewGroup) a.findViewById(android.R.id.content)).setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
			@Override
			public void onChildViewAdded(View parent, View child) {
				if (child instanceof TextView) {
					l.add(((TextView) child).getText().toString());
				}
			}

			@Override
			public void onChildViewRemoved(View parent, View child) {
			}
		});
		return l;
	}

	/** Taps tab i of a tabbed screen's strip (R.id.tabs). */
	static void tab(Activity a, int i) {
		// The strip is the first child of R.id.tabs; its child i is tab i.
		ViewGroup strip = (ViewGroup) ((ViewGroup) a.findViewById(R.id.tabs)).getChildAt(0);
		strip.getChildAt(i).performClick();
		AppRun.settle(1500);
	}

	/** The list (R.id.mListView) of the page a tabbed screen shows. */
	static ListView shownList(Activity a) {
		ViewPager pager = (ViewPager) a.findViewById(R.id.pager);
		// This is the tag FragmentPagerAdapter gives its pages, so it finds only pages that
		// adapter has already created.
		Fragment f = ((FragmentActivity) a).getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + pager.getId() + ":" + pager.getCurrentItem());
		return (ListView) f.getView().findViewById(R.id.mListView);
	}

	/** Drags a view horizontally by dx pixels from its middle, as a finger would. */
	static void drag(View row, float dx) {
		// All events share one down time, and the moves are 10 ms apart.
		long t = SystemClock.uptimeMillis();
		float x = row.getWidth() / 2f;
		float y = row.getHeight() / 2f;
		row.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		// Five even steps; with dx = -540 they reach x-108, x-216, x-324, x-432 and x-540.
		for (int i = 1; i <= 5; i++) {
			row.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, x + dx * i / 5, y, 0));
		}
		// The finger lifts at the full dx, 10 ms after the last move.
		row.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x + dx, y, 0));
		AppRun.settle(100);
	}

	/** Taps a view with a finger (down and up at its middle). */
	static void tap(View v) {
		long t = SystemClock.uptimeMillis();
		float x = v.getWidth() / 2f;
		float y = v.getHeight() / 2f;
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		// Down and up 50 ms apart at the same point, with no move between, so it is a tap and not
		// a drag.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		AppRun.settle(100);
	}

	/** Clicks the view under root that shows the given text (a dialog's button, a menu row). */
	static boolean clickText(View root, String text) {
		// If no view shows the text, nothing is clicked or waited for, and false is returned.
		View found = AppRun.withText(root, text);
		if (found != null) {
			found.performClick();
			AppRun.settle(1000);
		}
		return found != null;
	}
}
