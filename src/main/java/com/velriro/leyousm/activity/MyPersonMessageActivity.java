/*
 * Shows the member's message box as a pull-to-refresh list of chat dialogs. A tap opens
 * ChatActivity with the other party, and a long press asks to delete the dialog. Refresh and
 * load-more zero the HTTP cache expiry and call requesMsgList, tagged 201 or 202. mHandler turns
 * every result code into list updates and toasts, dismisses the loading dialog and ends both
 * spinners. A local broadcast with the send-msg action re-runs setData to reload the list. The
 * receiver is registered in findBiyid and unregistered in onDestroy.
 */
package com.velriro.leyousm.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.velriro.leyousm.R;
import com.velriro.leyousm.adapter.MessageListViewAdapter;
import com.velriro.leyousm.base.BaseFragmentActivity;
import com.velriro.leyousm.bean.MessageBean;
import com.velriro.leyousm.utils.ToasUtils;
import com.velriro.leyousm.widget.SingleLayoutListView;
import com.velriro.leyousm.widget.SmallLoadingDialog;

import eu.inmite.android.lib.dialogs.ISimpleDialogListener;
import eu.inmite.android.lib.dialogs.SimpleDialogFragment;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class MyPersonMessageActivity extends BaseFragmentActivity implements
		SingleLayoutListView.OnRefreshListener, SingleLayoutListView.OnLoadMoreListener,ISimpleDialogListener {
	private SingleLayoutListView mListView_p;
	public static final int PAGESIZE = 10;
	/**
	 * Index of the last page loaded. Refresh resets it to 0, and each successful load-more adds
	 * one.
	 */
	public int PAGENO = 0;
	private MessageListViewAdapter mAdapter;
	private List<MessageBean> mList = new ArrayList<MessageBean>();
	/**
	 * Read from the "type" extra, defaulting to 0; only the value 204 is logged.
	 */
	private int type;
	/**
	 * mDelBean and mDelIndex are set on long press, read on confirm and read again when the delete
	 * result arrives. A second long press before that result replaces both.
	 */
	private MessageBean mDelBean;
	private int mDelIndex;
	@Override
	public void setContext() {
		setContentView(R.layout.common_pull_listview);
	}

	@Override
	public void initTopBar() {
		initActionBar(R.layout.common_title_one);
		ImageButton mLeftIcon = (ImageButton) findViewById(R.id.common_left_one);

		mLeftIcon.setImageResource(R.drawable.ic_back);
		TextView mTitle = (TextView) findViewById(R.id.common_title);
		mTitle.setText("消息盒子");

		mLeftIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MyPersonMessageActivity.this.finish();
			}
		});
	}

	@Override
	public void findBiyid() {
		regiterBoradcastReceiver();
		type = getIntent().getIntExtra("type", 0);
		if(type == 204){
			log.i("type=="+type);
		}
		initListView();
	}

	private void initListView() {
		mListView_p = (SingleLayoutListView) findViewById(R.id.mListView);
		mAdapter = new MessageListViewAdapter(mContext, app);
		mListView_p.setCanLoadMore(true);
		mListView_p.setCanRefresh(true);
		// Load-more here only runs on the list's own trigger and never automatically.
		mListView_p.setAutoLoadMore(false);
		mListView_p.setAdapter(mAdapter);
	}

	@Override
	public void setListener() {
		mListView_p.setOnRefreshListener(this);
		mListView_p.setOnLoadListener(this);
		mListView_p.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos,
					long rowId) {
				Intent mIntent = new Intent(mContext, ChatActivity.class);
				// List positions are shifted down by one before reading the adapter; for example,
				// pos 1 is adapter item 0.
				MessageBean mBean = (MessageBean) mAdapter.getItem(pos-1);
				
				// Starts from the sender side and switches to the receiver side when the member
				// sent the message, so the chat always opens with the other party. For example,
				// member 5, sender 5 and receiver 9 give receiverId 9.
				int id = mBean.getSender();
				int type = mBean.getSenderMerchants();
				String name  = mBean.getSenderName();
				if(mBean.getSender() ==app.info.getMember().getId()){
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

		});
		
		mListView_p.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int pos, long rowId) {
				mDelBean = (MessageBean) mAdapter.getItem(pos-1);
				mDelIndex = pos-1;
				// Request code 888 is what onPositiveButtonClicked checks before deleting.
				SimpleDialogFragment.createBuilder(mContext, getSupportFragmentManager()).setTitle(
						"是否要删除聊天记录").setPositiveButtonText("是").setNegativeButtonText("否").setRequestCode(888).setTag("custom-tag").show();
				// Returning true consumes the long press, so the item click does not also fire.
				return true;
			}
		});
	}

	@Override
	public void setData() {
		// Starts loading through a manual pull-to-refresh posted 50 ms later; the broadcast
		// receiver reuses this method.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				mListView_p.pull2RefreshManually();
			}
		}, 50);
	}

	private Handler mHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			String strTxt = null;
			switch (msg.what) {
			case 8://成功
				strTxt = "删除成功！";
				// Codes 8 and 11 both remove the row at mDelIndex, the index saved when the long
				// press happened.
				mAdapter.delDate(mDelIndex);
				break;
			case 9:// 失败
				strTxt = "删除失败，请稍后重试！";
				break;
				
			case 10:
				strTxt = "可能网络有异常";
				break;
			case 11:
				mAdapter.delDate(mDelIndex);
				strTxt = "删除记录成功！";
				break;
			case 12:
				strTxt = "数据异常，请重试！";
				break;
			case 13:
				strTxt = "已经到底了！";
				break;
			case 14:
				strTxt = "解析数据异常！";
				break;
			case 201:// 下拉刷新
				if (mAdapter != null) {
					mAdapter.addData(mList, false);
				}
				PAGENO = 0;
				break;
			case 202:
				if (mAdapter != null) {
					mAdapter.addData(mList, true);
				}
				PAGENO++;
				break;
			}
			// Runs for every code, which also closes the delete dialog after any outcome.
			dismissDialog();
			if (mListView_p != null) {
				mListView_p.onRefreshComplete();
				mListView_p.onLoadMoreComplete();
			}
			if (strTxt != null) {
				ToasUtils.Utils.showTxt(mContext, strTxt);
			}
			return false;
		}
	});

	@Override
	public void onLoadMore() {
		// Sets the app-wide HTTP client's current cache expiry to 0 ms right before requesting.
		app.httpUtils.configCurrentHttpCacheExpiry(0L);
		mAbsHttpHelp.requesMsgList(mHandler, mList, getParams(PAGENO + 1),
				MessageBean.class, 202);
	}

	@Override
	public void onRefresh() {
		app.httpUtils.configCurrentHttpCacheExpiry(0L);
		mAbsHttpHelp.requesMsgList(mHandler, mList, getParams(0),
				MessageBean.class, 201);
	}

	private List<NameValuePair> getParams(int index) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// The list is filtered to the member as a non-merchant sender with senderDel 0, paged by
		// index and PAGESIZE.
		params.add(new BasicNameValuePair("sender", "" + app.info.getMember()
				.getId()));
		params.add(new BasicNameValuePair("senderMerchants", "0"));// 是否是商家
		params.add(new BasicNameValuePair("senderDel", "0"));
		params.add(new BasicNameValuePair("pageNo", "" + index));
		params.add(new BasicNameValuePair("pageSize", ""+ PAGESIZE));

		return params;
	}
	@Override
	public void onPositiveButtonClicked(int requestCode) {
		if(requestCode == 888){
			// Nothing is deleted unless a long press has chosen an item.
			if(mDelBean == null)
				return ;
			// Created once and reused for later deletions.
			if(mDialog == null){
				mDialog = new SmallLoadingDialog(mContext);
				mDialog.setTxtMsg("删除记录中.....");
			}
			mDialog.show();
			final List<NameValuePair> params = new ArrayList<NameValuePair>();
//			msgDialogId：消息对话框Id
//			sender：发送方Id
//			senderMerchants：0非商家1商家
			params.add(new BasicNameValuePair("msgDialogId", ""+mDelBean.getId()));
			params.add(new BasicNameValuePair("sender", ""+app.info.getMember().getId()));
			params.add(new BasicNameValuePair("senderMerchants", ""+0));
			
			// The outcome comes back through mHandler, where the delete result codes remove the
			// chosen row.
			mAbsHttpHelp.requestDelListMsg(mHandler,params);
		}
	}
	@Override
	public void onNegativeButtonClicked(int requestCode) {
		log.i("Cancel");
	}
	@Override
	public void onNeutralButtonClicked(int requestCode) {
	}

	@Override
	protected void onDestroy() {
		if(type == 204){
		}
		// The field is set to null after unregistering, so a repeated call does not unregister
		// twice.
		if (mBroadcastReceiver != null) {
			LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mBroadcastReceiver);
			mBroadcastReceiver = null;
		}
		super.onDestroy();
	}
	private void regiterBoradcastReceiver() {
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction("com.velriro.lysm.action.send.msg");
		// 注册广播
		LocalBroadcastManager.getInstance(mContext).registerReceiver(mBroadcastReceiver, myIntentFilter);
	}

	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("com.velriro.lysm.action.send.msg")) {
				setData();
			}
		}
	};
}
