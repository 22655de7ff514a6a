/*
 * Tests the profile screen reached from the My page's relay_top. openProfile logs in a new member
 * and sets the my field, which is used again to check the My page afterwards. Each test edits one
 * item, then compares the screen with the server's memberInfo, which member() reads. Phone, city
 * and picture results are handed back to the profile by hand through
 * shadowOf(profile).receiveResult, because Robolectric does not deliver them from the started
 * activity.
 */
package com.velriro.leyousm.mine;

import static com.velriro.leyousm.AppRun.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.velriro.leyousm.AppRun;
import com.velriro.leyousm.R;
import com.velriro.leyousm.activity.CitiyActivity;
import com.velriro.leyousm.activity.FragmentManagerActivity_txt;
import com.velriro.leyousm.activity.PersonDetailActivity;
import com.velriro.leyousm.activity.PhoneEdtActivity;
import com.velriro.leyousm.external.clipview.ClipActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import cn.smssdk.SMSSDK;

/** My page relay_top → PersonDetailActivity: the member's info and its edits. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

	/**
	 * Holds the My page that openProfile logged in from.
	 */
	private FragmentManagerActivity_txt my;

	/**
	 * Logs in a new member, opens the profile, and waits 800 ms for it to load.
	 */
	private PersonDetailActivity openProfile() throws Exception {
		my = MyRun.openMyLoggedIn(AppRun.newPhone());
		my.findViewById(R.id.relay_top).performClick();
		PersonDetailActivity profile = AppRun.next(my, PersonDetailActivity.class);
		AppRun.settle(800);
		return profile;
	}

	/**
	 * Reads the server's record of the logged-in member; it is fetched again on every call, so it
	 * always shows the current server state.
	 */
	private static JSONObject member() throws Exception {
		return MyRun.api("memberInfo?memberId=" + MyRun.memberId()).getJSONObject("member");
	}

	@Test
	public void showsTheMemberAndSavesANewNickname() throws Exception {
		PersonDetailActivity profile = openProfile();
		assertEquals(member().getString("phone"), text(profile, R.id.tv_phone));
		assertEquals(member().getString("nickname"), text(profile, R.id.tv_nickName));

		List<String> alerts = MyRun.alerts(profile);
		profile.findViewById(R.id.relay_nickName).performClick();
		// Tapping relay_nickName opens the input sheet, which is the latest dialog shown.
		Dialog sheet = ShadowDialog.getLatestDialog();
		((EditText) sheet.findViewById(R.id.edt_input)).setText("鼓浪屿游客");
		sheet.findViewById(R.id.btn_commit).performClick();
		AppRun.settle(1500);

		assertTrue(alerts.toString(), alerts.contains("提交成功！"));
		assertEquals("鼓浪屿游客", text(profile, R.id.tv_nickName));
		assertEquals("鼓浪屿游客", member().getString("nickname"));
		// The new nickname also reaches the My page underneath, not only the profile.
		assertEquals("鼓浪屿游客", text(my, R.id.tv_nickname_p));
	}

	@Test
	public void bindsANewPhoneWithItsSmsCode() throws Exception {
		PersonDetailActivity profile = openProfile();
		profile.findViewById(R.id.relay_phone).performClick();
		PhoneEdtActivity edit = AppRun.next(profile, PhoneEdtActivity.class);
		String phone = AppRun.newPhone();
		AppRun.type(edit, R.id.edt_input, phone);
		AppRun.click(edit, R.id.btn_getCode, 500);
		AppRun.type(edit, R.id.edt_code, SMSSDK.lastCode(phone));
		// The commit waits 1500 ms; after that the edit screen is finishing and the server holds
		// the new phone.
		AppRun.click(edit, R.id.btn_commit, 1500);

		assertTrue(edit.isFinishing());
		assertEquals(phone, member().getString("phone"));
		// The profile only shows the new phone after it receives the edit screen's result code and
		// intent.
		shadowOf(profile).receiveResult(new Intent(profile, PhoneEdtActivity.class), shadowOf(edit).getResultCode(),
				shadowOf(edit).getResultIntent());
		assertEquals(phone, text(profile, R.id.tv_phone));
	}

	@Test
	public void picksTheResidenceFromTheCityList() throws Exception {
		PersonDetailActivity profile = openProfile();
		profile.findViewById(R.id.relay_location).performClick();
		CitiyActivity cities = AppRun.next(profile, CitiyActivity.class);
		ListView provinces = (ListView) cities.findViewById(R.id.mLv_province);
		ListView cityList = (ListView) cities.findViewById(R.id.mLv_city);
		// Tapping province child 1 fills the city list with that province's cities.
		provinces.performItemClick(provinces.getChildAt(1), 1, 1);
		AppRun.settle(300);
		// The city name is read before the tap, because the tap finishes the picker.
		String city = AppRun.texts(cityList.getChildAt(0)).replace(" | ", "");
		cityList.performItemClick(cityList.getChildAt(0), 0, 0);
		AppRun.settle(1500);

		assertTrue(cities.isFinishing());
		String province = AppRun.texts(provinces.getChildAt(1)).replace(" | ", "");
		// The saved value is "province city", for example "福建省 厦门市", built from the texts of the
		// two tapped rows.
		assertEquals(province + " " + city, member().getString("cityCode"));
		shadowOf(profile).receiveResult(new Intent(profile, CitiyActivity.class), shadowOf(cities).getResultCode(),
				shadowOf(cities).getResultIntent());
		assertEquals(province + " " + city, text(profile, R.id.tv_location));
	}

	/** The gallery answers with a picture file; the camera cannot run here, its path ends the same way. */
	@Test
	public void uploadsAHeadPictureFromTheGalleryAfterClipping() throws Exception {
		PersonDetailActivity profile = openProfile();
		List<String> alerts = MyRun.alerts(profile);
		profile.findViewById(R.id.relay_head).performClick();
		// In the head dialog, tv_sex_m is the gallery choice; it starts an ACTION_PICK for a
		// result.
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_sex_m).performClick();
		Intent pick = shadowOf(profile).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());

		// A 600x400 single-color PNG in the app cache stands in for the gallery's picture.
		File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "beach.png");
		Bitmap bitmap = Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(0xff3399cc);
		FileOutputStream out = new FileOutputStream(picture);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		// The gallery's answer is the file's Uri, and the profile passes it on to ClipActivity.
		shadowOf(profile).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		ClipActivity clip = AppRun.next(profile, ClipActivity.class);
		ViewGroup clipRoot = (ViewGroup) ((ViewGroup) clip.findViewById(android.R.id.content)).getChildAt(0);
		// Child 1 of the clip layout's root is the control that ends clipping and sets the result.
		clipRoot.getChildAt(1).performClick();
		shadowOf(profile).receiveResult(new Intent(profile, ClipActivity.class), shadowOf(clip).getResultCode(),
				shadowOf(clip).getResultIntent());
		AppRun.settle(1500);

		assertTrue(alerts.toString(), alerts.contains("提交成功！"));
		String headPic = member().getString("headPic");
		// The server stores the upload under uploadDir with the name held in headPic, and the file
		// must not be empty.
		assertTrue(headPic, new File(AppRun.server().uploadDir(), headPic).length() > 0);
	}
}
