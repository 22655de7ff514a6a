package com.velriro.leyousm.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.velriro.leyousm.AppConfig;
import com.velriro.leyousm.AppContext;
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
import cn.smssdk.SMSSDK;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** Login and account: "我的" → LoginActivity (account / QQ), register, reset password, logout, restored login. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	private FragmentManagerActivity_txt my;

	/**
	 * The support library keeps one LocalBroadcastManager for the process, so receivers of earlier tests' screens
	 * (with their own, logged-out application) would hear this test's login broadcasts: start with a fresh one.
	 */
	@Before
	public void freshBroadcasts() throws Exception {
		Field instance = LocalBroadcastManager.class.getDeclaredField("mInstance");
		instance.setAccessible(true);
		instance.set(null, null);
	}

	@Test
	public void registerThenLogIn() throws Exception {
		LoginActivity login = openLogin();
		login.findViewById(R.id.tv_register).performClick();
		RegisterActivity register = AppRun.next(login, RegisterActivity.class);
		assertEquals("注册", ((TextView) register.findViewById(R.id.common_title)).getText().toString());
		register.findViewById(R.id.linLay_agreement).performClick();
		FragmentManagerActivity_txt agreement = AppRun.next(register, FragmentManagerActivity_txt.class);
		String url = shadowOf((WebView) agreement.findViewById(R.id.webView)).getLastLoadedUrl();
		assertEquals("file:///android_asset/agreement.htm", url);
		// the page the WebView loads is shipped with the app
		try (InputStream page = agreement.getAssets().open("agreement.htm")) {
			assertTrue(new String(page.readAllBytes(), "UTF-8").contains("<title>用户协议</title>"));
		}
		String phone = "13900000801";
		smsSteps(register, phone, "pass88");
		waitFor(register, "帐号注册成功，赶紧去登录吧！");
		register.findViewById(R.id.btn_ok).performClick();
		assertTrue(register.isFinishing());

		logIn(login, phone, "pass88");
		waitFor(my, phone);
		assertEquals(View.GONE, my.findViewById(R.id.tv_login).getVisibility());
		assertEquals(LoginActivity.TYPE_APP, AppConfig.getInstance().getLoginType(my));
	}

	@Test
	public void wrongPasswordIsRefused() throws Exception {
		LoginActivity login = openLogin();
		logIn(login, "13800000001", "not-it");
		waitFor(login, "登录失败，密码错误!");
		assertFalse(login.isFinishing());
		assertFalse(app().isLogin);
	}

	@Test
	public void qqLogin() throws Exception {
		Platform.setTestUser("qq-7001", "鹭岛游客", "http://127.0.0.1/avatar/7001/", "f");
		LoginActivity login = openLogin();
		login.findViewById(R.id.btn_qq).performClick();
		waitUntil(login::isFinishing);
		assertEquals(LoginActivity.TYPE_QQ, AppConfig.getInstance().getLoginType(login));
		assertTrue(app().info.getMember().getId() > 0);
		// the member the server made for the QQ user is shown on "我的"
		waitFor(my, "鹭岛游客");
	}

	@Test
	public void registeringATakenPhoneStopsAtTheFirstStep() throws Exception {
		LoginActivity login = openLogin();
		login.findViewById(R.id.tv_register).performClick();
		RegisterActivity register = AppRun.next(login, RegisterActivity.class);
		type(register, R.id.edt_account, "13800000001");
		register.findViewById(R.id.btn_next_one).performClick();
		waitFor(register, "帐号已存在!");
		assertEquals(View.GONE, register.findViewById(R.id.linLay_forget_two).getVisibility());
	}

	@Test
	public void resetPasswordThenLogIn() throws Exception {
		String phone = "13900000802";
		register(phone, "old111");
		LoginActivity login = openLogin();
		login.findViewById(R.id.tv_forgetPassword).performClick();
		RegisterActivity reset = AppRun.next(login, RegisterActivity.class);
		assertEquals("找回密码", ((TextView) reset.findViewById(R.id.common_title)).getText().toString());
		smsSteps(reset, phone, "new222");
		waitFor(reset, "密码修改成功!");
		reset.findViewById(R.id.btn_ok).performClick();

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

		my.findViewById(R.id.relay_top).performClick();
		PersonDetailActivity detail = AppRun.next(my, PersonDetailActivity.class);
		detail.findViewById(R.id.btn_cancel).performClick();
		AppRun.settle(200);
		assertTrue(detail.isFinishing());
		assertFalse(app().isLogin);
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
		AppRun.settle(500);
		int score = score(memberId);

		// the process ends: what was in memory is gone, what AppConfig stored stays
		LoginHelp.mHelp.cancelLogin(app());
		MainActivity main = AppRun.launchHome();
		assertTrue(app().isLogin);
		assertEquals(memberId, app().info.getMember().getId());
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
		my = AppRun.next(main, FragmentManagerActivity_txt.class);
		my.findViewById(R.id.tv_login).performClick();
		return AppRun.next(my, LoginActivity.class);
	}

	private static void logIn(LoginActivity login, String phone, String password) {
		type(login, R.id.edt_account, phone);
		type(login, R.id.edt_password, password);
		login.findViewById(R.id.btn_login).performClick();
	}

	/** The three steps of RegisterActivity's fragments: phone, SMS code, password twice. */
	private static void smsSteps(RegisterActivity activity, String phone, String password) {
		type(activity, R.id.edt_account, phone);
		activity.findViewById(R.id.btn_next_one).performClick();
		waitUntil(() -> activity.findViewById(R.id.linLay_forget_two).getVisibility() == View.VISIBLE);
		activity.findViewById(R.id.btn_getCode).performClick();
		waitUntil(() -> SMSSDK.lastCode(phone) != null);
		type(activity, R.id.edt_code, SMSSDK.lastCode(phone));
		activity.findViewById(R.id.btn_next_two).performClick();
		waitUntil(() -> activity.findViewById(R.id.linLay_forget_three).getVisibility() == View.VISIBLE);
		type(activity, R.id.edt_password, password);
		type(activity, R.id.edt_repassword, password);
		activity.findViewById(R.id.btn_next_three).performClick();
	}

	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	private static AppContext app() {
		return (AppContext) RuntimeEnvironment.getApplication();
	}

	// ---------------------------------------------------------------- server set-up and checks

	private static void register(String phone, String password) throws Exception {
		AppRun.server();
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("phone", phone));
		params.add(new BasicNameValuePair("password", StringUtils.mUtils.string2MD5(password)));
		assertEquals(411, call(h -> AbsHttpHelp.getInstance(app()).requestRegister(h, params, 0)).what);
	}

	private static int score(int memberId) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("memberId", "" + memberId));
		Message msg = call(h -> AbsHttpHelp.getInstance(app()).requestMyDetail(h, params, UserInfo.class, 11));
		return Integer.parseInt(((UserInfo) msg.obj).getMember().getScore());
	}

	interface Request {
		void send(Handler handler);
	}

	private static Message call(Request request) {
		final List<Message> got = new ArrayList<Message>();
		request.send(new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				got.add(Message.obtain(msg));
			}
		});
		waitUntil(() -> !got.isEmpty());
		return got.get(0);
	}

	// ---------------------------------------------------------------- waiting

	interface Condition {
		boolean holds();
	}

	/**
	 * Runs the main looper with its clock moving at the pace of real time until the condition holds (at most 10 s).
	 * AppRun.settle moves the looper clock far ahead (each SystemClock.sleep(20) in its loop advances it without
	 * waiting), which would end a 2 s Crouton hint before it can be seen.
	 */
	private static void waitUntil(Condition condition) {
		for (int i = 0; i < 500 && !condition.holds(); i++) {
			AppRun.later(20);
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		assertTrue("condition not reached in 10 s", condition.holds());
	}

	/** Waits until the activity's window shows the text (screens, Crouton hints). */
	private static void waitFor(Activity activity, String text) {
		waitUntil(() -> texts(activity.getWindow().getDecorView()).contains(text));
	}

	private static String texts(View view) {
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
