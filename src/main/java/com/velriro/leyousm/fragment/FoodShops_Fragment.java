/*
 * Shows a pageable list of food shops as Commonbean items. BaseListFragment drives the paging, and
 * this class supplies the layout, adapter, request and data hooks. requestData sends the page
 * number with a fixed page size and order, and addData and clearData forward results to the
 * GpzListViewAdapter. setData starts the first load after a short delay; tapping a row opens its
 * detail screen, and OnClick opens search.
 */
package com.velriro.leyousm.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import com.velriro.leyousm.R;
import com.velriro.leyousm.activity.GPZDetailActivity;
import com.velriro.leyousm.activity.SearchActivity;
import com.velriro.leyousm.adapter.GpzListViewAdapter;
import com.velriro.leyousm.base.BaseListFragment;
import com.velriro.leyousm.bean.Commonbean;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class FoodShops_Fragment extends BaseListFragment<Commonbean> {

	private static final String TYPE = "type";
	private int type = -1;
	private GpzListViewAdapter mAdapter;
	private boolean isFirst = false;

	public static FoodShops_Fragment newInstance(int type) {
		FoodShops_Fragment f = new FoodShops_Fragment();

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
	public void findBiyid() {

	}

	@Override
	public void setListener() {
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int pos, long id) {
				// The list position is shifted down by one before indexing the adapter, so row 1
				// opens item 0. The item goes to the detail screen together with type 301.
				Intent mIntent = new Intent(mContext,
						GPZDetailActivity.class);

				mIntent.putExtra("type", 301);
				mIntent.putExtra("bean",
						mAdapter.getItem(pos - 1));
				startActivity(mIntent);
			}

		});
	}

	@Override
	public void setData() {
		// The first load is posted 100 ms later on the base class's handler rather than run at
		// once.
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				ReFreshDate();
			}
		}, 100);
	}

	private List<NameValuePair> getListParams(int index) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("pageNo", "" + index));
		// Only the page number varies between calls; the page size of 20 and the order value stay
		// fixed.
		params.add(new BasicNameValuePair("pageSize", "20"));
		params.add(new BasicNameValuePair("order", "0,0"));
		return params;
	}

	@Override
	public View setContext(LayoutInflater inflater, ViewGroup container) {
		return inflater.inflate(R.layout.common_pull_listview, container,
				false);
	}

	@Override
	public ListAdapter getAdapter(List<Commonbean> mLists) {
		// The adapter is created here and kept in a field so addData, clearData and the click
		// listener can reach it; the list passed in is not given to it.
		mAdapter = new GpzListViewAdapter(mContext, 0, app);
		return mAdapter;
	}

	@Override
	public boolean isLoad() {
		return true;
	}

	@Override
	public void requestData(Handler mHandler, int Page,
			int state, List<Commonbean> mLists) {

		mAbsHttpHelp.requesaIndexMeishiShop(mHandler, mLists,
				getListParams(Page), Commonbean.class, state);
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

	@Override
	protected View addFootView() {

		return null;
	}

	@Override
	public Object OnClick() {
		Intent mIntent = new Intent(mContext, SearchActivity.class);
		mIntent.putExtra("type", 0);
		startActivity(mIntent);
		// Opens search with type 0, then still returns whatever the base class's OnClick returns.
		return super.OnClick();
	}
}
