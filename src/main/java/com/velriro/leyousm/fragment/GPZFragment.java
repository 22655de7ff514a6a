/*
 * Shows a paged, pull-to-refresh list of shops that can be filtered by category, area and sort
 * order, chosen in a popup. Every network or cache result comes back as a message to mHandler.
 * Code 201 replaces the list from page 0, 202 appends the next page, 161 means a location is ready
 * and triggers the page-0 request, and the other codes mostly show a toast. The first refresh
 * tries the locally cached list, while later refreshes go through location. Popup choices arrive
 * in changeCategory, which updates the request codes and reloads; PAGENO, mLists and the filter
 * codes are shared by all these paths.
 */
package com.velriro.leyousm.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.velriro.leyousm.AppConfig;
import com.velriro.leyousm.R;
import com.velriro.leyousm.activity.GPZDetailActivity;
import com.velriro.leyousm.adapter.GpzListViewAdapter;
import com.velriro.leyousm.base.MenuBaseFragment;
import com.velriro.leyousm.bean.Classtype_;
import com.velriro.leyousm.bean.Commonbean;
import com.velriro.leyousm.bean.TabFragment;
import com.velriro.leyousm.constant.CoinAction;
import com.velriro.leyousm.interfaces.CategoryFragment_;
import com.velriro.leyousm.pop.PopWindowsCategoryHelp;
import com.velriro.leyousm.utils.BaiduLocationHelp;
import com.velriro.leyousm.utils.RequestCategoryHelp;
import com.velriro.leyousm.utils.StringUtils;
import com.velriro.leyousm.utils.ToasUtils;
import com.velriro.leyousm.widget.SingleLayoutListView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class GPZFragment extends MenuBaseFragment implements SingleLayoutListView.OnRefreshListener,
		SingleLayoutListView.OnLoadMoreListener, CategoryFragment_, PopupWindow.OnDismissListener {

	private static final int PAGESIZE = 10;
	private TextView tv_categry, tv_location, tv_order;
	private LinearLayout linLay_group;

	private SingleLayoutListView mListView;
	private GpzListViewAdapter mAdapter = null;

	private List<Commonbean> mLists;
	private boolean isFirst = false;
	private String category_code, area_code;
	/**
	 * Sent as the order parameter until a sort choice from the popup replaces it.
	 */
	private String order_code = "7,0";// 默认排序

	/**
	 * Time of the last location request in milliseconds. Starting at 0 makes the first refresh
	 * that reaches the location path always request a location.
	 */
	private long oldtime;
	/**
	 * Number of the last page loaded. A refresh resets it to 0 and load-more asks for PAGENO + 1;
	 * it advances only when the 202 result arrives.
	 */
	private int PAGENO = 0;
	/** 是否关注商家 **/
	private boolean isFocus;
	private Commonbean itemDate;
	/** 是否是默认排序 **/
	private boolean isDefaultOrder = false;

	private Handler mHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			String warn = null;
			int code = msg.what;
			switch (code) {
			case 10:
				warn = "可能网络有异常";
				break;
			case 13:
				// When message 13 carries 201 in arg1, it answers a page-0 refresh and the adapter
				// is cleared; for load-more the existing rows stay.
				if (msg.arg1 == 201) {
					mAdapter.clearData(true);
				}
				warn = "已经到底了！";
				break;
			case 14:
				warn = "解析数据异常！";
				break;
			// A location is ready or still fresh, so page 0 is requested with the current filters;
			// its result returns as 201.
			case 161:// 定位完成后刷新列表
				mAbsHttpHelp.requestGPZList(mHandler, mLists, getListParams(0),
						Commonbean.class, 201);
				break;
			case 201:
				if (mAdapter != null) {
					// false replaces the rows instead of appending them. The fresh list is also
					// saved as JSON, which the first onRefresh of a later instance reads back.
					mAdapter.addData(mLists, false);
					AppConfig.getInstance().setGPZCache(mContext,
							JSONArray.toJSONString(mLists));
				}
				PAGENO = 0;
				break;
			case 202:
				if (mAdapter != null) {
					mAdapter.addData(mLists, true);
				}
				// The page advances only after its data arrived, so a load-more that ends in an
				// error message asks for the same page again.
				PAGENO = PAGENO + 1;
				break;
			case 410:
				warn = "已关注过！";
				break;
			case 411:
				warn = "关注成功！";
				isFocus = true;
				if (itemDate != null) {
					requestCoinAPI(null, CoinAction.ACION_SHOP_FOCUS, itemDate.getId());
					requestSaveActionAPI(null, 34, itemDate.getShopName(), itemDate.getId());
				}
				break;
			default:
				break;
			}

			if (warn != null) {
				ToasUtils.Utils.showTxt(mContext, warn);
			}
			// 161 starts a new request, so the indicators keep running; every other message ends
			// both the refresh and load-more indicators.
			if (code != 161 && mListView != null) {
				mListView.onRefreshComplete();
				mListView.onLoadMoreComplete();
			}
			return false;
		}
	});

	public static GPZFragment newInstance() {
		return new GPZFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (view == null) {
			view = inflater.inflate(R.layout.category_pull_listview,
					container, false);
			initTopBar();
			findBiyid();
			setListener();
			setData();
		}
		ViewGroup group = (ViewGroup) view.getParent();
		if (group != null) {
			group.removeView(view);
		}
		return view;
	}

	@Override
	public void initTopBar() {

	}

	@Override
	public void findBiyid() {
		mLists = new ArrayList<Commonbean>();
		tv_categry = (TextView) view.findViewById(R.id.tv_category);
		tv_location = (TextView) view.findViewById(R.id.tv_location);
		tv_order = (TextView) view.findViewById(R.id.tv_order);

		linLay_group = (LinearLayout) view.findViewById(R.id.linLay_group);
		initListView();
	}

	private void initListView() {
		mListView = (SingleLayoutListView) view.findViewById(R.id.mListView);
		mAdapter = new GpzListViewAdapter(mContext,101,app);
		mListView.setCanLoadMore(true);
		mListView.setCanRefresh(true);
		mListView.setAutoLoadMore(app.isLoadMore);
		mListView.setAdapter(mAdapter);
		mListView.setOnRefreshListener(this);
		mListView.setOnLoadListener(this);
	}

	@Override
	public void setListener() {
		MyMenuClickListener menuClickListener = new MyMenuClickListener();
		((LinearLayout) view.findViewById(R.id.linLay_category))
				.setOnClickListener(menuClickListener);
		((LinearLayout) view.findViewById(R.id.linLay_location))
				.setOnClickListener(menuClickListener);
		((LinearLayout) view.findViewById(R.id.linLay_order))
				.setOnClickListener(menuClickListener);

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos,
					long id) {
				Intent mIntent = new Intent(mContext, GPZDetailActivity.class);
				mIntent.putExtra("type", 301);
				// The item is read at pos - 1, so list position 1 opens adapter item 0.
				mIntent.putExtra("bean", mAdapter.getItem(pos - 1));
				startActivity(mIntent);
			}
		});
	}

	@Override
	public void setData() {
		// The first refresh is started 100 ms later on mHandler rather than inside onCreateView.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				mListView.pull2RefreshManually();
			}
		}, 100);
	}

	@Override
	public void onLoadMore() {
		mAbsHttpHelp.requestGPZList(mHandler, mLists, getListParams(PAGENO + 1),
				Commonbean.class, 202);
	}

	@Override
	public void onRefresh() {
		// Only the first refresh tries shortcuts. A cached list is parsed locally and posted as
		// 201 with no network call. With no cache but a known coordinate (latitude or longitude
		// non-zero), 161 requests page 0 at once. Otherwise, and on every later refresh, the
		// location path below runs.
		if (!isFirst) {// 加载缓存
			isDefaultOrder = false;
			isFirst = true;
			String json = AppConfig.getInstance().getGPZCache(mContext);
			if (!StringUtils.mUtils.isEmptys(json)) {
				isDefaultOrder = false;
				mAbsHttpHelp.getLocalList(mHandler, mLists, Commonbean.class,
						json, 201);
				return;
			} else {// 如果没缓存，加载默认的
				if (app.latitude != 0 || app.lontitude != 0) {
					mHandler.sendEmptyMessage(161);
					return;
				}
			}
		}
		// Either the location client is started with mHandler, or the running client's handler
		// field is pointed at mHandler, so mHandler is the handler given to location handling.
		if (!app.mLocationClient.isStarted()) {// 开启定位
			BaiduLocationHelp.getInstance().initLocation(app,
					app.mLocationClient, mHandler);
		} else
			app.mHandle = mHandler;
		long currentTime = System.currentTimeMillis();
		// A new location is requested only when more than 30 minutes (1,800,000 ms) have passed
		// since the last request. Otherwise the stored position is reused and page 0 is requested
		// directly through 161.
		if (currentTime - oldtime > 30 * 60 * 1000) {
			oldtime = currentTime;
			BaiduLocationHelp.getInstance().requestLoacation(
					app.mLocationClient, true);
		} else
			mHandler.sendEmptyMessage(161);
	}

	// 加载参数
	private List<NameValuePair> getListParams(int pageno) {
		// Example: page 2 with only an area code set gives pageNo=2, pageSize=10, customstring,
		// areaId and order, since order_code starts non-empty. An empty category code leaves
		// cateId out entirely.
		List<NameValuePair> mPairs = new ArrayList<NameValuePair>();
		mPairs.add(new BasicNameValuePair("pageNo", pageno + ""));
		mPairs.add(new BasicNameValuePair("pageSize", "" + PAGESIZE));
		mPairs.add(new BasicNameValuePair("customstring", "customstring"));
		if (!TextUtils.isEmpty(category_code)) {
			mPairs.add(new BasicNameValuePair("cateId", category_code));
		}
		if (!TextUtils.isEmpty(area_code)) {
			mPairs.add(new BasicNameValuePair("areaId", area_code));
		}
		if (!TextUtils.isEmpty(order_code)) {
			mPairs.add(new BasicNameValuePair("order", order_code));
			// Coordinates are attached only while isDefaultOrder is set, and the flag is cleared
			// here so that only one request carries them.
			if (isDefaultOrder) {
				isDefaultOrder = false;
				mPairs.add(new BasicNameValuePair("longitude", ""+app.lontitude));  
				mPairs.add(new BasicNameValuePair("latitude", ""+app.latitude)); 
			}
		}
		return mPairs;
	}

	@Override
	public TabFragment getTabFragment(Fragment fragment) {
		TabFragment mFragment = new TabFragment();
		mFragment.setMenuState(2);
		mFragment.setmFragment(fragment);
		mFragment.setRight_menuIConId(R.drawable.ic_search);
		mFragment.setType(Fragment_main_bottom_tab.TYPE_GPZ);
		mFragment.setTitle("逛铺子");
		return mFragment;
	}

	@Override
	public void changeCategory(int type, String str, int code_, Classtype_ mType) {
		// The popup's selection is stored first because setTabText reads it to update the label
		// and request code for the given type. The highlights are then cleared, and 100 ms later
		// the list scrolls to the top and starts a manual pull-to-refresh.
		mClasstype_ = mType;
		setTabText(type);
		initMenuState();
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				mListView.setSelection(0);
				mListView.pull2RefreshManually();
			}
		}, 100);

	}

	/**
	 * Latest filter selections; created by the menu listener on the first tap and replaced by
	 * changeCategory.
	 */
	private Classtype_ mClasstype_;

	@Override
	public Classtype_ getClassType() {
		return mClasstype_;
	}

	// 初始化
	private void initMenuState() {
		tv_categry.setSelected(false);
		tv_location.setSelected(false);
		tv_order.setSelected(false);
	}

	private void setTabText(int type) {
		if (mClasstype_ != null) {
			switch (type) {
			case 1:// 分类
				// A child value of "全部" falls back to the parent value. If the parent is also
				// "全部", the label resets and category_code becomes empty, so getListParams sends
				// no cateId. For example, a child of "全部" with a parent chosen shows the parent's
				// text and sends the parent's code.
				if (!StringUtils.mUtils.isEmptys(mClasstype_
						.getCategray_c_txt())) {
					if (mClasstype_.getCategray_c_txt().equals("全部")) {
						if (!StringUtils.mUtils.isEmptys(mClasstype_
								.getCategray_f_txt())) {
							if (mClasstype_.getCategray_f_txt().equals("全部")) {
								tv_categry.setText("类别");
								category_code = "";
							} else {
								tv_categry
										.setText(mClasstype_.getCategray_f_txt());
								category_code = mClasstype_.getCategrayCode_f()
										+ "";
							}
						}
					} else {
						tv_categry
								.setText(mClasstype_.getCategray_c_txt());
						category_code = mClasstype_.getCategrayCode_c() + "";
					}
				}
				break;
			case 2:// 地区
				if (!StringUtils.mUtils.isEmptys(mClasstype_
						.getLocation_c_txt())) {
					if (mClasstype_.getLocation_c_txt().equals("全部")) {
						// Uses the same child-to-parent fallback as the category case; here the
						// reset label is "全城", and an empty area_code drops areaId from the
						// request.
						if (mClasstype_.getLocation_f_txt().equals("全部")) {
							tv_location.setText("全城");
							area_code = "";
						} else {
							tv_location.setText(mClasstype_
									.getLocation_f_txt());
							area_code = mClasstype_.getLocationCode_f() + "";
						}
					} else {
						tv_location.setText(mClasstype_.getLocation_c_txt());
						area_code = mClasstype_.getLocationCode_c() + "";
					}
				}
				break;
			case 3:// 排序
				if (!StringUtils.mUtils.isEmptys(mClasstype_.getOrder_f_txt())) {
					// Both branches take the order code from the selection; "默认" only changes the
					// label shown, back to "排序".
					if (mClasstype_.getOrder_f_txt().equals("默认")) {
						tv_order.setText("排序");
						order_code = mClasstype_.getOrderCode_f();
					} else {
						tv_order.setText(mClasstype_.getOrder_f_txt());
						order_code = mClasstype_.getOrderCode_f();
					}
				}
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onDismiss() {
		// Closing the popup clears the highlight that was set when a menu was tapped.
		initMenuState();
	}

	@Override
	public void VisibleHint(boolean visibleHint) {
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();   
		// If a shop was followed while this view existed, a local focus broadcast is sent; isFocus
		// is set only by message 411.
		if(isFocus){
			Intent mIntent=new Intent("com.velriro.lysm.action.focus");
			LocalBroadcastManager.getInstance(mContext).sendBroadcast(mIntent);
		}
	}

	class MyMenuClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// type stays -1 for unknown ids; otherwise 1, 2 or 3 matches the cases in setTabText.
			int type = -1;
			switch (v.getId()) {
			case R.id.linLay_category:
				tv_categry.setSelected(true);
				type = 1;
				break;
			case R.id.linLay_location:
				tv_location.setSelected(true);
				type = 2;
				break;
			case R.id.linLay_order:
				tv_order.setSelected(true);
				type = 3;
				break;
			default:
				break;
			}
			if (mClasstype_ == null) {
				mClasstype_ = new Classtype_();
				mClasstype_.setType(type);
			} else {
				mClasstype_.setType(type);
			}
			// This fragment is registered as the helper's CategoryFragment_, the interface through
			// which changeCategory and getClassType are implemented here.
			PopWindowsCategoryHelp mPopWindowsCategoryHelp =PopWindowsCategoryHelp.getInstant(app);
			mPopWindowsCategoryHelp.setmCategoryFragment_(GPZFragment.this);
			mPopWindowsCategoryHelp.initPopWindows(mContext, linLay_group, 2);
			// The cache age is checked only for the category and area menus; the order menu checks
			// none.
			if (type == 1) {
				RequestCategoryHelp.mUtils.CheckCategoryCacheTime(mAbsHttpHelp,
						mContext);
			} else if (type == 2) {
				RequestCategoryHelp.mUtils.CheckAreaCacheTime(mAbsHttpHelp,
						mContext);
			}
		}
	}
}
