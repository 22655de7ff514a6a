package com.velriro.leyousm.content;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;

import com.velriro.leyousm.AppRun;
import com.velriro.leyousm.R;
import com.velriro.leyousm.activity.MainActivity;
import com.velriro.leyousm.external.shareSDK.ShareActivity;
import com.velriro.leyousm.external.shareSDK.ShareItem;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** What the content tests do as a user would: tap home tiles and list rows, drag (the rest is in AppRun). */
final class ContentRun {

	private ContentRun() {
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
		// Builds a fresh, unattached row from the adapter. The position counts header rows, as the
		// list's own adapter does.
		View row = list.getAdapter().getView(position, null, list);
		list.performItemClick(row, position, list.getAdapter().getItemId(position));
	}

	static AdapterView<?> firstList(View v) {
		// isShown() passes over lists on hidden pages or fragments, so the list the user sees is
		// picked.
		return (AdapterView<?>) AppRun.first(v, view -> view instanceof AdapterView && view.isShown());
	}

	/** A finger drag on the view from one height to another. */
	static void drag(View v, float fromY, float toY) {
		long t = SystemClock.uptimeMillis();
		// x stays at 100. Five moves 10 ms apart cover equal steps: from 800 to 300 they go 700,
		// 600, 500, 400, 300, and the up comes at 60 ms.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
		for (int i = 1; i <= 5; i++) {
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100, fromY + (toY - fromY) * i / 5, 0));
		}
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 100, toY, 0));
	}

	/** Taps the page's share icon, then QQ on the share sheet; returns what was shared, once the share screen reports it. */
	static ShareItem shareToQQ(Activity page, int shareIcon) {
		page.findViewById(shareIcon).performClick();
		// This is the latest popup of the whole application, so it may be one left over from
		// before the tap; isShowing is checked for that reason.
		android.widget.PopupWindow sheet = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		if (sheet == null || !sheet.isShowing()) {
			throw new AssertionError("no share sheet");
		}
		sheet.getContentView().findViewById(R.id.iv_qq).performClick();
		ShareActivity share = AppRun.next(page, ShareActivity.class);
		// By the time next() returns, the share screen must both be finishing and have shown the
		// "分享成功" toast.
		if (!share.isFinishing() || !"分享成功".equals(ShadowToast.getTextOfLatestToast())) {
			throw new AssertionError("share not done");
		}
		// The share screen receives what is shared in the "bean" extra.
		return (ShareItem) share.getIntent().getSerializableExtra("bean");
	}
}
