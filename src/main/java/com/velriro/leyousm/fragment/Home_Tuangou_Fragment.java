/*
 * Shows a paged list of group-buy items from the server, using an adapter supplied by
 * mAdapterManager. Each page request asks for 20 items with status 1 and order "0,0". Tapping an
 * item opens the in-app detail screen or, when the item carries an outside link, the browser.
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
import com.velriro.leyousm.activity.ProduceDetailActivity;
import com.velriro.leyousm.base.AbsCommonAdapter;
import com.velriro.leyousm.base.BaseListFragment;
import com.velriro.leyousm.bean.Commonbean;
import com.velriro.leyousm.utils.StringUtils;
import com.velriro.leyousm.utils.Tools;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class Home_Tuangou_Fragment extends BaseListFragment<Commonbean> {
	
	private AbsCommonAdapter<Commonbean> mAdapter = null;
	private String category_code;
	private String order_code;
	private String area_code;

	public static Home_Tuangou_Fragment newInstance() {
		return new Home_Tuangou_Fragment();
	}

	@Override
	public void findBiyid() {
	}

	@Override
	public void setListener() {
		
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int pos,
					long arg3) {
				// The position is reduced by one before indexing the adapter. An item with an
				// empty outside link opens ProduceDetailActivity with the bean, and any other
				// non-null item sends its link to the browser.
				Commonbean mBean = mAdapter.getItem(pos-1);
				if(mBean!=null && StringUtils.mUtils.isEmptys(mBean.getOutLinkerUrl())){
					Intent mIntent = new Intent(mContext,
							ProduceDetailActivity.class);
					mIntent.putExtra("bean", mBean);
					startActivity(mIntent);
				}else if(mBean!=null){
					Tools.tools.toBrowser(mContext, mBean.getOutLinkerUrl());
				}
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
		// The adapter comes from the shared manager; addData and clearData use this field, so it
		// must be set before they run.
		mAdapter = mAdapterManager.getTGDHAdapter(mContext, mResources);
		return mAdapter;
	}

	@Override
	public boolean isLoad() {
		return true;
	}

	@Override
	public void requestData(Handler mHandler, int Page, int state,
			List<Commonbean> mLists) {
		mAbsHttpHelp.requesaHome_tuangouList(mHandler, mLists,
				getListParams(Page), Commonbean.class, state);
	}

	private List<NameValuePair> getListParams(int page) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// Only pageNo varies; the other values are the same on every request.
		params.add(new BasicNameValuePair("status", "1"));
		params.add(new BasicNameValuePair("pageNo", page + ""));
		params.add(new BasicNameValuePair("pageSize", "20"));
		params.add(new BasicNameValuePair("order", "0,0"));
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
