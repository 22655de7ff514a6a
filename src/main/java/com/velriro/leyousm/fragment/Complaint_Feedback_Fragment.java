/*
 * Complaint and feedback form: it inflates the shared feedback layout, hides that layout's own
 * submit button and is submitted only through OnClick. OnClick checks the content, then the
 * contact, then that the contact is a phone number or e-mail address. Only then does it show the
 * loading dialog and call mAbsHttpHelp.requestFeedback with four form fields. The reply arrives on
 * mHandler, which dismisses the dialog, clears both fields on success and shows a toast for each
 * known result code. onDestroyView hides the soft keyboard for both inputs.
 */
package com.velriro.leyousm.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.velriro.leyousm.R;
import com.velriro.leyousm.base.BaseFragment2;
import com.velriro.leyousm.utils.StringUtils;
import com.velriro.leyousm.utils.ToasUtils;
import com.velriro.leyousm.widget.SmallLoadingDialog;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 投诉反馈：填写内容和联系方式（手机或邮箱），由标题栏右侧的"提交"提交。
 * Checks the content first, then the contact, like FeedBackFragment.
 */
public class Complaint_Feedback_Fragment extends BaseFragment2 {

	private EditText edt_content;
	private EditText edt_contact;

	/**
	 * Stores type in the fragment's arguments under "type", which the framework keeps when it
	 * recreates the fragment.
	 */
	public static Fragment newInstance(int type) {
		Fragment fragment = new Complaint_Feedback_Fragment();
		Bundle bundle = new Bundle();
		bundle.putInt("type", type);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public View setContext(LayoutInflater inflater, ViewGroup container) {
		return inflater.inflate(R.layout.lay_person_feedback, container, false);
	}

	@Override
	public void initTopBar() {
	}

	@Override
	public void findBiyid() {
		// Created here so the dialog exists before OnClick can show it or mHandler dismiss it.
		mDialog = new SmallLoadingDialog(mContext);
		edt_content = (EditText) view.findViewById(R.id.edt_content);
		edt_contact = (EditText) view.findViewById(R.id.edt_contact);
		edt_content.setHint("请输入您要投诉或反馈的内容");
		// The title bar's "提交" submits this form, so the form's own button is not shown.
		Button btn_commit = (Button) view.findViewById(R.id.btn_commit);
		btn_commit.setVisibility(View.GONE);
	}

	@Override
	public void setListener() {
	}

	@Override
	public void setData() {
	}

	/**
	 * 标题栏右侧"提交"
	 */
	@Override
	public Object OnClick() {
		String content = edt_content.getText().toString();
		String contact = edt_contact.getText().toString();
		// Only one problem is reported per tap. An empty content wins over an empty contact, and a
		// contact such as "abc" that is neither a phone number nor an e-mail address gets the
		// format message.
		if (TextUtils.isEmpty(content)) {
			ToasUtils.Utils.showTxt(mContext, "请输入投诉反馈内容！！");
		} else if (TextUtils.isEmpty(contact)) {
			ToasUtils.Utils.showTxt(mContext, "请输入联系方式！！");
		} else if (StringUtils.mUtils.isPhone(contact) || StringUtils.mUtils.checkEmail(contact)) {
			mDialog.setTxtMsg("提交中......");
			mDialog.show();
			// The dialog stays up until mHandler receives a reply.
			mAbsHttpHelp.requestFeedback(mHandler, getListParams(content, contact));
		} else {
			ToasUtils.Utils.showTxt(mContext, "联系方式格式错误！");
		}
		return null;
	}

	private List<NameValuePair> getListParams(String content, String contact) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("contact", contact));
		params.add(new BasicNameValuePair("content", content));
		// clientType and questionType are fixed codes sent with every complaint.
		params.add(new BasicNameValuePair("clientType", "3"));
		params.add(new BasicNameValuePair("questionType", "5"));
		return params;
	}

	/**
	 * Replies of requestFeedback: 8 saved, 9 refused, 10 network, 12 failed, 14 parse error.
	 */
	private Handler mHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message message) {
			// msg stays null for unknown codes, so those replies only dismiss the dialog and show
			// no toast.
			String msg = null;
			switch (message.what) {
			case 8:
				msg = "感谢您的投诉反馈！";
				// Clearing both fields after success means a second tap hits the empty-content
				// check instead of sending the same text again.
				edt_contact.setText("");
				edt_content.setText("");
				break;
			case 9:
				msg = "提交失败，请稍后重试！";
				break;
			case 12:
				msg = "操作失败，请重试！";
				break;
			case 14:
				msg = "解析数据异常！";
				break;
			case 10:
				msg = "可能网络有异常";
				break;
			default:
				break;
			}
			dismissDialog();
			if (msg != null) {
				ToasUtils.Utils.showTxt(mContext, msg);
			}
			// Returning false lets the Handler's own handleMessage run as well.
			return false;
		}
	});

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The keyboard is hidden for both windows' tokens because either field may hold input
		// focus when the view goes away.
		InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(edt_content.getWindowToken(), 0);
		imm.hideSoftInputFromWindow(edt_contact.getWindowToken(), 0);
	}

}
