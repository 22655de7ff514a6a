/*
 * Paged list of the member's coupon orders, each page requested from the server with type "1" and
 * a status filter picked by the "type" argument. BaseListFragment drives paging through
 * requestData and hands results to addData and clearData. Both of those use the adapter created in
 * getAdapter, so getAdapter must run before either is called. Tapping a row opens that order in
 * the text screen as TYPE_ORDER_COUPON.
 */
package com.velriro.leyousm.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import com.velriro.leyousm.R;
import com.velriro.leyousm.activity.FragmentManagerActivity_txt;
import com.velriro.leyousm.activity.LoginActivity;
import com.velriro.leyousm.adapter.OrderCouponListAdapter;
import com.velriro.leyousm.base.BaseListFragment;
import com.velriro.leyousm.bean.OrderBean;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class Order_CouponFragment extends BaseListFragment<OrderBean> {

	private OrderCouponListAdapter mAdapter;
	/**
	 * Filter selector read from the arguments. It is 1 when the key is absent, and stays 0 when
	 * there are no arguments at all.
	 */
	private int type;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle mBundle = getArguments();
		if (mBundle != null) {
			type = mBundle.getInt("type", 1);
		}
	}

	@Override
	public void findBiyid() {

	}

	@Override
	public void setListener() {
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos,
					long id) {
				if (mAdapter != null) {
					// The adapter index is the click position minus one. For example, position 1
					// reads item 0.
					OrderBean mBean = (OrderBean) mAdapter.getItem(pos - 1);
					if (mBean != null) {
						goActivityForBundleBean(
								FragmentManagerActivity_txt.class, FragmentManagerActivity_txt.TYPE_ORDER_COUPON, null,
								mBean);
					}
				}
			}
		});
	}

	@Override
	public void setData() {

	}

	@Override
	public View setContext(LayoutInflater inflater, ViewGroup container) {
		return mInflater.inflate(R.layout.common_pull_listview, container,
				false);
	}

	@Override
	public ListAdapter getAdapter(List<OrderBean> mLists) {
		// The list passed in is not used. A new empty adapter replaces any earlier one, and later
		// addData calls fill it.
		mAdapter = new OrderCouponListAdapter(mContext);
		return mAdapter;
	}

	@Override
	public boolean isLoad() {
		return true;
	}

	@Override
	public void requestData(Handler mHandler, int Page, int state,
			List<OrderBean> mLists) {
		mAbsHttpHelp.requesOrderList(mHandler, mLists, getParams(type, Page),
				OrderBean.class, state);
	}

	private List<NameValuePair> getParams(int type, int Page) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// When no member is logged in, the login screen is opened. The parameters are still built
		// and returned, just without memberId.
		if (app.info.getMember() != null) {
			params.add(new BasicNameValuePair("memberId", Integer
					.toString(app.info.getMember().getId())));
		} else {
			goActivtiy(LoginActivity.class);
		}
		params.add(new BasicNameValuePair("type", "1"));
		params.add(new BasicNameValuePair("pageNo", "" + Page));
		params.add(new BasicNameValuePair("pageSize", "20"));
		params.add(new BasicNameValuePair("order", "0,0"));
		// Type 1 asks for paid and unused orders, 2 for unpaid, 3 for used, and 4 for expired. Any
		// other value adds no status filter.
		if (type == 1) {
			params.add(new BasicNameValuePair("payStatus", "1"));
			params.add(new BasicNameValuePair("useState", "0"));
		} else if (type == 2) {
			params.add(new BasicNameValuePair("payStatus", "0"));
		} else if (type == 3) {
			params.add(new BasicNameValuePair("useState", "1"));
		} else if (type == 4) {
			params.add(new BasicNameValuePair("overDate", "1"));
		}
		return params;
	}

	@Override
	public void addData(List<OrderBean> mLists, boolean isRefresh) {
		mAdapter.addData(mLists, isRefresh);

	}

	@Override
	public void clearData(boolean isRefresh) {
		mAdapter.clearData(isRefresh);
	}

	@Override
	public View addHeadView() {
		return null;
	}

}
