/*
 * Runs a four-step password reset: a server check that the phone number exists, SMS code
 * verification through SMSSDK, submission of the new password, and a final success page. Each step
 * stores its number in index before sending its request. When the server or SMSSDK reports
 * success, that number is posted to mHandler as the message what. The handler then shows the
 * layout at that position and tells a CompleteState host which step is next. requestType tells
 * mHandler whether a shared server status code answers the phone check or the password update.
 * mHandler also drives the resend countdown through message 120.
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
import com.velriro.leyousm.activity.FragmentManagerActivity_txt;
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

public class ForgetPasswordFragment extends BaseFragment2 implements RegisterActivity.GetEventHandler {
	private static final int TYPE_ONE = 1;
	private static final int TYPE_TWO = 2;
    private static final int TYPE_THREE = 3;
    private static final int TYPE_FOUR = 4;
	/**
	 * Length of the resend countdown in seconds; times goes back to this value once it reaches
	 * zero.
	 */
	private static final int TIMES = 60;		//60秒倒计时
	private LinearLayout lay_forget_password_first, lay_forget_password_two, lay_forget_password_three, lay_forget_password_four;
	private LinearLayout[] mLayouts;
	private TextView  tv_account_hint, tv_account_ok_hint,tv_reset_success;
	private Button btn_next_one, btn_next_two, btn_next_three, btn_next_four,btn_getCode;
	private EditText edt_account,edt_code,edt_password,edt_repassword;
	private int times = TIMES;
	private int code_type;              //验证码类型
	/**
	 * Step whose request is in flight; on success it is posted as a message, so step 1 shows
	 * mLayouts[1], step 2 mLayouts[2] and step 3 mLayouts[3].
	 */
	int index=0;
	private String phone = null;
	/**
	 * 1 means the phone check and 2 means the password update; mHandler needs it because codes 410
	 * and 414 mean different things for each request.
	 */
	private int requestType = 0;
	
	@Override
	public void initTopBar() {
		
	}
	@Override
	public void findBiyid() {
		// Registers the SMSSDK callback before any code can be requested or submitted.
		initSMSSDK(eventHandler);
		mDialog = new SmallLoadingDialog(mContext);
		lay_forget_password_first = UIUtil.getView(view, R.id.linLay_forget_one);
		lay_forget_password_two = UIUtil.getView(view, R.id.linLay_forget_two);
		lay_forget_password_three = UIUtil.getView(view, R.id.linLay_forget_three);
		lay_forget_password_four = UIUtil.getView(view, R.id.linLay_forget_four);
		
		tv_account_hint = UIUtil.getView(view, R.id.tv_account_hint);
		tv_account_ok_hint = UIUtil.getView(view, R.id.tv_account_ok_hint);
		tv_reset_success = UIUtil.getView(view, R.id.tv_reset_success);
		// Array order matches the step numbers used as messages, so setVisibilyLay(1) shows the
		// second layout.
		mLayouts = new LinearLayout[4];
		mLayouts[0] = lay_forget_password_first;
		mLayouts[1] = lay_forget_password_two;
		mLayouts[2] = lay_forget_password_three;
		mLayouts[3] = lay_forget_password_four;

		lay_forget_password_first.setVisibility(View.VISIBLE);		//默认显示第一布局
		lay_forget_password_two.setVisibility(View.GONE);
		lay_forget_password_three.setVisibility(View.GONE);
		lay_forget_password_four.setVisibility(View.GONE);

		btn_next_one = UIUtil.getView(view, R.id.btn_next_one);
		btn_next_two = UIUtil.getView(view, R.id.btn_next_two);
		btn_next_three = UIUtil.getView(view, R.id.btn_next_three);
		btn_next_four = UIUtil.getView(view, R.id.btn_ok);
		btn_getCode = UIUtil.getView(view, R.id.btn_getCode);

		edt_account =  UIUtil.getView(view, R.id.edt_account);
		edt_code =  UIUtil.getView(view, R.id.edt_code);
		edt_password = UIUtil.getView(view, R.id.edt_password);
		edt_repassword = UIUtil.getView(view, R.id.edt_repassword);

	}

	
	@Override
	public void setListener() {
		MyClickListener mClickListener = new MyClickListener();
		btn_next_one.setOnClickListener(mClickListener);
		btn_next_two.setOnClickListener(mClickListener);
		btn_next_three.setOnClickListener(mClickListener);
		btn_next_four.setOnClickListener(mClickListener);
		btn_getCode.setOnClickListener(mClickListener);

		view.findViewById(R.id.linLay_agreement).setOnClickListener(mClickListener);
	}

	@Override
	public void setData() {

	}
	private EventHandler eventHandler = new EventHandler(){

		// SMSSDK calls this off the main thread, so the work is moved to the UI thread, where it
		// touches views and shows toasts.
		public void afterEvent(final int event, final int result, final Object data) {
			runOnUiThread(new Runnable() {
				public void run() {
					if (result == SMSSDK.RESULT_COMPLETE) {
						commitResultSuccess(event);
					} else {
						commitResultFail(data);
						// Only the failure path closes the dialog here; on success, mHandler
						// closes it when it handles the step message.
						dismissDialog();
					}
				}
			});
		}

	};
	class MyClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			String msg = null;
			switch (v.getId()) {
				case R.id.btn_next_one:
					index = 1;
					// Step one: the entered number is saved in phone only if it passes checkPhone,
					// and later steps rely on that saved value.
					String strphone = edt_account.getText().toString();
					if (StringUtils.mUtils.checkPhone(strphone)) {
						requestType = 1;
						mDialog.setTxtMsg("检查中帐号.....");
						mDialog.show();
						phone = strphone;
						List<NameValuePair> params2 = new ArrayList<NameValuePair>();
						params2.add(new BasicNameValuePair("phone", strphone));
						// The reply comes back as a status code on mHandler; 411, 412, 413 or 417
						// post index 1 and show the code-entry layout, while 410 with requestType
						// 1 reports that the account does not exist.
						mAbsHttpHelp.requestCheckPhone(mHandler, params2, 0);

					} else {
						msg = mResources.getString(R.string.register_account_hint);
					}
					break;

				case R.id.btn_getCode:
					getSmsCode();
					break;
				case R.id.btn_next_two:
					index = 2;
					String strCode = edt_code.getText().toString();
					if (!TextUtils.isEmpty(strCode)) {
						// Marks the pending SMSSDK call as a verification, so a failure gets the
						// wrong-code message instead of the sending-failed one.
						code_type = 2;
						// Uses China's country code 86; a successful check returns through
						// eventHandler as EVENT_SUBMIT_VERIFICATION_CODE and posts index 2.
						SMSSDK.submitVerificationCode("86", phone, strCode);

					} else {
						msg = mResources.getString(R.string.register_code_hint);
					}
					break;
				case R.id.btn_next_three:
					index = 3;
					String password = edt_password.getText().toString().trim();
					String repassword = edt_repassword.getText().toString().trim();

					if (!TextUtils.isEmpty(password) && !TextUtils.isEmpty(repassword)) {
						if (password.equals(repassword)) {
							mDialog.setTxtMsg("提交中......");
							mDialog.show();
							requestType = 2;
							// The password is MD5-hashed before it is sent, as request 11 with the
							// parameters from getListParams.
							String md5_pw = StringUtils.mUtils.string2MD5(password);
							mAbsHttpHelp.requestUpdateInfo(mHandler, getListParams(md5_pw), 11);

						} else {
							ToasUtils.Utils.showTxt(mContext, "密码两次输入不一样");
							// Returns early because the toast is already shown, which skips the
							// shared msg toast at the end.
							return;
						}

					} else {
						ToasUtils.Utils.showTxt(mContext, "密码不能为空");
						return;
					}
					break;
				case R.id.linLay_agreement:
					goActivityForBundleBean(FragmentManagerActivity_txt.class, FragmentManagerActivity_txt.TYPE_SETTING_AGREEMENT, "服务协议", null);
					break;

				case R.id.btn_ok:
					finish();
					break;

			}
			// msg is only set by the input-check branches.
			if (!StringUtils.mUtils.isEmptys(msg)) {
				ToasUtils.Utils.showTxt(mContext, msg);
			}
		}
	}

    private List<NameValuePair> getListParams(String content) {
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            // Takes the member id from app.info, so it depends on member info being loaded; type
            // "5" goes with the password update.
            params.add(new BasicNameValuePair("memberId", "" + app.info.getMember().getId()));
            params.add(new BasicNameValuePair("type", "5"));
            params.add(new BasicNameValuePair("memberInfo", content));
            return params;
    }

	//设置显示或者隐藏的布局
	private void setVisibilyLay(int pos){
		// Makes exactly the layout at pos visible; a pos outside 0 to 3 hides all four.
		for(int i=0;i<mLayouts.length;i++){
			if(i==pos){
				mLayouts[pos].setVisibility(View.VISIBLE);
			}else{
				mLayouts[i].setVisibility(View.GONE);
			}
		}
	}

	/**
	 * One handler serves the HTTP status codes, step numbers 1 to 3 posted back into itself, and
	 * countdown ticks (120); it always returns false.
	 */
	private Handler mHandler = new Handler(new Handler.Callback(){
		@Override
		public boolean handleMessage(Message msg) {
			String str = null;
			switch (msg.what) {
				case 10:
                    str = "可能网络有异常！";
					break;
                case 12:
                    str = "操作失败，请重试！";
					break;
                case 410:
                    if(requestType==2){
                        str = "密码修改成功!";
						// Reposts the step number, so with index 3 the next pass shows the success
						// layout.
						mHandler.sendEmptyMessage(index);
                    }else if(requestType==1){
                        str = "帐号不存在!";
                    }
					break;
				case 13:                         //连接网络成功，但是没有数据返回
                    str = "尚无数据！";
					break;
				case 14:                         //连接网络成功，但是解析数据异常
                    str = "解析数据异常！";
					break;
				case 414:
                    if(requestType==2){
                        str = "提交失败，请稍后重试！";
                    }else if(requestType==1){
                        str = "手机格式不正确！";
                    }
					break;
				case 1:
					tv_account_hint.setText(mResources.getString(R.string.reset_account_hint,StringUtils.mUtils.phonetoHid(phone)));
                    tv_account_ok_hint.setText(mResources.getString(R.string.reset_account_ok_hint,StringUtils.mUtils.phonetoHid(phone)));
					setVisibilyLay(msg.what);
					setTextState(TYPE_TWO);
					break;

				case 2:
					setVisibilyLay(msg.what);
					setTextState(TYPE_THREE);
					break;

				case 3:
                    tv_reset_success.setText(mResources.getString(R.string.reset_account_success, StringUtils.mUtils.phonetoHid(phone)));
					setVisibilyLay(msg.what);
					setTextState(TYPE_FOUR);
					break;

				case 411:
                    if(requestType==2){
                        str = "密码修改成功!";
                    }
					// Advances to the next step whatever requestType is, so this code also
					// completes the phone check.
					mHandler.sendEmptyMessage(index);
					break;

				case 412:
				case 413:
				case 417:
                    str = "密码修改成功!";
					mHandler.sendEmptyMessage(index);
					break;

				case 120:
					// Each 120 message schedules a single countdown tick one second later.
					downTimes();
					break;
			}
			// Runs for every message, including countdown ticks, so the loading dialog cannot stay
			// open across a step change.
			dismissDialog();
			if (str != null) {
				ToasUtils.Utils.showTxt(mContext, str);
			}
			return false;
		}
		
	});
	public void setTextState(int type){
		// Reports the step only when the hosting context implements CompleteState; otherwise
		// nothing happens.
		if(mContext instanceof CompleteState){
			((CompleteState) mContext).completeState(type);
		}
	}

	/**
	 * 获取短信验证码
	 */
	private void getSmsCode() {
		// Checks the phone saved in step one, not the text field, so a code can only be requested
		// after the account check has accepted a number.
		if (!StringUtils.mUtils.checkPhone(phone)) {
			ToasUtils.Utils.showTxt(mContext, mContext.getString(R.string.register_account_hint));
		} else {
			code_type = 1;
			setTimesDown();
			SMSSDK.getVerificationCode("86", phone);
		}
	}
	 private Runnable mDownTimes;
	 /**
	  * Each tick lowers times by one, updates the label and sends 120 again, which schedules the
	  * next tick. Starting from 60, sixty ticks bring it to 0, and the 61st tick resets times and
	  * re-enables the button.
	  */
	 public void downTimes() {
        mDownTimes = new Runnable() {

                       @Override
                       public void run() {
                               if (times > 0) {
                                   --times;
                                   btn_getCode.setText(mResources.getString(R.string.txt_countdown, times));
                                   // Clearing pending 120 messages before sending keeps a single
                                   // tick chain running.
                                   mHandler.removeMessages(120);
                                   mHandler.sendEmptyMessage(120);
                               } else {
                                   times = TIMES;
                                   btn_getCode.setTextColor(getResources().getColor(R.color.white));
                                   btn_getCode.setText("获取验证码");
                                   btn_getCode.setEnabled(true);
                               }
                       }
               };
               mHandler.postDelayed(mDownTimes, 1000);
        }

	private void commitResultSuccess(int event) {
		// A successful send needs no action because the countdown started when the request was
		// made.
		if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {
		} else if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {
			// 提交验证码成功
			mHandler.sendEmptyMessage(index);

		}
	}

	private void commitResultFail(Object data) {
		String txt = null;
		// code_type records which SMSSDK call failed and picks the message to show.
		if (code_type == 1) {
			ToasUtils.Utils.showTxt(mContext, "获取短信失败！请稍后重试");
		} else if (code_type == 2) {
			txt = "！验证码错误";
			ToasUtils.Utils.showTxt(mContext, txt);
		}
		((Throwable) data).printStackTrace();
		// The SDK error text is parsed as JSON, and its "detail" field is logged when present;
		// text that is not JSON only prints a stack trace.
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

	@Override
	public View setContext(LayoutInflater inflater, ViewGroup container) {
		return inflater.inflate(R.layout.activity_resetpassword, container,
				false);
	}

	private void setTimesDown() {
		// Disables the button and greys it out, then starts the countdown by sending the first 120
		// message.
		btn_getCode.setEnabled(false);
		btn_getCode.setTextColor(mResources.getColor(R.color.gray));
		btn_getCode.setText(mResources.getString(R.string.txt_countdown_s, times));
		mHandler.sendEmptyMessage(120);
	}
    @Override
    public void onDestroyView() {
      super.onDestroyView();
       if (mHandler != null) {
        // Removing both the pending runnable and queued 120 messages stops the countdown once the
        // view is gone, so no tick touches a destroyed button.
        mHandler.removeCallbacks(mDownTimes);
        mHandler.removeMessages(120);
          }
   }
      @Override
      public EventHandler getEventHandler() {
        return eventHandler;
     }
}
