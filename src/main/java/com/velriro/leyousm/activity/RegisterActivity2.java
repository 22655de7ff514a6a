/*
 * Registers a phone-number account in two stages. The SMS SDK first sends a code and then checks
 * it, and only after a successful check are the phone and the MD5-hashed password posted to the
 * server. SDK callbacks arrive off the main thread and are forwarded to the UI thread, where
 * commitResultSuccess or commitResultFail branches on the result. Server replies and the resend
 * countdown both arrive as messages to mHandler, which shows a toast, swaps in the success layout
 * or ticks the button label. resMap and code_type carry state between the click handlers and these
 * later callbacks.
 */
package com.velriro.leyousm.activity;

import android.os.Handler;
import android.os.Handler.Callback;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.velriro.leyousm.R;
import com.velriro.leyousm.base.BaseFragmentActivity;
import com.velriro.leyousm.constant.Constants;
import com.velriro.leyousm.utils.StringUtils;
import com.velriro.leyousm.utils.ToasUtils;
import com.velriro.leyousm.widget.SmallLoadingDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册 使用smsdk实现验证
 */
public class RegisterActivity2 extends BaseFragmentActivity {
	/** 注册 成功后 布局 */
	private LinearLayout linLay_register;
	/**
	 * Holds the success layout, which is inflated by resultSuccess only after the server confirms
	 * registration.
	 */
	private ViewStub vs_result;

	private Button btn_getCode, btn_commit;
	private EditText edt_account, edt_code;
	private EditText edt_password, edt_repassword;

	/**
	 * Seconds left before the code button is enabled again. Message 120 in mHandler counts it down
	 * once per second and resets it to 120 when it reaches 0.
	 */
	private int times = 120; /* 获取验证码时间 */

	@Override
	public void setContext() {
		setContentView(R.layout.activity_register);
	}

	@Override
	public void initTopBar() {
		initActionBar(R.layout.common_title_one);
		final ImageButton mLeftIcon = (ImageButton) this
				.findViewById(R.id.common_left_one);
		mLeftIcon.setImageResource(R.drawable.ic_back);

		TextView mTitle = (TextView) this.findViewById(R.id.common_title);
		mTitle.setText("注册");
		mLeftIcon.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}

	@Override
	public void findBiyid() {
		// Initialises the SMS SDK and registers its callback while looking up views. setListener
		// relies on the buttons found here being non-null.
		mDialog = new SmallLoadingDialog(mContext);
		initSMSSDK();

		linLay_register = (LinearLayout) findViewById(R.id.linLay_register);
		btn_getCode = (Button) findViewById(R.id.btn_getCode);
		btn_commit = (Button) findViewById(R.id.btn_commit);

		edt_account = (EditText) findViewById(R.id.edt_account);
		edt_code = (EditText) findViewById(R.id.edt_code);
		edt_password = (EditText) findViewById(R.id.edt_password);
		edt_repassword = (EditText) findViewById(R.id.edt_repassword);
		vs_result = (ViewStub) findViewById(R.id.vs_result);
	}

	private void initSMSSDK() {
		/** 初始化smsdk的APPKey */
		SMSSDK.initSDK(this, Constants.APPKEY, Constants.APPSECRET);
		/* 注册回调 */
		SMSSDK.registerEventHandler(eventHandler);
		// Records that the event handler was registered, so onDestroy only unregisters once this
		// point was reached.
		ready = true;
	}

