/*
 * Lists Commonbean entries as a pull list. requestData loads pages through
 * requesaHome_dianshangList using getListParams, and GpzListViewAdapter draws the results that the
 * base list hands to addData and clearData. Tapping a row opens GPZDetailActivity with type 301
 * and the tapped bean itself.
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

public class Home_Dianshang_Fragment extends BaseListFragment<Commonbean> {
	/**
	 * Stays null until getAdapter runs; the click, add and clear paths call it directly.
	 */
	private GpzListViewAdapter mAdapter = null;

	/**
	 * 获取实例
	 */
	public static Home_Dianshang_Fragment newInstance() {
		return new Home_Dianshang_Fragment();
	}

	@Override
	public void findBiyid() {
	}

	@Override
	public void setListener() {
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
				Intent mIntent = new Intent(mContext, GPZDetailActivity.class);
				mIntent.putExtra("type", 301);
				// The position is lowered by one, so list position 1 passes adapter item 0, and
				// the whole bean travels in the intent rather than only an id.
				mIntent.putExtra("bean", mAdapter.getItem(pos - 1));
				startActivity(mIntent);
			}

		});
	}

	@Override
	public void setData() {
	}

	@Override
	public View setContext(LayoutInflater inflater, ViewGroup container) {
		return inflater.inflate(R.layout.common_pull_listview, container, false);
	}

	@Override
	public ListAdapter getAdapter(List<Commonbean> mLists) {
		mAdapter = new GpzListViewAdapter(mContext, 101, app);
		return mAdapter;
	}

	@Override
	public boolean isLoad() {
		return true;
	}

	@Override
	public void requestData(Handler mHandler, int Page, int state, List<Commonbean> mLists) {
		// The handler, list and state pass through unchanged, and Commonbean is the type the
		// response is read into.
		mAbsHttpHelp.requesaHome_dianshangList(mHandler, mLists, getListParams(Page), Commonbean.class, state);
	}

	/**
	 * Page 4 sends status=1, shopType=2, pageNo=4, pageSize=20 and order=0,0; only pageNo changes
	 * between requests.
	 */
	private List<NameValuePair> getListParams(int index) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// 分页
		params.add(new BasicNameValuePair("status", "1"));
		params.add(new BasicNameValuePair("shopType", "2"));
		params.add(new BasicNameValuePair("pageNo", "" + index));
		params.add(new BasicNameValuePair("pageSize", "20"));
		params.add(new BasicNameValuePair("order", "0,0"));// 排序
		return params;
	}

	@Override
	public void addData(List<Commonbean> mLists, boolean isRefresh) {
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
