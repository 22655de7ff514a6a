package com.velriro.leyousm.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.velriro.leyousm.AppRun;
import com.velriro.leyousm.R;
import com.velriro.leyousm.activity.FragmentManagerActivity_txt;
import com.velriro.leyousm.activity.LoginActivity;
import com.velriro.leyousm.activity.MainActivity;
import com.velriro.leyousm.activity.RegisterActivity;

import cn.smssdk.SMSSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Logging in: register with an SMS code, then log in from the "我的" screen. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	@Test
	public void registerThenLogIn() throws Exception {
		MainActivity main = AppRun.launchHome();
		main.findViewById(R.id.iv_user).performClick();
		FragmentManagerActivity_txt my = AppRun.next(main, FragmentManagerActivity_txt.class);
		my.findViewById(R.id.tv_login).performClick();
		LoginActivity login = AppRun.next(my, LoginActivity.class);

		login.findViewById(R.id.tv_register).performClick();
		RegisterActivity register = AppRun.next(login, RegisterActivity.class);
		String phone = "13900000801";
		type(register, R.id.edt_account, phone);
		register.findViewById(R.id.btn_next_one).performClick();
		AppRun.settle(1000);
		assertEquals(View.VISIBLE, register.findViewById(R.id.linLay_forget_two).getVisibility());
		register.findViewById(R.id.btn_getCode).performClick();
		AppRun.settle(500);
		type(register, R.id.edt_code, SMSSDK.lastCode(phone));
		register.findViewById(R.id.btn_next_two).performClick();
		AppRun.settle(500);
		assertEquals(View.VISIBLE, register.findViewById(R.id.linLay_forget_three).getVisibility());
		type(register, R.id.edt_password, "pass88");
		type(register, R.id.edt_repassword, "pass88");
		register.findViewById(R.id.btn_next_three).performClick();
		AppRun.settle(1000);
		assertEquals(View.VISIBLE, register.findViewById(R.id.linLay_forget_four).getVisibility());
		register.findViewById(R.id.btn_ok).performClick();
		assertTrue(register.isFinishing());

		type(login, R.id.edt_account, phone);
		type(login, R.id.edt_password, "pass88");
		login.findViewById(R.id.btn_login).performClick();
		AppRun.settle(1000);
		assertTrue(login.isFinishing());
		AppRun.settle(1000);
		TextView nickname = (TextView) my.findViewById(R.id.tv_nickname_p);
		assertEquals(View.VISIBLE, nickname.getVisibility());
		assertEquals(phone, ((TextView) my.findViewById(R.id.tv_phone_p)).getText().toString());
	}

	static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	static String texts(View view) {
		StringBuilder out = new StringBuilder();
		if (view instanceof TextView && view.isShown()) {
			out.append(((TextView) view).getText()).append('\n');
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				out.append(texts(group.getChildAt(i)));
			}
		}
		return out.toString();
	}
}
