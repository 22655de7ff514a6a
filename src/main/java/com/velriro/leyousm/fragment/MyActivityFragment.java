/*
 * Shows the member's activities for one tab, either ongoing or ended, as a paged list with pull to
 * refresh and load more. Pull to refresh requests page 0 with reply code 201, and load more
 * requests PAGENO + 1 with code 202. The handler replaces or appends rows and moves the page
 * counter. The first ReFreshDate call starts the first load by posting a manual pull. focus sends
 * a delete request for one row and remembers its index, and reply code 8 then removes that row
 * from the adapter.
 */
package com.velriro.leyousm.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.velriro.leyousm.R;
import com.velriro.leyousm.activity.ActionBarTwo_FragmentActivity;
import com.velriro.leyousm.adapter.ActivityTabStripAdapter;
import com.velriro.leyousm.adapter.MySwipeActivitysListAdapter;
import com.velriro.leyousm.base.BaseFragment;
import com.velriro.leyousm.bean.ActivityBean;
import com.velriro.leyousm.bean.BundleBean;
import com.velriro.leyousm.interfaces.FocusInterfaces;
import com.velriro.leyousm.utils.ToasUtils;
import com.velriro.leyousm.widget.SingleLayoutListView;
import com.velriro.leyousm.widget.SmallLoadingDialog;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 我的活动列表
 */
