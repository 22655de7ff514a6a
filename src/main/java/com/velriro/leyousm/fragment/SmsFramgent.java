/*
 * Lists the logged-in member's private-message conversations on top of BaseListFragment. The base
 * class supplies mListView, mHandler and paging, and this class supplies the request, adapter and
 * row actions. Tapping a row opens a chat with the other party. A long press asks, with request
 * code 888, whether to delete the conversation; confirming sends a delete request whose result
 * mDelHandler uses to drop the row. Local broadcasts for a sent message, a login or a login cancel
 * refresh or clear the list. The receiver is registered in setData and unregistered in onDestroy.
 */
package com.velriro.leyousm.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import com.velriro.leyousm.R;
import com.velriro.leyousm.activity.ChatActivity;
import com.velriro.leyousm.activity.LoginActivity;
import com.velriro.leyousm.adapter.MessageListViewAdapter;
import com.velriro.leyousm.base.BaseListFragment;
import com.velriro.leyousm.bean.MessageBean;
import com.velriro.leyousm.bean.TabFragment;
import com.velriro.leyousm.utils.EmptyHelp;
import com.velriro.leyousm.utils.LoginHelp;
import com.velriro.leyousm.utils.ToasUtils;
import com.velriro.leyousm.widget.SmallLoadingDialog;

import eu.inmite.android.lib.dialogs.ISimpleDialogListener;
import eu.inmite.android.lib.dialogs.SimpleDialogFragment;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 消息，私信，列表
 * 
 */
