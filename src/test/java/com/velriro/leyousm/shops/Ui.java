package com.velriro.leyousm.shops;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.velriro.leyousm.AppContext;
import com.velriro.leyousm.AppRun;
import com.velriro.leyousm.R;
import com.velriro.leyousm.activity.LoginActivity;
import com.velriro.leyousm.external.slidingplayview.AbSlidingPlayView;
import com.velriro.leyousm.utils.StringUtils;

import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;

/** What the shop tests do as a user: wait for screens, tap banner pages and list rows, log in. */
final class Ui {

	private static int phones = new java.util.Random().nextInt(9000);

	private Ui() {
	}

	interface Condition {
		boolean holds();
	}

	/** Runs the main looper at the pace of real time until the condition holds (at most 10 s). */
	static void waitUntil(Condition condition) {
		for (int i = 0; i < 500 && !condition.holds(); i++) {
			AppRun.later(20);
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		assertTrue("condition not reached in 10 s", condition.holds());
	}

	/** Waits until the activity's window shows the text. */
	static void waitFor(Activity activity, String text) {
		waitUntil(() -> texts(activity.getWindow().getDecorView()).contains(text));
	}

	static String texts(View view) {
		StringBuilder out = new StringBuilder();
		if (view instanceof TextView && view.isShown()) {
			out.append(((TextView) view).getText()).append('\n');
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				out.append(texts(group.getChildAt(i)));
			}
		}
		return out.toString();
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/** The list of a list screen, once it shows at least the given number of rows of data. */
	static ListView list(Activity activity, int rows) {
		ListView lv = (ListView) activity.findViewById(R.id.mListView);
		waitUntil(() -> dataRows(lv) >= rows);
		return lv;
	}

	/** Rows that hold an item (the list's own refresh header and load-more footer hold none). */
	static int dataRows(ListView lv) {
		int n = 0;
		for (int i = 0; i < lv.getCount(); i++) {
			if (lv.getItemAtPosition(i) != null) {
				n++;
			}
		}
		return n;
	}

	/** Taps the row that shows the item at the given position of the list (header rows counted). */
	static void tapRow(ListView lv, int position) {
		lv.performItemClick(null, position, lv.getItemIdAtPosition(position));
	}

	/** Taps the banner page at the given index (the carousel turns on its own, so the page is taken by index). */
	static void tapBanner(Activity activity, int index) throws Exception {
		AbSlidingPlayView play = find(activity.getWindow().getDecorView(), AbSlidingPlayView.class);
		Field pages = AbSlidingPlayView.class.getDeclaredField("mPages");
		pages.setAccessible(true);
		((View) ((java.util.List<?>) pages.get(play)).get(index)).performClick();
	}

	static <T extends View> T find(View view, Class<T> type) {
		if (type.isInstance(view)) {
			return type.cast(view);
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				T found = find(group.getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	static AppContext app() {
		return (AppContext) RuntimeEnvironment.getApplication();
	}

	/**
	 * The support library keeps one LocalBroadcastManager for the process, so receivers of earlier tests' screens
	 * would hear this test's broadcasts: each test starts with a fresh one.
	 */
	static void freshBroadcasts() throws Exception {
		Field instance = LocalBroadcastManager.class.getDeclaredField("mInstance");
		instance.setAccessible(true);
		instance.set(null, null);
	}

	/** A new member, registered through the server's register endpoint; returns the phone (password "pass66"). */
	static String registerMember() throws Exception {
		String phone = "1371234" + String.format("%04d", ++phones % 10000);
		String url = AppRun.server().baseUrl() + "api/mobileapp/register?phone=" + phone + "&password="
				+ URLEncoder.encode(StringUtils.mUtils.string2MD5("pass66"), "UTF-8");
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		c.setRequestMethod("POST");
		InputStream in = c.getInputStream();
		String answer = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
		in.close();
		assertTrue(answer, answer.contains("\"isSuccessed\":1"));
		return phone;
	}

	/**
	 * The login screen a login-gated tap opened: logs in there as the given member and waits until it closes.
	 */
	static void logIn(Activity from, String phone) {
		LoginActivity login = AppRun.next(from, LoginActivity.class);
		type(login, R.id.edt_account, phone);
		type(login, R.id.edt_password, "pass66");
		login.findViewById(R.id.btn_login).performClick();
		waitUntil(login::isFinishing);
		AppRun.settle(300);
	}

	/** The popup window shown last (menus, input boxes). */
	static android.widget.PopupWindow popup() {
		return org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	/** Taps the view showing the text in the popup window shown last. */
	static void tapInPopup(String text) {
		View v = withText(popup().getContentView(), text);
		if (v == null) {
			throw new AssertionError("no " + text + " in the popup");
		}
		v.performClick();
	}

	static View withText(View view, String text) {
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return view;
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				View found = withText(group.getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** The texts of the dialog fragment of the given class the activity shows, or null. */
	static String dialogTexts(android.support.v4.app.FragmentActivity activity, Class<?> type) {
		if (activity.getSupportFragmentManager().getFragments() == null) {
			return null;
		}
		for (android.support.v4.app.Fragment f : activity.getSupportFragmentManager().getFragments()) {
			if (type.isInstance(f) && ((android.support.v4.app.DialogFragment) f).getDialog() != null) {
				return texts(((android.support.v4.app.DialogFragment) f).getDialog().getWindow().getDecorView());
			}
		}
		return null;
	}

	/** Taps the button showing the text in the dialog fragment of the given class the activity shows. */
	static void tapInDialog(android.support.v4.app.FragmentActivity activity, Class<?> type, String text) {
		for (android.support.v4.app.Fragment f : activity.getSupportFragmentManager().getFragments()) {
			if (type.isInstance(f) && ((android.support.v4.app.DialogFragment) f).getDialog() != null) {
				withText(((android.support.v4.app.DialogFragment) f).getDialog().getWindow().getDecorView(), text).performClick();
				return;
			}
		}
		throw new AssertionError("no dialog " + type.getSimpleName());
	}

	/** Taps the list's "点击加载更多" footer (its last row), as a user does at the end of a page. */
	static void loadMore(ListView lv) {
		View footer = lv.getAdapter().getView(lv.getCount() - 1, null, lv);
		((View) withText(footer, "点击加载更多").getParent()).performClick();
	}

}
