/*
 * Runs a four-step phone sign-up inside one layout, showing one of four panels at a time. Step one
 * sends the entered number for a server check; step two requests and then submits an SMS code
 * through SMSSDK; step three hashes the matching passwords and sends the register request; step
 * four shows the success panel. Server replies reach mHandler, and SMSSDK callbacks reach
 * eventHandler, which forwards them to the UI thread. Both advance the flow by sending mHandler a
 * message whose what equals index, the step of the last pressed button. The same handler also
 * drives the one-second code-resend countdown with message 120.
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

public class RegisterFragment extends BaseFragment2 implements RegisterActivity.GetEventHandler {
    private LinearLayout lay_forget_password_first, lay_forget_password_two, lay_forget_password_three, lay_forget_password_four,linLay_agreement;
    private LinearLayout[] mLayouts;
    private TextView tv_account_hint, tv_account_ok_hint, tv_reset_success;
    private EditText edt_account, edt_code, edt_password, edt_repassword;
    private Button btn_next_one, btn_next_two, btn_next_three, btn_next_four, btn_getCode;
    /**
     * Records which SMS call was last made, TYPE_ONE for requesting a code and TYPE_TWO for
     * submitting one, so commitResultFail can pick the matching toast.
     */
    private int code_type;
    public static final int TYPE_ONE = 1;
    public static final int TYPE_TWO = 2;
    public static final int TYPE_THREE = 3;
    public static final int TYPE_FOUR = 4;
    private static final int TIMES=60;
    /**
     * Seconds left on the resend countdown; it is reset to TIMES once it reaches zero.
     */
    private int times=TIMES;
    /**
     * Step of the last pressed next button (1 to 3), later sent to mHandler as a message what so
     * the matching panel opens.
     */
    int index = 0;
    private String phone = null;
    /**
     * Tells mHandler whether a server reply belongs to the phone check (TYPE_ONE) or the register
     * call (TYPE_TWO), since codes such as 410, 411 and 414 mean different things for each.
     */
    private int requestType = 0;

    @Override
    public void findBiyid() {
        mDialog = new SmallLoadingDialog(mContext);
        lay_forget_password_first = (LinearLayout) UIUtil.getView(view, R.id.linLay_forget_one);
        lay_forget_password_two = (LinearLayout) UIUtil.getView(view, R.id.linLay_forget_two);
        lay_forget_password_three = (LinearLayout) UIUtil.getView(view, R.id.linLay_forget_three);
        lay_forget_password_four = (LinearLayout) UIUtil.getView(view, R.id.linLay_forget_four);
        tv_account_hint = (TextView) UIUtil.getView(view, R.id.tv_account_hint);
        tv_account_ok_hint = (TextView) UIUtil.getView(view, R.id.tv_account_ok_hint);
        tv_reset_success = (TextView) UIUtil.getView(view, R.id.tv_reset_success);
        // Panel order matters: a step message with what N shows mLayouts[N], so what 1 opens the
        // code panel and what 3 opens the success panel.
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
        linLay_agreement=(LinearLayout)UIUtil.getView(view,R.id.linLay_agreement);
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
        linLay_agreement.setOnClickListener(mClickListener);
    }

    @Override
    public void setData() {

    }

    /**
     * Builds the register form from the phone saved in step one and the given password, which the
     * caller passes already MD5-hashed.
     */
    private List<NameValuePair> getListParams(String content) {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("phone", phone));
        params.add(new BasicNameValuePair("password", content));
        return params;
    }


    /**
     * Shows only the panel at pos and hides the other three; a pos outside 0 to 3 leaves every
     * panel hidden.
     */
    private void setVisibilyLay(int pos) {
        for (int i = 0; i < mLayouts.length; i++) {
            if (i == pos) {
                mLayouts[pos].setVisibility(View.VISIBLE);
            } else {
                mLayouts[i].setVisibility(View.GONE);
            }
        }
    }

    /**
     * Uses the phone saved by step one, not the current text field, so pressing this before a
     * valid number passed step one only shows the hint toast.
     */
    private void getSmsCode() {
        if (!StringUtils.mUtils.checkPhone(phone)) {
            ToasUtils.Utils.showTxt(mContext, mContext.getString(R.string.register_account_hint));
        } else {
            code_type = TYPE_ONE;
            // The countdown starts before the SMS request, so the button is disabled whether or
            // not the request later fails.
            setTimeDown();
            SMSSDK.getVerificationCode("86", phone);
        }
    }

    class MyClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            String msg = null;
            switch (v.getId()) {
                case R.id.btn_next_one:
                    index = TYPE_ONE;
                    // The number is stored in phone only after it passes checkPhone, so later
                    // steps always use the number that was sent for checking.
                    String strphone = edt_account.getText().toString();
                    if (StringUtils.mUtils.checkPhone(strphone)) {
                        requestType = TYPE_ONE;
                        mDialog.setTxtMsg("检查中帐号.....");
                        mDialog.show();
                        phone = strphone;
                        List<NameValuePair> params = new ArrayList<>();
                        params.add(new BasicNameValuePair("phone", strphone));
                        // On reply 410 this check advances to the code panel, and on 411 it
                        // reports that the account exists.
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
                        // The result arrives through eventHandler; on success event 3 moves to the
                        // password panel using index 2.
                        SMSSDK.submitVerificationCode("86", phone, strCode);
                    } else {
                        msg = mResources.getString(R.string.register_code_hint);
                    }
                    break;
                case R.id.btn_next_three:
                    index = TYPE_THREE;
                    String password = edt_password.getText().toString().trim();
                    String repassword = edt_repassword.getText().toString().trim();
                    if (!TextUtils.isEmpty(password) && !TextUtils.isEmpty(repassword)) {
                        // Both fields are trimmed before comparing, so passwords that differ only
                        // in leading or trailing spaces count as equal.
                        if (!password.equals(repassword)) {
                            ToasUtils.Utils.showTxt(mContext, "密码两次输入不一样");
                        } else {
                            mDialog.setTxtMsg("提交中......");
                            mDialog.show();
                            requestType = TYPE_TWO;
                            String md5_pw = StringUtils.mUtils.string2MD5(password);
                            // Replies 411, 412, 413 and 417 then advance to the success panel with
                            // index 3, while 410 and 414 show a failure toast.
                            mAbsHttpHelp.requestRegister(mHandler, getListParams(md5_pw), 11);
                        }
                    } else {
                        ToasUtils.Utils.showTxt(mContext, "密码不能为空");
                    }
                    break;
                case R.id.btn_ok:
                    finish();
                    break;
                case R.id.btn_getCode:
                    getSmsCode();
                    break;
                case R.id.linLay_agreement:
                    // Opens the service agreement page in a separate activity with a fixed title.
                    goActivityForBundleBean(FragmentManagerActivity_txt.class,FragmentManagerActivity_txt.TYPE_SETTING_AGREEMENT,"服务协议",null);
                    break;
            }
            if (!StringUtils.mUtils.isEmptys(msg)) {
                ToasUtils.Utils.showTxt(mContext, msg);
            }
        }
    }

    //requestType=1 为检查帐号，requestType=2  为注册
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            String str = null;
            switch (msg.what) {
                // Shows the masked phone number in the hint texts, then opens panel 1 and tells
                // the host that step two is active.
                case 1:
                    tv_account_hint.setText(mResources.getString(R.string.reset_account_hint, StringUtils.mUtils.phonetoHid(phone)));
                    tv_account_ok_hint.setText(mResources.getString(R.string.reset_account_ok_hint,StringUtils.mUtils.phonetoHid(phone)));
                    setVisibilyLay(msg.what);
                    setTextState(TYPE_TWO);
                    break;
                case 2:
                    setVisibilyLay(msg.what);
                    setTextState(TYPE_THREE);
                    break;
                case 3:
                    tv_reset_success.setText("帐号注册成功，赶紧去登录吧！");
                    setVisibilyLay(msg.what);
                    setTextState(TYPE_FOUR);
                    break;
                case 13:
                    str = "尚无数据！";
                    break;
                case 14:
                    str = "解析数据异常！";
                    break;
                case 10:
                    str = "可能网络有异常！";
                    break;
                case 410:
                    // Reply 410 means failure for the register call but is the go-ahead for the
                    // phone check, where it resends index (1) to open the code panel.
                    if (requestType == TYPE_TWO) {
                        str = "注册失败!";
                    } else if (requestType == TYPE_ONE) {
                        mHandler.sendEmptyMessage(index);
                    }
                    break;
                case 411:
                    if (requestType == TYPE_TWO) {
                        str = "注册成功!";
                        // Re-sending index (3, set by the third button) makes this handler show
                        // the success panel on its next pass.
                        mHandler.sendEmptyMessage(index);
                    } else if (requestType == TYPE_ONE) {
                        str = "帐号已存在!";
                    }
                    break;
                case 412:
                case 413:
                case 417:
                    str = "注册成功!";
                    // These codes count as success whatever requestType is, and advance to the
                    // panel for the current index.
                    mHandler.sendEmptyMessage(index);
                    break;
                case 414:
                    if (requestType == TYPE_TWO) {
                        str = "提交失败，请稍后重试！";
                    } else if (requestType == TYPE_ONE) {
                        str = "手机格式不正确！";
                    }
                    break;
                case 12:
                    str = "操作失败，请重试！";
                    break;
                // Each countdown tick comes through here; downTimes schedules the next decrement
                // one second later.
                case 120: {
                    downTimes();
                    break;
                }

            }
            // Runs for every message, countdown ticks and step changes included, so any open
            // loading dialog is closed once a reply is handled.
            dismissDialog();
            if (str != null) {
                ToasUtils.Utils.showTxt(mContext, str);
            }
            // Returning false lets the Handler's own handleMessage run as well, which does nothing
            // here.
            return false;
        }
    });

    /**
     * Notifies the host only when it implements CompleteState, passing the step number (2 to 4)
     * that has just been reached.
     */
    public void setTextState(int type) {
        if (mContext instanceof CompleteState) {
            ((CompleteState) mContext).completeState(type);
        }
    }
    private Runnable mDownTimes;

    /**
     * Each call creates a new Runnable and stores it in mDownTimes, so only the latest pending
     * tick can be cancelled. The tick lowers times and sends 120 again, which calls this method
     * once more. From 60 the loop runs 60 ticks, about a minute, then the else branch re-enables
     * the button.
     */
    public void downTimes() {
        mDownTimes = new Runnable() {
            @Override
            public void run() {
                if (times > 0) {
                    times--;
                    btn_getCode.setText(mResources.getString(R.string.txt_countdown, times));

                    // Removing any queued 120 first keeps a single tick chain going instead of
                    // stacking duplicate messages.
                    mHandler.removeMessages(120);
                    mHandler.sendEmptyMessage(120);
                } else {
                    times=TIMES;
                    btn_getCode.setTextColor(getResources().getColor(R.color.black));
                    btn_getCode.setText("获取验证码");
                    btn_getCode.setEnabled(true);
                }
            }
        };
        mHandler.postDelayed(mDownTimes, 1000);
    }

    /**
     * Only event 3 advances the flow, using index to open the next panel; event 2 and any other
     * event change nothing here.
     */
    private void commitResultSuccess(int event) {
        switch (event) {
            case 2:
                break;
            case 3:
                // verification code accepted: move on to the next step
                mHandler.sendEmptyMessage(index);
                break;
        }

    }

    /**
     * Assumes data is a Throwable whose message holds JSON; its detail field is logged when
     * present. A message that is not JSON only prints the JSONException.
     */
    private void commitResultFail(Object data) {
        //获取失败
        if (code_type == TYPE_ONE) {
            ToasUtils.Utils.showTxt(mContext, "获取短信失败！请稍后重试");
        } else if (code_type == TYPE_TWO) {
            ToasUtils.Utils.showTxt(mContext, "！验证码错误");
        }
        ((Throwable) data).printStackTrace();
        Throwable throwable = (Throwable) data;
        try {
            JSONObject object = new JSONObject(throwable.getMessage());
            String des = object.optString("detail");//错误描述
            if (!TextUtils.isEmpty(des)) {
                log.e("注册异常--" + des);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public View setContext(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.activity_resetpassword, container, false);
    }

    @Override
    public void initTopBar() {

    }

    /**
     * Disables the button and shows the starting count, then sends the first 120 message to start
     * the tick loop.
     */
    private void setTimeDown() {
        btn_getCode.setEnabled(false);
        btn_getCode.setTextColor(mResources.getColor(R.color.gray));
        btn_getCode.setText(mResources.getString(R.string.txt_countdown_s, times));
        mHandler.sendEmptyMessage(120);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if(mHandler!=null){
            // Cancels the tick stored in mDownTimes so the countdown stops touching the views
            // after they are destroyed.
            mHandler.removeCallbacks(mDownTimes);
        }
    }

    @Override
    public EventHandler getEventHandler() {
        return eventHandler;
    }

    private EventHandler eventHandler = new EventHandler() {

        @Override
        public void afterEvent(final int event, final int result, final Object data) {
            // SMSSDK may call afterEvent off the main thread, so the result is moved to the UI
            // thread before any view or toast is touched.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // -1 means the SMS operation completed successfully
                    if (result == -1) {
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
