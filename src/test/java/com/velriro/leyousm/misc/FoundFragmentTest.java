/*
 * A Robolectric test that places FoundFragment in MainActivity's content container and clicks four
 * of its entries. Three entries are checked by the intent they start, and the shake entry by the
 * screen it opens.
 */
package com.velriro.leyousm.misc;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.tallalix.zxing.activity.CaptureActivity;
import com.velriro.leyousm.AppRun;
import com.velriro.leyousm.R;
import com.velriro.leyousm.activity.FragmentManagerActivity_txt;
import com.velriro.leyousm.activity.MainActivity;
import com.velriro.leyousm.activity.ShakeActiviy;
import com.velriro.leyousm.bean.BundleBean;
import com.velriro.leyousm.external.map.MapFragmentActivity;
import com.velriro.leyousm.fragment.FoundFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The "发现" tab's entries. Nothing in the app creates FoundFragment, so the test shows it in MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class FoundFragmentTest {

	@Test
	public void entriesOpenTheirScreens() throws Exception {
		MainActivity main = AppRun.launchHome();
		FoundFragment found = FoundFragment.newInstance();
		// commitNow runs the transaction at once, so the fragment's view exists on the next line.
		main.getSupportFragmentManager().beginTransaction().replace(R.id.fmLay_content, found).commitNow();
		View view = found.getView();

		view.findViewById(R.id.tv_near).performClick();
		// getNextStartedActivity hands out started intents oldest first and removes each one, so
		// every click is checked against its own intent.
		Intent near = shadowOf(main).getNextStartedActivity();
		assertEquals(FragmentManagerActivity_txt.class.getName(), near.getComponent().getClassName());
		assertEquals(FragmentManagerActivity_txt.TYPE_NEAR_PEOPLE, ((BundleBean) near.getSerializableExtra("bean")).getType());

		view.findViewById(R.id.tv_safety).performClick();
		Intent scan = shadowOf(main).getNextStartedActivity();
		assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());

		view.findViewById(R.id.tv_zdj).performClick();
		Intent map = shadowOf(main).getNextStartedActivity();
		assertEquals(MapFragmentActivity.class.getName(), map.getComponent().getClassName());
		// The default of 0 means a missing extra fails the check as well as a different value.
		assertEquals(1, map.getIntExtra("type", 0));

		view.findViewById(R.id.tv_shake).performClick();
		// The shake entry is followed to the activity itself so that its title can be read.
		ShakeActiviy shake = AppRun.next(main, ShakeActiviy.class);
		assertEquals("摇一摇", ((android.widget.TextView) shake.findViewById(R.id.common_title)).getText().toString());
	}
}
