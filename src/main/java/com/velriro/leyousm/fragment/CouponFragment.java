/*
 * Paged coupon list built on BaseListFragment. requestData asks mAbsHttpHelp for page pageNo of
 * PAGESIZE coupons. The results come back through addData and clearData into the CouponListAdapter
 * made in getAdapter. Tapping a row opens CouponDetailActivity with that coupon's id, and the
 * title bar action opens SearchActivity with type 0.
 */
package com.velriro.leyousm.fragment;

import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import com.velriro.leyousm.R;
import com.velriro.leyousm.activity.CouponDetailActivity;
import com.velriro.leyousm.activity.SearchActivity;
import com.velriro.leyousm.adapter.CouponListAdapter;
import com.velriro.leyousm.base.BaseListFragment;
import com.velriro.leyousm.bean.CouponBean;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 优惠券列表：分页加载优惠卡券，点击进入优惠券详情，标题栏右侧按钮打开搜索
 */
public class CouponFragment extends BaseListFragment<CouponBean> {

	private CouponListAdapter mAdapter;

	/**
	 * 获取实例
	 */
	public static CouponFragment newInstance() {
		return new CouponFragment();
	}

	@Override
	public View setContext(LayoutInflater inflater, ViewGroup container) {
		return inflater.inflate(R.layout.common_pull_listview, container, false);
	}

	@Override
	public void findBiyid() {
	}

	@Override
	public void setListener() {
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
				// The first row of the list is the pull-to-refresh header.
				Intent mIntent = new Intent(mContext, CouponDetailActivity.class);
				// pos counts the header row, so the adapter item is pos - 1: tapping the first
				// coupon gives pos 1 and item 0.
				mIntent.putExtra("id", mAdapter.getItem(pos - 1).getCouponid());
				startActivity(mIntent);
			}
		});
	}

	@Override
	public void setData() {
	}

	@Override
	public ListAdapter getAdapter(List<CouponBean> data) {
		// The adapter starts empty and is filled through addData. It is kept in mAdapter so the
		// click handler, addData and clearData all use the same instance.
		mAdapter = new CouponListAdapter(mContext);
		return mAdapter;
	}

	@Override
	public boolean isLoad() {
		return true;
	}

	@Override
	public View addHeadView() {
		return null;
	}

	@Override
	public void requestData(Handler mHandler, int pageNo, int Message_list, List<CouponBean> data) {
		// Passes the base class's list, the page parameters, the bean class and the message code
		// through to requestCouponList unchanged.
		mAbsHttpHelp.requestCouponList(mHandler, data, getListParams(pageNo), CouponBean.class, Message_list);
	}

	private List<NameValuePair> getListParams(int pageNo) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// Both values are sent as strings: page 2 with a PAGESIZE of 10 gives pageNo "2" and
		// pageSize "10".
		params.add(new BasicNameValuePair("pageNo", "" + pageNo));
		params.add(new BasicNameValuePair("pageSize", "" + PAGESIZE));
		return params;
	}

	@Override
	public void addData(List<CouponBean> mObj, boolean isAddHead) {
		mAdapter.addData(mObj, isAddHead);
	}

	@Override
	public void clearData(boolean isAddHead) {
		mAdapter.clearData(isAddHead);
	}

	/**
	 * 标题栏右侧的搜索按钮
	 */
	@Override
	public Object OnClick() {
		Intent mIntent = new Intent(mContext, SearchActivity.class);
		mIntent.putExtra("type", 0);
		startActivity(mIntent);
		// Starts the search first, then returns whatever the base class's OnClick returns.
		return super.OnClick();
	}

}
