/*
 * Drives the app's first screens under Robolectric and checks which activity, fragment, dialog or
 * toast comes next. The first test builds AppStarActivity itself after AppRun.server(); the others
 * enter through AppRun.launchHome() or store AppContext.Version through AppConfig before building
 * AppStarActivity. The back helper dispatches a key press and lets the main looper settle before
 * the tests look up the exit dialog, which MainActivity adds under the tag custom-tag.
 */
package com.velriro.leyousm.start;

import static com.velriro.leyousm.AppRun.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Process;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.velriro.leyousm.AppConfig;
import com.velriro.leyousm.AppContext;
import com.velriro.leyousm.AppRun;
import com.velriro.leyousm.AppStarActivity;
import com.velriro.leyousm.R;
import com.velriro.leyousm.activity.MainActivity;
import com.velriro.leyousm.fragment.Home_home_Fragment2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

/** The app's start — guide pages, splash, and leaving the app with back. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

	@Test
	public void firstLaunchShowsGuideWhoseLastPageOpensHome() throws Exception {
		AppRun.server();
		AppStarActivity star = Robolectric.buildActivity(AppStarActivity.class).setup().get();
		ViewPager pager = (ViewPager) star.findViewById(R.id.pager);
		assertEquals(3, pager.getAdapter().getCount());
		// Jumps to the third page without the scroll animation; settle(100) then lets the pager
		// lay that page out before its views are read.
		pager.setCurrentItem(2, false);
		AppRun.settle(100);
		// The pager's last child is taken as the third page's FrameLayout and its second child as
		// the start text, so changing the guide page's layout breaks these casts.
		FrameLayout last = (FrameLayout) pager.getChildAt(pager.getChildCount() - 1);
		TextView start = (TextView) last.getChildAt(1);
		assertEquals("开启文化之旅", start.getText().toString());
		AppRun.later(3000);
		assertNull("the guide waits for the button", shadowOf(star).peekNextStartedActivity());

		start.performClick();
		assertTrue(star.isFinishing());
		MainActivity main = AppRun.next(star, MainActivity.class);
		Fragment home = main.getSupportFragmentManager().findFragmentById(R.id.fmLay_content);
		assertTrue(home instanceof Home_home_Fragment2);
	}

	@Test
	public void laterLaunchFadesSplashIntoHome() throws Exception {
		MainActivity main = AppRun.launchHome();
		Fragment home = main.getSupportFragmentManager().findFragmentById(R.id.fmLay_content);
		assertTrue(home instanceof Home_home_Fragment2);
		// Being attached is not enough here: isVisible() also needs the fragment added, not
		// hidden, and its view shown.
		assertTrue(home.isVisible());
	}

	@Test
	public void backOnHomeAsksBeforeLeaving() throws Exception {
		MainActivity main = AppRun.launchHome();

		back(main);
		DialogFragment dialog = dialog(main);
		assertTrue(texts(dialog.getDialog().getWindow().getDecorView()).contains("是否退出"));
		// 再看看 dismisses the dialog and its fragment leaves the manager, so the tag lookup gives
		// null and the next back adds the dialog again.
		button(dialog, "再看看").performClick();
		AppRun.settle(100);
		assertNull(main.getSupportFragmentManager().findFragmentByTag("custom-tag"));
		assertFalse(main.isFinishing());

		back(main);
		button(dialog(main), "退出").performClick();
		AppRun.settle(100);
		// AppManager.AppExit finishes every activity, then kills the process (recorded by Robolectric).
		assertTrue(main.isFinishing());
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void firstBackOnSplashOnlyHints() throws Exception {
		// Stored before the activity is created, so AppStarActivity reads it at create and takes
		// the splash path this test names instead of the guide.
		AppConfig.getInstance().setAppFirst(RuntimeEnvironment.getApplication(), AppContext.Version);
		AppStarActivity star = Robolectric.buildActivity(AppStarActivity.class).create().start().resume().get();
		// dispatchKeyEvent returns true when the press is consumed; one press only shows the toast
		// and leaves the activity running.
		assertTrue(star.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertEquals("再按一次返回键退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(star.isFinishing());
	}

	/**
	 * Sends only ACTION_DOWN, with no ACTION_UP, which the shown tests prove is enough;
	 * settle(100) then lets the dialog show.
	 */
	private static void back(android.app.Activity activity) {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AppRun.settle(100);
	}

	private static DialogFragment dialog(MainActivity main) {
		// A missing tag gives null here, and getDialog() then throws NullPointerException instead
		// of failing an assertion.
		DialogFragment dialog = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("custom-tag");
		assertTrue(dialog.getDialog().isShowing());
		return dialog;
	}

	private static Button button(DialogFragment dialog, String text) {
		// withText can give null for a missing text, which fails at performClick; a found view
		// that is not a Button throws ClassCastException.
		return (Button) AppRun.withText(dialog.getDialog().getWindow().getDecorView(), text);
	}
}
