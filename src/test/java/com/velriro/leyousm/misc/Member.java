package com.velriro.leyousm.misc;

import android.app.Activity;
import android.widget.EditText;

import com.velriro.leyousm.AppRun;
import com.velriro.leyousm.R;
import com.velriro.leyousm.activity.LoginActivity;
import com.velriro.leyousm.activity.RegisterActivity;

import cn.smssdk.SMSSDK;

/** Registers and logs in a new member through the app's own screens, once the given screen asked for LoginActivity. */
final class Member {

	private Member() {
	}

	static void registerAndLogIn(Activity from, String phone) {
		LoginActivity login = AppRun.next(from, LoginActivity.class);
		login.findViewById(R.id.tv_register).performClick();
		RegisterActivity register = AppRun.next(login, RegisterActivity.class);
		((EditText) register.findViewById(R.id.edt_account)).setText(phone);
		register.findViewById(R.id.btn_next_one).performClick();
		AppRun.settle(800);
		register.findViewById(R.id.btn_getCode).performClick();
		AppRun.settle(300);
		((EditText) register.findViewById(R.id.edt_code)).setText(SMSSDK.lastCode(phone));
		register.findViewById(R.id.btn_next_two).performClick();
		AppRun.settle(300);
		((EditText) register.findViewById(R.id.edt_password)).setText("pw123456");
		((EditText) register.findViewById(R.id.edt_repassword)).setText("pw123456");
		register.findViewById(R.id.btn_next_three).performClick();
		AppRun.settle(800);
		register.findViewById(R.id.btn_ok).performClick();
		logIn(login, phone, "pw123456");
	}

	/** Logs in an existing member, once the given screen asked for LoginActivity. */
	static void logIn(Activity from, String phone, String password) {
		logIn(AppRun.next(from, LoginActivity.class), phone, password);
	}

	private static void logIn(LoginActivity login, String phone, String password) {
		((EditText) login.findViewById(R.id.edt_account)).setText(phone);
		((EditText) login.findViewById(R.id.edt_password)).setText(password);
		login.findViewById(R.id.btn_login).performClick();
		AppRun.settle(1500);
		if (!login.isFinishing()) {
			throw new AssertionError("login did not finish");
		}
	}

	/**
	 * Waits (real time, looper clock held) for a tip bar (ToasUtils.showTxt) on the screen and returns its text.
	 * AppRun.settle moves the looper clock far on, which takes tip bars down again at once.
	 */
	static String tip(Activity activity) throws InterruptedException {
		android.view.ViewGroup content = (android.view.ViewGroup) activity.findViewById(android.R.id.content);
		for (int t = 0; t < 250; t++) {
			org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
			for (int i = content.getChildCount() - 1; i >= 0; i--) {
				if (content.getChildAt(i) instanceof android.widget.TextView) {
					return ((android.widget.TextView) content.getChildAt(i)).getText().toString();
				}
			}
			Thread.sleep(20);
		}
		return null;
	}
}
