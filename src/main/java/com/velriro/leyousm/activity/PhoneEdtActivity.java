/*
 * Lets a logged-in member change their phone number after SMS verification. getSmsCode and
 * commitPhone send requests through SMSSDK, and the registered eventHandler moves each result onto
 * the UI thread. There, commitResultSuccess either starts the resend countdown or, once a code
 * checks out, posts the profile update through mAbsHttpHelp with mHandler as the reply target.
 * mHandler then saves the number, returns it to the caller with result code 202 and finishes.
 * code_type records which SMS request went out last so a failure gets the matching toast, and
 * resMap carries the submitted number between these steps.
 */
package com.velriro.leyousm.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.velriro.leyousm.R;
import com.velriro.leyousm.base.BaseFragmentActivity;
import com.velriro.leyousm.constant.CoinAction;
import com.velriro.leyousm.constant.Constants;
import com.velriro.leyousm.utils.LoginHelp;
import com.velriro.leyousm.utils.StringUtils;
import com.velriro.leyousm.utils.ToasUtils;
import com.velriro.leyousm.widget.ClearEditText;
import com.velriro.leyousm.widget.SmallLoadingDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class PhoneEdtActivity extends BaseFragmentActivity {

	private Button btn_getCode;
	private ClearEditText edt_input,edt_code;
	/**
	 * Seconds left before the code button is enabled again. Message 120 counts it down, and it is
	 * reset to 120 once it passes zero.
	 */
	private int times = 120;
	private TextView tv_commit;
	/**
	 * Set once the SMS handler is registered, so onDestroy unregisters only after initSMSSDK has
	 * run.
	 */
	private boolean ready;
	// 1 = requesting a code, 2 = submitting a code
	private int code_type;
	/**
	 * Holds the number captured when the code was submitted, so later edits to the input box do
	 * not change what is sent or saved.
	 */
	private Map<String, String> resMap;
	
	private Handler mHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			String str = null;
			switch (msg.what) {
			case 10:
				str = "可能网络有异常！";
				break;
			case 120:
					// Each 120 message schedules one tick a second later, and that tick sends 120
					// again; removeMessages first keeps at most one such message queued. Starting
					// from 120, the label reaches 0 after 120 ticks, and the next tick restores
					// the button.
					mHandler.postDelayed(new Runnable() {

						@Override
						public void run() {
							if (times > 0) {
								times = times - 1;
								btn_getCode.setText(getString(R.string.txt_countdown,times));
								mHandler.removeMessages(120);
								mHandler.sendEmptyMessage(120);
							} else {
								times = 120;
								btn_getCode.setTextColor(getResources().getColor(R.color.white));
								btn_getCode.setText("获取验证码");
								btn_getCode.setEnabled(true);
							}
						}
					}, 1000);
				break;

			// All these reply codes count as success, provided resMap holds the number. The number
			// is written into the member record and the login JSON is saved. The number is then
			// returned with result 202, the coin and action requests are sent, and the screen
			// closes.
			case 11:
			case 410:
			case 411:
			case 412:
			case 413:
			case 417:
				str = "提交成功！";
				if(resMap!=null){
					if(resMap.size()>0){
						app.info.getMember().setPhone(resMap.get("phone"));
						LoginHelp.mHelp.saveLoginJson(mContext, app.info);
						Intent mIntent = new Intent();
						mIntent.putExtra("phone", resMap.get("phone"));
						setResult(202, mIntent);
						requestCoinAPI(null, CoinAction.ACION_BIND_PHONE, 0);//编辑个人信息更新#手机#赠送乐币
						requestSaveActionAPI(null, 49, "",app.info.getMember().getId());
						finish();
					}
				}
				break;
			case 414:
				str = "提交失败，请稍后重试！";
				break;
			case 12:
				str = "操作失败，请重试！";
				break;
			case 13:
				str = "尚无数据！";
				break;
			case 14:
				str = "解析数据异常！";
				break;
			default:
				break;
			}
			// Runs for every message, countdown ticks included, so a showing dialog closes on any
			// reply.
			dismissDialog();
			if(str!=null){
				ToasUtils.Utils.showTxt(mContext, str);
			}
			return false;
		}
	});

	@Override
	public void setContext() {
		setContentView(R.layout.lay_person_detail_edit);
	}

	@Override
	public void initTopBar() {
		initActionBar(R.layout.common_title_one);
		ImageButton mLeftIcon = (ImageButton) findViewById(R.id.common_left_one);
		mLeftIcon.setImageResource(R.drawable.ic_back);
		TextView mTitleTxt = (TextView) findViewById(R.id.common_title);
		mTitleTxt.setText("编辑手机号码");
		mLeftIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void findBiyid() {
		initSMSSDK();
		mDialog = new SmallLoadingDialog(mContext);
		mDialog.setTxtMsg("提交中......");
		
		tv_commit = (TextView) findViewById(R.id.btn_commit);
		edt_input = (ClearEditText) findViewById(R.id.edt_input);
		edt_code = (ClearEditText) findViewById(R.id.edt_code);
		btn_getCode = (Button) findViewById(R.id.btn_getCode);
	}

	/**
	 * 初始化短信SDK
	 */
	private void initSMSSDK() {
		SMSSDK.initSDK(this, Constants.APPKEY, Constants.APPSECRET);
		SMSSDK.registerEventHandler(eventHandler);
		ready = true;
	}
	
	
	@Override
	public void setListener() {
		tv_commit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				commitPhone();
			}
		});
		btn_getCode.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				getSmsCode();
			}
		});
	}

	private void commitPhone(){
		// All whitespace is stripped, so a number typed with spaces is checked and sent as one run
		// of digits.
		String phone = edt_input.getText().toString().trim().replaceAll("\\s*", "");
		if (TextUtils.isEmpty(phone)) {
			ToasUtils.Utils.showTxt(mContext, mContext.getString(R.string.register_account_hint));
			return;
		} else if (!StringUtils.mUtils.isPhone(phone)) {
			ToasUtils.Utils.showTxt(mContext, "不是有效手机号码");
			return;
		}
		String code = edt_code.getText().toString().trim();
		if (TextUtils.isEmpty(code)) {
			ToasUtils.Utils.showTxt(mContext, mContext.getString(R.string.register_code_hint));
			return;
		}
		// resMap is reset to hold only this number before the code is submitted.
		if(resMap==null){
			resMap = new HashMap<String, String>();
		}
		resMap.clear();
		resMap.put("phone", phone);
		// When not logged in, nothing is sent and no message appears.
		if(app.isLogin){
			mDialog.setTxtMsg("提交中.....");
			mDialog.show();
			code_type=2;
			SMSSDK.submitVerificationCode("86", phone, code);
		}
	}
	
	private EventHandler eventHandler = new EventHandler() {
		@Override
		public void afterEvent(final int event, final int result, final Object data) {
			// The handlers below touch views and the dialog, so they run on the UI thread.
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

	@Override
	public void setData() {

	}

	private void getSmsCode(){
		String phone = edt_input.getText().toString().trim().replaceAll("\\s*", "");
		if (TextUtils.isEmpty(phone)) {
			ToasUtils.Utils.showTxt(mContext, mContext.getString(R.string.register_account_hint));
			return;
		}
		// Marks the pending request as a code request, so a failure shows the matching toast.
		code_type=1;
		SMSSDK.getVerificationCode("86", phone);
	}
	/**
	 * 请求验证码或提交验证码成功
	 * @param event
	 */
	private void commitResultSuccess(int event){
		if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {// 验证码已发送，开始倒计时
			btn_getCode.setEnabled(false);
			btn_getCode.setTextColor(getResources().getColor(R.color.gray));
			btn_getCode.setText(getString(R.string.txt_countdown_s, times));
			mHandler.sendEmptyMessage(120);
		} else if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {// 验证码校验通过，提交手机号
			if(resMap!=null){
				if(resMap.size()>0){
					// Reply message 11 lands in mHandler's success branch.
					mAbsHttpHelp.requestUpdateInfo(mHandler, getListParams(resMap.get("phone")), 11);
				}
			}
		}
	}
	/**
	 * Body of the profile update: the member id, a fixed type value and the new number.
	 */
	private List<NameValuePair> getListParams(String phone) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("memberId", app.info.getMember().getId() + ""));
		params.add(new BasicNameValuePair("type", "4"));
		params.add(new BasicNameValuePair("memberInfo", phone));
		return params;
	}
	/**
	 * 请求验证码或提交验证码失败
	 * @param data
	 */
	private void commitResultFail(Object data){
		// code_type picks the toast. It stays 0 if neither request was made, and then no toast
		// appears.
		if(code_type==1){
			ToasUtils.Utils.showTxt(mContext, "获取短信失败！请稍后重试");
		}else if(code_type==2){
			ToasUtils.Utils.showTxt(mContext, "！验证码错误");
		}
		((Throwable) data).printStackTrace();
		Throwable throwable = (Throwable) data;
		// The SDK error message is parsed as JSON, and its detail field is logged when present. A
		// message that is not JSON ends in the caught JSONException.
		try {
			JSONObject object = new JSONObject(throwable.getMessage());
			String des = object.optString("detail");
			if (!TextUtils.isEmpty(des)) {
				log.e("注册异常--"+des);
				return;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	@Override
	protected void onDestroy() {
		if (ready) {
			SMSSDK.unregisterAllEventHandler();
		}
		super.onDestroy();
	}
}
