/*
 * Shows a shop's news as a pull-to-refresh, load-more list of ten items per page, and opens the
 * tapped item's HTML content in StringWebActivity. findBiyid builds the list view and adapter,
 * then creates MyHandler around them and the shared mList. The HTTP helper fills mList and posts
 * 201 for a refresh or 202 for a next page. MyHandler keeps the page number that onLoadMore reads
 * to ask for the following page, and the first ReFreshDate call starts the initial load by pulling
 * the list.
 */
package com.velriro.leyousm.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.velriro.leyousm.R;
import com.velriro.leyousm.base.AbsCommonAdapter;
import com.velriro.leyousm.base.BaseFragment;
import com.velriro.leyousm.bean.BaseBean;
import com.velriro.leyousm.bean.BundleBean;
import com.velriro.leyousm.bean.Commonbean;
import com.velriro.leyousm.bean.NewsBean;
import com.velriro.leyousm.external.web.StringWebActivity;
import com.velriro.leyousm.utils.AbsViewHolder;
import com.velriro.leyousm.utils.StringUtils;
import com.velriro.leyousm.utils.ToasUtils;
import com.velriro.leyousm.widget.SingleLayoutListView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class Detail_model_news_Fragment extends BaseFragment implements
		SingleLayoutListView.OnRefreshListener, SingleLayoutListView.OnLoadMoreListener {

	/**
	 * Keys shared by the arguments bundle and the intent extras.
	 */
	private static final String TYPE = "type";
	private static final String TYPE_BEAN = "bean";
	
	private int type = -1;
	private Commonbean mCommonbean;

	private List<NewsBean> mList;
	private SingleLayoutListView mListView;
	private AbsCommonAdapter<NewsBean> mAdapter;

	private boolean isFirst;
	/**
	 * Created in findBiyid, so onLoadMore, onRefresh and ReFreshDate depend on onCreateView having
	 * run first.
	 */
	private MyHandler mHandler = null;

	/**
	 * Stores the type and the optional bean in arguments for onCreate to read back; a null bean is
	 * left out of the bundle.
	 */
	public static Detail_model_news_Fragment newInstance(int type,
			BaseBean mBean) {
		Detail_model_news_Fragment f = new Detail_model_news_Fragment();
		Bundle b = new Bundle();
		b.putInt(TYPE, type);
		if (mBean != null)
			b.putSerializable(TYPE_BEAN, mBean);
		f.setArguments(b);
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		type = getArguments().getInt(TYPE);
		mCommonbean = (Commonbean) getArguments().getSerializable(TYPE_BEAN);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is inflated and wired only once and is reused on later calls.
		if (view == null) {
			view = inflater.inflate(R.layout.common_pull_listview, container,
					false);
			initTopBar();
			findBiyid();
			setListener();
			setData();
		}
		// Detaches a reused view from its old container before returning it, since a view can have
		// only one parent.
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
		// The handler is built after initListView so it receives the adapter and list view it
		// created; built earlier it would hold nulls.
		mHandler = new MyHandler(getActivity(), mAdapter, mListView, mList);
	}

	private void initListView() {
		mListView = (SingleLayoutListView) view.findViewById(R.id.mListView);
		// Rows show the item's title and content, with fallback texts when either is empty.
		mAdapter = new AbsCommonAdapter<NewsBean>(mContext,
				R.layout.lay_news_item) {
			@Override
			public void convert(AbsViewHolder helper, NewsBean item, int pos) {
				TextView tv_name = helper.getView(R.id.tv_name);
				TextView tv_desc = helper.getView(R.id.tv_desc);

				String name = item.getTitle();
				if(StringUtils.mUtils.isEmptys(name)){
					name = "未知";
				}
				tv_name.setText(name);
				String desc = item.getContent();
				if(StringUtils.mUtils.isEmptys(desc)){
					desc = "描述";
				}
				tv_desc.setText(desc);
			}
		};
		mListView.setAdapter(mAdapter);

		mListView.setCanLoadMore(true);
		mListView.setCanRefresh(true);
		// Whether the next page loads automatically at the bottom follows the app-wide isLoadMore
		// flag.
		mListView.setAutoLoadMore(app.isLoadMore);
		mListView.setOnRefreshListener(this);
		mListView.setOnLoadListener(this);
	}

	@Override
	public void setListener() {
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int pos,
					long arg3) {
				Intent mIntent = new Intent(mContext, StringWebActivity.class);
				BundleBean mBean = new BundleBean();
				// 内容
				NewsBean mNewsBean = mAdapter.getItem(pos - 1);
				String str_content = mNewsBean.getContentDetail();
				String str_title = mNewsBean.getTitle();
				mBean.setHtmlString(str_content);
				mBean.setTitle(str_title);
				mBean.setmBean(mNewsBean);
				mIntent.putExtra(TYPE_BEAN, mBean);
				startActivity(mIntent);
			}
		});
	}

	@Override
	public void setData() {
	}

	@Override
	public void onLoadMore() {
		// Asks for the page after the last one loaded: right after a refresh PAGENO is 0, so page
		// 1 is requested, and a 202 result then raises PAGENO to 1.
		mAbsHttpHelp.requestGPZNews(mHandler, mList,
				getListParams(mHandler.PAGENO + 1), NewsBean.class,
				202);

	}

	@Override
	public void onRefresh() {
		// Always asks for page 0 with code 201; MyHandler resets PAGENO to 0 when that result
		// arrives.
		mAbsHttpHelp.requestGPZNews(mHandler, mList, getListParams(0),
				NewsBean.class, 201);
	}

	/**
	 * 获取参数
	 */
	private List<NameValuePair> getListParams(int index) {
		// Sends the shop id, the page number and a fixed page size of 10, the same value as
		// MyHandler.PAGESIZE.
		List<NameValuePair> params = new ArrayList<>();
		params.add(new BasicNameValuePair("shopId", mCommonbean.getId() + ""));
		params.add(new BasicNameValuePair("pageNo", index + ""));
		params.add(new BasicNameValuePair("pageSize", "10"));
		return params;
	}
	
	@Override
	public void ReFreshDate() {
		super.ReFreshDate();
		// Only the first call starts a load, by posting a manual pull on the list 100 ms later
		// through mHandler.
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

	/**
	 * Applies request results to the adapter and tracks the page number; it reads the same mList
	 * instance that the HTTP helper fills.
	 */
	static class MyHandler extends Handler {
		public static final int PAGESIZE = 10;
		/**
		 * Index of the last page loaded: only a 202 result advances it and only a 201 result
		 * resets it, so a failed load-more asks for the same page again.
		 */
		public int PAGENO = 0;

		WeakReference<FragmentActivity> mActivity;
		private SingleLayoutListView mListView;
		private List<NewsBean> mLists;

		private AbsCommonAdapter<NewsBean> mAdapter = null;

		public MyHandler(FragmentActivity activity,
				AbsCommonAdapter<NewsBean> mAdapter,
				SingleLayoutListView mListView, List<NewsBean> mLists) {
			mActivity = new WeakReference<FragmentActivity>(activity);
			this.mAdapter = mAdapter;
			this.mListView = mListView;
			this.mLists = mLists;
		}

		@Override
		public void handleMessage(Message message) {
			String msg = null;
			switch (message.what) {
			case 10:
				msg = "可能网络有异常";
				break;
			case 14:
				msg = "解析数据异常！";
				break;
			case 13:
				// 刷新时没有数据则清空列表
				if (message.arg1 == 201) {
					mAdapter.clearData(true);
				}
				// This message is shown for every code 13, whether it answers a refresh or a
				// load-more.
				msg = "已经到底了！";
				break;
			case 202:
				// The two success cases differ only in the flag passed to addData and in how
				// PAGENO changes.
				if (mAdapter != null)
					mAdapter.addData(mLists, true);
				PAGENO++;
				break;
			case 201:
				if (mAdapter != null)
					mAdapter.addData(mLists, false);
				PAGENO = 0;
				break;
			default:
				break;
			}
			// Both the refresh and the load-more indicators are ended after every message,
			// whichever request it answers.
			if (mListView != null) {
				mListView.onRefreshComplete();
				mListView.onLoadMoreComplete();
			}
			if (msg != null) {
				ToasUtils.Utils.showTxt(mActivity.get(), msg);
			}

		}
	}

}
