package com.velriro.leyousm;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.velriro.leyousm.activity.FragmentManagerActivity_txt;
import com.velriro.leyousm.activity.GPZDetailActivity;
import com.velriro.leyousm.activity.LoginActivity;
import com.velriro.leyousm.activity.MainActivity;
import com.velriro.leyousm.activity.RegisterActivity;
import com.velriro.leyousm.activity.SearchActivity;
import com.velriro.leyousm.activity.SearchResulActivity;
import com.velriro.leyousm.server.ApiServer;

import cn.smssdk.SMSSDK;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

/**
 * Plays Android's part for the tests and the start command: runs the API server replacement, points the
 * app at it, starts activities as the system would and lets the main looper run while answers arrive; and what
 * the tests do as a user would: wait for a screen, read its texts, type, tap, register and log in.
 */
public final class AppRun {

	private static final String PASSWORD = "abc123";
	private static ApiServer server;
	/**
	 * The starting value differs between runs. Any value 0..999999 still fits the 8 digits
	 * newPhone pads to.
	 */
	private static int serial = (int) (System.nanoTime() % 1000000);

	private AppRun() {
	}

	/** Starts the API server replacement once and points the app's addresses at it. */
	public static ApiServer server() throws IOException {
		if (server == null) {
			// Port 0 lets the OS pick a free port. The server is started once per JVM and shared
			// by later tests.
			server = ApiServer.start(0);
		}
		// Re-pointed on every call, not only when the server is started.
		ApiServer.pointApp(server.baseUrl());
		return server;
	}

	/** Runs the main looper for about the given real time, its clock keeping pace, while background answers come in. */
	public static void settle(long millis) {
		long end = System.currentTimeMillis() + millis;
		do {
			// The looper clock moves by the same 20 ms that real time sleeps, so delayed posts
			// keep pace with answers from background threads.
			later(20);
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		} while (System.currentTimeMillis() < end);
		// Runs whatever became due during the last sleep.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Moves the main looper's clock on (animations, delayed posts). */
	public static void later(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(millis, TimeUnit.MILLISECONDS);
	}

	/** Starts the activity that the given one asked to start, as the system would. */
	public static <T extends Activity> T next(Activity from, Class<T> expected) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		// getNextStartedActivity takes the intent off the list, so one start can be read only
		// once.
		if (intent == null || !expected.getName().equals(intent.getComponent().getClassName())) {
			throw new AssertionError("expected " + expected.getSimpleName() + " to be started, got " + intent);
		}
		// setup() takes the activity through create, start and resume, as the system would.
		ActivityController<T> controller = Robolectric.buildActivity(expected, intent).setup();
		settle(300);
		return controller.get();
	}

	/**
	 * The support library keeps one LocalBroadcastManager for the process, so receivers of earlier tests' screens
	 * (with their own application) would hear this test's broadcasts: each launch starts with a fresh one.
	 */
	public static void freshBroadcasts() throws Exception {
		Field instance = LocalBroadcastManager.class.getDeclaredField("mInstance");
		instance.setAccessible(true);
		// Sets the static instance to null through the private field name. If the support library
		// renames it, this throws NoSuchFieldException.
		instance.set(null, null);
	}

	/** Launches the app as a later launch does: the splash, then MainActivity with the home screen. */
	public static MainActivity launchHome() throws Exception {
		server();
		freshBroadcasts();
		// cityCode is static, so a value left by an earlier test would otherwise carry over.
		AppContext.cityCode = "361000"; // a new process starts with the app's default city
		// Records that this version has launched before, so the splash goes on to MainActivity.
		AppConfig.getInstance().setAppFirst(RuntimeEnvironment.getApplication(), AppContext.Version);
		AppStarActivity star = Robolectric.buildActivity(AppStarActivity.class).setup().get();
		// Moves the looper clock past the splash's delayed start of the next screen.
		later(2600);
		MainActivity main = next(star, MainActivity.class);
		settle(1500);
		return main;
	}

