/*
 * Covers the refusal paths of the phone change, plus the city picker's default province. In the
 * first test, a wrong SMS code and then a number held by another member are each refused with an
 * alert. The edit screen stays open, and the server keeps the old phone. In the second test, the
 * first city of the province the picker opens on is saved together with that province.
 */
package com.velriro.leyousm.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import com.velriro.leyousm.AppRun;
import com.velriro.leyousm.R;
import com.velriro.leyousm.activity.CitiyActivity;
import com.velriro.leyousm.activity.FragmentManagerActivity_txt;
import com.velriro.leyousm.activity.PersonDetailActivity;
import com.velriro.leyousm.activity.PhoneEdtActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import cn.smssdk.SMSSDK;

/**
 * PhoneEdtActivity keeps the phone unless the SMS code is right and no other member has the new phone; CitiyActivity
 * opens on the first province's cities, which a tap picks with that province.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileRulesTest {

	@Test
	public void aWrongCodeOrAPhoneInUseChangesNothing() throws Exception {
		String phone = AppRun.newPhone();
		FragmentManagerActivity_txt my = MyRun.openMyLoggedIn(phone);
		my.findViewById(R.id.relay_top).performClick();
		PersonDetailActivity profile = AppRun.next(my, PersonDetailActivity.class);
		profile.findViewById(R.id.relay_phone).performClick();
		PhoneEdtActivity edit = AppRun.next(profile, PhoneEdtActivity.class);
		List<String> alerts = MyRun.alerts(edit);

		String other = AppRun.newPhone();
		AppRun.type(edit, R.id.edt_input, other);
		AppRun.click(edit, R.id.btn_getCode, 500);
		// SMSSDK.lastCode gives the code sent to that number; typing 4321 when it is 1234, and
		// 1234 otherwise, makes the code wrong either way.
		AppRun.type(edit, R.id.edt_code, SMSSDK.lastCode(other).equals("1234") ? "4321" : "1234");
		AppRun.click(edit, R.id.btn_commit, 1000);

		// The assertions expect this number to belong to another member already.
		AppRun.type(edit, R.id.edt_input, "13800000002");
		AppRun.click(edit, R.id.btn_getCode, 500);
		// The code is correct this time, so only the number already being in use can cause the
		// refusal.
		AppRun.type(edit, R.id.edt_code, SMSSDK.lastCode("13800000002"));
		AppRun.click(edit, R.id.btn_commit, 1000);

		assertEquals("[！验证码错误, 提交失败，请稍后重试！]", alerts.toString());
		// Neither refusal finishes the edit screen.
		assertFalse(edit.isFinishing());
		assertEquals(phone, MyRun.api("memberInfo?memberId=" + MyRun.memberId()).getJSONObject("member").getString("phone"));
	}

	@Test
	public void aCityOfTheFirstShownProvinceIsSavedWithIt() throws Exception {
		FragmentManagerActivity_txt my = MyRun.openMyLoggedIn(AppRun.newPhone());
		my.findViewById(R.id.relay_top).performClick();
		PersonDetailActivity profile = AppRun.next(my, PersonDetailActivity.class);
		profile.findViewById(R.id.relay_location).performClick();
		CitiyActivity cities = AppRun.next(profile, CitiyActivity.class);
		ListView cityList = (ListView) cities.findViewById(R.id.mLv_city);
		// Child 1 of the city list is 厦门市, a city of the province the picker starts on.
		assertEquals("厦门市 | ", AppRun.texts(cityList.getChildAt(1)));
		cityList.performItemClick(cityList.getChildAt(1), 1, 1);
		AppRun.settle(1500);

		// The server and the result intent's "location" extra both store the province and city
		// joined by one space.
		assertEquals("福建省 厦门市", MyRun.api("memberInfo?memberId=" + MyRun.memberId()).getJSONObject("member").getString("cityCode"));
		assertEquals("福建省 厦门市", shadowOf(cities).getResultIntent().getStringExtra("location"));
	}
}
