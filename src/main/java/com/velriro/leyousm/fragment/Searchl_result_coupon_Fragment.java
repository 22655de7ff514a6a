/*
 * Shows coupon search results in a pull-to-refresh list that pages through a search request for
 * the current keyword. ReFreshDate stores the keyword and pulls the list manually. A refresh asks
 * for page 0 and a load-more asks for page PAGENO + 1, each with its own result code. Both
 * requests fill the shared mList and report to mHandler, which copies mList into the adapter,
 * updates PAGENO and stops the list's spinners. Tapping a row opens the coupon detail screen for
 * that row's coupon id.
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
import com.velriro.leyousm.activity.CouponDetailActivity;
import com.velriro.leyousm.adapter.CouponListAdapter;
import com.velriro.leyousm.base.BaseFragment;
import com.velriro.leyousm.bean.BaseBean;
import com.velriro.leyousm.bean.CouponBean;
import com.velriro.leyousm.utils.ToasUtils;
import com.velriro.leyousm.widget.SingleLayoutListView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 优惠券搜索结果列表
 * 
 */
public class Searchl_result_coupon_Fragment extends BaseFragment implements
		SingleLayoutListView.OnRefreshListener, SingleLayoutListView.OnLoadMoreListener {
	/**
	 * Argument key under which newInstance stores the type and onCreate reads it back.
	 */
	private static final String TYPE = "type";
	private SingleLayoutListView mListView;
	private CouponListAdapter mAdapter;
	/**
	 * Stays -1 until onCreate copies the value from the fragment arguments.
	 */
	private int type = -1;
	/**
	 * One buffer shared by every search request and read by mHandler when a response arrives, so
	 * it is created once in findBiyid and never replaced.
	 */
	private List<CouponBean> mList = null;
	/**
	 * Time in milliseconds of the last accepted refresh for the current keyword, used by the
	 * three-minute check in ReFreshDate.
	 */
	private long oldtime;
	/**
	 * Null until the first ReFreshDate call, and sent as searchKeyword on every request.
	 */
	private String input = null;

	public Searchl_result_coupon_Fragment() {
	}

	/**
	 * The bean is stored only when it is non-null, but the type is always stored.
	 */
	public static Searchl_result_coupon_Fragment newInstance(int type,
			BaseBean mBean) {
		Searchl_result_coupon_Fragment f = new Searchl_result_coupon_Fragment();
		Bundle b = new Bundle();
		if (mBean != null) {
			b.putSerializable("bean", mBean);
		}
		b.putInt(TYPE, type);
		f.setArguments(b);
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getArguments() is null if the fragment was built with the bare constructor, so this line
		// needs the fragment to come from newInstance.
		type = getArguments().getInt(TYPE);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is kept in the field, so setup runs once and later calls return the
		// same view.
		if (view == null) {
			view = inflater.inflate(R.layout.common_pull_listview, null);
			initTopBar();
			findBiyid();
			setListener();
			setData();
		}
		// A reused view may still be attached to its old container, and Android refuses to add a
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
		mList = new ArrayList<CouponBean>();
		initListView();
	}

	private void initListView() {
		mListView = (SingleLayoutListView) view.findViewById(R.id.mListView);
		mAdapter = new CouponListAdapter(mContext);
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
			public void onItemClick(AdapterView<?> arg0, View arg1, int pos,
					long arg3) {
				Intent mIntent = new Intent(mContext,
						CouponDetailActivity.class);
				// Subtracts one, so list position 1 maps to adapter item 0.
				mIntent.putExtra("id", mAdapter.getItem(pos - 1)
						.getCouponid());
				startActivity(mIntent);
			}
		});
	}

	@Override
	public void setData() {

	}

	@Override
	public void onLoadMore() {
		// PAGENO advances only when a 202 result arrives, so a failed load-more asks for the same
		// page again.
		mAbsHttpHelp.requestSearch(mHandler, mList,
				getListParams(PAGENO + 1), CouponBean.class, 202);

	}

	@Override
	public void onRefresh() {
		
		// A refresh always asks for page 0, and its 201 result resets PAGENO to 0.
		mAbsHttpHelp.requestSearch(mHandler, mList,
				getListParams(0), CouponBean.class, 201);

	}
	

	private Handler mHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message message) {

			String msg = null;
			switch (message.what) {

			case 13:
				// On a refresh (arg1 201) with no more data, the old rows are cleared so results
				// from an earlier keyword do not stay on screen.
				if (message.arg1 == 201) {
					mAdapter.clearData(true);
				}
				msg = "已经到底了！";
				break;
			case 10:
				msg = "可能网络有异常";
				break;
			case 201:
				if (mAdapter != null) {
					// The refresh passes false and the load-more below passes true for the
					// adapter's second flag.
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
			case 14:
				msg = "解析数据异常！";
				break;

			default:
				break;
			}
			// Both completion calls run for every message, so whichever spinner is active stops on
			// success and on failure alike.
			if(mListView != null){
				mListView.onRefreshComplete();
				mListView.onLoadMoreComplete();
			}
			if (msg != null) {
				ToasUtils.Utils.showTxt(mContext, msg);
			}
			return false;
		}
	});
	/**
	 * 列表请求参数
	 * 
	 * @param what 页码
	 * @return
	 */
	private List<NameValuePair> getListParams(int what) {
		// Example: after one successful refresh, PAGENO is 0, so the next load-more sends
		// pageNo=1, pageSize=10, type=2 and the stored keyword.
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("pageNo", what + ""));
		params.add(new BasicNameValuePair("pageSize", 10 + ""));
		params.add(new BasicNameValuePair("type", "2"));
		params.add(new BasicNameValuePair("searchKeyword", input));
		return params;
	}
	
	/**
	 * 按关键字刷新，同一关键字三分钟内不重复刷新
	 * 
	 * @param key
	 */
	@Override
	public void ReFreshDate(String key){
		// The keyword match ignores case, so "Pizza" after "pizza" counts as the same keyword.
		if(input != null && key.equalsIgnoreCase(input)){
			long currentTime = System.currentTimeMillis();
			// Example: a repeat of the same keyword 100 s after the last refresh does nothing, but
			// a repeat at 200 s passes the 180000 ms limit and refreshes.
			if (currentTime - oldtime > 3 * 60 * 1000) {
				oldtime = currentTime;
				mHandler.postDelayed(new Runnable() {
					
					@Override
					public void run() {
						mListView.pull2RefreshManually();
					}
				},100);
			}
		}else{
			// A new keyword always refreshes and restarts the three-minute window.
			input = key;
			oldtime = System.currentTimeMillis();
			mHandler.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					mListView.pull2RefreshManually();
				}
			},100);
		}
	}

}
