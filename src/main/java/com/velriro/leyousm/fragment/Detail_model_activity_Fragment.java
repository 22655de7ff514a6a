/*
 * Shows a pull-to-refresh, load-more list of activities for one shop, whose id comes from the bean
 * passed to newInstance. onRefresh and onLoadMore send paged requests that report back through
 * mHandler with code 201 or 202. The handler then adds mList to the adapter and updates PAGENO.
 * Error codes show a toast. Every message ends the list's refresh and load-more indicators.
 * ReFreshDate starts the first load by pulling the list programmatically, once only.
 */
package com.velriro.leyousm.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.velriro.leyousm.R;
import com.velriro.leyousm.activity.FragmentManagerActivity_Btn_three;
import com.velriro.leyousm.base.AbsCommonAdapter;
import com.velriro.leyousm.base.BaseFragment;
import com.velriro.leyousm.bean.ActivityBean;
import com.velriro.leyousm.bean.BaseBean;
import com.velriro.leyousm.bean.BundleBean;
import com.velriro.leyousm.bean.Commonbean;
import com.velriro.leyousm.utils.ToasUtils;
import com.velriro.leyousm.widget.SingleLayoutListView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class Detail_model_activity_Fragment extends BaseFragment implements SingleLayoutListView.OnRefreshListener,
		SingleLayoutListView.OnLoadMoreListener {
	private static final String TYPE = "type";
	private int type = -1;
	private SingleLayoutListView mListView;
	private AbsCommonAdapter<ActivityBean> mAdapter;
	private boolean isFirst;
	private int cateId = 0;
	private int status = -1;
	private List<ActivityBean> mList;
	private static final String TYPE_BEAN = "bean";
	private Commonbean mCommonbean;

	/**
	 * @param type
	 *            当前页面类型
	 * @param mBean
	 *            传入的数据，可为空
	 */
	public static Detail_model_activity_Fragment newInstance(int type, BaseBean mBean) {
		Detail_model_activity_Fragment f = new Detail_model_activity_Fragment();
		Bundle b = new Bundle();
		b.putInt(TYPE, type);
		if (mBean != null) {
			b.putSerializable(TYPE_BEAN, mBean);
		}
		f.setArguments(b);
		return f;
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The bean is cast to Commonbean, and getListParams reads its id, so a request needs that
		// bean to have been supplied.
		type = getArguments().getInt("type");
		mCommonbean = (Commonbean) getArguments().getSerializable("bean");
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The view is inflated and set up only once and reused when the fragment's view is
		// recreated. It is detached from its old parent first, because Android will not add a view
		// that already has a parent.
		if (view == null) {
			view = inflater.inflate(R.layout.common_pull_listview, container, false);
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

	public void initTopBar() {

	}

	public void findBiyid() {
		mList = new ArrayList<ActivityBean>();
		initListView();
	}

	private void initListView() {
		mListView = (SingleLayoutListView) view.findViewById(R.id.mListView);
		mAdapter = mAdapterManager.getTCEventAdapter(mContext, mResources);
		mListView.setAdapter(mAdapter);
		mListView.setCanLoadMore(true);
		mListView.setCanRefresh(true);
		// Whether loading starts automatically at the list's end follows the app-wide setting.
		mListView.setAutoLoadMore(app.isLoadMore);
		mListView.setOnRefreshListener(this);
		mListView.setOnLoadListener(this);
	}

	@Override
	public void setListener() {
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
				// The offset of 1 skips the list's refresh header row.
				ActivityBean mBean = mAdapter.getItem(pos - 1);
				BundleBean mBundleBean = setBundleBean();
				mBundleBean.setmBean(mBean);
				mBundleBean.setTitle(mBean.getTitle());
				mBundleBean.setType(FragmentManagerActivity_Btn_three.TYPE_TCEVENT_DETAIL);
				goActivtiy(FragmentManagerActivity_Btn_three.class, mBundleBean);
			}
		});
	}

	@Override
	public void setData() {
	}

	private Handler mHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message message) {
			String msg = null;
			switch (message.what) {
			case 10:
				msg = mResources.getString(R.string.request_net_fail);
				break;
			case 12:
				msg = mResources.getString(R.string.request_fail);
				break;
			case 13:
				// An empty result on a refresh (arg1 201) clears the list so stale rows do not
				// stay; an empty load-more keeps them.
				if (message.arg1 == 201) {
					mAdapter.clearData(true);
				}
				msg = mResources.getString(R.string.request_null);
				break;
			case 14:
				msg = mResources.getString(R.string.request_json_fail);
				break;
			case 201:
				// 刷新操作
				if (mAdapter != null) {
					mAdapter.addData(mList, false);
				}
				// A refresh loads page 0, so PAGENO goes back to 0; load-more then asks for PAGENO
				// + 1.
				PAGENO = 0;
				break;
			case 202:
				// 加载更多
				if (mAdapter != null) {
					mAdapter.addData(mList, true);
				}
				// PAGENO moves forward only after a successful page. For example, after a refresh
				// PAGENO is 0, load-more requests page 1, and success sets PAGENO to 1; a failed
				// request leaves it at 0, so the same page is asked for again.
				PAGENO++;
				break;
			default:
				break;
			}
			// Both indicators are stopped for every message, including errors, so the spinner
			// never stays up.
			if (mListView != null) {
				mListView.onRefreshComplete();
				mListView.onLoadMoreComplete();
			}
			if (msg != null) {
				ToasUtils.Utils.showTxt(mContext, msg);
			}
			// Returning false lets the Handler's own handleMessage run after this callback.
			return false;
		}
	});

	@Override
	public void onLoadMore() {
		status = 1;
		// mList goes to the request, and the same list is then handed to the adapter when code 202
		// arrives.
		mAbsHttpHelp.requestGPZDetailEventList(mHandler, mList, getListParams(PAGENO + 1), ActivityBean.class, 202);
	}

	@Override
	public void onRefresh() {
		status = 1;
		mAbsHttpHelp.requestGPZDetailEventList(mHandler, mList, getListParams(0), ActivityBean.class, 201);
	}

	private List<NameValuePair> getListParams(int index) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("shopId", mCommonbean.getId() + ""));
		params.add(new BasicNameValuePair("pageNo", index + ""));
		// Pages hold 10 items, with status fixed at 1.
		params.add(new BasicNameValuePair("pageSize", "10"));
		params.add(new BasicNameValuePair("status", "1"));
		return params;
	}

	public void ReFreshDate() {
		super.ReFreshDate();
		// Only the first call starts a load; the 100 ms delay posts the manual pull onto
		// mHandler's queue rather than running it at once.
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
}
