/*
 * A Robolectric test that builds JMFWActivity directly, checks its title and clicks two rows. Each
 * row must start an ACTION_DIAL intent carrying its own tel: number.
 */
package com.velriro.leyousm.misc;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.velriro.leyousm.AppRun;
import com.velriro.leyousm.R;
import com.velriro.leyousm.activity.JMFWActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The public service phone list (nothing in the app starts JMFWActivity, so the test does): a row dials its number. */
@RunWith(RobolectricTestRunner.class)
public class JMFWTest {

	@Test
	public void rowDialsItsNumber() throws Exception {
		AppRun.server();
		JMFWActivity jmfw = Robolectric.buildActivity(JMFWActivity.class).setup().get();
		assertEquals("警民服务", ((TextView) jmfw.findViewById(R.id.common_title)).getText().toString());

		jmfw.findViewById(R.id.linLay_jj).performClick();
		Intent dial = shadowOf(jmfw).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		// ACTION_DIAL only opens the dialer with the number filled in, so no call permission is
		// needed for this check.
		assertEquals("tel:120", dial.getData().toString());

		jmfw.findViewById(R.id.linLay_zhzb).performClick();
		// The first row's intent was already taken, so this reads the intent started by the second
		// row.
		assertEquals("tel:0592-2087649", shadowOf(jmfw).getNextStartedActivity().getData().toString());
	}
}
