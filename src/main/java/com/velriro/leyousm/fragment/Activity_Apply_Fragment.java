/*
 * Collects a contact name and phone number to sign a member up for one event, which arrives as a
 * bean in the fragment arguments. The commit button checks login, validates both fields and sends
 * the sign-up request, whose outcome comes back to mHandler as a message code. The handler turns
 * each code into toast text. It clears the fields on codes 411, 414, 415 and 416, and on success
 * (411) it also records an action through requestSaveActionAPI. The view is inflated once and
 * reused on later onCreateView calls.
 */
package com.velriro.leyousm.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.velriro.leyousm.R;
import com.velriro.leyousm.base.BaseFragment;
import com.velriro.leyousm.bean.ActivityBean;
import com.velriro.leyousm.bean.BaseBean;
import com.velriro.leyousm.utils.LoginHelp;
import com.velriro.leyousm.utils.StringUtils;
import com.velriro.leyousm.utils.ToasUtils;
import com.velriro.leyousm.widget.ClearEditText;
import com.velriro.leyousm.widget.SmallLoadingDialog;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

@SuppressLint("ValidFragment")
public class Activity_Apply_Fragment extends BaseFragment {

	/**
	 * Argument keys shared by newInstance, which writes them, and onCreate, which reads them back.
	 */
	private static final String TYPE_BEAN = "bean";
	private static final String TYPE = "type";
	private ClearEditText edt_name, edt_phone;
	private Button btn_commit;
	private ActivityBean mbean;
	private int type = -1;
	/**
	 * Every message dismisses the loading dialog, whatever its code. Codes not listed leave str
	 * null, so no toast is shown. Returning false lets the Handler's own handleMessage run as
	 * well.
	 */
	private Handler mHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			String str = null;
			switch (msg.what) {
			case 10:
				str = "可能网络有异常";
				break;
			case 13:
				if (msg.arg1 == 201) {

				}
				str = "已经到底了！";
				break;
			case 14:
				str = "解析数据异常！";
				break;
			case 410:
				str = "报名失败，请稍后重试！";
				break;
			case 411:
				str = "报名成功";
				clearEdt();
				// Needs mbean to be non-null. It is only set when newInstance was given a bean.
				requestSaveActionAPI(null, 38, mbean.getTitle(), mbean.getId());
				break;
			case 414:
				str = "已经报名过了！";
				clearEdt();
				break;
			case 415:
				str = "活动还没开始！";
				clearEdt();
				break;
			case 416:
				str = "活动已结束！";
				clearEdt();
				break;
			}
			dismissDialog();
			if (str != null) {
				ToasUtils.Utils.showTxt(mContext, str);
			}
			return false;
		}
	});

	/**
	 * The type is always stored. The bean is stored only when non-null, so a null bean reads back
	 * as null in onCreate.
	 */
	public static Activity_Apply_Fragment newInstance(int type, BaseBean mBean) {
		Activity_Apply_Fragment f = new Activity_Apply_Fragment();
		Bundle b = new Bundle();
		b.putInt(TYPE, type);
		if (mBean != null) {
			b.putSerializable(TYPE_BEAN, mBean);
		}
		f.setArguments(b);
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		type = getArguments().getInt(TYPE);
		// The cast means callers must pass an ActivityBean, although the parameter is typed
		// BaseBean; any other subclass throws ClassCastException here.
		mbean = (ActivityBean) getArguments().getSerializable(TYPE_BEAN);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflate and wiring steps run only on the first call. Later calls reuse the same view
		// with its listeners and typed text.
		if (view == null) {
			view = inflater.inflate(R.layout.lay_activity_apply, container,
					false);
			initTopBar();
			findBiyid();
			setListener();
			setData();
		}
		// A View can have only one parent, so the reused view is detached from its previous
		// container before it is returned; otherwise adding it again would throw
		// IllegalStateException.
		ViewGroup parent = (ViewGroup) view.getParent();
		if (parent != null) {
			parent.removeView(view);
		}
		return view;
	}

	@Override
	public void initTopBar() {

	}

	@Override
	public void findBiyid() {
		// dismissDialog in the handler relies on this dialog being created before any request is
		// sent.
		mDialog = new SmallLoadingDialog(mContext);
		edt_name = (ClearEditText) view.findViewById(R.id.edt_name);
		edt_phone = (ClearEditText) view.findViewById(R.id.edt_phone);
		btn_commit = (Button) view.findViewById(R.id.btn_commit);
	}

	@Override
	public void setListener() {
		btn_commit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Nothing is validated or sent unless LoginHelp reports a logged-in member.
				if (LoginHelp.mHelp.isLogin(app, mContext)) {
					String name = edt_name.getText().toString().trim();
					if (TextUtils.isEmpty(name)) {
						ToasUtils.Utils.showTxt(mContext, "请输入联系姓名！");
						return;
					}
					// The regex strips all whitespace, not only the ends, e.g. "138 0013 8000"
					// becomes "13800138000" before the format check.
					String phone = edt_phone.getText().toString().trim()
							.replaceAll("\\s*", "");
					if (TextUtils.isEmpty(phone)) {
						ToasUtils.Utils.showTxt(mContext, "请输入联系电话！");
						return;
					}
					if (!StringUtils.mUtils.isPhone(phone)) {
						ToasUtils.Utils.showTxt(mContext, "联系电话格式不正确！");
						return;
					}
					// Code 11 is passed with the request. The outcome is delivered to mHandler and
					// handled by the switch above.
					mAbsHttpHelp.requestActivityEvent(mHandler, getParams(
							phone, name), 11);
				}
			}
		});
	}

	/**
	 * memberId comes from the logged-in member in app.info and eventId from mbean. Status and type
	 * are always sent as "1".
	 */
	private List<NameValuePair> getParams(String phone, String name) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("memberId", ""
				+ app.info.getMember().getId()));
		params.add(new BasicNameValuePair("status", "1"));
		params.add(new BasicNameValuePair("eventId", "" + mbean.getId()));
		params.add(new BasicNameValuePair("phone", phone));
		params.add(new BasicNameValuePair("name", name));
		params.add(new BasicNameValuePair("type", "1"));
		return params;
	}

	@Override
	public void setData() {

	}

	/**
	 * Called after sign-up outcomes so the same entry is not submitted again.
	 */
	private void clearEdt() {
		edt_phone.setText("");
		edt_name.setText("");
	}
}
