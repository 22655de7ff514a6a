/*
 * Shows a pull-to-refresh, load-more list of activities and opens an activity's detail screen on
 * tap. The list view calls onRefresh or onLoadMore, which both send the same activity request
 * through the shared HTTP helper without parameters. The two calls differ only in their tag: 201
 * for refresh and 202 for load-more. MyHandler shares the fragment's list, adapter and list view,
 * and turns each reply code into adapter updates, a page count, a toast and the end of the loading
 * indicators. The first ReFreshDate call starts the initial load.
 */
package com.velriro.leyousm.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.velriro.leyousm.R;
import com.velriro.leyousm.activity.ActionBarTwo_FragmentActivity;
import com.velriro.leyousm.adapter.MyActivityListAdapter;
import com.velriro.leyousm.base.BaseFragment;
import com.velriro.leyousm.bean.ActivityBean;
import com.velriro.leyousm.bean.BundleBean;
import com.velriro.leyousm.utils.ToasUtils;
import com.velriro.leyousm.widget.SingleLayoutListView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class PushOfflineFragment extends BaseFragment implements
		SingleLayoutListView.OnRefreshListener,
		SingleLayoutListView.OnLoadMoreListener {
	private final static String TYPE = "type";

	private SingleLayoutListView mListView;
	private MyActivityListAdapter mAdapter;
	private List<ActivityBean> mList;
	/**
	 * Created in findBiyid after the adapter and list view exist, because its constructor captures
	 * both.
	 */
	private MyHandler mHandler = null;
	private int type = -1;
	private boolean isFirst;

	public static PushOfflineFragment newInstance(int type) {
		PushOfflineFragment f = new PushOfflineFragment();
		Bundle b = new Bundle();
		b.putInt(TYPE, type);
		f.setArguments(b);
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle mBundle = getArguments();
		type = mBundle.getInt(TYPE);
	}

	@Override
	public View onCreateView(LayoutInflater mInflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is inflated and wired only once; later calls return the cached view with its
		// rows and state intact.
		if (null == view) {
			view = mInflater.inflate(R.layout.common_pull_listview, null);
			initTopBar();
			findBiyid();
			setListener();
			setData();
		}
		// Android refuses to add a view that still has a parent, so the cached view is detached
		// from its old container first.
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
		mList = new ArrayList<ActivityBean>();
		initListView();
		// The same mList reference goes to each request and to this handler, which passes it to
		// the adapter when a reply arrives.
		mHandler = new MyHandler(getActivity(), mAdapter, mListView, mList);
	}

	private void initListView() {
		mListView = (SingleLayoutListView) view.findViewById(R.id.mListView);
		mAdapter = new MyActivityListAdapter(mContext, 1);
		mListView.setAdapter(mAdapter);
		mListView.setCanLoadMore(true);
		mListView.setCanRefresh(true);
		mListView.setAutoLoadMore(app.isLoadMore);
		mListView.setOnRefreshListener(this);
		mListView.setOnLoadListener(this);
	}

	@Override
	public void setListener() {
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> mAdapterView, View view,
					int pos, long id) {
				BundleBean mBean = setBundleBean();
				mBean.setType(ActionBarTwo_FragmentActivity.TYPE_ACTIVITY_DETAIL);
				// The click position is shifted down by one before indexing the adapter, so list
				// row 1 opens adapter item 0.
				mBean.setmBean((ActivityBean) mAdapter.getItem(pos - 1));
				// The bundle carries the detail screen type and the clicked item to the target
				// activity.
				goActivtiy(ActionBarTwo_FragmentActivity.class, mBean);
			}
		});
	}

	@Override
	public void setData() {

	}

	@Override
	public void onLoadMore() {
		// Sends no page parameters, so the request itself is the same as a refresh; only the 202
		// tag makes the handler append instead of replace.
		mAbsHttpHelp.requestActivity(mHandler, mList, 202, null);
	}

	@Override
	public void onRefresh() {
		// Tagged 201 so that the handler replaces the shown rows and resets PAGENO to 0.
		mAbsHttpHelp.requestActivity(mHandler, mList, 201, null);
	}

	private List<NameValuePair> getListParams(int mPage) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("memberId", ""
				+ app.info.getMember().getId()));
		params.add(new BasicNameValuePair("pageNo", "" + mPage));
		params.add(new BasicNameValuePair("pageSize", ""
				+ MyHandler.PAGESIZE));
		return params;
	}

	@Override
	public void ReFreshDate() {
		super.ReFreshDate();
		// Only the first call starts a load, because isFirst is only ever set to true. The pull is
		// posted on the handler with a 50 ms delay rather than run inline.
		if (!isFirst) {
			isFirst = true;
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					mListView.pull2RefreshManually();
				}
			}, 50);
		}

	}

	/**
	 * Runs on the thread that created it in findBiyid. It keeps the activity through a weak
	 * reference, used only to show toasts.
	 */
	static class MyHandler extends Handler {
		WeakReference<FragmentActivity> mActivity;
		private MyActivityListAdapter mAdapter = null;
		private SingleLayoutListView mListView;
		private List<ActivityBean> mLists;
		/**
		 * Counts pages shown since the last refresh: reset to 0 by a 201 reply and increased by
		 * each 202 reply.
		 */
		public int PAGENO = 0;

		public static final int PAGESIZE = 10;

		public MyHandler(FragmentActivity activity,
				MyActivityListAdapter mAdapter,
				SingleLayoutListView mListView, List<ActivityBean> mLists) {
			mActivity = new WeakReference<FragmentActivity>(activity);
			this.mAdapter = mAdapter;
			this.mListView = mListView;
			this.mLists = mLists;
		}

		@Override
		public void handleMessage(Message message) {
			String msg = null;
			switch (message.what) {
			// 201 replaces the adapter's rows (addData with false) and resets paging. 202 appends
			// the rows and moves PAGENO on by one.
			case 201:
				if (mAdapter != null)
					mAdapter.addData(mLists, false);
				PAGENO = 0;
				break;
			case 202:
				if (mAdapter != null)
					mAdapter.addData(mLists, true);
				PAGENO++;
				break;
			case 10:
				msg = "可能网络有异常";
				break;
			case 14:
				msg = "解析数据异常！";
				break;
			// Code 13 is shown as the end of the data. If arg1 says the request was a refresh
			// (201), the adapter is also emptied, so no earlier rows stay visible.
			case 13:
				if (message.arg1 == 201) {
					mAdapter.clearData(true);
				}
				msg = "已经到底了！";
				break;
			default:
				break;
			}
			// Both the refresh and load-more indicators are ended for every message, including
			// error and unknown codes.
			if (mListView != null) {
				mListView.onRefreshComplete();
				mListView.onLoadMoreComplete();
			}
			if (msg != null)
				ToasUtils.Utils.showTxt(mActivity.get(), msg);
		}
	}
}