public class SmsFramgent extends BaseListFragment<MessageBean> implements
		ISimpleDialogListener {

	/**
	 * Created in getAdapter; addData and clearData delegate to it.
	 */
	private MessageListViewAdapter mAdapter;
	/**
	 * Row chosen by the last long press, kept until the dialog is answered.
	 */
	private MessageBean mDelBean;
	/**
	 * Adapter index of that row, which mDelHandler removes when the delete succeeds.
	 */
	private int mDelIndex;
	private EmptyHelp mEmptyHelp;
	
	@Override
	public View setContext(LayoutInflater inflater, ViewGroup container) {
		return inflater.inflate(R.layout.common_pull_listview, container, false);
	}

	@Override
	public void findBiyid() {
		mEmptyHelp = new EmptyHelp(mListView, mContext);
		mEmptyHelp.setTextDefault();
	}

	@Override
	public void setListener() {
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int pos,
					long arg3) {
				// The chat opens only when LoginHelp reports the member as logged in.
				if (LoginHelp.mHelp.isLogin(app, mContext)) {
					Intent mIntent = new Intent(mContext, ChatActivity.class);
					MessageBean mBean = (MessageBean) mAdapter.getItem(pos - 1);
					int id = mBean.getSender();
					int type = mBean.getSenderMerchants();
					String name = mBean.getSenderName();
					// The chat partner is whichever side is not the current member. Example:
					// member 7 sent to member 9, so receiverId is 9 and the receiver's name and
					// merchant flag are used.
					if (mBean.getSender() == app.info.getMember().getId()) {
						id = mBean.getReceiver();
						type = mBean.getReceiverMerchants();
						name = mBean.getReceiverName();
					}
					mIntent.putExtra("senderId", app.info.getMember().getId());
					mIntent.putExtra("receiverId", id);
					mIntent.putExtra("name", name);
					mIntent.putExtra("type", type);
					startActivity(mIntent);
				}
			}
		});

		mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
					int pos, long arg3) {
				if (LoginHelp.mHelp.isLogin(app, mContext)) {
					// Uses the same one-row offset as the tap handler, so the stored index matches
					// the adapter item.
					mDelBean = (MessageBean) mAdapter.getItem(pos - 1);
					mDelIndex = pos - 1;
					// The request code 888 is what onPositiveButtonClicked checks before deleting.
					SimpleDialogFragment
							.createBuilder(mContext, getChildFragmentManager())
							.setTitle("是否要删除聊天记录").setPositiveButtonText("是")
							.setNegativeButtonText("否").setRequestCode(888)
							.setTag("custom-tag").show();
				}
				// Returning true consumes the long press, so the item click does not also fire.
				return true;
			}

		});
	}

	@Override
	public ListAdapter getAdapter(List<MessageBean> mLists) {
		// The list passed in is not used; rows reach the adapter later through addData.
		mAdapter = new MessageListViewAdapter(mContext, app);
		return mAdapter;
	}

	@Override
	public boolean isLoad() {
		return true;
	}

	@Override
	public void requestData(Handler mHandler, int Page, int state,
			List<MessageBean> mLists) {
		if (app.isLogin) {
			// Cache expiry is set to 0 before the request so the list is not answered from a
			// cached response.
			app.httpUtils.configCurrentHttpCacheExpiry(0);
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("sender", app.info.getMember()
					.getId() + ""));
			params.add(new BasicNameValuePair("senderMerchants", "0"));
			params.add(new BasicNameValuePair("senderDel", "0"));
			// Page and state come from the base class's paging, and pageSize is fixed at 20.
			params.add(new BasicNameValuePair("pageNo", Page + ""));
			params.add(new BasicNameValuePair("pageSize", 20 + ""));
			mAbsHttpHelp.requesMsgList(mHandler, mLists, params,
					MessageBean.class, state);
		} else {
			// With no login, no request is sent and no response will come, so the spinners are
			// stopped here and the login prompt is shown instead.
			if (mListView != null) {
				mListView.onRefreshComplete();
				mListView.onLoadMoreComplete();
			}
			setEmptyNotLogin();
		}

	}
	/**
	 * 没有登录
	 */
	private void setEmptyNotLogin(){
		// The empty view becomes a prompt whose button opens LoginActivity.
		mEmptyHelp.setTextEmptyColor(mResources.getColor(R.color.black));
		mEmptyHelp.setShowErrorAndPic("立即登录", R.mipmap.ic_launcher);
		mEmptyHelp.setErrorButtonClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent mIntent = new Intent(mContext, LoginActivity.class);
				startActivity(mIntent);

			}
		});
	}

	@Override
	public void setData() {
		// The first load is a manual pull posted 50 ms later, and then the broadcast receiver is
		// registered.
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				mListView.pull2RefreshManually();
			}
		}, 50);
		regiterBoradcastReceiver();
	}

	@Override
	public void addData(List<MessageBean> mLists, boolean isRefresh) {

		mAdapter.addData(mLists, isRefresh);
	}

	@Override
	public void clearData(boolean isRefresh) {
		mAdapter.clearData(isRefresh);
	}

	@Override
	public View addHeadView() {
		return null;
	}

	public TabFragment getTabFragment(Fragment mFragment_) {
		TabFragment mFragment = new TabFragment();
		mFragment.setMenuState(1);
		mFragment.setmFragment(mFragment_);
		mFragment.setType(103);
		mFragment.setTitle("社交");
		mFragment.setRight_txt_str("发消息");
		return mFragment;
	}

	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// These action strings must match the ones added in regiterBoradcastReceiver.
			if (action.equals("com.velriro.lysm.action.send.msg")) {
				mListView.pull2RefreshManually();
			}else if(action.equals("com.velriro.lysm.action.login")){
				// After a login, the list is shown again, the empty view is hidden and a refresh
				// is pulled.
				mListView.pull2RefreshManually();
				mListView.setVisibility(View.VISIBLE);
				mEmptyHelp.emptyViewHide();
				mListView.pull2RefreshManually();
			}else if(action.equals("com.velriro.lysm.action.login.cancel")){
				// A login cancel empties the rows and brings back the login prompt.
				clearData(true);
				mEmptyHelp.emptyViewShow();
				setEmptyNotLogin();
			}
		}
	};

	@Override
	public void onPositiveButtonClicked(int requestCode) {
		// Nothing is deleted unless a long press has chosen a row.
		if (requestCode == 888 && mDelBean != null) {
			// The loading dialog is created once and reused for later deletes.
			if (mDialog == null) {
				mDialog = new SmallLoadingDialog(mContext);
				mDialog.setTxtMsg("删除记录中.....");
			}
			mDialog.show();
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("msgDialogId", "" + mDelBean.getId()));
			params.add(new BasicNameValuePair("sender", "" + app.info.getMember()
					.getId()));
			params.add(new BasicNameValuePair("senderMerchants", "0"));
			mAbsHttpHelp.requestDelListMsg(mDelHandler, params);
		}
	}

	@Override
	public void onNegativeButtonClicked(int requestCode) {

	}

	@Override
	public void onNeutralButtonClicked(int requestCode) {

	}

	/**
	 * 注册广播
	 */
	private void regiterBoradcastReceiver() {
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction("com.velriro.lysm.action.send.msg");
		myIntentFilter.addAction("com.velriro.lysm.action.login");
		myIntentFilter.addAction("com.velriro.lysm.action.login.cancel");
		// 注册recevier
		LocalBroadcastManager.getInstance(mContext).registerReceiver(
				mBroadcastReceiver, myIntentFilter);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The receiver is nulled after unregistering, so a second destroy does not unregister it
		// again.
		if (mBroadcastReceiver != null) {
			LocalBroadcastManager.getInstance(mContext).unregisterReceiver(
					mBroadcastReceiver);
			mBroadcastReceiver = null;
		}
	}

	/**
	 * 删除消息回调
	 */
	private Handler mDelHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			String toast = null;
			switch (msg.what) {
			case 12:
				toast = "数据异常，请重试！";
				break;
			case 9:
				toast = "删除失败，请稍后重试！";
				break;
			// Only a successful delete removes the stored row; every other code just shows a
			// toast, and the loading dialog is dismissed in all cases.
			case 8:
				toast = "删除成功！";
				mAdapter.delDate(mDelIndex);
				break;
			case 10:
				toast = "可能网络有异常";
				break;
			case 13:
				toast = "已经到底了！";
				break;
			case 14:
				toast = "解析数据异常！";
				break;
			default:
				break;

			}
			dismissDialog();
			if (toast != null) {
				ToasUtils.Utils.showTxt(mContext, toast);
			}
			return false;
		}
	});
}
