package com.velriro.leyousm.shops;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.velriro.leyousm.AppRun;
import com.velriro.leyousm.R;
import com.velriro.leyousm.external.slidingplayview.AbSlidingPlayView;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/** What the shop tests do as a user: tap banner pages, list rows, popups and dialogs (the rest is in AppRun). */
final class Ui {

	private Ui() {
	}

	/** The list of a list screen, once it shows at least the given number of rows of data. */
	static ListView list(Activity activity, int rows) {
		ListView lv = (ListView) activity.findViewById(R.id.mListView);
		// The check is "at least" so that a list that has already grown past the count still
		// passes.
		AppRun.waitUntil(() -> AppRun.items(lv).size() >= rows);
		return lv;
	}

	/** Taps the row that shows the item at the given position of the list (header rows counted). */
	static void tapRow(ListView lv, int position) {
		// No row view is passed, only the position and the adapter's id for it.
		lv.performItemClick(null, position, lv.getItemIdAtPosition(position));
	}

	/** Taps the banner page at the given index (the carousel turns on its own, so the page is taken by index). */
	static void tapBanner(Activity activity, int index) throws Exception {
		// The banner pages sit in a private field, read by reflection; renaming mPages breaks this
		// helper.
		AbSlidingPlayView play = AppRun.find(activity.getWindow().getDecorView(), AbSlidingPlayView.class);
		Field pages = AbSlidingPlayView.class.getDeclaredField("mPages");
		pages.setAccessible(true);
		((View) ((java.util.List<?>) pages.get(play)).get(index)).performClick();
	}

	/** The popup window shown last (menus, input boxes). */
	static android.widget.PopupWindow popup() {
		// Robolectric records popups at application level, so this finds the last one from any
		// activity.
		return org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	/** Taps the view showing the text in the popup window shown last. */
	static void tapInPopup(String text) {
		View v = AppRun.withText(popup().getContentView(), text);
		if (v == null) {
			throw new AssertionError("no " + text + " in the popup");
		}
		v.performClick();
	}

	/** The texts of the dialog fragment of the given class the activity shows, or null. */
	static String dialogTexts(android.support.v4.app.FragmentActivity activity, Class<?> type) {
		// A fragment list of null is treated the same as finding no dialog.
		if (activity.getSupportFragmentManager().getFragments() == null) {
			return null;
		}
		for (android.support.v4.app.Fragment f : activity.getSupportFragmentManager().getFragments()) {
			// getDialog() is null for a fragment that is not showing as a dialog, so such a
			// fragment is skipped.
			if (type.isInstance(f) && ((android.support.v4.app.DialogFragment) f).getDialog() != null) {
				return AppRun.texts(((android.support.v4.app.DialogFragment) f).getDialog().getWindow().getDecorView());
			}
		}
		return null;
	}

	/** Taps the button showing the text in the dialog fragment of the given class the activity shows. */
	static void tapInDialog(android.support.v4.app.FragmentActivity activity, Class<?> type, String text) {
		for (android.support.v4.app.Fragment f : activity.getSupportFragmentManager().getFragments()) {
			if (type.isInstance(f) && ((android.support.v4.app.DialogFragment) f).getDialog() != null) {
				AppRun.withText(((android.support.v4.app.DialogFragment) f).getDialog().getWindow().getDecorView(), text).performClick();
				return;
			}
		}
		throw new AssertionError("no dialog " + type.getSimpleName());
	}

	/** Taps the list's "点击加载更多" footer (its last row), as a user does at the end of a page. */
	static void loadMore(ListView lv) {
		// The footer row is built afresh from the adapter rather than taken from the laid-out
		// children.
		View footer = lv.getAdapter().getView(lv.getCount() - 1, null, lv);
		((View) AppRun.withText(footer, "点击加载更多").getParent()).performClick();
	}

}
