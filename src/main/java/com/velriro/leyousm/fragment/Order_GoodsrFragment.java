/*
 * Paged list of the member's goods orders, requested with type "2" and filtered by the "type"
 * argument in the same way as the coupon list. BaseListFragment calls requestData for each page
 * and passes results to addData and clearData. Both delegate to the adapter that getAdapter
 * creates, so getAdapter must run first. A tapped row opens the text screen as TYPE_ORDER_GOODS.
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
import com.velriro.leyousm.adapter.OrderGoodsListAdapter;
import com.velriro.leyousm.base.BaseListFragment;
import com.velriro.leyousm.bean.OrderBean;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class Order_GoodsrFragment extends BaseListFragment<OrderBean> {

	private OrderGoodsListAdapter mAdapter;
	/**
	 * A missing key gives 1, and missing arguments leave it 0, which matches no filter branch.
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
					// The click position is reduced by one to get the adapter index.
					OrderBean mBean = (OrderBean) mAdapter.getItem(pos - 1);
					if (mBean != null) {
						goActivityForBundleBean(
								FragmentManagerActivity_txt.class, FragmentManagerActivity_txt.TYPE_ORDER_GOODS, null,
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
		// Each call creates a fresh empty adapter and ignores the list passed in.
		mAdapter = new OrderGoodsListAdapter(mContext);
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
		// Reads the member id directly, so a logged-in member is required.
		params.add(new BasicNameValuePair("memberId", Integer.toString(app.info
				.getMember().getId())));
		params.add(new BasicNameValuePair("type", "2"));
		params.add(new BasicNameValuePair("pageNo", "" + Page));
		params.add(new BasicNameValuePair("pageSize", "20"));
		params.add(new BasicNameValuePair("order", "0,0"));
		// Type 1 asks for paid and unused orders, 2 for unpaid, 3 for used, and 4 for expired.
		// Other values send no status filter.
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