	/** Home → 搜索 → the menu's row (0 攻略, 1 店铺): the search screen. */
	public static SearchActivity openSearch(int row) throws Exception {
		MainActivity main = launchHome();
		main.findViewById(R.id.tv_search).performClick();
		FragmentManagerActivity_txt menu = next(main, FragmentManagerActivity_txt.class);
		ListView rows = (ListView) menu.findViewById(R.id.mListView);
		// The row index is also passed as position and id. getChildAt returns null when that row
		// is not laid out.
		rows.performItemClick(rows.getChildAt(row), row, row);
		return next(menu, SearchActivity.class);
	}

	/** Home → 搜索 → 店铺 → searches the word → the first shop found. */
	public static GPZDetailActivity searchShop(String word) throws Exception {
		SearchActivity search = openSearch(1);
		((EditText) search.findViewById(R.id.edt_input)).setText(word);
		search.findViewById(R.id.common_right_one).performClick();
		SearchResulActivity result = next(search, SearchResulActivity.class);
		settle(1000);
		((ListView) result.findViewById(R.id.mListView)).performItemClick(null, 1, 1);
		return next(result, GPZDetailActivity.class);
	}

	public static AppContext app() {
		return (AppContext) RuntimeEnvironment.getApplication();
	}

	// ---------------------------------------------------------------- waiting

	public interface Condition {
		boolean holds();
	}

