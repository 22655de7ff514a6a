/*
 * Shows a paged shop list of Commonbean items and opens a detail screen for a tapped row. The base
 * list fragment loads pages through requestData, 20 items per page. It hands the results to
 * addData and clearData, which both go to the single adapter made in getAdapter.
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
import com.velriro.leyousm.activity.GPZDetailActivity;
import com.velriro.leyousm.adapter.GpzListViewAdapter;
import com.velriro.leyousm.base.BaseListFragment;
import com.velriro.leyousm.bean.Commonbean;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class Home_shangchao_Fragment extends BaseListFragment<Commonbean> {
	private GpzListViewAdapter mAdapter = null;

	public static Home_shangchao_Fragment newInstance() {
		return new Home_shangchao_Fragment();
	}

	@Override
	public void findBiyid() {

	}

	@Override
	public void setListener() {
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long arg3) {
				// The detail screen gets type 301 and the row's bean; the list position is one
				// ahead of the adapter index, so position 1 opens adapter item 0.
				Intent mIntent = new Intent(mContext, GPZDetailActivity.class);
				mIntent.putExtra("type", 301);
				mIntent.putExtra("bean", mAdapter.getItem(pos - 1));
				startActivity(mIntent);
			}
		});

	}

	@Override
	public View setContext(LayoutInflater inflater, ViewGroup container) {
		return inflater.inflate(R.layout.common_pull_listview, container, false);
	}

	@Override
	public ListAdapter getAdapter(List<Commonbean> mLists) {
		// The adapter is built in mode 101, and the list passed in is not given to it; rows reach
		// it later through addData.
		mAdapter = new GpzListViewAdapter(mContext, 101, app);
		return mAdapter;
	}

	@Override
	public boolean isLoad() {
		return true;
	}

	@Override
	public void requestData(Handler mHandler, int Page, int state, List<Commonbean> mLists) {
		mAbsHttpHelp.requesaHome_dianshangList(mHandler, mLists, getListParams(Page), Commonbean.class, state);
	}

	/**
	 * Query for one page: status 1, shop type 1, order "0,0" and 20 rows per page, with index sent
	 * unchanged as pageNo.
	 */
	private List<NameValuePair> getListParams(int index) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("status", "1"));
		params.add(new BasicNameValuePair("shopType", "1"));
		params.add(new BasicNameValuePair("pageNo", index + ""));
		params.add(new BasicNameValuePair("pageSize", 20 + ""));
		params.add(new BasicNameValuePair("order", "0,0"));
		return params;
	}

	@Override
	public void addData(List<Commonbean> mLists, boolean isRefresh) {
		// isRefresh is passed through so the adapter can decide whether to replace its rows or
		// append to them.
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

	@Override
	public void setData() {

	}
}
