package com.velriro.leyousm.content;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.velriro.leyousm.AppRun;
import com.velriro.leyousm.R;
import com.velriro.leyousm.activity.LoginActivity;
import com.velriro.leyousm.activity.MainActivity;
import com.velriro.leyousm.activity.RegisterActivity;
import com.velriro.leyousm.external.shareSDK.ShareActivity;
import com.velriro.leyousm.external.shareSDK.ShareItem;

import cn.smssdk.SMSSDK;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** What the content tests do as a user would: tap home tiles and list rows, drag, type, register and log in. */
final class ContentRun {

	static final String PASSWORD = "abc123";
	private static int serial = (int) (System.nanoTime() % 1000000);

	private ContentRun() {
	}

	/** A phone number no earlier test registered. */
	static String newPhone() {
		serial++;
		return "137" + String.format("%08d", serial);
	}

	/** Launches the app and taps a view of the home screen; returns the screen it opened. */
	static <T extends Activity> T fromHome(int viewId, Class<T> expected) throws Exception {
		MainActivity main = AppRun.launchHome();
		main.findViewById(viewId).performClick();
		return AppRun.next(main, expected);
	}

	/** Taps the given row of the first list on the screen, counting header rows as the list does. */
	static void tapRow(Activity activity, int position) {
		AdapterView<?> list = firstList(activity.getWindow().getDecorView());
		View row = list.getAdapter().getView(position, null, list);
		list.performItemClick(row, position, list.getAdapter().getItemId(position));
	}

	static AdapterView<?> firstList(View v) {
		if (v instanceof AdapterView && v.isShown()) {
			return (AdapterView<?>) v;
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				AdapterView<?> found = firstList(g.getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** The items of a list, without the header and footer rows. */
	static List<Object> items(AdapterView<?> list) {
		List<Object> out = new ArrayList<Object>();
		for (int i = 0; i < list.getCount(); i++) {
			Object item = list.getItemAtPosition(i);
			if (item != null) {
				out.add(item);
			}
		}
		return out;
	}

	/** The texts shown on the screen, one per line. */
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

	/** The texts of the alert bars (ToasUtils.showTxt) shown on top of the activity's content. */
	static String alerts(Activity a) {
		StringBuilder out = new StringBuilder();
		ViewGroup content = (ViewGroup) a.findViewById(android.R.id.content);
		for (int i = 0; i < content.getChildCount(); i++) {
			if (content.getChildAt(i) instanceof TextView) {
				out.append(((TextView) content.getChildAt(i)).getText()).append('\n');
			}
		}
		return out.toString();
	}

	/** A finger drag on the view from one height to another. */
	static void drag(View v, float fromY, float toY) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
		for (int i = 1; i <= 5; i++) {
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100, fromY + (toY - fromY) * i / 5, 0));
		}
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 100, toY, 0));
	}

	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	static void click(Activity a, int id, long settle) {
		a.findViewById(id).performClick();
		AppRun.settle(settle);
	}

	/** Taps the page's share icon, then QQ on the share sheet; returns what was shared, once the share screen reports it. */
	static ShareItem shareToQQ(Activity page, int shareIcon) {
		page.findViewById(shareIcon).performClick();
		android.widget.PopupWindow sheet = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		if (sheet == null || !sheet.isShowing()) {
			throw new AssertionError("no share sheet");
		}
		sheet.getContentView().findViewById(R.id.iv_qq).performClick();
		ShareActivity share = AppRun.next(page, ShareActivity.class);
		if (!share.isFinishing() || !"分享成功".equals(ShadowToast.getTextOfLatestToast())) {
			throw new AssertionError("share not done");
		}
		return (ShareItem) share.getIntent().getSerializableExtra("bean");
	}

	/** The intent of the activity the given one started last, or null. */
	static Intent started(Activity from) {
		return shadowOf(from).peekNextStartedActivity();
	}

	/** On the login screen a gated tap opened: registers the phone with its SMS code, then logs in. */
	static void registerAndLogIn(LoginActivity login, String phone) {
		login.findViewById(R.id.tv_register).performClick();
		RegisterActivity reg = AppRun.next(login, RegisterActivity.class);
		type(reg, R.id.edt_account, phone);
		click(reg, R.id.btn_next_one, 800);
		click(reg, R.id.btn_getCode, 500);
		type(reg, R.id.edt_code, SMSSDK.lastCode(phone));
		click(reg, R.id.btn_next_two, 500);
		type(reg, R.id.edt_password, PASSWORD);
		type(reg, R.id.edt_repassword, PASSWORD);
		click(reg, R.id.btn_next_three, 800);
		click(reg, R.id.btn_ok, 100);
		type(login, R.id.edt_account, phone);
		type(login, R.id.edt_password, PASSWORD);
		click(login, R.id.btn_login, 1500);
		if (!login.isFinishing()) {
			throw new AssertionError("login did not finish");
		}
	}
}
