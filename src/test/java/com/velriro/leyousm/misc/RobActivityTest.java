/*
 * A Robolectric test that launches the home screen, then builds RobActivity directly and checks
 * the titles of all events it lists, in order. It then opens the first event and checks its title
 * and shop name in FragmentManagerActivity_Btn_three.
 */
package com.velriro.leyousm.misc;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;
import android.widget.TextView;

import com.velriro.leyousm.AppRun;
import com.velriro.leyousm.R;
import com.velriro.leyousm.activity.FragmentManagerActivity_Btn_three;
import com.velriro.leyousm.activity.RobActivity;
import com.velriro.leyousm.bean.ActivityBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The hot events list (events not yet ended) (RobActivity; nothing in the app starts it, so the test does) and its detail. */
@RunWith(RobolectricTestRunner.class)
public class RobActivityTest {

	@Test
	public void hotEventsListOpenEventDetail() throws Exception {
		AppRun.launchHome();
		RobActivity rob = Robolectric.buildActivity(RobActivity.class).setup().get();
		AppRun.settle(1500);
		ListView list = (ListView) rob.findViewById(R.id.mListView);
		StringBuilder titles = new StringBuilder();
		int first = -1;
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Object item = list.getAdapter().getItem(i);
			if (item instanceof ActivityBean) {
				titles.append(((ActivityBean) item).getTitle()).append(';');
				// Keeps the index of the first ActivityBean, so the click below lands on the first
				// listed event.
				first = first < 0 ? i : first;
			}
		}
		// The whole joined string is compared, so a missing, extra or reordered event fails the
		// test.
		assertEquals("特产馆品鉴会;五缘湾帆船体验;南普陀素食文化展;曾厝垵夜市嘉年华;八市海鲜烹饪课;沙坡尾创意市集;环岛路骑行活动;鼓浪屿音乐周;中山路美食节;厦门国际茶叶博览会;",
				titles.toString());
		list.performItemClick(null, first, first);
		FragmentManagerActivity_Btn_three detail = AppRun.next(rob, FragmentManagerActivity_Btn_three.class);
		AppRun.settle(1000);
		assertEquals("特产馆品鉴会", ((TextView) detail.findViewById(R.id.tv_title)).getText().toString());
		assertEquals("厦门特产馆", ((TextView) detail.findViewById(R.id.tv_shopName)).getText().toString());
	}
}
