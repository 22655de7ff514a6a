/*
 * Shows a paged list of winning records for the logged-in member, using the list machinery of
 * BaseListFragment. This class supplies the layout, the adapter, the request for each page and the
 * adapter updates. The type argument selects both the record type sent to the server and the
 * detail screen opened on a tap.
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
import com.velriro.leyousm.adapter.LotteyListAdapter;
import com.velriro.leyousm.base.BaseListFragment;
import com.velriro.leyousm.bean.ActivityBean;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 中奖记录列表
 */
public class Record_LotteryFragment extends
		BaseListFragment<ActivityBean> {
	private LotteyListAdapter mAdapter;
	/**
	 * Read from the arguments in onCreate and left at 0 when there are none. The values 0 and 1
	 * are handled; any other value sends no type parameter and ignores clicks.
	 */
	private int type;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle mBundle = getArguments();
		if (null != mBundle) {
			type = mBundle.getInt("type", -1);
		}
	}

	@Override
	public void findBiyid() {
	}

	@Override
	public void setListener() {
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The click position is shifted down by one before indexing the adapter, so list
				// row 1 opens adapter item 0.
				ActivityBean mBean = (ActivityBean) mAdapter.getItem(position-1);
				if (type == 0) {
					goActivityForBundleBean(FragmentManagerActivity_txt.class, FragmentManagerActivity_txt.TYPE_LOTTERY_GL_DETAIL, null, mBean);
				}else if (type == 1) {
					goActivityForBundleBean(FragmentManagerActivity_txt.class, FragmentManagerActivity_txt.TYPE_LOTTERY_JF_DETAIL, null, mBean);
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
	public ListAdapter getAdapter(List<ActivityBean> mLists) {
		// Keeps its own reference to the adapter so that clicks, addData and clearData can reach
		// it; the mLists argument is not used.
		mAdapter = new LotteyListAdapter(mContext);
		return mAdapter;
	}

	@Override
	public boolean isLoad() {
		return true;
	}

	@Override
	public void requestData(Handler mHandler, int Page, int state,
							List<ActivityBean> mLists) {
		// The base class supplies the page number and the state tag, which the helper is given
		// alongside the result list and the bean class.
		mAbsHttpHelp.requesaWinningRecordList(mHandler, mLists, getListParams(Page),
				ActivityBean.class, state);
	}

	private List<NameValuePair> getListParams(int Page) {
		List<NameValuePair> params = new ArrayList<NameValuePair>(1);
		params.add(new BasicNameValuePair("memberId", ""
				+ app.info.getMember().getId()));
		// Maps the fragment type to the server's type value: 0 becomes "1" and 1 becomes "2". For
		// example, type 1 sends type=2 along with winingLevel=3, the page, 20 rows per page and
		// order "0,0".
		if (type == 0) {
			params.add(new BasicNameValuePair("type", "1"));
		} else if (type == 1) {
			params.add(new BasicNameValuePair("type", "2"));
		}
		params.add(new BasicNameValuePair("winingLevel", "3"));
		params.add(new BasicNameValuePair("pageNo", Integer.toString(Page)));
		params.add(new BasicNameValuePair("pageSize", "20"));
		params.add(new BasicNameValuePair("order", "0,0"));
		return params;
	}

	@Override
	public void addData(List<ActivityBean> mLists, boolean isRefresh) {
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
