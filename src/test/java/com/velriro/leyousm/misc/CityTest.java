/*
 * Walks through both city pickers in Robolectric. SelectCityActivity returns its choice to
 * XunweiActivity, and CitySelActivity returns a chosen or located city together with its code. The
 * home screen runs first because it copies the city database that both pickers read.
 */
package com.velriro.leyousm.misc;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.velriro.leyousm.AppContext;
import com.velriro.leyousm.AppRun;
import com.velriro.leyousm.R;
import com.velriro.leyousm.activity.CitySelActivity;
import com.velriro.leyousm.activity.SelectCityActivity;
import com.velriro.leyousm.activity.XunweiActivity;
import com.velriro.leyousm.bean.CityBean;
import com.velriro.leyousm.widget.MyLetterListView;
import com.velriro.leyousm.external.letterview.LetterListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * City choice. Nothing in the app starts XunweiActivity or CitySelActivity, so the test starts them itself
 * (after the home screen, which copies city.db).
 */
@RunWith(RobolectricTestRunner.class)
public class CityTest {

	@Test
	public void chosenCityReachesCallerAndItsCodeIsStored() throws Exception {
		AppRun.launchHome();

		XunweiActivity xunwei = Robolectric.buildActivity(XunweiActivity.class).setup().get();
		xunwei.findViewById(R.id.common_right_one).performClick();
		SelectCityActivity select = AppRun.next(xunwei, SelectCityActivity.class);
		ListView cities = (ListView) select.findViewById(R.id.city_list);
		// Fifteen rows are expected from the copied city database before any search.
		assertEquals(15, cities.getAdapter().getCount());
		// touching "X" on the letter bar finds the X group (厦门市) and shows its letter
		MyLetterListView letterBar = (MyLetterListView) select.findViewById(R.id.cityLetterListView);
		// The bar's 26 letters share its padded height evenly, and 23.5/26 is the middle of the
		// 24th band, X. For example, with 260 px of content and no padding, y = 235, which lies in
		// the 230–240 band.
		float y = letterBar.getPaddingTop() + (letterBar.getHeight() - letterBar.getPaddingTop() - letterBar.getPaddingBottom()) * 23.5f / 26;
		letterBar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, y, 0));
		TextView overlay = (TextView) select.findViewById(R.id.overlay);
		assertEquals(View.VISIBLE, overlay.getVisibility());
		assertEquals("X", overlay.getText().toString());
		((EditText) select.findViewById(R.id.edt_input)).setText("泉州");
		select.findViewById(R.id.btn_search).performClick();
		// Searching 泉州 narrows the list to the single matching city.
		assertEquals(1, cities.getAdapter().getCount());
		cities.performItemClick(null, 0, 0);
		// 888 is the result code both pickers use for a chosen city.
		assertEquals(888, shadowOf(select).getResultCode());
		// Robolectric does not deliver results between activities, so the caller is handed the
		// picker's result by hand.
		shadowOf(xunwei).receiveResult(select.getIntent(), 888, shadowOf(select).getResultIntent());
		// The caller shows the chosen city behind the 寻味 prefix.
		assertEquals("寻味泉州市", ((TextView) xunwei.findViewById(R.id.common_title)).getText().toString());

		CitySelActivity sel = Robolectric.buildActivity(CitySelActivity.class).setup().get();
		ListView letters = ((LetterListView) sel.findViewById(R.id.letterListView)).getListView();
		int pos = -1;
		// The adapter mixes city rows with other items, so only CityBean entries are compared by
		// name. If no city matches, pos stays -1.
		for (int i = 0; i < letters.getAdapter().getCount(); i++) {
			Object item = letters.getAdapter().getItem(i);
			if (item instanceof CityBean && "漳州市".equals(((CityBean) item).getCityname())) {
				pos = i;
			}
		}
		letters.performItemClick(null, pos, pos);
		assertEquals(888, shadowOf(sel).getResultCode());
		assertEquals("漳州市", shadowOf(sel).getResultIntent().getStringExtra("city"));
		// Choosing a city also stores its code globally, not just in the result intent.
		assertEquals("363000", AppContext.cityCode);

		// the location label sends the located city's own code
		AppRun.app().location.setCity("泉州市");
		CitySelActivity located = Robolectric.buildActivity(CitySelActivity.class).setup().get();
		located.findViewById(R.id.tv_location).performClick();
		assertEquals("泉州市", shadowOf(located).getResultIntent().getStringExtra("city"));
		// The located city's own code replaces the one stored by the earlier choice.
		assertEquals("362000", AppContext.cityCode);
	}
}
