/*
 * Shows a paged pull-to-refresh list of themed activities, with no filter other than the page. A
 * refresh asks for page 0 with code 201, and load more asks for PAGENO+1 with code 202. mHandler
 * applies the results to the ZTActivityAdapter, keeps PAGENO in step and ends the list indicators.
 * The first ReFreshDate call starts a manual refresh. Tapping a row opens
 * ActionBarTwo_FragmentActivity with that activity wrapped in a BundleBean.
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
import com.velriro.leyousm.adapter.ZTActivityAdapter;
import com.velriro.leyousm.base.BaseFragment;
import com.velriro.leyousm.bean.ActivityBean;
import com.velriro.leyousm.bean.BundleBean;
import com.velriro.leyousm.utils.DisplayUtil;
import com.velriro.leyousm.utils.StringUtils;
import com.velriro.leyousm.utils.ToasUtils;
import com.velriro.leyousm.widget.SingleLayoutListView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ProjectActivitysFragment extends BaseFragment implements 
SingleLayoutListView.OnRefreshListener, SingleLayoutListView.OnLoadMoreListener {

	private static final String TYPE = "type";
	public static final int ACTIVITY_STATUS_GF = 2;

	/**
	 * Read from the arguments in onCreate; it holds -1 only before that.
	 */
	private int type = -1;

	private boolean isFirst;

	private SingleLayoutListView mListView;

	private ZTActivityAdapter mAdapter;
	private List<ActivityBean> mList;	

	public static ProjectActivitysFragment newInstance(
			int type) {
		ProjectActivitysFragment f = new ProjectActivitysFragment();
		Bundle b = new Bundle();
		b.putInt(TYPE, type);
		f.setArguments(b);
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		type = getArguments().getInt(TYPE);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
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

	@Override
	public void initTopBar() {

	}

	@Override
	public void findBiyid() {
		mList = new ArrayList<ActivityBean>();

		initListView();
	}

	private void initListView() {
		mListView = (SingleLayoutListView) view.findViewById(R.id.mListView);

		int padding = DisplayUtil.dip2px(mContext, 10);
		// Rows are inset 10dp from the sides and separated by 8dp of transparent divider.
		mListView.setPadding(padding, 0, padding, 0);
		mListView.setDivider(mResources.getDrawable(android.R.color.transparent));
		mListView.setDividerHeight(DisplayUtil.dip2px(mContext, 8));

		mAdapter = new ZTActivityAdapter(mContext);
		mListView.setAdapter(mAdapter);

		mListView.setCanLoadMore(true);
		mListView.setCanRefresh(true);
		// Load more is never triggered automatically here; it must be started by hand.
		mListView.setAutoLoadMore(false);
		mListView.setOnRefreshListener(this);
		mListView.setOnLoadListener(this);
	}

	@Override
	public void setListener() {
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView,
					int pos, long id) {
				Intent mIntent = new Intent(mContext, ActionBarTwo_FragmentActivity.class);
				BundleBean mBundle = new BundleBean();
				mBundle.setType(ActionBarTwo_FragmentActivity.TYPE_ACTIVITY_ZT_LIST);
				// List position 0 is not an adapter item, so the tapped position is shifted down
				// by one.
				ActivityBean mBean = (ActivityBean) mAdapter.getItem(pos-1);
				mBundle.setmBean(mBean);
				if (StringUtils.mUtils.isEmptys(mBean.getTitle())) {
					mBundle.setTitle("专题活动");
				}else
				{
					mBundle.setTitle(mBean.getTitle());
				}
				// The BundleBean travels under the "bean" extra. A blank activity title falls back
				// to a fixed heading.
				mIntent.putExtra("bean", mBundle);
				startActivity(mIntent);
			}

		});
	}

	@Override
	public void setData() {

	}

	@Override
	public void onLoadMore() {
		// Requests the page after PAGENO. A success with code 202 then advances PAGENO by one.
		mAbsHttpHelp.requestProjectActivityList(mHandler, mList, getListParams(PAGENO+1), ActivityBean.class, 202);
	}

	@Override
	public void onRefresh() {
		// A refresh restarts at page 0, and code 201 makes the handler reset PAGENO to 0.
		mAbsHttpHelp.requestProjectActivityList(mHandler, mList, getListParams(0), ActivityBean.class, 201);
	}

	private List<NameValuePair> getListParams(int index) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// Only paging is sent; each page holds 10 items.
		params.add(new BasicNameValuePair("pageNo", index+""));
		params.add(new BasicNameValuePair("pageSize", "10"));
		return params;
	}

	private Handler mHandler = new Handler(new Handler.Callback() {
		@SuppressWarnings("unchecked")
		@Override
		public boolean handleMessage(Message arg0) {
			String msg = null;
			switch (arg0.what) {
			case 10:
				msg = "可能网络有异常";
				break;

			case 14:
				msg = "解析数据异常！";
				break;

			case 13:
				// When the end is reported for a refresh, the rows are cleared. For a load more,
				// the existing rows stay.
				if (arg0.arg1 == 201) {
					mAdapter.clearData(true);
				}
				msg ="已经到底了！";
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
				// Example: with PAGENO at 0, load more requests page 1. On success PAGENO becomes
				// 1, so the next request asks for page 2.
				PAGENO++;
				break;

			default:
				break;
			}

			// Both indicators are ended on every message, whichever request produced it.
			if(mListView != null)
			{
				mListView.onRefreshComplete();
				mListView.onLoadMoreComplete();
			}

			if (msg != null) 
				ToasUtils.Utils.showTxt(mContext, msg);

			return false;
		}
	});

	@Override
	public void ReFreshDate() {
		super.ReFreshDate();
		// Only the first call loads data, by posting a manual pull-to-refresh that runs 100 ms
		// later.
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
