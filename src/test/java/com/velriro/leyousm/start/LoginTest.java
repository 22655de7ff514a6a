/*
 * Walks login and account flows through the real screens, from MainActivity's user icon to
 * LoginActivity, and checks the outcome on the "我的" screen, in AppContext's login state and in
 * AppConfig. openLogin() has to run before anything reads my, since it is the only place that
 * field is set. Accounts a test needs beforehand are made straight on the server with register(),
 * and in each test that uses it this comes ahead of openLogin(); score() reads a member's points
 * the same way. Both go through call(), which sends one AbsHttpHelp request to a fresh main-looper
 * Handler and returns its first message.
 */
package com.velriro.leyousm.start;

import static com.velriro.leyousm.AppRun.app;
import static com.velriro.leyousm.AppRun.logIn;
import static com.velriro.leyousm.AppRun.smsSteps;
import static com.velriro.leyousm.AppRun.type;
import static com.velriro.leyousm.AppRun.waitFor;
import static com.velriro.leyousm.AppRun.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.velriro.leyousm.AppConfig;
import com.velriro.leyousm.AppRun;
import com.velriro.leyousm.R;
import com.velriro.leyousm.activity.FragmentManagerActivity_txt;
import com.velriro.leyousm.activity.LoginActivity;
import com.velriro.leyousm.activity.MainActivity;
import com.velriro.leyousm.activity.PersonDetailActivity;
import com.velriro.leyousm.activity.RegisterActivity;
import com.velriro.leyousm.bean.UserInfo;
import com.velriro.leyousm.utils.AbsHttpHelp;
import com.velriro.leyousm.utils.LoginHelp;
import com.velriro.leyousm.utils.StringUtils;

