/*
 * Shows the daily-task list with pull-to-refresh only, since load-more is switched off. Request
 * results go to MyHandler, a static Handler that holds the adapter, list view and shared list,
 * plus a weak reference to the activity that it uses only for toasts. Call order matters:
 * findBiyid must build the adapter and list view before it constructs MyHandler, because the
 * constructor keeps those references. setData posts through mHandler. onRefresh sends the shared
 * list with no parameters and code 201, and the handler then hands that list to the adapter.
 */
package com.velriro.leyousm.activity;

import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.velriro.leyousm.R;
import com.velriro.leyousm.adapter.IntegralRuleListAdapter;
import com.velriro.leyousm.base.BaseFragmentActivity;
import com.velriro.leyousm.bean.RankingBean;
import com.velriro.leyousm.utils.ToasUtils;
import com.velriro.leyousm.widget.SingleLayoutListView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class MyIntegralRuleActivity extends BaseFragmentActivity implements SingleLayoutListView.OnRefreshListener {

	private SingleLayoutListView mListView;
	private IntegralRuleListAdapter mAdapter;
	private ArrayList<RankingBean> mList;
	/**
	 * Stays null until findBiyid runs, so setData and onRefresh depend on findBiyid having run
	 * first.
	 */
	private MyHandler mHandler = null;

	@Override
	public void setContext() {
		setContentView(R.layout.common_pull_listview);
	}

	@Override
	public void initTopBar() {
		initActionBar(R.layout.common_title_one);
		ImageButton mLeftIcon = (ImageButton) findViewById(R.id.common_left_one);
		mLeftIcon.setImageResource(R.drawable.ic_back);
		TextView mTopTitle = (TextView) findViewById(R.id.common_title);
		mTopTitle.setText("每日任务");
		mLeftIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void findBiyid() {
		mList = new ArrayList<RankingBean>();
		initListView();
		// Must come after initListView, or the handler would hold a null adapter and list view.
		mHandler = new MyHandler(mContext, mAdapter, mListView, mList);
	}

	private void initListView() {
		mListView = (SingleLayoutListView) findViewById(R.id.mListView);
		mAdapter = new IntegralRuleListAdapter(mContext);
		mListView.setCanLoadMore(false);
		mListView.setCanRefresh(true);
		mListView.setAutoLoadMore(false);
		mListView.setAdapter(mAdapter);
	}

	@Override
	public void setListener() {
		mListView.setOnRefreshListener(this);
	}

	@Override
	public void setData() {
		// The delay of 100 ms lets the list view lay out before the manual pull starts the first
		// refresh.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				mListView.pull2RefreshManually();
			}
		}, 100);
	}

	/**
	 * Being static, the handler holds no hidden reference to the activity; it reaches the activity
	 * only through mActivity.
	 */
	static class MyHandler extends Handler {
		WeakReference<FragmentActivity> mActivity;
		public static final int PAGESIZE = 10;
		/**
		 * Set to 0 on a refresh and increased on code 202; with load-more disabled, refresh is the
		 * only request this activity makes.
		 */
		public int PAGENO = 0;
		private IntegralRuleListAdapter mAdapter = null;
		private SingleLayoutListView mListView;
		private List<RankingBean> mList = null;

		public MyHandler(FragmentActivity activity, IntegralRuleListAdapter mAdapter, SingleLayoutListView mListView,
				List<RankingBean> list) {
			mActivity = new WeakReference<FragmentActivity>(activity);
			this.mAdapter = mAdapter;
			this.mListView = mListView;
			this.mList = list;
		}

		@Override
		public void handleMessage(Message msg) {
			String txt = null;
			switch (msg.what) {
			case 10:
				txt = "可能网络有异常";
				break;
			case 14:
				txt = "解析数据异常！";
				break;
			case 12:
				txt = "操作失败，请重试！";
				break;
			case 13:
				// At the end of the data on a refresh, the old rows are cleared instead of left on
				// screen.
				if (msg.arg1 == 201) {
					mAdapter.clearData(true);
				}
				txt = "已经到底了！";
				break;
			case 201:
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
			// Both completions are called after every message, so the list's refresh state always
			// ends.
			if (mListView != null) {
				mListView.onRefreshComplete();
				mListView.onLoadMoreComplete();
			}
			if (txt != null) {
				ToasUtils.Utils.showTxt(mActivity.get(), txt);
			}
		}
	}

	@Override
	public void onRefresh() {
		// No paging parameters are sent, so the task list is requested in one piece.
		mAbsHttpHelp.requestIntegralRule(mHandler, mList, null, RankingBean.class, 201);
	}

	private List<NameValuePair> getListParams(int pageNO) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("pageNo", pageNO + ""));
		params.add(new BasicNameValuePair("pageSize", MyHandler.PAGESIZE + ""));
		return params;
	}
}
