/*
 * Checks the My page in both states. Logged out, it shows tv_login, and each of its seven member
 * entries opens LoginActivity. Logged in, the page's nickname and phone must match what the server
 * holds for the new member.
 */
package com.velriro.leyousm.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.velriro.leyousm.AppRun;
import com.velriro.leyousm.R;
import com.velriro.leyousm.activity.FragmentManagerActivity_txt;
import com.velriro.leyousm.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

/** Home iv_user → FragmentManagerActivity_txt 31 (MyFragment): every entry but the settings asks for a login first. */
@RunWith(RobolectricTestRunner.class)
public class MyPageTest {

	@Test
	public void loggedOutTheEntriesOpenTheLogin() throws Exception {
		FragmentManagerActivity_txt my = MyRun.openMy();
		assertEquals(View.VISIBLE, my.findViewById(R.id.tv_login).getVisibility());
		// The settings entry is not in this array, because it does not need a login.
		for (int entry : new int[] {R.id.tv_collect, R.id.tv_collect_shop, R.id.tv_order, R.id.tv_message, R.id.tv_invite,
				R.id.linLay_comment, R.id.linLay_coin}) {
			my.findViewById(entry).performClick();
			AppRun.next(my, LoginActivity.class);
		}
		// After the seven entries, no further activity is waiting to be started.
		assertNull(shadowOf(my).getNextStartedActivity());
	}

	@Test
	public void loggedInThePageShowsTheMember() throws Exception {
		String phone = AppRun.newPhone();
		FragmentManagerActivity_txt my = MyRun.openMyLoggedIn(phone);
		// The 500 ms wait lets the page load the member before its fields are read.
		AppRun.settle(500);
		JSONObject member = MyRun.api("myDetail?memberId=" + MyRun.memberId()).getJSONObject("member");
		assertEquals(View.GONE, my.findViewById(R.id.tv_login).getVisibility());
		assertEquals(member.getString("nickname"), ((TextView) my.findViewById(R.id.tv_nickname_p)).getText().toString());
		// The phone shown is exactly the number used to register.
		assertEquals(phone, ((TextView) my.findViewById(R.id.tv_phone_p)).getText().toString());
	}
}
