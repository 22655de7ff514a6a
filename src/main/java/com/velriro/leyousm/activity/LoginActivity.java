/*
 * Signs a user in either with a phone number and MD5-hashed password or through a QQ Zone, Sina
 * Weibo or WeChat account, then stores the result and closes with result code 411. Third-party
 * paths run goThirdLogin, then authorize, which either reuses a platform already holding a user id
 * or asks the platform for the user and waits for onComplete, onError or onCancel. Every outcome
 * funnels into mHandler, which sends the HTTP login, persists login_type and the user data,
 * broadcasts the login action locally and finishes. The fields login_type, mPlatform and loginName
 * carry state between these steps, so login_type must be set before getListParams runs or the
 * success cases read it.
 */
package com.velriro.leyousm.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;

import com.velriro.leyousm.AppConfig;
import com.velriro.leyousm.R;
import com.velriro.leyousm.base.BaseFragmentActivity;
import com.velriro.leyousm.bean.Member;
import com.velriro.leyousm.bean.UserInfo;
import com.velriro.leyousm.constant.CoinAction;
import com.velriro.leyousm.utils.LoginHelp;
import com.velriro.leyousm.utils.StringUtils;
import com.velriro.leyousm.utils.ToasUtils;
import com.velriro.leyousm.widget.ClearEditText;
import com.velriro.leyousm.widget.SmallLoadingDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 登录
 */