	/**
	 * Runs the main looper with its clock moving at the pace of real time until the condition holds (at most 10 s):
	 * it stops as soon as it holds, while a 2 s alert bar (ToasUtils.showTxt) is still up.
	 */
	public static void waitUntil(Condition condition) {
		// 500 steps of 20 ms give at most 10 s, of both real time and looper time. The check runs
		// every 20 ms, so a 2 s alert bar is still up when this returns.
		for (int i = 0; i < 500 && !condition.holds(); i++) {
			later(20);
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		// Checked once more, so a condition reached on the very last step still passes.
		assertTrue("condition not reached in 10 s", condition.holds());
	}

	/** Waits until the activity's window shows the text (screens, alert bars). */
	public static void waitFor(Activity activity, String text) {
		waitUntil(() -> texts(activity.getWindow().getDecorView()).contains(text));
	}

	/** Waits for an alert bar (see alerts) on the activity and returns its text. */
	public static String tip(Activity activity) {
		waitUntil(() -> !alerts(activity).isEmpty());
		// trim() drops the trailing newline that alerts() appends.
		return alerts(activity).trim();
	}

	// ---------------------------------------------------------------- looking

	/** The texts shown under a view, in order, joined by " | ". */
	public static String texts(View v) {
		StringBuilder b = new StringBuilder();
		texts(v, b);
		return b.toString();
	}

	private static void texts(View v, StringBuilder b) {
		// INVISIBLE and GONE subtrees are skipped. Since waitFor uses contains(), a part of a text
		// also matches.
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			b.append(((TextView) v).getText()).append(" | ");
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				texts(((ViewGroup) v).getChildAt(i), b);
			}
		}
	}

	public static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** The texts of the alert bars (ToasUtils.showTxt) shown on top of the activity's content, one per line. */
	public static String alerts(Activity a) {
		StringBuilder out = new StringBuilder();
		// Only TextViews that are direct children of the content frame count; text deeper in the
		// layout does not.
		ViewGroup content = (ViewGroup) a.findViewById(android.R.id.content);
		for (int i = 0; i < content.getChildCount(); i++) {
			if (content.getChildAt(i) instanceof TextView) {
				out.append(((TextView) content.getChildAt(i)).getText()).append('\n');
			}
		}
		return out.toString();
	}

	/** The first view under the given one that shows the text (a dialog's button, a menu row), or null. */
	public static View withText(View view, String text) {
		// The whole text must match exactly.
		return first(view, v -> v instanceof TextView && text.equals(((TextView) v).getText().toString()));
	}

	/** The first view of the given type under the given one, or null. */
	public static <T extends View> T find(View view, Class<T> type) {
		// type.cast(null) returns null, so no match gives null, not an exception.
		return type.cast(first(view, type::isInstance));
	}

	/** The first view under the given one, itself included, that passes the test, or null. */
	public static View first(View view, Predicate<View> test) {
		// Depth-first in child order, so the first match in drawing order wins.
		if (test.test(view)) {
			return view;
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				View found = first(group.getChildAt(i), test);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** The items of a list, without the header and footer rows (the list's refresh header and load-more footer). */
	public static List<Object> items(AdapterView<?> list) {
		List<Object> out = new ArrayList<Object>();
		for (int i = 0; i < list.getCount(); i++) {
			Object item = list.getItemAtPosition(i);
			// Every null item is dropped; this is how the header and footer rows are left out.
			if (item != null) {
				out.add(item);
			}
		}
		return out;
	}

	// ---------------------------------------------------------------- typing, tapping, logging in

	public static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	public static void click(Activity a, int id, long settle) {
		a.findViewById(id).performClick();
		settle(settle);
	}

	/** A phone number no earlier test registered. */
	public static String newPhone() {
		serial++;
		// Always 11 digits: serial 42 gives "13700000042".
		return "137" + String.format("%08d", serial);
	}

	/** The three steps of RegisterActivity's fragments: phone, SMS code, password twice. */
	public static void smsSteps(RegisterActivity activity, String phone, String password) {
		type(activity, R.id.edt_account, phone);
		activity.findViewById(R.id.btn_next_one).performClick();
		waitUntil(() -> activity.findViewById(R.id.linLay_forget_two).getVisibility() == View.VISIBLE);
		activity.findViewById(R.id.btn_getCode).performClick();
		// Polls until the SMS library has a code for this phone; the same code is then typed in.
		waitUntil(() -> SMSSDK.lastCode(phone) != null);
		type(activity, R.id.edt_code, SMSSDK.lastCode(phone));
		activity.findViewById(R.id.btn_next_two).performClick();
		waitUntil(() -> activity.findViewById(R.id.linLay_forget_three).getVisibility() == View.VISIBLE);
		type(activity, R.id.edt_password, password);
		type(activity, R.id.edt_repassword, password);
		activity.findViewById(R.id.btn_next_three).performClick();
	}

	/** On the login screen: types the phone and password and taps 登录 (a refused login keeps the screen open). */
	public static void logIn(LoginActivity login, String phone, String password) {
		type(login, R.id.edt_account, phone);
		type(login, R.id.edt_password, password);
		login.findViewById(R.id.btn_login).performClick();
	}

	/** Once the given screen asked for LoginActivity: logs in there and waits until the login screen closes. */
	public static void logIn(Activity from, String phone, String password) {
		LoginActivity login = next(from, LoginActivity.class);
		logIn(login, phone, password);
		// A refused login never finishes the screen, so this fails after 10 s.
		waitUntil(login::isFinishing);
		settle(300);
	}

	/** Once the given screen asked for LoginActivity: registers the phone there with its SMS code, then logs in. */
	public static void registerAndLogIn(Activity from, String phone) {
		LoginActivity login = next(from, LoginActivity.class);
		login.findViewById(R.id.tv_register).performClick();
		RegisterActivity register = next(login, RegisterActivity.class);
		smsSteps(register, phone, PASSWORD);
		waitFor(register, "帐号注册成功，赶紧去登录吧！");
		register.findViewById(R.id.btn_ok).performClick();
		// The login screen is still the one opened above, under the register screen; the login
		// happens there.
		logIn(login, phone, PASSWORD);
		waitUntil(login::isFinishing);
		settle(300);
	}
}
