/*
 * Lists coupons a page of PAGESIZE at a time in a pull-to-refresh list, optionally filtered by
 * category_code and, from the first ReFreshDate on, sent with the app's coordinates. onRefresh and
 * onLoadMore send requests that fill the shared mList, and mHandler then hands mList to the
 * adapter and updates PAGENO. changeCategory sets category_code and starts a manual refresh from
 * the top. getClassType returns the current selection with its type set to 1. Tapping a row opens
 * the coupon detail screen for that coupon's id.
 */
package com.velriro.leyousm.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.velriro.leyousm.R;
import com.velriro.leyousm.activity.CouponDetailActivity;
import com.velriro.leyousm.adapter.CouponListAdapter;
import com.velriro.leyousm.base.BaseFragment;
import com.velriro.leyousm.bean.BaseBean;
import com.velriro.leyousm.bean.Classtype_;
import com.velriro.leyousm.bean.Commonbean;
import com.velriro.leyousm.bean.CouponBean;
import com.velriro.leyousm.interfaces.CategoryFragment_;
import com.velriro.leyousm.utils.StringUtils;
import com.velriro.leyousm.utils.ToasUtils;
import com.velriro.leyousm.widget.SingleLayoutListView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 附近优惠券
 */
public class Near_coupon_Fragment extends BaseFragment implements
		SingleLayoutListView.OnRefreshListener,
		SingleLayoutListView.OnLoadMoreListener, CategoryFragment_ {

	private static final String TYPE = "type";

	public static final int PAGESIZE = 10;

	private SingleLayoutListView mListView;
	/**
	 * Last page loaded: a refresh loads page 0 and resets this to 0, and each load-more asks for
	 * PAGENO + 1 and adds one when the reply arrives, so after a refresh and two load-mores it is
	 * 2 and the next request asks for page 3.
	 */
	public int PAGENO = 0;

	private CouponListAdapter mAdapter;
	private int type = -1;
	private List<CouponBean> mList = null;

	private String category_code;
	private Classtype_ mClasstype_;
	private boolean isFirst;
	private boolean isDefaultOrder = false;
	private Commonbean mCommonbean;

	public static Near_coupon_Fragment newInstance(int type, BaseBean mBean) {
		Near_coupon_Fragment f = new Near_coupon_Fragment();
		Bundle b = new Bundle();
		if (mBean != null)
			b.putSerializable("bean", mBean);
		b.putInt(TYPE, type);
		f.setArguments(b);
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		type = getArguments().getInt(TYPE);
		mCommonbean = (Commonbean) getArguments().getSerializable("bean");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The root view is kept across onCreateView calls, so lookup, listeners and data setup run
		// only the first time.
		if (view == null) {
			view = inflater.inflate(R.layout.common_pull_listview, container,
					false);
			findBiyid();
			setListener();
			setData();
		}
		// 缓存的rootView需要判断是否已经被加过parent，
		// 如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误。
		ViewGroup parent = (ViewGroup) view.getParent();
		if (parent != null)
			parent.removeView(view);
		return view;
	}

	@Override
	public void initTopBar() {

	}

	@Override
	public void findBiyid() {
		// mList must exist before any request, because the HTTP helper fills this same list that
		// mHandler later passes to the adapter.
		mList = new ArrayList<>();
		initListView();
	}

	private void initListView() {
		mListView = (SingleLayoutListView) view.findViewById(R.id.mListView);
		mAdapter = new CouponListAdapter(mContext);
		mListView.setAdapter(mAdapter);

		mListView.setCanLoadMore(true);
		mListView.setCanRefresh(true);
		// Whether reaching the bottom loads automatically follows app.isLoadMore.
		mListView.setAutoLoadMore(app.isLoadMore); // 滚动到底自动加载
		mListView.setOnRefreshListener(this);
		mListView.setOnLoadListener(this);
	}

	@Override
	public void setListener() {
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int pos,
					long id) {
				Intent mIntent = new Intent(mContext, CouponDetailActivity.class);
				// pos - 1 maps the row position to the adapter index, so a tap at position 1 opens
				// item 0.
				mIntent.putExtra("id", mAdapter.getItem(pos - 1).getCouponid());
				startActivity(mIntent);
			}
		});

	}

	@Override
	public void setData() {

	}

	@Override
	public void onLoadMore() {
		// The 202 code comes back to mHandler, which then appends and advances PAGENO.
		mAbsHttpHelp.requestCouponList(mHandler, mList,
				getListParams(PAGENO + 1), CouponBean.class,
				202);
	}

	@Override
	public void onRefresh() {
		// A refresh always asks for page 0 with code 201.
		mAbsHttpHelp.requestCouponList(mHandler, mList, getListParams(0),
				CouponBean.class, 201);
	}

	private List<NameValuePair> getListParams(int index) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("pageNo", "" + index));
		params.add(new BasicNameValuePair("pageSize", "" + PAGESIZE));
		// A null or empty category_code leaves out cateId, so the request is unfiltered.
		if (!TextUtils.isEmpty(category_code))
			params.add(new BasicNameValuePair("cateId", category_code));
		// Coordinates are sent with every request once ReFreshDate has set the flag, so later
		// pages and refreshes keep the nearest-first order.
		if (isDefaultOrder) {
			params.add(new BasicNameValuePair("longitude", "" + app.lontitude));
			params.add(new BasicNameValuePair("latitude", "" + app.latitude));
		}
		return params;
	}

	@Override
	public void ReFreshDate() {
		super.ReFreshDate();
		// Only the first ReFreshDate turns on coordinates and starts a refresh; later calls just
		// run the base method.
		if (!isFirst) {
			isFirst = true;
			isDefaultOrder = true;
			// The refresh is posted on mHandler to run 100 ms later rather than started inline.
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					mListView.pull2RefreshManually();
				}
			}, 100L);
		}
	}

	private Handler mHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			String str = null;
			switch (msg.what) {
			case 10:
				str = "可能网络有异常";
				break;
			case 14:
				str = "解析数据异常！";
				break;
			// A refresh reply resets PAGENO to 0, so the next load-more asks for page 1.
			case 201:
				if (mAdapter != null)
					mAdapter.addData(mList, false);
				PAGENO = 0;
				break;
			case 202:
				if (mAdapter != null)
					mAdapter.addData(mList, true);
				PAGENO++;
				break;
			// An empty reply to a refresh (arg1 201) clears the adapter. An empty load-more keeps
			// the rows already shown.
			case 13:
				str = "已经到底了！";
				if (msg.arg1 == 201)
					mAdapter.clearData(true);
				break;
			}
			// Both indicators are completed for every code, so neither spinner is left running.
			if (mListView != null) {
				mListView.onRefreshComplete();
				mListView.onLoadMoreComplete();
			}
			if (str != null)
				ToasUtils.Utils.showTxt(mContext, str);
			return false;
		}
	});

	@Override
	public void changeCategory(int type, String title, int pos,
			Classtype_ classtype) {
		mClasstype_ = classtype;
		// A child text other than "全部" uses the child code. A child text of "全部" falls back to the
		// parent: "全部" there clears the filter, otherwise the parent code is used. If the child
		// text is empty, category_code keeps its old value.
		if (!StringUtils.mUtils.isEmptys(mClasstype_.getCategray_c_txt())) {
			if (mClasstype_.getCategray_c_txt().equals("全部")) {
				if (!StringUtils.mUtils.isEmptys(mClasstype_.getCategray_f_txt())) {
					if (mClasstype_.getCategray_f_txt().equals("全部"))
						category_code = "";
					else
						category_code = mClasstype_.getCategrayCode_f() + "";
				}
			} else
				category_code = mClasstype_.getCategrayCode_c() + "";
		}
		// After a category change the list scrolls to the top and refreshes, so page 0 is reloaded
		// with the new filter.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				mListView.setSelection(0);
				mListView.pull2RefreshManually();
			}
		}, 100L);
	}

	@Override
	public Classtype_ getClassType() {
		// On the first call this creates an empty selection. Every call sets type to 1.
		if (mClasstype_ == null) {
			mClasstype_ = new Classtype_();
			mClasstype_.setType(1);
		} else
			mClasstype_.setType(1);
		return mClasstype_;
	}
}
