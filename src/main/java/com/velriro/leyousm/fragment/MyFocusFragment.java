/*
 * Shows a member's followed items as a paged, pull-to-refresh list and lets the user unfollow
 * entries. Every network and location result arrives as a message on one Handler, whose what code
 * picks the action: 201 replaces the rows and resets the page counter, 202 appends rows and
 * advances it, 8 removes the unfollowed row, 161 (location obtained) starts the first-page
 * request, and the remaining codes show a toast. A refresh first asks for a location fix unless
 * coordinates are already known on the first load. A successful unfollow makes the fragment send a
 * local focus broadcast when its view is destroyed, and receivers of that action reload their
 * list.
 */
package com.velriro.leyousm.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.velriro.leyousm.R;
import com.velriro.leyousm.activity.GPZDetailActivity;
import com.velriro.leyousm.adapter.MySwipeFocusGpzAdapter;
import com.velriro.leyousm.base.BaseFragment;
import com.velriro.leyousm.bean.Commonbean;
import com.velriro.leyousm.interfaces.FocusInterfaces;
import com.velriro.leyousm.utils.BaiduLocationHelp;
import com.velriro.leyousm.utils.ToasUtils;
import com.velriro.leyousm.widget.SingleLayoutListView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class MyFocusFragment extends BaseFragment implements SingleLayoutListView.OnRefreshListener,
		SingleLayoutListView.OnLoadMoreListener, FocusInterfaces {
	private static final String TYPE = "type";
	/**
	 * Read from the arguments in onCreate; only the value 101 triggers requests or opens the
	 * detail screen, so any other value leaves the list empty.
	 */
	private int type = -1;
	private SingleLayoutListView mListView;
	private List<Commonbean> mList;
	private MySwipeFocusGpzAdapter mAdapter;
	/**
	 * Shared by onRefresh and ReFreshDate, so whichever runs first consumes it; if ReFreshDate
	 * runs first, onRefresh skips the known-coordinates shortcut and always asks for a location.
	 */
	private boolean isFirst;
	/**
	 * Adapter index of the item whose unfollow request is pending; -1 means none.
	 */
	private int pos = -1;
	/**
	 * Becomes true after any successful unfollow and is read in onDestroyView.
	 */
	private boolean isFocus = false;

	public static MyFocusFragment newInstance(int type) {
		MyFocusFragment f = new MyFocusFragment();
		Bundle b = new Bundle();
		b.putInt(TYPE, type);
		f.setArguments(b);
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle b = getArguments();
		type = b.getInt(TYPE);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The inflated view is kept across view recreation so loaded rows survive, and it is
		// detached from its previous parent below because a view can have only one parent.
		if (view == null) {
			view = inflater.inflate(R.layout.common_pull_listview, null);
			initTopBar();
			findBiyid();
			setListener();
			setData();
		}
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
		mList = new ArrayList<>();
		initListView();
	}

	private void initListView() {
		mListView = (SingleLayoutListView) view.findViewById(R.id.mListView);
		mAdapter = new MySwipeFocusGpzAdapter(mContext);
		mAdapter.setmFragment(this);
		mListView.setAdapter(mAdapter);
		mListView.setCanLoadMore(true);
		mListView.setCanRefresh(true);
		mListView.setAutoLoadMore(false);
		mListView.setOnRefreshListener(this);
		mListView.setOnLoadListener(this);
	}

	@Override
	public void setListener() {
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Positions are shifted by one to reach adapter indexes, e.g. tapped position 3
				// reads adapter item 2; tapping an open swiped row closes it instead of opening
				// details.
				if (mAdapter.isOpen(position - 1)) {
					mAdapter.closeItem(position - 1);
				} else {
					Intent mIntent = null;
					if (type == 101) {
						mIntent = new Intent(mContext, GPZDetailActivity.class);
						mIntent.putExtra("type", 301);
						mIntent.putExtra("bean", (Commonbean) mAdapter.getItem(position - 1));
					}
					if (mIntent != null)
						startActivity(mIntent);
				}
			}
		});
	}

	@Override
	public void setData() {
		// The receiver is registered only when this delayed task runs, so focus broadcasts sent
		// before then are not received.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				mListView.pull2RefreshManually();
				regiterBoradcastReceiver();
			}
		}, 100);
	}

	private void regiterBoradcastReceiver() {
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction("com.velriro.lysm.action.focus");
		// 注册广播
		LocalBroadcastManager.getInstance(mContext).registerReceiver(mBroadcastReceiver, myIntentFilter);
	}

	private Handler mHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message message) {
			String msg = null;
			int code = message.what;
			switch (message.what) {
			case 14:
				msg = "解析数据异常！";
				break;
			case 12:
				msg = "网络数据有异常";
				break;
			case 10:
				msg = "可能网络有异常";
				break;
			case 13:
				// When the end-of-data result belongs to a refresh (arg1 201), the old rows are
				// cleared as well.
				if (message.arg1 == 201) {
					mAdapter.clearData(true);
				}
				msg = "已经到底了！";
				break;
			/** 下拉刷新 */
			case 201:
				if (mAdapter != null) {
					mAdapter.addData(mList, false);
				}
				// Paging starts at 0 on refresh; load-more asks for PAGENO + 1 and only advances
				// on success, giving pages 0, 1, 2 and so on.
				PAGENO = 0;
				break;
			/** 上啦加载更多 */
			case 202:
				if (mAdapter != null) {
					mAdapter.addData(mList, true);
				}
				PAGENO += 1;
				break;
			case 8:
				msg = "取消关注成功";
				isFocus = true;
				removeItem();
				break;
			case 9:
				msg = "取消失败，请重试！";
				break;
			case 161:
				/** 百度定位，获得定位成功 */
				mAbsHttpHelp.requestFocusList(mHandler, mList, getFocusListParams(0), Commonbean.class, 201);
				break;
			}
			if (msg != null)
				ToasUtils.Utils.showTxt(mContext, msg);
			// Code 161 only starts a request, so the spinners stay until that request's own result
			// arrives.
			if (code != 161) {
				if (mListView != null) {
					mListView.onRefreshComplete();
					mListView.onLoadMoreComplete();
				}
			}
			return false;
		}
	});

	@Override
	public void onLoadMore() {
		if (type == 101) {
			mAbsHttpHelp.requestFocusList(mHandler, mList, getFocusListParams(PAGENO + 1), Commonbean.class,
					202);
		}
	}

	@Override
	public void onRefresh() {
		if (type == 101) {
			if (!isFirst) {
				isFirst = true;
				// On the first refresh, if either coordinate is non-zero, location is skipped and
				// the first page is requested at once.
				if (app.latitude != 0.0 || app.lontitude != 0.0) {
					mHandler.sendEmptyMessage(161);
					return;
				}
			}

			// 刷新的时候请求定位
			if (!app.mLocationClient.isStarted()) {
				/** 初始化定位服务 */
				BaiduLocationHelp.getInstance().initLocation(app, app.mLocationClient, mHandler);
			} else {
				app.mHandle = mHandler;
			}
			BaiduLocationHelp.getInstance().requestLoacation(app.mLocationClient, true);
		}
	}

	/**
	 * 获取关注列表的参数
	 */
	@SuppressWarnings("deprecation")
	private List<NameValuePair> getFocusListParams(int pageNo) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("pageNo", pageNo + ""));
		params.add(new BasicNameValuePair("pageSize", "10"));
		// Page size is fixed at 10.
		params.add(new BasicNameValuePair("memberId", app.info.getMember().getId() + ""));
		return params;
	}

	@Override
	public void ReFreshDate() {
		super.ReFreshDate();
		// Only the first call triggers a refresh; later calls do nothing here.
		if (!isFirst) {
			isFirst = true;
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					mListView.pull2RefreshManually();
				}
			}, 100);
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Other listeners are notified only if something was unfollowed.
		if (isFocus) {
			Intent mIntent = new Intent("com.velriro.lysm.action.focus");
			LocalBroadcastManager.getInstance(mContext).sendBroadcast(mIntent);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registration made in the delayed task from setData.
		LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mBroadcastReceiver);
	}

	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// A focus broadcast reloads this list through the same path as a pull-down refresh.
			if (intent.getAction() == "com.velriro.lysm.action.focus") {
				// 调用刷新数据
				onRefresh();
			}
		}
	};

	@Override
	public void focus(int pos, int type) {
		// The position is stored so that success code 8 on mHandler can remove the matching row.
		this.pos = pos;
		Commonbean mBean = (Commonbean) mAdapter.getItem(pos);
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("memberId", app.info.getMember().getId() + ""));
		params.add(new BasicNameValuePair("shopIds", mBean.getId() + ""));
		mAbsHttpHelp.requestCancelFocusShop(mHandler, params, 11);
	}

	public void removeItem() {
		// Clearing pos after removal means a repeated success message removes nothing.
		if (pos != -1) {
			mAdapter.removeItem(pos);
			pos = -1;
		}
	}
}
