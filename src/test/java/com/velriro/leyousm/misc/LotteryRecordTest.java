/*
 * A Robolectric test that logs in from the My screen and opens the winning records. It checks the
 * list of lotteries won, then the prizes and their got-times on one lottery's record page. The
 * first tap on the records entry while logged out leads to login, so the entry is tapped again
 * afterwards.
 */
package com.velriro.leyousm.misc;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.Fragment;
import android.widget.ListView;
import android.widget.TextView;

import com.velriro.leyousm.AppRun;
import com.velriro.leyousm.R;
import com.velriro.leyousm.activity.FragmentManagerActivity_txt;
import com.velriro.leyousm.activity.MainActivity;
import com.velriro.leyousm.activity.ViewPagerActivityManager;
import com.velriro.leyousm.bean.ActivityBean;
import com.velriro.leyousm.fragment.Record_LotteryFragment;
import com.velriro.leyousm.utils.StringUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A member's winning records: the list of lotteries won and the records of one of them. */
@RunWith(RobolectricTestRunner.class)
public class LotteryRecordTest {

	@Test
	public void winningRecordsOfLoggedInMember() throws Exception {
		MainActivity main = AppRun.launchHome();
		main.findViewById(R.id.iv_user).performClick();
		FragmentManagerActivity_txt my = AppRun.next(main, FragmentManagerActivity_txt.class);
		my.findViewById(R.id.tv_lottery_record).performClick();
		AppRun.logIn(my, "13800000001", "123456");
		AppRun.settle(500);
		my.findViewById(R.id.tv_lottery_record).performClick();
		ViewPagerActivityManager records = AppRun.next(my, ViewPagerActivityManager.class);
		AppRun.settle(1000);

		ListView list = null;
		for (Fragment f : records.getSupportFragmentManager().getFragments()) {
			// The records screen may hold several Record_LotteryFragment pages; the one whose
			// "type" argument is 0 is the list checked here.
			if (f instanceof Record_LotteryFragment && f.getArguments().getInt("type") == 0) {
				list = (ListView) f.getView().findViewById(R.id.mListView);
			}
		}
		int row = -1;
		StringBuilder names = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Object item = list.getAdapter().getItem(i);
			if (item instanceof ActivityBean) {
				names.append(((ActivityBean) item).getEventname()).append(';');
				// Keeps the index of the first ActivityBean, so the later click lands on a record
				// even if other items come before it.
				row = row < 0 ? i : row;
			}
		}
		assertEquals("中山路美食节抽奖;", names.toString());

		list.performItemClick(null, row, row);
		// The lottery's record page opens as a FragmentManagerActivity_txt and is given 1000 ms to
		// load its list.
		FragmentManagerActivity_txt detail = AppRun.next(records, FragmentManagerActivity_txt.class);
		AppRun.settle(1000);
		assertEquals("中山路美食节抽奖", ((TextView) detail.findViewById(R.id.tv_name)).getText().toString());
		ListView won = (ListView) detail.findViewById(R.id.mListView);
		StringBuilder prizes = new StringBuilder();
		for (int i = 0; i < won.getAdapter().getCount(); i++) {
			Object item = won.getAdapter().getItem(i);
			if (item instanceof ActivityBean) {
				prizes.append(((ActivityBean) item).getWiningName()).append(';');
				// each record shows its own got-time (seeded days ago), not today
				assertEquals(StringUtils.mUtils.getData(((ActivityBean) item).getGotTime()),
						((TextView) won.getChildAt(i - won.getFirstVisiblePosition()).findViewById(R.id.tv_useTime)).getText().toString());
			}
		}
		// Both prize names are expected in adapter order, each followed by ';'.
		assertEquals("花生汤一碗;沙茶面券;", prizes.toString());
	}
}
