/*
 * Collects feedback text and a contact, checks them and sends them as one request, showing a
 * loading dialog until MyHandler gets the reply. The click listener validates the input, then
 * shows the dialog and calls requestFeedback with the handler. The handler maps the reply code to
 * a toast, clears both fields on success and dismisses the dialog for any reply. The two edit
 * fields are enabled on each onCreateView and disabled, with the keyboard hidden, on
 * onDestroyView.
 */
package com.velriro.leyousm.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.velriro.leyousm.R;
import com.velriro.leyousm.base.BaseFragment;
import com.velriro.leyousm.utils.StringUtils;
import com.velriro.leyousm.utils.ToasUtils;
import com.velriro.leyousm.widget.SmallLoadingDialog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class FeedBackFragment extends BaseFragment {

	private MyHandler mHandler;

	private EditText edt_content;
	private EditText edt_contact;
	private Button btn_commit;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is inflated once and cached, so the setup calls run only on the first call.
		if (view == null) {
			view = inflater.inflate(R.layout.lay_person_feedback, null);
			initTopBar();
			findBiyid();
			setListener();
			setData();
		}

		// Runs every time the view is shown again, undoing onDestroyView, which disables both
		// fields.
		edt_content.setEnabled(true);
		edt_content.setFocusable(true);
		edt_content.setFocusableInTouchMode(true);

		edt_contact.setEnabled(true);
		edt_contact.setFocusable(true);
		edt_contact.setFocusableInTouchMode(true);

		// The cached view may still belong to an earlier parent, and Android will not add a view
		// that has one, so it is detached first.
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

		mDialog = new SmallLoadingDialog(mContext);

		edt_content = (EditText) view.findViewById(R.id.edt_content);
		edt_contact = (EditText) view.findViewById(R.id.edt_contact);
		btn_commit = (Button) view.findViewById(R.id.btn_commit);
		// The handler keeps this fragment so it can clear the fields and dismiss the dialog when
		// the reply arrives.
		mHandler = new MyHandler(getActivity(), this);
	}

	@Override
	public void setListener() {

		btn_commit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String content = edt_content.getText().toString();
				String contact = edt_contact.getText().toString();
				// Checks run in order and stop at the first failure: empty content, then empty
				// contact, then a contact that is neither a phone number nor an email. Only input
				// that passes all three is sent.
				if (TextUtils.isEmpty(content)) {
					ToasUtils.Utils.showTxt(mContext, "请输入反馈内容！！");
				} else {
					if (TextUtils.isEmpty(contact)) {
						ToasUtils.Utils.showTxt(mContext, "请输入联系方式！！");
					} else {
						if (StringUtils.mUtils.isPhone(contact)
								|| StringUtils.mUtils.checkEmail(contact)) {
							mDialog.setTxtMsg("提交中......");
							mDialog.show();
							mAbsHttpHelp.requestFeedback(mHandler,
									getListParams(content, contact));
						} else {
							ToasUtils.Utils.showTxt(mContext, "联系方式格式错误！");
						}
					}
				}

			}
		});

	}

	private List<NameValuePair> getListParams(String content, String contact) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("contact", contact));
		params.add(new BasicNameValuePair("content", content));
		// Only contact and content vary between requests; clientType and questionType are sent
		// with the same fixed values each time.
		params.add(new BasicNameValuePair("clientType", "3"));
		params.add(new BasicNameValuePair("questionType", "5"));
		return params;
	}

	@Override
	public void setData() {

	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();

		// Both fields lose their enabled and focusable state, and the soft keyboard is told to
		// hide against each field's window token, so no keyboard stays up once the view is gone.
		edt_content.setEnabled(false);
		edt_content.setFocusable(false);
		edt_content.setFocusableInTouchMode(false);

		edt_contact.setEnabled(false);
		edt_contact.setFocusable(false);
		edt_contact.setFocusableInTouchMode(false);

		InputMethodManager imm = (InputMethodManager) mContext
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(edt_content.getWindowToken(), 0);

		InputMethodManager imm1 = (InputMethodManager) mContext
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm1.hideSoftInputFromWindow(edt_contact.getWindowToken(), 0);

	}

	static class MyHandler extends Handler {
		WeakReference<FragmentActivity> mActivity;
		private FeedBackFragment mFragment;

		public MyHandler(FragmentActivity activity, FeedBackFragment mFragment) {
			mActivity = new WeakReference<FragmentActivity>(activity);
			this.mFragment = mFragment;

		}

		@Override
		public void handleMessage(Message message) {
			String msg = null;

			// Code 8 is success and empties both fields for a new entry. Codes 9, 12, 14 and 10
			// only pick an error toast, and any other code shows no toast.
			switch (message.what) {
			case 8:
				msg = "感谢您提的意见！";
				this.mFragment.edt_contact.setText("");
				this.mFragment.edt_content.setText("");

				break;
			case 9:
				msg = "提交失败，请稍后重试！";
				break;
			case 12:// 操作失败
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

			// The dialog is dismissed for every message code, unknown ones included, so it closes
			// whatever the reply.
			this.mFragment.dismissDialog();
			if (msg != null) {
				ToasUtils.Utils.showTxt(mActivity.get(), msg);
			}

		}
	}

}
