/*
 * Drives a four-panel password reset: the phone is checked with the server, an SMS code is
 * requested and verified through SMSSDK, a new password is hashed with MD5 and sent, and a success
 * panel is shown. Button clicks start each request. Every result comes back as a message on
 * mHandler, whether it is an HTTP reply or an SMSSDK callback. The field index holds the step just
 * tried, and an advancing reply re-sends it as the message code. That code picks the panel at the
 * same array position and reports the next step through CompleteState. The same handler also runs
 * the one-second countdown on the get-code button.
 */
package com.velriro.leyousm.fragment;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.velriro.leyousm.R;
import com.velriro.leyousm.activity.RegisterActivity;
import com.velriro.leyousm.base.BaseFragment2;
import com.velriro.leyousm.interfaces.CompleteState;
import com.velriro.leyousm.utils.StringUtils;
import com.velriro.leyousm.utils.ToasUtils;
import com.velriro.leyousm.utils.UIUtil;
import com.velriro.leyousm.widget.SmallLoadingDialog;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class ResetPasswordFragment extends BaseFragment2 implements RegisterActivity.GetEventHandler {
	// 重置“getcode”倒计时数
	private static final int TIMES = 120;
	// 第一步请求
	private static final int TYPE_ONE = 1;
	// 第二部步请求
	private static final int TYPE_TWO = 2;
	// 第三部步请求
	private static final int TYPE_THREE = 3;
	/**
	 * Passed to CompleteState once the success panel is shown; no request uses it.
	 */
	private static final int TYPE_FOUR = 4;
	/**
	 * Remaining countdown ticks, lowered by mDownTimes and set back to TIMES at zero, so a later
	 * code request starts again from 120.
	 */
	private int times = TIMES;
	private LinearLayout lay_forget_password_first;
	private LinearLayout lay_forget_password_two;
	private LinearLayout lay_forget_password_three;
	private LinearLayout lay_forget_password_four;
	private TextView tv_account_hint;
	private TextView tv_account_ok_hint;
	private TextView tv_reset_success;
	private Button btn_getCode;
	private Button btn_next_one;
	private Button btn_next_two;
	private Button btn_next_three;
	private Button btn_next_four;
	private EditText edt_account;
	private EditText edt_code;
	private EditText edt_password;
	private EditText edt_repassword;
	/**
	 * Panels in step order; a panel's position equals the message code that reveals it, so message
	 * 1 shows position 1, the code panel.
	 */
	private LinearLayout[] mLayouts;

	/**
	 * Also re-sent as the message code when a reply advances the flow, so it is set before the
	 * request whose result it moves on.
	 */
	int index = 0;// 当前哪一步
	/**
	 * Set only when step one passes checkPhone; later steps use this value rather than the text
	 * field, so editing the field afterwards changes nothing.
	 */
	private String phone = null; // 手机号
	/**
	 * Set by the last SMSSDK call: 1 when asking for a code, 2 when submitting one.
	 * commitResultFail uses it to pick its toast.
	 */
	private int code_type;// 验证码种类
	/**
	 * Tells the shared codes 410, 414 and 411 apart: 1 for the phone check, 2 for the password
	 * reset.
	 */
	private int requestType = 0;// 网络请求种类

	@Override
	public void initTopBar() {

	}

	@Override
	public void findBiyid() {
		initSMSSDK(eventHandler);
		mDialog = new SmallLoadingDialog(mContext);
		lay_forget_password_first = (LinearLayout) UIUtil.getView(view,
				R.id.linLay_forget_one);
		lay_forget_password_two = (LinearLayout) UIUtil.getView(view,
				R.id.linLay_forget_two);
		lay_forget_password_three = (LinearLayout) UIUtil.getView(view,
				R.id.linLay_forget_three);
		lay_forget_password_four = (LinearLayout) UIUtil.getView(view,
				R.id.linLay_forget_four);
		tv_account_hint = (TextView) UIUtil.getView(view, R.id.tv_account_hint);
		tv_account_ok_hint = (TextView) UIUtil.getView(view,
				R.id.tv_account_ok_hint);
		tv_reset_success = (TextView) UIUtil.getView(view,
				R.id.tv_reset_success);

		// Only the first panel starts visible; the rest are revealed by setVisibilyLay.
		mLayouts = new LinearLayout[4];
		mLayouts[0] = lay_forget_password_first;
		mLayouts[1] = lay_forget_password_two;
		mLayouts[2] = lay_forget_password_three;
		mLayouts[3] = lay_forget_password_four;
		lay_forget_password_first.setVisibility(View.VISIBLE);
		lay_forget_password_two.setVisibility(View.GONE);
		lay_forget_password_three.setVisibility(View.GONE);
		lay_forget_password_four.setVisibility(View.GONE);

		btn_next_one = (Button) UIUtil.getView(view, R.id.btn_next_one);
		btn_next_two = (Button) UIUtil.getView(view, R.id.btn_next_two);
		btn_next_three = (Button) UIUtil.getView(view, R.id.btn_next_three);
		btn_next_four = (Button) UIUtil.getView(view, R.id.btn_ok);
		btn_getCode = (Button) UIUtil.getView(view, R.id.btn_getCode);
		edt_account = (EditText) UIUtil.getView(view, R.id.edt_account);
		edt_code = (EditText) UIUtil.getView(view, R.id.edt_code);
		edt_password = (EditText) UIUtil.getView(view, R.id.edt_password);
		edt_repassword = (EditText) UIUtil.getView(view, R.id.edt_repassword);
	}

	@Override
	public void setListener() {
		MyClickListener mClickListener = new MyClickListener();
		btn_next_one.setOnClickListener(mClickListener);
		btn_next_two.setOnClickListener(mClickListener);
		btn_next_three.setOnClickListener(mClickListener);
		btn_next_four.setOnClickListener(mClickListener);
		btn_getCode.setOnClickListener(mClickListener);
	}

	class MyClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			String msg = null;
			// Each next button records its step in index before validating; a msg still non-null
			// after the switch is shown as a toast.
			switch (v.getId()) {
			case R.id.btn_next_one:
				index = TYPE_ONE;
				String strphone = edt_account.getText().toString();
				// Only a valid number starts the server check; a reply of 411, 412, 413 or 417
				// re-sends index 1 and reveals the code panel.
				if (StringUtils.mUtils.checkPhone(strphone)) {
					requestType = TYPE_ONE;
					mDialog.setTxtMsg("检查中帐号.....");
					mDialog.show();
					phone = strphone;
					List<NameValuePair> params = new ArrayList<NameValuePair>();
					params.add(new BasicNameValuePair("phone", strphone));
					mAbsHttpHelp.requestCheckPhone(mHandler, params, 0);
				} else {
					msg = mResources.getString(R.string.register_account_hint);
				}
				break;
			case R.id.btn_next_two:
				index = TYPE_TWO;
				String strCode = edt_code.getText().toString();
				if (!TextUtils.isEmpty(strCode)) {
					code_type = TYPE_TWO;
					// Uses country code 86 and the phone saved in step one; on a complete result
					// commitResultSuccess sends index 2, which reveals the password panel.
					SMSSDK.submitVerificationCode("86", phone, strCode);
				} else {
					msg = mResources.getString(R.string.register_code_hint);
				}
				break;
			case R.id.btn_next_three:
				index = TYPE_THREE;
				// Both fields are trimmed before comparing, so outer spaces don't count; an empty
				// or mismatched pair returns early with its own toast and skips the msg check.
				String password = edt_password.getText().toString().trim();
				String repassword = edt_repassword.getText().toString().trim();
				if (!TextUtils.isEmpty(password)
						&& !TextUtils.isEmpty(repassword)) {
					if (!password.equals(repassword)) {
						ToasUtils.Utils.showTxt(mContext, "密码两次输入不一样");
						return;
					} else {
						mDialog.setTxtMsg("提交中......");
						mDialog.show();
						// Marks the reply as belonging to the reset, so 411 shows the success
						// toast and 410 or 414 show reset-specific errors.
						requestType = TYPE_TWO;
						// Only the MD5 hash is sent, paired by getListParams with the phone from
						// step one.
						String md5_pw = StringUtils.mUtils
								.string2MD5(password);
						mAbsHttpHelp.requestResetPassword(mHandler,
								getListParams(phone, md5_pw), 11);
					}
				} else {
					ToasUtils.Utils.showTxt(mContext, "密码不能为空");
					return;
				}
				break;
			case R.id.btn_ok:
				finish();
				break;
			case R.id.btn_getCode:
				getSmsCode();
				break;
			default:
				break;
			}
			if (!StringUtils.mUtils.isEmptys(msg)) {
				ToasUtils.Utils.showTxt(mContext, msg);
			}
		}
	}

	private List<NameValuePair> getListParams(String phone, String md5_pw) {
		List<NameValuePair> params = new ArrayList<>();
		params.add(new BasicNameValuePair("phone", phone));
		params.add(new BasicNameValuePair("password", md5_pw));
		return params;
	}

	@Override
	public void setData() {

	}

	@Override
	public View setContext(LayoutInflater inflater, ViewGroup container) {
		return inflater.inflate(R.layout.activity_resetpassword, container,
				false);
	}

	/**
	 * Runs on the thread that created the fragment and holds both server outcomes and countdown
	 * ticks. Codes 1 to 3 switch panels, 10 to 14 map to error toasts, and 120 schedules the next
	 * tick. Codes 410, 411 and 414 depend on requestType. Codes 411, 412, 413 and 417 re-send
	 * index: a 411 after the phone check sends 1, which fills the hints and shows panel 1.
	 */
	private Handler mHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message mMessage) {
			String Serror = null;
			switch (mMessage.what) {
			case 1:
				// Both hints show the number as formatted by phonetoHid.
				tv_account_hint.setText(mResources.getString(
						R.string.reset_account_hint,
						StringUtils.mUtils.phonetoHid(phone)));
				tv_account_ok_hint.setText(mResources.getString(
						R.string.reset_account_ok_hint,
						StringUtils.mUtils.phonetoHid(phone)));
				setVisibilyLay(mMessage.what);
				setTextState(TYPE_TWO);
				break;
			case 2:
				setVisibilyLay(mMessage.what);
				setTextState(TYPE_THREE);
				break;
			case 3:
				tv_reset_success.setText(getString(
						R.string.reset_account_success,
						StringUtils.mUtils.phonetoHid(phone)));
				setVisibilyLay(mMessage.what);
				setTextState(TYPE_FOUR);
				break;
			case 10:
				Serror = "可能网络有异常！";
				break;
			case 12:
				Serror = "操作失败，请重试！";
				break;
			case 13:
				Serror = "尚无数据！";
				break;
			case 14:
				Serror = "解析数据异常！";
				break;
			case 120:
				downTimes();
				break;
			case 410:
				if (requestType == TYPE_TWO) {
					Serror = "密码修改失败，请重试!";
				} else if (requestType == TYPE_ONE) {
					Serror = "帐号不存在!";
				}
				break;
			case 414:
				if (requestType == TYPE_TWO) {
					Serror = "提交失败，请稍后重试！";
				} else if (requestType == TYPE_ONE) {
					Serror = "手机格式不正确！";
				}
				break;
			case 411:
				if (requestType == TYPE_TWO) {
					Serror = "密码修改成功!";
				}
				mHandler.sendEmptyMessage(index);
				break;
			case 412:
			case 413:
			case 417:
				Serror = "密码修改成功!";
				mHandler.sendEmptyMessage(index);
				break;
			default:
				break;
			}
			// Runs for every message, countdown ticks included, so any open loading dialog is
			// closed after each one.
			dismissDialog();
			if (Serror != null) {
				ToasUtils.Utils.showTxt(mContext, Serror);
			}
			// Returning false lets the Handler's own handleMessage run too; the default one does
			// nothing.
			return false;
		}
	});

	/**
	 * Shows only the panel at position what and hides the rest; a value outside 0 to 3 hides all
	 * four.
	 */
	private void setVisibilyLay(int what) {
		for (int i = 0; i < mLayouts.length; i++) {
			if (i == what) {
				mLayouts[what].setVisibility(View.VISIBLE);
			} else {
				mLayouts[i].setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Checks the phone saved by step one, not the text field; the countdown starts before the
	 * SMSSDK request is sent.
	 */
	private void getSmsCode() {
		if (StringUtils.mUtils.checkPhone(phone)) {
			code_type = TYPE_ONE;
			setTimeDown();
			SMSSDK.getVerificationCode("86", phone);
		} else {
			ToasUtils.Utils.showTxt(mContext,
					mContext.getString(R.string.register_account_hint));
		}
	}

	private Runnable mDownTimes;

	/**
	 * Each call schedules one tick a second later. A tick above zero lowers times, updates the
	 * label and sends code 120 again, and that handler calls downTimes for the next tick. At zero
	 * the button is enabled again and times is reset. From 120 the label shows 119, 118 and so on
	 * down to 0, and one more tick restores it.
	 */
	public void downTimes() {
		mDownTimes = new Runnable() {
			@Override
			public void run() {
				if (times > 0) {
					times--;
					btn_getCode.setText(mResources.getString(
							R.string.txt_countdown, times));
					// Dropping any pending 120 first keeps at most one tick queued.
					mHandler.removeMessages(120);
					mHandler.sendEmptyMessage(120);
				} else {
					times = TIMES;
					btn_getCode.setTextColor(getResources().getColor(
							R.color.white));
					btn_getCode.setText("获取验证码");
					btn_getCode.setEnabled(true);
				}
			}
		};
		mHandler.postDelayed(mDownTimes, 1000L);
	}

	/**
	 * Only a verified code advances the flow; a delivered code needs nothing here because the
	 * countdown already started.
	 */
	private void commitResultSuccess(int event) {
		if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {// 获取验证码成功
		} else if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {// 验证码验证成功
			mHandler.sendEmptyMessage(index);
		}
	}

	/**
	 * Shows the starting count, then sends code 120 at once; its handler schedules the first
	 * decrease a second later.
	 */
	private void setTimeDown() {
		btn_getCode.setEnabled(false);
		btn_getCode.setTextColor(mResources.getColor(R.color.gray));
		btn_getCode.setText(mResources.getString(R.string.txt_countdown_s,
				times));
		mHandler.sendEmptyMessage(120);
	}

	/**
	 * data is cast to Throwable without a check. Its message is parsed as JSON and a non-empty
	 * "detail" field is logged; a non-JSON message ends in a caught JSONException.
	 */
	private void commitResultFail(Object data) {
		if (code_type == TYPE_ONE) {
			ToasUtils.Utils.showTxt(mContext, "获取短信失败！请稍后重试");
		} else if (code_type == TYPE_TWO) {
			ToasUtils.Utils.showTxt(mContext, "！验证码错误");
		}

		((Throwable) data).printStackTrace();
		Throwable throwable = (Throwable) data;

		JSONObject object;
		try {
			object = new JSONObject(throwable.getMessage());
			String des = object.optString("detail");// 错误描述
			if (!TextUtils.isEmpty(des)) {
				log.e("注册异常--" + des);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Removes the pending tick and any queued code 120 so the countdown stops touching the button
	 * once the view is gone.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (mHandler != null) {
			mHandler.removeCallbacks(mDownTimes);
			mHandler.removeMessages(120);
		}
	}

	/**
	 * Reports the step only when the context implements CompleteState; otherwise nothing happens.
	 */
	public void setTextState(int what) {
		if (mContext instanceof CompleteState) {
			((CompleteState) mContext).completeState(what);
		}

	}

	@Override
	public EventHandler getEventHandler() {
		return eventHandler;
	}

	private EventHandler eventHandler = new EventHandler() {

		@Override
		public void afterEvent(final int event, final int result,
				final Object data) {
			// The work below touches views and toasts, so it runs on the UI thread; a result that
			// is not complete shows a failure toast and closes the dialog.
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					if (result == SMSSDK.RESULT_COMPLETE) {
						commitResultSuccess(event);
					} else {
						commitResultFail(data);
						dismissDialog();
					}
				}
			});
		}
	};

}