	@Override
	public void setListener() {
		btn_getCode.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				getSmsCode();
			}
		});
		btn_commit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				commitRegister();
			}
		});
	}

	/**
	 * 获取SMS 验证码
	 */
	private void getSmsCode() {
		// replaceAll with \\s* strips every whitespace character, so "138 0013 8000" becomes
		// "13800138000" before it is used.
		String account = edt_account.getText().toString().trim()
				.replaceAll("\\s*", "");
		if (TextUtils.isEmpty(account)) {
			ToasUtils.Utils.showTxt(mContext,
					mContext.getString(R.string.register_account_hint));
		} else {
			// Marks the pending SDK request as a code request, so a failure callback shows the
			// could-not-get-SMS toast.
			code_type = 1;
			// Asks the SMS SDK to send a code to the number under the fixed country code "86". The
			// result comes back through eventHandler.
			SMSSDK.getVerificationCode("86", account);
		}
	}

	/**
	 * 提交注册申请
	 */
	private void commitRegister() {
		String smsCode = edt_code.getText().toString().trim();
		String account = edt_account.getText().toString().trim()
				.replaceAll("\\s*", "");
		// Checks run in the order code, account, phone format, then passwords. Only the first
		// failing check shows a toast, and nothing is sent.
		if (TextUtils.isEmpty(smsCode)) {
			ToasUtils.Utils.showTxt(mContext,
					mContext.getString(R.string.register_code_hint));
		} else if (TextUtils.isEmpty(account)) {
			ToasUtils.Utils.showTxt(mContext,
					mContext.getString(R.string.register_account_hint));
		} else if (!StringUtils.mUtils.isPhone(account)) {
			ToasUtils.Utils.showTxt(mContext, "不是有效手机号码");
		} else {
			String password = edt_password.getText().toString().trim();
			String repwd = edt_repassword.getText().toString().trim();
			if (!TextUtils.isEmpty(password) && !TextUtils.isEmpty(repwd)) {
				if (!password.equals(repwd)) {
					ToasUtils.Utils.showTxt(mContext, "密码两次输入不一样");
				} else {
					// resMap keeps the phone and the hashed password until the SDK confirms the
					// code, because requestRegister runs later from the callback and reads them
					// from here.
					if (resMap == null) {
						resMap = new HashMap<String, String>();
					}
					resMap.clear();
					// The password is hashed with MD5 before it is stored for the later server
					// request.
					String md5_pw = StringUtils.mUtils.string2MD5(password);
					resMap.put("phone", account);
					resMap.put("password", md5_pw);

					mDialog.setTxtMsg("注册中.....");
					mDialog.show();
					// Switches the failure toast to the wrong-code message for the submit that
					// follows.
					code_type = 2;

					SMSSDK.submitVerificationCode("86", account, smsCode);
					// Starts the resend countdown, which keeps btn_getCode disabled until times
					// reaches 0.
					setDownTimes();
				}
			} else {
				ToasUtils.Utils.showTxt(mContext, "密码不能为空");
			}
		}
	}

	@Override
	public void setData() {
	}

	@Override
	protected void onDestroy() {

		/* 销毁回调监听接口 */
		if (ready) {
			SMSSDK.unregisterAllEventHandler();
		}
		super.onDestroy();
	}

	/**
	 * 提交验证码后成功处理
	 * 
	 * @param event
	 */
	private void commitResultSuccess(int event) {
		// Only a successful code check (event 3) moves on to the server request. A successful send
		// (event 2) is only logged, and any other event is ignored.
		if (event == 2) {
			/* 获取验证码成功 */
			log.i("短信发送请求成功！");
		} else if (event == 3) {
			/* 提交验证码成功 */

			requestRegister();
		}
	}

	/**
	 * 获取SMS验证码后，倒数时间
	 */
	private void setDownTimes() {
		btn_getCode.setEnabled(false);
		btn_getCode.setTextColor(getResources().getColor(R.color.gray));
		btn_getCode.setText(getString(R.string.txt_countdown_s, times));
		// Message 120 schedules the first one-second tick. Each tick re-sends 120 until times
		// reaches 0.
		mHandler.sendEmptyMessage(120);

	}

	/**
	 * 请求开始注册
	 */
	private void requestRegister() {
		// An empty resMap means commitRegister stored no credentials, so no request is sent.
		if (resMap.size() > 0) {
			List<NameValuePair> params = new ArrayList<NameValuePair>(2);
			params.add(new BasicNameValuePair("phone", resMap.get("phone")));
			params.add(new BasicNameValuePair("password", resMap.get("password")));

			// The server reply arrives on mHandler, where codes 411, 410, 414 and 415 pick the
			// toast and 411 also shows the success layout.
			mAbsHttpHelp.requestRegister(mHandler, params, 11);
		}
	}

	private void commitResultFail(Object data) {
		// code_type tells which SDK request failed. At its initial -1 no toast is shown, only the
		// stack trace and log.
		if (code_type == 1) {
			ToasUtils.Utils.showTxt(mContext, "获取短信失败！请稍后重试");
		} else if (code_type == 2) {
			ToasUtils.Utils.showTxt(mContext, "！验证码错误");
		}
		((Throwable) data).printStackTrace();
		// The SDK's failure data is treated as a Throwable whose message may be JSON. A message
		// that is not JSON ends in the JSONException branch, and its detail is not logged.
		Throwable throwable = (Throwable) data;

		try {
			JSONObject object = new JSONObject(throwable.getMessage());
			String des = object.optString("detail");
			if (!TextUtils.isEmpty(des)) {
				log.e("注册异常--" + des);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * SDK callbacks run off the main thread, so each result is posted with runOnUiThread before it
	 * touches views or toasts.
	 */
	private EventHandler eventHandler = new EventHandler() {
		@Override
		public void afterEvent(final int event, final int result,
				final Object data) {
			// 此处不可直接处理UI线程，处理后续操作需传到主线程中操作
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					/* -1 表示操作完成 */
					if (result == -1) {
						commitResultSuccess(event);
					} else {
						commitResultFail(data);
						// On failure the loading dialog is closed here. On success it stays up
						// until mHandler receives the server reply.
						dismissDialog();
					}
				}
			});
		}
	};
	private boolean ready;

	/**
	 * Handles both server replies and countdown ticks on the main thread. After any message it
	 * dismisses the loading dialog and returns false.
	 */
	private Handler mHandler = new Handler(new Callback() {
		@Override
		public boolean handleMessage(Message msg) {

			String mes = null;
			switch (msg.what) {
			case 10:
				mes = "可能网络有异常！";
				break;
			case 12:
				mes = "可能网络有异常！";
				break;
			case 13:
				mes = "已经到底了！";
				break;
			case 14:
				mes = "解析数据异常！";
				break;
			case 411:
				mes = "注册成功";
				resultSuccess();
				break;
			case 410:
				mes = "注册失败";
				break;
			case 414:
				mes = "手机号已被注册";
				break;
			case 415:
				mes = "邮箱已被注册";
				break;
			case 120:
				// Each tick waits 1000 ms. It then either decrements and re-queues message 120 or,
				// at zero, restores times to 120 and re-enables the button, so starting from 120
				// gives about a two-minute wait.
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						if (times > 0) {
							times--;
							btn_getCode.setText(getString(
									R.string.txt_countdown_s, times));
							// Clearing queued 120 messages before sending avoids stacking several
							// ticks at once.
							mHandler.removeMessages(120);
							mHandler.sendEmptyMessage(120);
						} else {
							times = 120;
							btn_getCode
									.setTextColor(getResources().getColor(R.color.white));
							btn_getCode.setText("获取\n验证码");
							btn_getCode.setEnabled(true);
						}
					}
				}, 1000);
				break;
			}

			if (!TextUtils.isEmpty(mes)) {
				ToasUtils.Utils.showTxt(mContext, mes);
			}

			dismissDialog();
			return false;
		}
	});
	private HashMap<String, String> resMap;
	/**
	 * Which SDK request is in flight: -1 means none yet, 1 a code request, 2 a code submission.
	 */
	private int code_type = -1;

	public void resultSuccess() {
		// Hides the registration form and inflates the result stub, reusing its success text and
		// an OK button that closes the activity.
		linLay_register.setVisibility(View.GONE);
		if (vs_result != null) {
			vs_result.inflate();
			((LinearLayout) findViewById(R.id.linLay_forget_four))
					.setVisibility(View.VISIBLE);
			TextView tv_reset_success = (TextView) findViewById(R.id.tv_reset_success);
			Button btn_ok = (Button) findViewById(R.id.btn_ok);

			tv_reset_success.setText("注册成功，赶紧去登录吧！");
			btn_ok.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
		}
	}
}