@SuppressWarnings("static-access")
public class LoginActivity extends BaseFragmentActivity implements
		PlatformActionListener {

	/**
	 * Message codes for mHandler; 1 to 5 are sent by this activity, 11 and 17 are the result codes
	 * passed to the HTTP helper for third-party and phone login, and 10, 12, 13 and 14 are handled
	 * as failures.
	 */
	private final static int MSG_LOGIN = 2;
	private final static int MSG_USERID_FOUND = 1;
	private final static int MSG_AUTH_CANCEL = 3;
	private final static int MSG_AUTH_ERROR = 4;
	private final static int MSG_AUTH_COMPLETE = 5;
	/**
	 * Client package names that checkApkExist looks up to choose the SSO setting for each
	 * platform.
	 */
	private final static String WX_PACKNAME = "com.tencent.mm";
	private final static String QQ_PACKNAME = "com.tencent.mobileqq";
	private final static String SINA_PACKNAME = "com.sina.weibo";

	private String loginName;
	/**
	 * Values for login_type, which the success cases persist so MainActivity can restore the
	 * session; there, 0 means no login.
	 */
	public static final int TYPE_QQ = 3001;
	public static final int TYPE_SINA = 3002;
	public static final int TYPE_APP = 3003;
	public static final int TYPE_WX = 3004;
	private int login_type = 0;

	private Button btn_sina;
	private Button btn_qq;
	private Button btn_login;
	private Button btn_wx;

	private ClearEditText edt_account;
	private ClearEditText edt_password;

	private TextView tv_forgerPassword;

	/**
	 * Read only in goThirdLogin; while true, each platform is paired with its client package name.
	 */
	private boolean isSSO = true;
	/**
	 * Platform that authorized last; getListParams and the case 11 user save both read it.
	 */
	private Platform mPlatform;

	@Override
	public void setContext() {
		setContentView(R.layout.activity_login);
	}

	@Override
	public void initTopBar() {
		initActionBar(R.layout.common_title_two_txt);
		ImageButton mLeftIcon = (ImageButton) findViewById(R.id.common_left_one);
		mLeftIcon.setImageResource(R.drawable.ic_back);
		((TextView) findViewById(R.id.common_title)).setText("登录");
		TextView common_right_one = (TextView) findViewById(R.id.common_right_one);
		// The title-bar register button is hidden; registration is reached through tv_register,
		// which starts RegisterActivity with the same type 1.
		common_right_one.setVisibility(View.INVISIBLE);
		common_right_one.setText("注册");
		// 后退
		mLeftIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		common_right_one.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent mIntent = new Intent(mContext, RegisterActivity.class);
				mIntent.putExtra("type", 1);
				startActivity(mIntent);
			}
		});
	}

	@Override
	public void findBiyid() {
		// One loading dialog is shared by authorization and login and is closed by dismissDialog
		// in the callbacks and the handler.
		mDialog = new SmallLoadingDialog(mContext);
		btn_sina = (Button) findViewById(R.id.btn_sina);
		btn_qq = (Button) findViewById(R.id.btn_qq);
		btn_wx = (Button) findViewById(R.id.btn_wx);
		btn_login = (Button) findViewById(R.id.btn_login);

		edt_account = (ClearEditText) findViewById(R.id.edt_account);
		edt_password = (ClearEditText) findViewById(R.id.edt_password);
		tv_forgerPassword = (TextView) findViewById(R.id.tv_forgetPassword);
	}

	/**
	 * 第三方登录
	 */
	public void goThirdLogin(int thirdType) {
		String mPackageName = null;
		Platform mPL = null;
		// login_type is set first because getListParams and login branch on it later; an unknown
		// type leaves mPL null so nothing starts, though login_type still takes that value.
		login_type = thirdType;
		switch (thirdType) {
		case LoginActivity.TYPE_QQ:
			mPL = new QZone(mContext);
			// With isSSO false the package name stays null, which checkApkExist treats as not
			// installed.
			mPackageName = isSSO ? QQ_PACKNAME : mPackageName;
			break;
		case TYPE_SINA:
			mPL = new SinaWeibo(mContext);
			mPackageName = isSSO ? SINA_PACKNAME : mPackageName;
			break;
		case TYPE_WX:
			mPL = new Wechat(mContext);
			mPackageName = isSSO ? WX_PACKNAME : mPackageName;
			break;
		default:
			break;
		}
		if (mPL != null)
			authorize(mPL, mPackageName);
	}

	/**
	 * Builds the third-party login form from the platform's stored profile plus the app's last
	 * known coordinates; for example a QQ login (login_type 3001) sends thirdType 2 and the 140
	 * avatar, while Sina also adds a city.
	 */
	private List<NameValuePair> getListParams(Platform mPlatform) {
		PlatformDb mformDb = mPlatform.getDb();
		List<NameValuePair> params = new ArrayList<NameValuePair>(7);
		log.i("mformDb.getUserId()-" + mformDb.getUserId());
		params.add(new BasicNameValuePair("uid", mformDb.getUserId())); // 第三方登录的用户id
		params.add(new BasicNameValuePair("nickname", mformDb.getUserName()));
		params.add(new BasicNameValuePair("latitude", "" + app.latitude));
		params.add(new BasicNameValuePair("longitude", "" + app.lontitude));
		String icon;
		// QQ 取 140 尺寸的头像
		if (login_type == TYPE_QQ) {
			icon = StringUtils.mUtils.sub(mformDb.get("iconQQ")) + "140";
		} else {
			icon = mformDb.getUserIcon();
		}
		params.add(new BasicNameValuePair("logo", icon));
		String sex = mformDb.getUserGender();
		sex = TextUtils.isEmpty(sex) ? "n" : sex; // 无性别时为 n
		params.add(new BasicNameValuePair("gender", sex));
		// Only Sina has a location value, put into the platform database by login from the
		// user-info map.
		if (login_type == TYPE_SINA)
			params.add(new BasicNameValuePair("city", mformDb.get("location")));
		// Any other login_type sends thirdType -1.
		int mType = -1;
		if (login_type == TYPE_QQ) {
			mType = 2;
		} else if (login_type == TYPE_SINA) {
			mType = 1;
		} else if (login_type == TYPE_WX) {
			mType = 3;
		}
		params.add(new BasicNameValuePair("thirdType", mType + "")); // （1.微博,2.qq,3.weixin）
		params.add(new BasicNameValuePair("clientType", "0"));
		return params;
	}

	@Override
	public void setListener() {
		findViewById(R.id.tv_register).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent mIntent = new Intent(mContext, RegisterActivity.class);
				mIntent.putExtra("type", 1);
				startActivity(mIntent);
			}
		});
		// 微信
		btn_wx.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				goThirdLogin(TYPE_WX);
			}
		});
		// 新浪
		btn_sina.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				goThirdLogin(TYPE_SINA);
			}
		});
		// QZone
		btn_qq.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				goThirdLogin(TYPE_QQ);
			}
		});
		tv_forgerPassword.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent mIntent = new Intent(mContext, RegisterActivity.class);
				mIntent.putExtra("type", 2);
				startActivity(mIntent);
			}
		});
		btn_login.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Both fields are trimmed, so input of only spaces counts as empty and stops with
				// a toast before any request.
				String account = edt_account.getText().toString().trim();
				if(TextUtils.isEmpty(account)){
					//请输入用户名
					ToasUtils.Utils.showTxt(mContext, "请输入用户名");
					return;
				}
				
				String password = edt_password.getText().toString().trim();
				if(TextUtils.isEmpty(password)){
					ToasUtils.Utils.showTxt(mContext, "请输入密码");
					return;
				}
				mDialog.setTxtMsg("登录中.....");
				mDialog.show();
				// The request carries the MD5 hash of the password rather than the typed text.
				String MD5_str = StringUtils.mUtils.string2MD5(password);
				List<NameValuePair> params = new ArrayList<NameValuePair>(2);
				params.add(new BasicNameValuePair("phone", account));
				params.add(new BasicNameValuePair("password", MD5_str));
				params.add(new BasicNameValuePair("longitude", Double.toString(app.lontitude)));
				params.add(new BasicNameValuePair("latitude", Double.toString(app.latitude)));
				login_type = TYPE_APP;
				
				// Result code 17 routes success to the handler case that builds a UserInfo from
				// the returned user id; login_type is set just before so that case persists
				// TYPE_APP.
				mAbsHttpHelp.requestLogin(mHandler, params, 17);
			}
		});
	}

	@Override
	public void setData() {
		// A caller can open this screen with a type extra such as TYPE_WX to start that platform's
		// authorization at once; 0 or a missing extra leaves the normal form.
		if (getIntent() != null) {
			int type = getIntent().getIntExtra("type", 0);
			if (type != 0)
				goThirdLogin(type);
		}
	}

	/**
	 * Returns true only when the package manager knows the package; a null, empty or not-installed
	 * name gives false.
	 */
	private boolean checkApkExist(Context context, String packageName) {
		boolean bRet = false;
		if (packageName != null && !"".equals(packageName)) {
			try {
				PackageInfo pInfo = context.getPackageManager()
						.getPackageInfo(packageName, 0);
				if (pInfo != null)
					bRet = true;
			} catch (PackageManager.NameNotFoundException e) {
			}
		}
		return bRet;
	}

	/**
	 * 第三方 回调
	 */
	@Override
	public void onComplete(Platform platform, int action,
			HashMap<String, Object> res) {
		dismissDialog();
		// Only action 8 is acted on: the profile map goes to login, then MSG_AUTH_COMPLETE makes
		// the handler send the third-party login request; the map is logged for every action.
		if (action == 8) {
			login(platform, platform.getName(), res); // 得到用户数据 去注册用户
			mHandler.sendEmptyMessage(MSG_AUTH_COMPLETE);
		}
		log.i("--授权成功-map-" + res);
	}

	@Override
	public void onError(Platform platform, int action, Throwable t) {
		dismissDialog();
		// Errors and cancels for action 8 become toasts through the handler, while the dialog is
		// dismissed for any action.
		if (action == 8) {
			mHandler.sendEmptyMessage(MSG_AUTH_ERROR);
		}
		log.error(t);
		t.printStackTrace();
	}

	@Override
	public void onCancel(Platform platform, int action) {
		dismissDialog();
		if (action == 8) {
			mHandler.sendEmptyMessage(MSG_AUTH_CANCEL);
		}
	}

	/**
	 * 授权 3方的id 昵称 图片 性别
	 * 
	 * @param plat
	 * @param packageName
	 */
	private void authorize(Platform plat, String packageName) {
		mDialog.setTxtMsg("授权中.....");
		mDialog.show();
		// A platform that is already valid and holds a user id skips the platform request and goes
		// straight to MSG_USERID_FOUND; otherwise this activity becomes the listener and the
		// callbacks above take over.
		if (plat.isValid()) {
			String userId = plat.getDb().getUserId();
			if (userId != null) {
				login(plat, plat.getName(), null);
				mHandler.sendEmptyMessage(MSG_USERID_FOUND);
				return;
			}
		}
		plat.setPlatformActionListener(this);
		// SSOSetting gets false when the client app is installed and true otherwise.
		if (checkApkExist(this, packageName))
			plat.SSOSetting(false);
		else
			plat.SSOSetting(true);
		plat.showUser(null);
	}

	private void login(Platform mPlatform, String loginName,
			HashMap<String, Object> userInfo) {
		// The Sina location is copied into the platform database so getListParams can send it as
		// city; a null map, as from the cached path in authorize, leaves the database untouched.
		if (login_type == TYPE_SINA && userInfo != null) {
			mPlatform.getDb().put("location",
					userInfo.get("location").toString());
		}
		this.mPlatform = mPlatform;
		// loginName is the platform name, later the argument of the MSG_LOGIN welcome toast.
		this.loginName = loginName;
	}

	/**
	 * 授权成功后的 返回
	 */
	private Handler mHandler = new Handler(new Handler.Callback() {
		public boolean handleMessage(Message msg) {
			String strInfo = null;
			switch (msg.what) {
			case MSG_USERID_FOUND: {
				ToasUtils.Utils
						.showTxt(mContext, R.string.userid_found);
				mDialog.setTxtMsg("登录中.....");
				mDialog.show();
				// The cached-authorization path sends the same third-party login request as
				// MSG_AUTH_COMPLETE, plus a first-login coin request.
				mAbsHttpHelp.requestThirdLogin(mHandler, getListParams(mPlatform), UserInfo.class, 11);//登录成功后 存数据 退出此页面
				requestCoinAPI(null, CoinAction.ACION_FIRST_LOGIN, 0); // 金币
			}
				break;
			case MSG_LOGIN: {
				String text = getString(R.string.logining, msg.obj);
					ToasUtils.Utils.showTxt(mContext, text);
				requestCoinAPI(null, CoinAction.ACION_FIRST_LOGIN, 0); // 金币
				Intent mIntent = new Intent("com.velriro.lysm.action.login");
				mIntent.putExtra("login", true);
				LocalBroadcastManager.getInstance(mContext).sendBroadcast(
						mIntent);
				// Result code 411 and the local login broadcast tell the caller and other
				// listeners that a login happened.
				setResult(411, mIntent);
				finish();
			}
				break;
			case MSG_AUTH_CANCEL: {
				ToasUtils.Utils.showTxt(mContext,
						R.string.auth_cancel);
			}
				break;
			case MSG_AUTH_ERROR: {
				ToasUtils.Utils.showTxt(mContext, R.string.auth_error);
			}
				break;
			case MSG_AUTH_COMPLETE: {
				// Closes the authorizing dialog and reopens it with the login text while the
				// server request runs.
				dismissDialog();
				mDialog.setTxtMsg("登录中.....");
				mDialog.show();
				ToasUtils.Utils.showTxt(mContext,
						R.string.auth_complete);
				mAbsHttpHelp.requestThirdLogin(mHandler, getListParams(mPlatform), UserInfo.class, 11);//登录成功后 存数据 退出此页面
			}
				break;
			case 11:// 存数据
			{
				UserInfo mInfo = (UserInfo) msg.obj;
				// The user data is stored before MSG_LOGIN finishes the activity, and loginName
				// rides along as the toast argument.
				AppConfig.getInstance().setLoginType(mContext, login_type);
				LoginHelp.mHelp.setUserInfo(mPlatform, app, mInfo);
				LoginHelp.mHelp.saveLoginJson(mContext, app.info);
				Message msgs = new Message();
				msgs.what = MSG_LOGIN;
				msgs.obj = loginName;
				mHandler.sendMessage(msgs);
				dismissDialog();
			}
				break;
			case 10:// 网络异常
			{
				strInfo = "可能网络有异常";
				dismissDialog();
			}
				break;
			case 12:// 接口有异常
			{
				// The error code arrives as an Integer; -1 and -2 get their own text, any other
				// value the generic retry message.
				int errorCode = (Integer) msg.obj;

				if(errorCode == -1){	//用户不存在
					strInfo = "登录失败，用户不存在!";				
				}else if(errorCode == -2){//密码错误
					strInfo = "登录失败，密码错误!";
				}else{
					strInfo = "登录失败，请重试";
				}
				dismissDialog();
			}
				break;
			case 13:// 没数据
			{
				strInfo = "尚无数据！";
				dismissDialog();
			}
				break;
			case 14:// 解析数据异常
			{
				strInfo = "解析数据异常！";
				dismissDialog();
			}
				break;
			case 17: 
			{
				// The phone-login reply carries only the user id, so a UserInfo holding just a
				// Member with that id is saved and applied.
				int user_id = (Integer) msg.obj;
				
				UserInfo newInfo = new UserInfo();
				Member member = new Member();
				member.setId(user_id);
				newInfo.setMember(member);
				
				AppConfig.getInstance().setLoginType(mContext, login_type);
				LoginHelp.mHelp.saveLoginJson(mContext, newInfo);
				LoginHelp.mHelp.setUserInfo(newInfo, app);
				Intent mIntent = new Intent("com.velriro.lysm.action.login");
				mIntent.putExtra("login", true);
				LocalBroadcastManager.getInstance(mContext).sendBroadcast(
						mIntent);
				requestCoinAPI(null, CoinAction.ACION_FIRST_LOGIN, null); // 金币
				dismissDialog();
				setResult(411, mIntent);
				finish();
			}
			break;
			}
			// Failure cases only set strInfo, and a single toast is shown here after the switch.
			if (strInfo != null)
				ToasUtils.Utils.showTxt(mContext, strInfo);
			return false;
		}
	});

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
