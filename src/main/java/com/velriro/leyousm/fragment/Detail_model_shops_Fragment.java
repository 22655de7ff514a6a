/*
 * Shows a pull-to-refresh, load-more list of the other shops tied to one Commonbean, paging
 * through a server request. The fragment builds the list view and adapter once, then hands the
 * adapter, the list view and a shared OtherShops list to MyHandler. onRefresh and onLoadMore send
 * requests that carry that handler and list. The handler's messages update the adapter, track the
 * page number and end both loading indicators. The first ReFreshDate call starts the first load by
 * pulling the list down in code.
 */
package com.velriro.leyousm.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velriro.leyousm.R;
import com.velriro.leyousm.base.AbsCommonAdapter;
import com.velriro.leyousm.base.BaseFragment;
import com.velriro.leyousm.bean.BaseBean;
import com.velriro.leyousm.bean.Commonbean;
import com.velriro.leyousm.bean.OtherShops;
import com.velriro.leyousm.utils.AbsViewHolder;
import com.velriro.leyousm.utils.StringUtils;
import com.velriro.leyousm.utils.ToasUtils;
import com.velriro.leyousm.widget.SingleLayoutListView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class Detail_model_shops_Fragment extends BaseFragment implements
		SingleLayoutListView.OnRefreshListener,
		SingleLayoutListView.OnLoadMoreListener {

	private MyHandler mHandler = null;
	private SingleLayoutListView mListView;
	private int type = -1;
	private Commonbean mCommonbean;

	private static final String TYPE = "type";
	private static final String TYPE_BEAN = "bean";

	/**
	 * Packs the type and, if present, the bean into the arguments so they survive re-creation. The
	 * bean must be a Commonbean: onCreate casts it to that type, and every request reads its id.
	 */
	public static Detail_model_shops_Fragment newInstance(int type,
			BaseBean mBean) {
		Detail_model_shops_Fragment f = new Detail_model_shops_Fragment();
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
		// The inflated view is kept in a field and reused, so the setup calls run only on the
		// first call and later calls return the same view.
		if (view == null) {
			view = inflater.inflate(R.layout.common_pull_listview, container,
					false);
			initTopBar();
			findBiyid();
			setListener();
			setData();
		}

		// A cached view may still sit under an earlier container, and Android refuses to add a
		// view that already has a parent, so it is detached first.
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
		mList = new ArrayList<OtherShops>();
		initListView();
		// Must follow initListView, because the handler copies the adapter and list view
		// references when it is built; built earlier, it would hold nulls.
		mHandler = new MyHandler(getActivity(), mAdapter, mListView, mList);
	}

	private void initListView() {
		mListView = (SingleLayoutListView) view.findViewById(R.id.mListView);

		mAdapter = new AbsCommonAdapter<OtherShops>(mContext,
				R.layout.lay_shops_item) {

			@Override
			public void convert(AbsViewHolder helper, OtherShops item,
					int pos) {
				TextView tv_name = helper.getView(R.id.tv_name);
				TextView tv_address = helper.getView(R.id.tv_address);
				TextView tv_phone = helper.getView(R.id.tv_phone);

				String name = item.getSubname();
				// A blank name, address or phone each falls back to the same placeholder text;
				// address and phone are then formatted through string resources.
				if (StringUtils.mUtils.isEmptys(name))
					name = "未知";
				tv_name.setText(name);

				String address = item.getAddress();
				if (StringUtils.mUtils.isEmptys(address))
					address = "未知";
				tv_address.setText(mResources.getString(R.string.txt_address,
						address));

				String phone = item.getMobile();
				if (StringUtils.mUtils.isEmptys(phone))
					phone = "未知";
				tv_phone.setText(mResources.getString(R.string.txt_phone, phone));
			}
		};

		mListView.setAdapter(mAdapter);
		mListView.setCanLoadMore(true);
		mListView.setCanRefresh(true);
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
	public void onLoadMore() {
		// Asks for the page after the last loaded one. With PAGENO at 0 after a refresh, this
		// sends pageNo 1, and a successful reply moves PAGENO to 1, so the next call asks for 2.
		mAbsHttpHelp.requestGPZOtherShops(mHandler, mList,
				getListParams(mHandler.PAGENO + 1), OtherShops.class,
				MyHandler.MORE_REFRESH_HEADER);
	}

	@Override
	public void onRefresh() {
		// A refresh always asks for page 0, with REFRESH_HEADER doubling as the first page number.
		// It tags the reply with PULL_REFRESH_HEADER, so the handler calls addData with false and
		// resets PAGENO.
		mAbsHttpHelp.requestGPZOtherShops(mHandler, mList,
				getListParams(MyHandler.REFRESH_HEADER), OtherShops.class,
				MyHandler.PULL_REFRESH_HEADER);
	}

	private List<NameValuePair> getListParams(int index) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("shopId", "" + mCommonbean.getId()));
		params.add(new BasicNameValuePair("pageNo", "" + (index)));
		params.add(new BasicNameValuePair("pageSize", "" + MyHandler.PAGESIZE));
		return params;
	}

	private AbsCommonAdapter<OtherShops> mAdapter;
	private boolean isFirst;
	private List<OtherShops> mList;

	@Override
	public void ReFreshDate() {
		super.ReFreshDate();
		// isFirst lets only the first call start a load, and the 100 ms delay defers the manual
		// pull. mHandler exists only once onCreateView has run findBiyid.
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
	 * Holds the activity only weakly, for toasts, while the adapter, list view and list are the
	 * fragment's own instances, so replies act on what the fragment shows.
	 */
	static class MyHandler extends Handler {
		public static final int PAGESIZE = 10;
		private AbsCommonAdapter<OtherShops> mAdapter = null;
		public static final int REFRESH_HEADER = 0;
		public final static int PULL_REFRESH_HEADER = 201;
		public final static int MORE_REFRESH_HEADER = 202;
		public int PAGENO = 0;
		WeakReference<FragmentActivity> mActivity;
		private SingleLayoutListView mListView;
		private List<OtherShops> mLists;

		public MyHandler(FragmentActivity activity,
				AbsCommonAdapter<OtherShops> mAdapter,
				SingleLayoutListView mListView, List<OtherShops> mLists) {
			mActivity = new WeakReference<FragmentActivity>(activity);
			this.mAdapter = mAdapter;
			this.mListView = mListView;
			this.mLists = mLists;

		}

		@Override
		public void handleMessage(Message message) {
			String msg = null;

			// 201 and 202 are successful refresh and load-more replies. 13 marks the last page,
			// and when its arg1 is 201 the adapter is cleared. 14 and 10 report parse and network
			// errors, and any other code changes nothing.
			switch (message.what) {

			case PULL_REFRESH_HEADER:
				if (mAdapter != null) {
					mAdapter.addData(mLists, false);
				}
				PAGENO = REFRESH_HEADER;
				break;

			case MORE_REFRESH_HEADER:// 加载更多
				if (mAdapter != null) {
					mAdapter.addData(mLists, true);
				}
				PAGENO++;
				break;
			case 13:// 已是末页
				msg = "已经到底了！";
				if (message.arg1 == PULL_REFRESH_HEADER)
					mAdapter.clearData(true);
				break;

			case 14:
				msg = "解析数据异常！";
				break;
			case 10:
				msg = "可能网络有异常";
				break;
			default:
				break;
			}
			// Both indicators end on every message, success or error, so neither a refresh nor a
			// load-more is left spinning.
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