import cn.sharesdk.framework.Platform;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** Login and account: "我的" → LoginActivity (account / QQ), register, reset password, logout, restored login. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	private FragmentManagerActivity_txt my;

	@Test
	public void registerThenLogIn() throws Exception {
		LoginActivity login = openLogin();
		login.findViewById(R.id.tv_register).performClick();
		RegisterActivity register = AppRun.next(login, RegisterActivity.class);
		assertEquals("注册", ((TextView) register.findViewById(R.id.common_title)).getText().toString());
		register.findViewById(R.id.linLay_agreement).performClick();
		FragmentManagerActivity_txt agreement = AppRun.next(register, FragmentManagerActivity_txt.class);
		// The WebView is checked by the URL it was last told to load, since Robolectric's shadow
		// records it but renders nothing; the page's content is read from the assets below
		// instead.
		String url = shadowOf((WebView) agreement.findViewById(R.id.webView)).getLastLoadedUrl();
		assertEquals("file:///android_asset/agreement.htm", url);
		// the page the WebView loads is shipped with the app
		try (InputStream page = agreement.getAssets().open("agreement.htm")) {
			assertTrue(new String(page.readAllBytes(), "UTF-8").contains("<title>用户协议</title>"));
		}
		String phone = "13900000801";
		// smsSteps fills the register screens for this phone and password; btn_ok then finishes
		// register, and the login screen opened before it is used again below.
		smsSteps(register, phone, "pass88");
		waitFor(register, "帐号注册成功，赶紧去登录吧！");
		register.findViewById(R.id.btn_ok).performClick();
		assertTrue(register.isFinishing());

		logIn(login, phone, "pass88");
		waitFor(my, phone);
		// tv_login gone and the phone shown on my is how "我的" marks a logged-in member, and
		// AppConfig keeps TYPE_APP as the way of login.
		assertEquals(View.GONE, my.findViewById(R.id.tv_login).getVisibility());
		assertEquals(LoginActivity.TYPE_APP, AppConfig.getInstance().getLoginType(my));
	}

	@Test
	public void wrongPasswordIsRefused() throws Exception {
		LoginActivity login = openLogin();
		// 13800000001 is an existing account (registering it is refused in the taken-phone test),
		// so the refusal here is about the password, not the account.
		logIn(login, "13800000001", "not-it");
		waitFor(login, "登录失败，密码错误!");
		assertFalse(login.isFinishing());
		assertFalse(app().isLogin);
	}

	@Test
	public void qqLogin() throws Exception {
		// Platform keeps the test user in static fields, so every platform signs in as this user
		// until setTestUser is called again.
		Platform.setTestUser("qq-7001", "鹭岛游客", "http://127.0.0.1/avatar/7001/", "f");
		LoginActivity login = openLogin();
		login.findViewById(R.id.btn_qq).performClick();
		// Platform answers the sign-in through a post to the main looper, so the test waits for
		// LoginActivity to finish instead of checking right after the click.
		waitUntil(login::isFinishing);
		assertEquals(LoginActivity.TYPE_QQ, AppConfig.getInstance().getLoginType(login));
		// A member id above 0 shows the app got a server member for the QQ user, not just the QQ
		// profile.
		assertTrue(app().info.getMember().getId() > 0);
		// the member the server made for the QQ user is shown on "我的"
		waitFor(my, "鹭岛游客");
	}

	@Test
	public void registeringATakenPhoneStopsAtTheFirstStep() throws Exception {
		LoginActivity login = openLogin();
		login.findViewById(R.id.tv_register).performClick();
		RegisterActivity register = AppRun.next(login, RegisterActivity.class);
		// Only the account is filled: the taken-phone check runs on btn_next_one, before any
		// password or SMS step.
		type(register, R.id.edt_account, "13800000001");
		register.findViewById(R.id.btn_next_one).performClick();
		waitFor(register, "帐号已存在!");
		assertEquals(View.GONE, register.findViewById(R.id.linLay_forget_two).getVisibility());
	}

	@Test
	public void resetPasswordThenLogIn() throws Exception {
		String phone = "13900000802";
		// The account is made on the server first, so the reset flow has a phone to reset.
		register(phone, "old111");
		LoginActivity login = openLogin();
		login.findViewById(R.id.tv_forgetPassword).performClick();
		RegisterActivity reset = AppRun.next(login, RegisterActivity.class);
		assertEquals("找回密码", ((TextView) reset.findViewById(R.id.common_title)).getText().toString());
		smsSteps(reset, phone, "new222");
		waitFor(reset, "密码修改成功!");
		reset.findViewById(R.id.btn_ok).performClick();

		// The login screen stayed open under the reset screen; the old password now fails and the
		// new one succeeds on it.
		logIn(login, phone, "old111");
		waitFor(login, "登录失败，密码错误!");
		logIn(login, phone, "new222");
		waitUntil(login::isFinishing);
		waitFor(my, phone);
	}

	@Test
	public void logOutFromPersonDetail() throws Exception {
		String phone = "13900000803";
		register(phone, "pass33");
		LoginActivity login = openLogin();
		logIn(login, phone, "pass33");
		waitFor(my, phone);

		// relay_top on "我的" opens PersonDetailActivity, where btn_cancel logs out.
		my.findViewById(R.id.relay_top).performClick();
		PersonDetailActivity detail = AppRun.next(my, PersonDetailActivity.class);
		detail.findViewById(R.id.btn_cancel).performClick();
		AppRun.settle(200);
		assertTrue(detail.isFinishing());
		assertFalse(app().isLogin);
		// Logging out sets the stored login type back to 0, and my updates without being reopened:
		// tv_login shows again and the phone row hides.
		assertEquals(0, AppConfig.getInstance().getLoginType(my));
		assertEquals(View.VISIBLE, my.findViewById(R.id.tv_login).getVisibility());
		assertEquals(View.GONE, my.findViewById(R.id.tv_phone_p).getVisibility());
	}

	@Test
	public void laterLaunchRestoresLogin() throws Exception {
		String phone = "13900000804";
		register(phone, "pass44");
		LoginActivity login = openLogin();
		logIn(login, phone, "pass44");
		waitFor(my, phone);
		int memberId = app().info.getMember().getId();
		// The baseline score is read only after settle(500), so work the login posts cannot land
		// between it and the later read.
		AppRun.settle(500);
		int score = score(memberId);

		// the process ends: what was in memory is gone, what AppConfig stored stays
		LoginHelp.mHelp.cancelLogin(app());
		MainActivity main = AppRun.launchHome();
		assertTrue(app().isLogin);
		assertEquals(memberId, app().info.getMember().getId());
		// The restored login earns the daily-login points: the score after launchHome is 2 above
		// the baseline, e.g. 10 before gives 12 after.
		assertEquals("每日登录 points for the restored login", score + 2, score(memberId));
		main.findViewById(R.id.iv_user).performClick();
		FragmentManagerActivity_txt again = AppRun.next(main, FragmentManagerActivity_txt.class);
		waitFor(again, phone);
	}

	// ---------------------------------------------------------------- steps

	/** Home → iv_user ("我的", FMA_txt 31) → the login-gated tv_login → LoginActivity. */
	private LoginActivity openLogin() throws Exception {
		MainActivity main = AppRun.launchHome();
		main.findViewById(R.id.iv_user).performClick();
		// Kept in the field because the tests read "我的" later, after LoginActivity has finished
		// and the screen has refreshed.
		my = AppRun.next(main, FragmentManagerActivity_txt.class);
		my.findViewById(R.id.tv_login).performClick();
		return AppRun.next(my, LoginActivity.class);
	}

	// ---------------------------------------------------------------- server set-up and checks

	private static void register(String phone, String password) throws Exception {
		// register() is the first step of the tests that call it, ahead of openLogin(), so it
		// calls AppRun.server() before sending.
		AppRun.server();
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("phone", phone));
		// Hashed with string2MD5 as ApiServerTest does, so logging in through LoginActivity with
		// the plain text succeeds.
		params.add(new BasicNameValuePair("password", StringUtils.mUtils.string2MD5(password)));
		// 411 is the answer for a done register, as in ApiServerTest.
		assertEquals(411, call(h -> AbsHttpHelp.getInstance(app()).requestRegister(h, params, 0)).what);
	}

	private static int score(int memberId) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("memberId", "" + memberId));
		Message msg = call(h -> AbsHttpHelp.getInstance(app()).requestMyDetail(h, params, UserInfo.class, 11));
		// The score arrives as text, so parseInt throws NumberFormatException if it is empty or
		// not a number.
		return Integer.parseInt(((UserInfo) msg.obj).getMember().getScore());
	}

	/**
	 * Lets a test pass the request as a lambda, so call() can supply the Handler it listens on.
	 */
	interface Request {
		void send(Handler handler);
	}

	private static Message call(Request request) {
		final List<Message> got = new ArrayList<Message>();
		request.send(new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				// Copied because the Looper recycles msg after handleMessage returns.
				got.add(Message.obtain(msg));
			}
		});
		waitUntil(() -> !got.isEmpty());
		// Only the first message is returned; any later ones stay in got and are dropped with it.
		return got.get(0);
	}
}
