/*
 * Lets the user pick a nearby place name from a Baidu POI search and returns it to the caller as
 * an activity result. After setup, setData starts a list refresh. onRefresh either asks the
 * location helper for a fix, when the app's stored coordinates are both zero, or sends message 161
 * to MyHandler, which calls setSearchNearbyData. The search listener refills mList, the same list
 * that backs mAdapter, then ends the refresh and dismisses the loading dialog. Tapping a row
 * returns its name in the "string" extra with RESULT_OK.
 */
package com.velriro.leyousm.external.camera;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.ActionBar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.velriro.leyousm.R;
import com.velriro.leyousm.base.BaseFragmentActivity;
import com.velriro.leyousm.utils.BaiduLocationHelp;
import com.velriro.leyousm.utils.ToasUtils;
import com.velriro.leyousm.widget.SingleLayoutListView;
import com.velriro.leyousm.widget.SmallLoadingDialog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class CameraGPSList extends BaseFragmentActivity implements
		SingleLayoutListView.OnRefreshListener {

	private ArrayAdapter<String> mAdapter;
	private List<String> mList = new ArrayList<String>();
	private SingleLayoutListView mListView;
	private MyHandler myHandler;
	private PoiSearch mPoiSearch;

	private EditText edt_input;
	private ImageView iv_search;
	private ImageView iv_empty;

	/**
	 * Keyword for every nearby search, pull-to-refresh included. It starts as a default category
	 * and is replaced by the trimmed search-box text when the search icon is tapped.
	 */
	private String input = "餐饮";

	@Override
	public void setContext() {
		setContentView(R.layout.common_pull_listview);
	}

	@Override
	public void initTopBar() {
		ActionBar mActionBar = getSupportActionBar();
		ActionBar.LayoutParams mParams = new ActionBar.LayoutParams(
				ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT,
				Gravity.CENTER_VERTICAL);
		View mActionView = LayoutInflater.from(this).inflate(
				R.layout.common_title_two, null);
		mActionBar.setCustomView(mActionView, mParams);
		mActionBar.setDisplayShowCustomEnabled(true);
		mActionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		mActionBar.setDisplayShowHomeEnabled(false);

		ImageButton mLeftIcon = (ImageButton) findViewById(R.id.common_left_one);
		mLeftIcon.setImageResource(R.drawable.ic_back);

		ImageButton mRightIcon = (ImageButton) findViewById(R.id.common_right_one);
		mRightIcon.setVisibility(View.GONE);

		TextView mTitle = (TextView) findViewById(R.id.common_title);
		mTitle.setText("位置");
		mLeftIcon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void findBiyid() {
		mDialog = new SmallLoadingDialog(mContext);
		initSearchPoi();
		initListView();
		// The handler is built after initListView because it captures mAdapter and mListView;
		// built earlier, it would hold nulls.
		myHandler = new MyHandler(mContext, mAdapter, mListView, mList);
	}

	private void initSearchPoi() {
		mPoiSearch = PoiSearch.newInstance();
		mPoiSearch
				.setOnGetPoiSearchResultListener(new OnGetPoiSearchResultListener() {

					@Override
					public void onGetPoiResult(PoiResult result) {
						// Any error other than NO_ERROR returns here, so the later bus and
						// distance branches are never reached; the refresh indicator and
						// dialog are closed before returning.
						if (result == null
								|| result.error == SearchResult.ERRORNO.RESULT_NOT_FOUND
								|| result.error != SearchResult.ERRORNO.NO_ERROR) {
							ToasUtils.Utils.showTxt(mContext, "没有找到检索结果");
							if (mListView != null) {
								mListView.onRefreshComplete();
								dismissDialog();
							}
							return;
						}

						if (result.error == SearchResult.ERRORNO.NOT_SUPPORT_BUS) {
							ToasUtils.Utils.showTxt(mContext, "该城市不支持公交搜索");
						} else if (result.error == SearchResult.ERRORNO.NOT_SUPPORT_BUS_2CITY) {
							ToasUtils.Utils.showTxt(mContext, "不支持跨城市公交");
						} else if (result.error == SearchResult.ERRORNO.ST_EN_TOO_NEAR) {
							ToasUtils.Utils.showTxt(mContext, "起终点太近,请步行前往");
						} else {
							if (result.error == SearchResult.ERRORNO.NO_ERROR) {
								List<PoiInfo> mInfos = result.getAllPoi();
								// Clearing before refilling stops earlier results from piling up.
								// Because mAdapter wraps this same list, the notify call below is
								// what puts the change on screen.
								mList.clear();
								for (PoiInfo mInfo : mInfos) {
									mList.add(mInfo.name);
								}
								// The adapter is notified even when the search returns no POIs,
								// so old rows do not stay on screen.
								mAdapter.notifyDataSetChanged();
							}
							if (mListView != null) {
								mListView.onRefreshComplete();
								dismissDialog();
							}
						}
					}

					@Override
					public void onGetPoiDetailResult(PoiDetailResult result) {
						if (result.error == SearchResult.ERRORNO.NO_ERROR) {
						} else {
						}
					}
				});

	}

	private void initListView() {
		mListView = (SingleLayoutListView) findViewById(R.id.mListView);
		mAdapter = new ArrayAdapter<String>(mContext,
				android.R.layout.simple_list_item_1, mList);
		// The search bar is added as a header row with isSelectable false, so it shifts the
		// position of every data row.
		mListView.addHeaderView(initListViewHead(), null, false);
		mListView.setCanLoadMore(false);
		mListView.setCanRefresh(true);
		mListView.setAutoLoadMore(false);
		mListView.setAdapter(mAdapter);
		mListView.setOnRefreshListener(this);
	}

	private View initListViewHead() {
		View mHeadView = mInflater.inflate(R.layout.lay_serach_bar, null);
		edt_input = (EditText) mHeadView.findViewById(R.id.edt_input);
		iv_empty = (ImageView) mHeadView.findViewById(R.id.iv_empty);
		iv_search = (ImageView) mHeadView.findViewById(R.id.iv_search);
		return mHeadView;
	}

	@Override
	public void setListener() {
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos,
					long id) {
				Intent mIntent = new Intent();
				// Row positions run two ahead of mList indexes, and the search-bar header takes
				// one of those leading positions; tapping position 2 returns mList.get(0).
				mIntent.putExtra("string", mList.get(pos - 2));
				setResult(RESULT_OK, mIntent);
				finish();

			}
		});
		// 清空输入内容
		iv_empty.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				edt_input.setText("");
			}
		});
		// 按输入内容搜索
		iv_search.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The trimmed text becomes the keyword for this search and for later ones. An
				// empty value only shows a toast and starts no search.
				input = edt_input.getText().toString().trim();
				if (TextUtils.isEmpty(input)) {
					ToasUtils.Utils.showTxt(mContext, "请输入搜索内容", 1000);
				} else {
					mDialog.show();
					onRefresh();
				}
			}
		});
		// 输入监听
		edt_input.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// The clear icon is shown only while the box holds text.
				if (TextUtils.isEmpty(s)) {
					iv_empty.setVisibility(View.GONE);
				} else
					iv_empty.setVisibility(View.VISIBLE);
			}
		});

	}

	@Override
	public void setData() {
		// The first search is not run directly. The list's manual refresh is triggered 100 ms
		// later through myHandler, and refresh callbacks go to onRefresh, which was registered in
		// initListView.
		myHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				mListView.pull2RefreshManually();
			}
		}, 100);
	}

	static class MyHandler extends Handler {

		public static final int PAGESIZE = 10;

		public int PAGENO = 0;

		private ArrayAdapter<String> mAdapter = null;

		private SingleLayoutListView mListView;

		/**
		 * The activity is held weakly, so a queued message does not keep it reachable;
		 * handleMessage casts it back to CameraGPSList.
		 */
		WeakReference<FragmentActivity> mActivity;

		private List<String> mLists;

		public MyHandler(FragmentActivity activity,
				ArrayAdapter<String> mAdapter, SingleLayoutListView mListView,
				List<String> mLists) {

			mActivity = new WeakReference<FragmentActivity>(activity);
			this.mAdapter = mAdapter;
			this.mListView = mListView;
			this.mLists = mLists;
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 161 is the code onRefresh sends when coordinates are already known, and it starts
			// the nearby search.
			case 161:
				((CameraGPSList) mActivity.get()).setSearchNearbyData();
				break;
			}

		}
	}

	@Override
	public void onRefresh() {

		// Both coordinates at zero are taken to mean no fix yet, so a location request is made
		// instead of a search.
		if (app.latitude == 0 && app.lontitude == 0) {
			// A client that has not started is set up with myHandler. One already running gets
			// myHandler placed on app.mHandle instead. Either way, a new location request follows.
			if (!app.mLocationClient.isStarted()) {
				BaiduLocationHelp.getInstance().initLocation(app,
						app.mLocationClient, myHandler);
			} else {
				app.mHandle = myHandler;
			}
			BaiduLocationHelp.getInstance().requestLoacation(
					app.mLocationClient, true);
		} else {
			myHandler.sendEmptyMessage(161);
		}

	}

	@Override
	protected void onDestroy() {
		// The POI search, created once in findBiyid, is released before the superclass teardown.
		mPoiSearch.destroy();
		super.onDestroy();
	}

	public void setSearchNearbyData() {
		PoiNearbySearchOption mNearbyOpi = new PoiNearbySearchOption();
		// Searches within a radius of 2 * 1000 = 2000 around the stored coordinates and asks for
		// page number 1 with up to 20 results per page. The listener set in initSearchPoi receives
		// the answer.
		mNearbyOpi.keyword(input)
				.location(new LatLng(app.latitude, app.lontitude))
				.pageCapacity(20).pageNum(1).radius(2 * 1000);
		mPoiSearch.searchNearby(mNearbyOpi);
	}
}
