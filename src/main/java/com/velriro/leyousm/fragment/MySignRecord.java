/*
 * Shows the signed-in member's sign-in records in a pull-to-refresh list that loads twenty entries
 * per page. The root view is inflated and wired once, then cached and reused. ReFreshDate starts
 * the first pull by hand a single time. Refresh and load-more callbacks ask mAbsHttpHelp to fill
 * the shared mLists and post a result code to mHandler. The handler moves mLists into the adapter,
 * updates the page counter PAGENO, stops both list indicators and shows a toast for failure codes.
 */
package com.velriro.leyousm.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velriro.leyousm.R;
import com.velriro.leyousm.adapter.MySignRecordListAdapter;
import com.velriro.leyousm.base.BaseFragment;
import com.velriro.leyousm.bean.BaseBean;
import com.velriro.leyousm.bean.SignBean;
import com.velriro.leyousm.utils.ToasUtils;
import com.velriro.leyousm.widget.SingleLayoutListView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 我的签到记录
 * 
 */
public class MySignRecord extends BaseFragment implements
		SingleLayoutListView.OnRefreshListener, SingleLayoutListView.OnLoadMoreListener {
	/**
	 * Created in initListView and fed mLists by mHandler after each successful response.
	 */
	private MySignRecordListAdapter mAdapter;
	
	public static final int PAGESIZE = 20;
	/**
	 * Index of the last page loaded. Example: a refresh succeeds and sets it to 0, load more asks
	 * for page 1 and raises it to 1 on success, so the next load more asks for page 2.
	 */
	public int PAGENO = 0;
	/**
	 * Filled by the HTTP helper before it posts a result; the handler then passes the same list to
	 * the adapter.
	 */
	private List<SignBean> mLists = new ArrayList<SignBean>();
	/**
	 * Keeps ReFreshDate from starting the automatic first pull more than once per fragment
	 * instance.
	 */
	private boolean isFirst;
	private SingleLayoutListView mListView;

	public static MySignRecord newInstance(BaseBean mBean) {
		return new MySignRecord();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Only the first call builds and wires the view, so a recreated view hierarchy reuses the
		// cached list and its rows.
		if (view == null) {
			view = inflater.inflate(R.layout.common_pull_listview, container,
					false);
			initTopBar();
			findBiyid();
			setListener();
			setData();
		}

		// 缓存的view需要判断是否已经被加入parent， 如果有parent需要从parent删除，要不然会发生这个view已经有parent的错误；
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
		initListView();
	}
	
	private void initListView() {
		// 设置listView属性
		mListView = (SingleLayoutListView) view.findViewById(R.id.mListView);

		mAdapter = new MySignRecordListAdapter(mContext);
		mListView.setAdapter(mAdapter);
		
		mListView.setCanLoadMore(true);
		mListView.setCanRefresh(true);
		// Whether scrolling to the end loads more on its own follows the app-wide isLoadMore flag.
		mListView.setAutoLoadMore(app.isLoadMore);
		mListView.setOnRefreshListener(this);
		mListView.setOnLoadListener(this);
	}

	@Override
	public void setListener() {
	}



	@Override
	public void setData() {
		
	}

	@Override
	public void ReFreshDate() {
		if (!isFirst) {
			isFirst = true;
			// 加载第一页，以后加载更多
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					mListView.pull2RefreshManually();
				}
			}, 100);
		}
	}

	/**
	 * Code 201 means refresh success and 202 means load-more success; 12, 10, 13 and 14 only pick
	 * a toast message.
	 */
	private Handler mHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			String desc = null;

			switch (msg.what) {
			case 201:// 刷新成功
				if (mAdapter != null) {
					mAdapter.addData(mLists, false);
				}
				PAGENO = 0;
				break;
			case 202:// 加载更多成功
				mAdapter.addData(mLists, true);
				PAGENO++;
				break;
			case 12:// 数据请求失败
				desc = mResources.getString(R.string.request_fail);
				// arg1 holds the request code, so only a failed refresh (201) empties the list; a
				// failed load more keeps the rows already shown.
				if(msg.arg1 == 201){
					mAdapter.clearData(true);
				}
				break;
			case 10:// 网络不可用
				desc = mResources.getString(R.string.request_net_fail);
				break;
			case 13:// 数据请求为空
				desc = mResources.getString(R.string.request_null);
				break;
			case 14:// 数据解析失败
				desc = mResources.getString(R.string.request_json_fail);
				break;
			}

			// Both completions are called whichever request ran, so the header or footer indicator
			// that is showing is always stopped.
			if (mListView != null) {
				mListView.onRefreshComplete();
				mListView.onLoadMoreComplete();
			}
		
			if (desc != null) {
				ToasUtils.Utils.showTxt(mContext, desc);
			}
			return false;
		}
	});


	/**
	 * Builds the request body for one page. Example: index 2 gives memberId, pageNo "2" and
	 * pageSize "20".
	 */
	private List<NameValuePair> getParams(int index) {

		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("memberId", ""
				+ app.info.getMember().getId()));
		params.add(new BasicNameValuePair("pageNo", "" + index));
		params.add(new BasicNameValuePair("pageSize", "" + PAGESIZE));
		
		return params;
	}

	@Override
	public void onLoadMore() {
		// Asks for the page after PAGENO and tags the reply 202, so PAGENO only advances once the
		// page has arrived.
		mAbsHttpHelp.requestMySignList(mHandler, mLists, getParams((PAGENO+1)), SignBean.class, 202);
	}

	

	@Override
	public void onRefresh() {
		// Always asks for page 0 and tags the reply 201, which resets PAGENO in the handler.
		mAbsHttpHelp.requestMySignList(mHandler, mLists,
				getParams(0), SignBean.class,
				201);
	}
	
}
