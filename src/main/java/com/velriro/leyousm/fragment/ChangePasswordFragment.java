/*
 * Lets the user set a new password. Both entries must be non-empty and produce the same MD5 hash;
 * the hash is then sent as a member-info update while a loading dialog shows. Replies arrive at
 * mHandler, which closes the dialog, shows a toast for the result code and, on success, moves
 * mViewSwitcher to its next view; btn_ok closes the screen.
 */
package com.velriro.leyousm.fragment;

import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ViewSwitcher;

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
 * 修改密码
 */
public class ChangePasswordFragment extends BaseFragment2 {
	private EditText edt_oldPwd, edt_newPwd, edt_reNewPwd;
	private TextView tv_commit;
	private Button btn_ok;
	/**
	 * Advanced once on each success reply.
	 */
	private ViewSwitcher mViewSwitcher;

	@Override
	public View setContext(LayoutInflater inflater, ViewGroup container) {
		return inflater.inflate(R.layout.changepassword, container, false);
	}

	@Override
	public void initTopBar() {
	}

	@Override
	public void findBiyid() {
		// Created here so that the submit click can show it and the handler can dismiss it.
		mDialog = new SmallLoadingDialog(mContext);
		mViewSwitcher = (ViewSwitcher) view.findViewById(R.id.mViewSwitcher);
		tv_commit = (TextView) view.findViewById(R.id.tv_commit);
		edt_newPwd = (EditText) view.findViewById(R.id.edt_newPwd);
		edt_reNewPwd = (EditText) view.findViewById(R.id.edt_reNewPwd);
		btn_ok=(Button)view.findViewById(R.id.btn_ok);
	}

	@Override
	public void setListener() {
		tv_commit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String newPwd = edt_newPwd.getText().toString();
				String reNewPwd = edt_reNewPwd.getText().toString();
				if (StringUtils.mUtils.isEmptys(newPwd)) {
					ToasUtils.Utils.showTxt(mContext, R.string.changepwd_new_hint);
				} else if (StringUtils.mUtils.isEmptys(reNewPwd)) {
					ToasUtils.Utils.showTxt(mContext, R.string.changepwd_renew_hint);
				} else {
					// Comparing the hashes gives the same outcome as comparing the raw strings,
					// and the new hash is the value that gets sent.
					String md5_newPwd = StringUtils.mUtils.string2MD5(newPwd);
					String md5_reNewPwd = StringUtils.mUtils.string2MD5(reNewPwd);
					if (md5_reNewPwd.equals(md5_newPwd)) {
						mDialog.setTxtMsg("提交中......");
						mDialog.show();
						// 11 is the tag passed with the request.
						mAbsHttpHelp.requestUpdateInfo(mHandler,
								getListParams(md5_newPwd),
								11);
					} else {
						ToasUtils.Utils.showTxt(mContext, "两次密码输入不一样！");
					}
				}
			}
		});
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
	}

	@Override
	public void setData() {
	}

	/**
	 * Sends the logged-in member's id, a fixed type value and the given content as memberInfo.
	 */
	private List<NameValuePair> getListParams(String content) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("memberId", ""
				+ app.info.getMember().getId()));
		params.add(new BasicNameValuePair("type", "5"));
		params.add(new BasicNameValuePair("memberInfo", content));
		return params;
	}

	private Handler mHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			String txt = null;
			// Codes 410 to 417 other than 414 are treated as success and move to the next view;
			// 414 and the error codes only show a toast.
			switch (msg.what) {
			case 410:
			case 411:
			case 412:
			case 413:
			case 417:
				txt = "密码修改成功!";
				mViewSwitcher.showNext();
				break;
			case 10:
				txt = "可能网络有异常！";
				break;
			case 14:
				txt = "解析数据异常！";
				break;
			case 13:
				txt = "尚无数据！";
				break;
			case 12:
				txt = "操作失败，请重试！";
				break;
			case 414:
				txt = "提交失败，请稍后重试！";
				break;
			}
			// The dialog is closed for every message, including codes not listed above.
			dismissDialog();
			if (txt != null) {
				ToasUtils.Utils.showTxt(mContext, txt);
			}
			return false;
		}
	});
}
