/*
 * Runs a one-to-one chat screen between the two members passed in the launching intent. It loads
 * the conversation in pages of PAGESIZE and sends new messages and delete requests through
 * mAbsHttpHelp. Every reply comes back to mHandler, which updates the adapter, page counter and
 * send flag, then stops the list's refresh animations. requestType records which kind of request
 * is in flight, so error codes can be read as a list, send or delete failure. After a successful
 * send or delete, the list is reloaded from page 0 and a local broadcast is sent.
 */
package com.velriro.leyousm.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.TextView;

import com.velriro.leyousm.R;
import com.velriro.leyousm.adapter.ChatListViewAdapter;
import com.velriro.leyousm.base.BaseFragmentActivity;
import com.velriro.leyousm.bean.MessageBean;
import com.velriro.leyousm.interfaces.DelteMessage;
import com.velriro.leyousm.utils.StringUtils;
import com.velriro.leyousm.utils.ToasUtils;
import com.velriro.leyousm.widget.ClearEditText;
import com.velriro.leyousm.widget.SingleLayoutListView;
import com.velriro.leyousm.widget.SmallLoadingDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ChatActivity extends BaseFragmentActivity implements
		SingleLayoutListView.OnRefreshListener,DelteMessage{
	/**
	 * Highest page loaded so far. Refresh sets it to 0 and each older page adds 1. Example: after
	 * Refresh it is 0, a pull-down asks for page 1, and when that page arrives it becomes 1.
	 */
	public int PAGENO = -1;
	public static final int PAGESIZE = 10;
	private ClearEditText edt_input_chat;
	private TextView tv_send_chat;
	private SingleLayoutListView mListView;
	private ChatListViewAdapter mAdapter;
	private List<MessageBean> mList = new ArrayList<MessageBean>();

	private int senderId, receiverId;
	/**
	 * 1 means a list load, 2 a send and 3 a delete. Error cases read it to decide which toast to
	 * show and whether to mark the pending message as failed.
	 */
	private int requestType = 0;

	/**
	 * Blocks a second send, and blocks a pull-down reload, until the current send's reply arrives.
	 */
	private boolean sending=false;
	private int isShop=-1;
	/**
	 * Lets the first "no data" reply pass silently; later ones show the all-loaded toast.
	 */
	private boolean isFirst=false;

	/**
	 * Every request in this screen passes this handler, so all replies are handled here on the
	 * main thread, keyed by message.what.
	 */
	private Handler mHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message message) {
			String msg = null;
			switch (message.what) {
			// The reload is posted 50 ms later, so the refresh runs after this handler call
			// returns and dismisses the dialog.
			case 8: //删除消息成功
				msg="删除成功！";
				 mHandler.postDelayed(new Runnable() {
						@Override
						public void run() {
							Refresh();
							//删除消息成功之后刷新消息列表
							Intent mIntent=new Intent("com.velriro.lysm.action.send.msg");
							LocalBroadcastManager.getInstance(mContext).sendBroadcast(mIntent);
						}
					}, 50);
				    break;
			// There is no break here, so a failed delete keeps the failure toast but also runs the
			// send-success steps below, including the reload.
			case 9: //删除消息失败，继续执行下面的刷新
				msg="删除失败！";
			case 411:  //发消息成功
				sending=false;
				// The message being sent was added last by the send button, so the last adapter
				// item is taken as the pending message. State 2 is written on success and -1 on
				// failure.
				MessageBean endM=(MessageBean) mAdapter.getItem(mAdapter.getCount()-1);
			    endM.setSunccess(2);
				mAdapter.notifyDataSetChanged();
				 mHandler.postDelayed(new Runnable() {
						@Override
						public void run() {
							Refresh();
							
							//发消息成功之后刷新消息列表
							Intent mIntent=new Intent("com.velriro.lysm.action.send.msg");
							LocalBroadcastManager.getInstance(mContext).sendBroadcast(mIntent);
						}
					}, 50);
				break;
			case 14: // 解析数据异常
				msg = "解析数据异常！";
				break;
			case 10: // 可能网络有异常
				msg = "可能网络有异常";
				// Only a send marks its pending bubble as failed; a list or delete request just
				// shows the toast.
				if (requestType == 2) { // 用户发消息
					MessageBean m=(MessageBean) mAdapter.getItem(mAdapter.getCount()-1);
					m.setSunccess(-1);
					mAdapter.notifyDataSetChanged();  //消息发送失败
				}
				break;
			case 13: // 尚无数据！
				// First hit example: isFirst is false, so it is set to true and no toast is shown.
				// A later hit shows "已经 加载全部了！".
				if (!isFirst) {
					isFirst=true;
					break;
				}
				msg = "已经 加载全部了！";
				break;
			case 201: // 下拉
				if (mAdapter != null) {
					// The page is reversed in place before it reaches the adapter. setMsgRead then
					// receives the same reversed list. The second addData argument is false for a
					// fresh load and true for an older page.
					Collections.reverse(mList);
					mAdapter.addData(mList, false);
	 				setMsgRead(mList);
				}
				PAGENO = 0;
				break;
			case 202:  //加载更多
				if (mAdapter != null) {
					Collections.reverse(mList);
					mAdapter.addData(mList, true);
					setMsgRead(mList);
				}
				PAGENO++;
				break;
			case 12: // 数据异常，请重试！
				msg = "数据异常，请重试！";
				// For a send, the pending bubble is marked -1 and the toast text asks the user to
				// retry later. For a delete, the toast reports a failed delete.
				if (requestType == 2) {
					msg = "您网络太卡，请稍后再发！";
					MessageBean m=(MessageBean) mAdapter.getItem(mAdapter.getCount()-1);
					m.setSunccess(-1); //消息发送失败
					mAdapter.notifyDataSetChanged();

				}else if(requestType==3){
					msg="删除失败！";
				}
				break;
			// Both codes mark the last adapter item as failed and free the send button.
			case 410:
			case 414:  //消息发送失败
				sending=false;
				msg = "发送失败";
				MessageBean m=(MessageBean) mAdapter.getItem(mAdapter.getCount()-1);
				m.setSunccess(-1);
				mAdapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
			
			// Frees the send button whatever code came back for a send, including codes that fall
			// to default.
			if(requestType==2){
				sending=false;
			}
			// Both the pull-down and load-more indicators are stopped on every reply, because this
			// handler does not know which one started the request.
			if (mListView != null) {
				mListView.onRefreshComplete();
				mListView.onLoadMoreComplete();
			}
			if (msg != null) {
				ToasUtils.Utils.showTxt(mContext, msg);
			}
			// Closes the loading dialog that del opens; it runs on every reply.
			dismissDialog();
			return false;
		}
	});

	@Override
	public void setContext() {
		setContentView(R.layout.activity_chat);
	}

	@Override
	public void initTopBar() {
		initActionBar(R.layout.common_title_one);
		ImageButton mLeftIcon = (ImageButton) findViewById(R.id.common_left_one);
		mLeftIcon.setImageResource(R.drawable.ic_back);
		TextView tv_title = (TextView) findViewById(R.id.common_title);
		String name=getIntent().getStringExtra("name");
		// Falls back to "未知" when the intent has no usable name extra.
		if(StringUtils.mUtils.isEmptys(name)){
			name="未知";
		}
		tv_title.setText(name);
		mLeftIcon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Hides the soft keyboard before closing the screen.
				if (edt_input_chat != null) {
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(edt_input_chat.getWindowToken(),
							0);
				}
				finish();
			}
		});
	}

	@Override
	public void findBiyid() {
		Intent mIntent=getIntent();
		// Both ids default to 0 when the extra is absent. The type extra is sent as
		// receiverMerchants in every request.
		receiverId = mIntent.getIntExtra("receiverId", 0);
		senderId = mIntent.getIntExtra("senderId", 0);
		isShop=mIntent.getIntExtra("type",0);
		initListView();
		edt_input_chat = (ClearEditText) findViewById(R.id.edt_input_chat);
		tv_send_chat = (TextView) findViewById(R.id.tv_send_chat);
	}

	/**
	 * Only pull-down refresh is enabled. Load-more and auto-load are off, so older pages arrive
	 * only through onRefresh.
	 */
	private void initListView() {
		mListView = (SingleLayoutListView) findViewById(R.id.mListView);
		mAdapter = new ChatListViewAdapter(mContext,app);
		mListView.setCanLoadMore(false);
		mListView.setCanRefresh(true);
		mListView.setAutoLoadMore(false);
		mListView.setAdapter(mAdapter);
		mListView.setOnRefreshListener(this);
	}

	@Override
	public void setListener() {
		tv_send_chat.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
					String input = edt_input_chat.getText().toString().trim();
					if (TextUtils.isEmpty(input)) {
						ToasUtils.Utils.showTxt(mContext, "请输入发送内容");
						return;
					}
					// While a send is pending, tapping only shows a toast. The keyboard is still
					// hidden.
					if(!sending){
						sending=true;
						// Picks the other party. Example: the intent has sender 5 and receiver 7.
						// If the logged-in member is 5, the message goes to 7; otherwise it goes
						// to 5.
						int id = senderId;
						if (senderId == app.info.getMember().getId()) {
							id = receiverId;
						}
					    // The message is shown at once with state 0 before the server answers. The
					    // handler later sets it to 2 or -1 through the last adapter item.
					    MessageBean mBean=new MessageBean();
						mBean.setContent(input);
						mBean.setReceiver(id);
						mBean.setSender(app.info.getMember().getId());
						mBean.setSenderPic(app.info.getMember().getHeadPic());
						mBean.setSunccess(0);
						mAdapter.addData(mBean);
						// Must be set before the request, so the handler can treat codes 10 and 12
						// as send failures.
						requestType=2;
						mAbsHttpHelp.requestSendMsg(mHandler, getInputParams(input, id,
								app.info.getMember().getId()), 0);
						edt_input_chat.setText("");
					}else{
						ToasUtils.Utils.showTxt(mContext, "您网络太卡，请稍后再发！");

					}

					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(edt_input_chat.getWindowToken(),
							0);

				
			}
		});
	}

	@Override
	public void setData() {

		// Delays the first load by 50 ms after setup.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				Refresh();
			}
		}, 50);
	}

	@Override
	public void onRefresh() {
		// A reload would overwrite requestType with 1 while a send is pending. The send's error
		// replies would then no longer mark the pending message as failed.
		if (sending) {
			mListView.onRefreshComplete();
			return;
		}
		requestType = 1;
		// Cache expiry 0 makes the xUtils client fetch fresh data instead of a cached response.
		app.httpUtils.configCurrentHttpCacheExpiry(0);
		// Asks for the page after PAGENO and replies with 202. If PAGENO is still -1, this asks
		// for page 0.
		mAbsHttpHelp.requesMsgListDetail2(mHandler, mList,
				getParams(PAGENO + 1), MessageBean.class, 202);

	}

	public void Refresh() {
		requestType = 1;
		app.httpUtils.configCurrentHttpCacheExpiry(0);
		mAbsHttpHelp.requesMsgListDetail2(mHandler, mList, getParams(0),
				MessageBean.class, 201);
	}

	/**
	 * The list query uses the intent's sender and receiver as given, without the swap the send
	 * button does. Page size is fixed at PAGESIZE, which is 10.
	 */
	private List<NameValuePair> getParams(int index) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("sender", "" + senderId));
		params.add(new BasicNameValuePair("receiver", "" + receiverId));
		params.add(new BasicNameValuePair("senderMerchants", "0"));
		params.add(new BasicNameValuePair("receiverMerchants", ""+isShop));
		params.add(new BasicNameValuePair("senderDel", "0"));
		params.add(new BasicNameValuePair("pageNo", "" + index));
		params.add(new BasicNameValuePair("pageSize", "" + PAGESIZE));
		return params;
	}

	/**
	 * Builds the body for one text message. The caller passes the counterpart as receiverId and
	 * the logged-in member as senderId.
	 */
	private List<NameValuePair> getInputParams(String content, int receiverId,
			int senderId) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("sender", "" + senderId));
		params.add(new BasicNameValuePair("receiver", "" + receiverId));
		params.add(new BasicNameValuePair("senderMerchants", "0"));
		params.add(new BasicNameValuePair("receiverMerchants", ""+isShop));
		params.add(new BasicNameValuePair("isSender", "1"));
		params.add(new BasicNameValuePair("content", content));
		params.add(new BasicNameValuePair("type", "1"));
		return params;
	}

	/**
	 * Scrolls to the newest row. A background thread then reports the ids of this page as read,
	 * without a reply handler.
	 */
	public void setMsgRead(final List<MessageBean> mList) {
		mListView.setSelection(mAdapter.getCount() - 1);
		new Thread(new Runnable() {
			@Override
			public void run() {
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				StringBuilder strBuffer = new StringBuilder();
				int i = 0;
				// Joins the ids with colons and no trailing separator. For example, ids 3, 4 and 5
				// become "3:4:5".
				for (int length = mList.size(); i < length; i++) {
					MessageBean bean = mList.get(i);
					strBuffer.append("" + bean.getId());
					if (i < length - 1) {
						strBuffer.append(":");
					}
				}
				log.i("id---:" + strBuffer.toString());
				params.add(new BasicNameValuePair("msgsId", strBuffer
						.toString()));
				mAbsHttpHelp.requestSetMsgIsRead(null, params);
			}
		}).start();
	}

	@Override
	public void del(MessageBean mBean,int index) {
		if (mDialog == null) {
			mDialog = new SmallLoadingDialog(mContext);

		}
		mDialog.show();
		List<NameValuePair> params=new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("msgId", ""+mBean.getId()));
		params.add(new BasicNameValuePair("sender", ""+app.info.getMember().getId()));
		params.add(new BasicNameValuePair("senderMerchants", "0"));
		// Set to 3, so a reply with code 12 shows the delete-failed text.
		requestType=3;
		mAbsHttpHelp.requestDelMsg(mHandler,params);
	}
	
	/**
	 * Exposes the list view to code that holds this activity.
	 */
	public SingleLayoutListView getmListView(){
		return mListView;
	}
}
