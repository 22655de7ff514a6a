/*
 * Drives the public services complaint form as a newly registered member. The test logs in through
 * the My page, returns to the home screen and opens the services grid. It then picks the grid's
 * fourth cell and submits twice: first with a contact that fails the format check, then with an
 * e-mail address.
 */
package com.velriro.leyousm.mine;

import static org.junit.Assert.assertEquals;

import android.widget.GridView;
import android.widget.TextView;

import com.velriro.leyousm.AppRun;
import com.velriro.leyousm.R;
import com.velriro.leyousm.activity.FragmentManagerActivity_Btn;
import com.velriro.leyousm.activity.FragmentManagerActivity_txt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * Home linLay_service → FragmentManagerActivity_Btn 11 (public services) → "投诉反馈" (login-gated) →
 * FragmentManagerActivity_txt 39 (Complaint_Feedback_Fragment), sent with the title bar's "提交".
 */
@RunWith(RobolectricTestRunner.class)
public class ComplaintTest {

	@Test
	public void aComplaintNeedsAPhoneOrMailContactAndIsSent() throws Exception {
		// The My page is only used to log in; finishing it puts the test back on MyRun.main, the
		// home screen that openMy stored.
		MyRun.openMyLoggedIn(AppRun.newPhone()).finish();
		MyRun.main.findViewById(R.id.linLay_service).performClick();
		FragmentManagerActivity_Btn services = AppRun.next(MyRun.main, FragmentManagerActivity_Btn.class);
		GridView grid = (GridView) services.findViewById(R.id.mGridView);
		assertEquals("投诉反馈 | ", AppRun.texts(grid.getChildAt(3)));
		// Position 3 is the fourth grid cell, the one whose texts the assertion above checks.
		grid.performItemClick(grid.getChildAt(3), 3, 3);
		FragmentManagerActivity_txt complaint = AppRun.next(services, FragmentManagerActivity_txt.class);
		// Recording starts before the first submit, so the list holds the two alert texts in the
		// order they appear.
		List<String> alerts = MyRun.alerts(complaint);

		AppRun.type(complaint, R.id.edt_content, "鼓浪屿码头排队太久");
		// A contact that is neither a phone number nor an e-mail address makes the first submit
		// end in the format alert.
		AppRun.type(complaint, R.id.edt_contact, "码头");
		AppRun.click(complaint, R.id.common_right_one, 1000);
		AppRun.type(complaint, R.id.edt_contact, "visitor@example.com");
		AppRun.click(complaint, R.id.common_right_one, 1000);

		assertEquals("[联系方式格式错误！, 感谢您的投诉反馈！]", alerts.toString());
		// After the accepted send, the content field is empty again.
		assertEquals("", ((TextView) complaint.findViewById(R.id.edt_content)).getText().toString());
	}
}