public class MyActivityFragment extends BaseFragment implements
		SingleLayoutListView.OnRefreshListener,
		SingleLayoutListView.OnLoadMoreListener, FocusInterfaces {

	private int type = -1;
	private static final String TYPE = "type"; // 表示请求类型
	public static final int ACTIVITY_STATUS_ING = 2; // 进行中活动
	public static final int ACTIVITY_STATUS_OVER = 3; // 已结束活动 status常用的主要有两种

	private int status = -1;
	/**
	 * Stays -1, like status, when type matches neither tab constant.
	 */
	private int view_type = -1; // 6101.进行中的活动 view_type=3,6102.结束活动 view_type=4

	public static MyActivityFragment newInstance(int type) {
		MyActivityFragment f = new MyActivityFragment();
		Bundle b = new Bundle();
		b.putInt(TYPE, type);
		f.setArguments(b);
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		type = getArguments().getInt(TYPE); // 当前list类型

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is inflated and wired only once. Later calls return the same view and first
		// detach it from any old parent, because a view cannot be added to a second parent.
		if (view == null) {
			view = inflater.inflate(R.layout.common_pull_listview, container,
					false);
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

	public void findBiyid() {
		mList = new ArrayList<ActivityBean>();
		initListView();

	}

	private SingleLayoutListView mListView;
	private MySwipeActivitysListAdapter mAdapter;

	private void initListView() {
		mListView = (SingleLayoutListView) view.findViewById(R.id.mListView);

		// 初始化数据显示
		setType();
		// setType must run first, so that the adapter receives the view_type chosen for this tab.
		mAdapter = new MySwipeActivitysListAdapter(mContext, view_type);
		// Gives the adapter a reference to this fragment, which implements FocusInterfaces and can
		// receive its focus calls.
		mAdapter.setmFragment(this);
		mListView.setAdapter(mAdapter);
		mListView.setCanLoadMore(true);
		mListView.setCanRefresh(true);
		mListView.setAutoLoadMore(false); // 是否自动加载更多

		mListView.setOnRefreshListener(this);
		mListView.setOnLoadListener(this);

	}

	private boolean isFirst;


	private void setType() {
		if (type == ActivityTabStripAdapter.TYPE_ING) {
			status = ACTIVITY_STATUS_ING;
			view_type = 3;
		} else if (type == ActivityTabStripAdapter.TYPE_OVER) {
			status = ACTIVITY_STATUS_OVER;
			view_type = 4;
		}
	}

	public void setListener() {
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Rows of the ended tab do not respond to taps.
				if (type == ActivityTabStripAdapter.TYPE_ING) { // 只处理进行中的活动
					Intent mIntent = new Intent(mContext,
							ActionBarTwo_FragmentActivity.class);
					BundleBean mBundle = new BundleBean();
					mBundle.setType(ActionBarTwo_FragmentActivity.TYPE_ACTIVITY_DETAIL);
					// The list position is one ahead of the adapter index: clicking position 1
					// reads adapter item 0.
					mBundle.setmBean((ActivityBean) mAdapter
							.getItem(position - 1));
					mIntent.putExtra("bean", mBundle);
					startActivity(mIntent);
				}

			}
		});
	}

	public void setData() {
	}

	@Override
	public void onLoadMore() {
		// After a refresh PAGENO is 0, so this asks for page 1. Only a 202 success moves PAGENO
		// on, so a failed load-more asks for the same page again.
		mAbsHttpHelp.requestMyEventList(mHandler, mList,
				getListParams(PAGENO + 1, status), ActivityBean.class, 202);
	}

	@Override
	public void onRefresh() {
		mAbsHttpHelp.requestMyEventList(mHandler, mList,
				getListParams(0, status), ActivityBean.class, 201);
	}

	private List<ActivityBean> mList;

	private Handler mHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message message) {
			String msg = null;
			switch (message.what) {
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
			case 13:
				// An empty reply to a refresh clears the old rows. An empty reply to a load-more
				// keeps them.
				if (message.arg1 == 201) {
					mAdapter.clearData(true);
				}
				msg = "已经到底了！";
				break;
			case 10:
				msg = "可能网络有异常";
				break;
			case 14:
				msg = "解析数据异常！";
				break;
			case 12:
				msg = "数据有异常";
				break;

			// 删除数据的请求
			case 8:
				msg = "删除成功！";
				// Success removes the row at the index that focus stored.
				removeItem();
				break;
			case 9:
				msg = "删除失败，请稍后重试！";
				break;
			}
			// Both refresh and load-more indicators are closed on every reply, so neither spinner
			// stays visible after an error.
			dismissDialog();
			if (mListView != null) {
				mListView.onRefreshComplete();
				mListView.onLoadMoreComplete();
			}
			if (msg != null) {
				ToasUtils.Utils.showTxt(mContext, msg);
			}
			return false;
		}
	});

	// 获取列表请求的参数,status 活动状态：2：进行中、3：已结束
	private List<NameValuePair> getListParams(int index, int status) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("memberId", ""
				+ app.info.getMember().getId()));
		params.add(new BasicNameValuePair("status", "" + status));
		params.add(new BasicNameValuePair("pageNo", "" + index));
		params.add(new BasicNameValuePair("pageSize", "10"));
		return params;
	}

	@Override
	public void ReFreshDate() {
		super.ReFreshDate();
		if (!isFirst) {
			isFirst = true;
			// Only the first call does anything. The 100 ms delay lets the manual pull run after
			// this call returns, using the list view built in findBiyid.
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					mListView.pull2RefreshManually();
				}
			}, 100);
		}
	}

	private int deletePos;

	@Override
	public void focus(int pos, int type) {
		if (mDialog == null) {
			mDialog = new SmallLoadingDialog(mContext);
		}
		mDialog.setTxtMsg("删除数据中.....");
		mDialog.show();
		deletePos = pos;
		ActivityBean mBena = (ActivityBean) mAdapter.getItem(pos);
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("memberId", ""
				+ app.info.getMember().getId()));
		params.add(new BasicNameValuePair("eventId", "" + mBena.getId()));
		// 发出删除请求
		mAbsHttpHelp.requestActivityDel(mHandler, params, 0);
	}

	// 删除一条活动信息
	private void removeItem() {
		if (deletePos >= 0) {
			mAdapter.remove(deletePos);
			// Resetting to -1 stops a second success message from removing another row.
			deletePos = -1;
		}
	}

}
