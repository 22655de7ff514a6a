/*
 * Shows a paged, pull-to-refresh list of shop entries, filtered by category, area and sort order
 * picked from a popup menu. onCreateView builds the view once and reuses it. setData loads the
 * area list from cache or a bundled asset and may preselect an area from the StreetBean argument.
 * Requests through mAbsHttpHelp get mHandler, the shared mLists and a result code (201 for the
 * first page, 202 for the next). The handler pushes mLists into the adapter, tracks PAGENO and
 * shows toasts. Popup choices return through changeCategory, which rewrites the filter codes and
 * starts a manual refresh.
 */
package com.velriro.leyousm.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.velriro.leyousm.activity.SearchActivity;
import com.velriro.leyousm.adapter.GpzListViewAdapter;
import com.velriro.leyousm.base.BaseFragment2;
import com.velriro.leyousm.bean.BaseBean;
import com.velriro.leyousm.bean.Categorytype;
import com.velriro.leyousm.bean.Classtype_;
import com.velriro.leyousm.bean.Commonbean;
import com.velriro.leyousm.bean.StreetBean;
import com.velriro.leyousm.constant.CoinAction;
import com.velriro.leyousm.interfaces.CategoryFragment_;
import com.velriro.leyousm.pop.PopWindowsCategoryHelp;
import com.velriro.leyousm.utils.FileUtil;
import com.velriro.leyousm.utils.RequestCategoryHelp;
import com.velriro.leyousm.utils.StringUtils;
import com.velriro.leyousm.utils.ToasUtils;
import com.velriro.leyousm.widget.SingleLayoutListView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

@SuppressWarnings({ "rawtypes" })
public class StreetGPZFragment extends BaseFragment2 implements
		SingleLayoutListView.OnRefreshListener,
		SingleLayoutListView.OnLoadMoreListener, CategoryFragment_,
		PopupWindow.OnDismissListener {
	private LinearLayout linLay_group;
	private TextView tv_categry, tv_location, tv_order;
	private SingleLayoutListView mListView;
	private GpzListViewAdapter mAdapter = null;
	private boolean isFirst = false;

	private String category_code,area_code;
	private String order_code = "7,0";
	// Index of the last page shown: set to 0 when a first-page result (201) arrives and raised by
	// one for each next-page result (202).
	private int PAGENO = 0;
	private List<Commonbean> mLists;
	
	private Classtype_ mClasstype_;
	private List<Categorytype> mList = null;
	// One-shot flag: getListParams adds coordinates only while it is true and clears it straight
	// away, and onRefresh also clears it.
	private boolean isDefaultOrder = false;
	private Commonbean itemDate;
	private StreetBean mStreetBean;
	// Set once a follow request succeeds (code 411), so onDestroyView knows to broadcast the
	// change.
	private boolean isFocus;
	private long oldtime;
	
	// The type is stored but onCreate reads only "bean" and casts it to StreetBean, so any other
	// BaseBean subclass passed here fails that cast.
	public static StreetGPZFragment newInstance(int type, BaseBean mBean) {
		StreetGPZFragment mFragment = new StreetGPZFragment();
		Bundle b = new Bundle();
		b.putInt("type", type);
		if (mBean != null) {
			b.putSerializable("bean", mBean);
		}
		mFragment.setArguments(b);
		return mFragment;

	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle mBundle=getArguments();
		if (mBundle != null) {
			mStreetBean = (StreetBean) mBundle.getSerializable("bean");
		}
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is kept across recreations of the fragment's view, so setup runs only
		// the first time. It is detached from its old parent because a View can have only one
		// parent, and adding it again would throw IllegalStateException.
		if (null == view) {
			view = inflater.inflate(R.layout.category_pull_listview, container,
					false);
			initTopBar();
			findBiyid();
			setListener();
			setData();
		}
		ViewGroup parent = (ViewGroup) view.getParent();
		if (parent != null) {
			parent.removeView(view);
		}
		return view;
	}

	@Override
	public View setContext(LayoutInflater inflater, ViewGroup container) {
		return null;
	}

	@Override
	public void initTopBar() {
	}

	@Override
	public void findBiyid() {
		// Created before any request, because this same list object is passed to every request and
		// then handed to the adapter.
		mLists = new ArrayList<Commonbean>();
		
		tv_categry = (TextView) view.findViewById(R.id.tv_category);
		tv_location = (TextView) view.findViewById(R.id.tv_location);
		tv_order = (TextView) view.findViewById(R.id.tv_order);
		linLay_group = (LinearLayout) view.findViewById(R.id.linLay_group);

		initListView();
	}

	private void initListView() {
		mListView = (SingleLayoutListView) view.findViewById(R.id.mListView);
		mAdapter = new GpzListViewAdapter(mContext, 101, app);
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
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Intent mIntent = new Intent(mContext, GPZDetailActivity.class);
				mIntent.putExtra("type", 301);
				// The adapter index is the clicked position minus one, matching a single row
				// placed ahead of the data rows in the list view.
				mIntent.putExtra("bean",
						mAdapter.getItem(arg2-1));
				startActivity(mIntent);
			}
		});
	}

	@Override
	public void setData() {
		//Read ALl_area Json in local assets
		try {
			// getLocationData catches asset read errors itself, so this catch only logs what else
			// it declares.
			getLocationData();
		} catch (IOException e) {
			e.printStackTrace();
		}
		if(mStreetBean!=null){
			// When the fragment was opened for a specific street, that street's area becomes the
			// initial area filter.
			setLocationIdData(mStreetBean.getAreaName(),mStreetBean.getAreaId());
		}
	}


	/**
	 * Get Location Categories data
	 * 
	 * @throws IOException
	 */
	public void getLocationData() throws IOException {
		// The list is cleared rather than appended to, so repeated calls do not duplicate areas.
		if (mList == null) {
			mList = new ArrayList<Categorytype>();
		} else {
			mList.clear();
		}
		// check cache
		String json = AppConfig.getInstance().getAreaCache(mContext);
		// On an empty cache the bundled allArea.json is parsed, and the cache plus its timestamp
		// are written only when parsing yields at least one area, so an empty result never
		// overwrites the cache.
		if (StringUtils.mUtils.isEmptys(json)) {
			try {
				InputStream input = mContext.getResources().getAssets()
						.open("allArea.json");
				json = FileUtil.mUtils.InputStreamToString(input);
			} catch (IOException e) {
				e.printStackTrace();
			}
			List<Categorytype> mList_ = JSONArray
					.parseArray(json, Categorytype.class);
			if (mList_ != null && mList_.size() > 0) {
				mList.addAll(mList_);
				AppConfig.getInstance().setAreaCache(mContext,
						JSONArray.toJSONString(mList));
				AppConfig.getInstance().setAreaCacheTime(mContext,
						System.currentTimeMillis());
			}
		} else {
			List<Categorytype> mList_ = JSONArray
					.parseArray(json, Categorytype.class);
			if (mList_ != null && mList_.size() > 0) {
				mList.addAll(mList_);
			}
		}
	}

	// Looks in mList for the parent area with the fixed name "思明区". If it is found, mClasstype_
	// gets that parent with fixed code 1001 and the given child text and code. If it is not found
	// and mClasstype_ is still null, nothing changes. Example: txt "全部" makes the label show the
	// parent name and sets area_code "1001". Otherwise txt is shown, and code 1005 gives area_code
	// "1005".
	private void setLocationIdData(String txt, int code){
		int index=1;
		for(Categorytype item:mList){
			if(item.getName().equals("思明区")){
				if(mClasstype_==null){
					mClasstype_ = new Classtype_();
				}
				mClasstype_.setType(1);
				mClasstype_.setLocation_f_txt("思明区");
				mClasstype_.setLocationCode_f(1001);
				mClasstype_.setLocationPos_f(1);
				mClasstype_.setLocationCode_c(code);
				mClasstype_.setLocation_c_txt(txt);
				break;
			}
			++index;
		}
		if(mClasstype_!=null){
			if (!TextUtils.isEmpty(mClasstype_.getLocation_c_txt())
					&& !mClasstype_.getLocation_c_txt().equals("全部")) {
				tv_location.setText(mClasstype_.getLocation_c_txt());
				area_code = "" + mClasstype_.getLocationCode_c();
			} else {
				tv_location.setText(mClasstype_.getLocation_f_txt());
				area_code = "" + mClasstype_.getLocationCode_f();
			}
		}
	}
	@Override
	public void onLoadMore() {
		// Asks for page PAGENO + 1. PAGENO advances only when the 202 result arrives, so a failed
		// load-more asks for the same page again.
		mAbsHttpHelp.requestGPZList(mHandler, mLists,
				getListParams(PAGENO + 1), Commonbean.class, 202);
	}

	@Override
	public void onRefresh() {
		isDefaultOrder = false;
		// Goes through the handler's 161 case, which requests page 0 with result code 201.
		mHandler.sendEmptyMessage(161);
	}

	/**
	 * get request List data params
	 * 
	 * @param index page number
	 */
	private List<NameValuePair> getListParams(int index) {
		// Example: with PAGENO 2, load-more sends pageNo=3, pageSize=20 and customstring. It adds
		// cateId and areaId only when set, and adds order while non-empty, which it is by default.
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("pageNo", index + ""));
		params.add(new BasicNameValuePair("pageSize", "20"));
		params.add(new BasicNameValuePair("customstring", "customstring"));
		if (!TextUtils.isEmpty(category_code))
			params.add(new BasicNameValuePair("cateId", category_code));
		if (!TextUtils.isEmpty(area_code))
			params.add(new BasicNameValuePair("areaId", area_code));
		if (!TextUtils.isEmpty(order_code)) {
			params.add(new BasicNameValuePair("order", order_code));
			if (isDefaultOrder) {
				isDefaultOrder = false;
				params.add(new BasicNameValuePair("longitude", app.lontitude
						+ ""));
				params.add(new BasicNameValuePair("latitude",app. latitude + ""));
			}
		}
		return params;
	}

	// Receives request outcomes by code: 201/202 for data, 410/411 for follow results, and 13, 10,
	// 14 for an empty page, a network error and a parse error. Code 161 starts a first-page
	// request.
	private Handler mHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			String txt = null;
			int mWhat = msg.what;
			switch (mWhat) {
			case 201:
				if (mAdapter != null) {
					mAdapter.addData(mLists, false);
				}
				PAGENO = 0;
				break;
			case 202:
				if (mAdapter != null) {
					mAdapter.addData(mLists, true);
				}
				PAGENO++;
				break;
			case 410:
				txt = "已关注过！";
				break;
			case 411:
				isFocus = true;
				txt = "关注成功！";
				if (null != itemDate) {
					requestCoinAPI(null, CoinAction.ACION_SHOP_FOCUS,
							itemDate.getId());
					requestSaveActionAPI(null, 34,
							itemDate.getShopName(), itemDate.getId());
				}
				break;
			case 13:
				// An empty result for a first-page request (arg1 201) clears the adapter, while an
				// empty next page keeps the rows already shown.
				if (msg.arg1 == 201) {
					mAdapter.clearData(true);
				}
				txt = "已经到底了！";
				break;
			case 10:
				txt = "可能网络有异常";
				break;
			case 14:
				txt = "解析数据异常！";
				break;
			case 161:
				mAbsHttpHelp.requestGPZList(mHandler, mLists, getListParams(0),
						Commonbean.class, 201);
				break;
			}
			if (null != txt) {
				ToasUtils.Utils.showTxt(mContext, txt);
			}
			// Every outcome ends both the refresh and load-more indicators. 161 is skipped because
			// it only starts a request.
			if (mWhat != 161 && null != mListView) {
				mListView.onRefreshComplete();
				mListView.onLoadMoreComplete();
			}
			return false;
		}
	});

	// Highlights the tapped tab, records which menu it is in mClasstype_ (1 category, 2 area, 3
	// order, -1 otherwise) and opens the popup anchored under linLay_group. The popup reads and
	// returns choices through this fragment's CategoryFragment_ methods.
	class MyMenuClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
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
			}
			if (mClasstype_ == null) {
				mClasstype_ = new Classtype_();
				mClasstype_.setType(type);
			} else {
				mClasstype_.setType(type);
			}
			PopWindowsCategoryHelp popCategoryHelp = PopWindowsCategoryHelp.getInstant(app);
			// Re-registers this fragment on every click, so the popup's callbacks reach this
			// instance.
			popCategoryHelp.setmCategoryFragment_(StreetGPZFragment.this);
			popCategoryHelp.initPopWindows(mContext, linLay_group, 2);
			
			//检查缓存实效并更新
			if(type==1){
				RequestCategoryHelp.mUtils.CheckCategoryCacheTime(mAbsHttpHelp, mContext);
			}else if(type==2){
				RequestCategoryHelp.mUtils.CheckAreaCacheTime(mAbsHttpHelp, mContext);
			}
		}
	}

	@Override
	public void changeCategory(int type, String txt, int id,
			Classtype_ classtype) {
		// Adopts the popup's Classtype_ as the current selection before setTabText reads it. The
		// refresh is posted 100 ms later and scrolls to the top first, so the first page is
		// fetched with the new codes.
		mClasstype_ = classtype;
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

	@Override
	public Classtype_ getClassType() {
		return mClasstype_;
	}

	private void initMenuState() {
		tv_categry.setSelected(false);
		tv_location.setSelected(false);
		tv_order.setSelected(false);
	}

	// Turns the selection for one menu into a tab label and request code. A child of "全部" falls
	// back to the parent. If the parent is also "全部", the label resets and the code becomes empty,
	// so getListParams drops that filter. An empty child text leaves label and code unchanged.
	private void setTabText(int type) {
		if (mClasstype_ != null) {
			switch (type) {
			case 1:
				if (!StringUtils.mUtils
						.isEmptys(mClasstype_.getCategray_c_txt())) {
					if (mClasstype_.getCategray_c_txt().equals("全部")) {
						if (!StringUtils.mUtils.isEmptys(mClasstype_
								.getCategray_f_txt())) {
							if (mClasstype_.getCategray_f_txt().equals("全部")) {
								tv_categry.setText("类别");
								category_code = "";
							} else {
								tv_categry.setText(mClasstype_
										.getCategray_f_txt());
								category_code = ""
										+ mClasstype_.getCategrayCode_f();
							}
						}
					} else {
						tv_categry.setText(mClasstype_.getCategray_c_txt());
						category_code = "" + mClasstype_.getCategrayCode_c();
					}
				}
				// The hosting activity, if it implements MenuDateReturn, is told the chosen parent
				// category text after every category change.
				if (getActivity() instanceof You_Article_Modle_Fragment.MenuDateReturn) {
					((You_Article_Modle_Fragment.MenuDateReturn) getActivity())
							.menuDateReturn(mClasstype_.getCategray_f_txt());
				}
				break;
			case 2:
				if (!StringUtils.mUtils.isEmptys(mClasstype_
						.getLocation_c_txt())) {
					if (mClasstype_.getLocation_c_txt().equals("全部")) {
						if (mClasstype_.getLocation_f_txt().equals("全部")) {
							tv_location.setText("全城");
							area_code = "";
						} else {
							tv_location.setText(mClasstype_.getLocation_f_txt());
							area_code = "" + mClasstype_.getLocationCode_f();
						}
					} else {
						tv_location.setText(mClasstype_.getLocation_c_txt());
						area_code = "" + mClasstype_.getLocationCode_c();
					}
				}
				break;
			case 3:
				if (!StringUtils.mUtils.isEmptys(mClasstype_.getOrder_f_txt())) {
					// Both branches take the same order code, and only the label differs.
					if (mClasstype_.getOrder_f_txt().equals("默认")) {
						tv_order.setText("默认排序");
						order_code = mClasstype_.getOrderCode_f();
					} else {
						tv_order.setText(mClasstype_.getOrder_f_txt());
						order_code = mClasstype_.getOrderCode_f();
					}
				}
				break;
			}
		}
	}

	@Override
	public void onDismiss() {
		// Clears the tab highlight set in MyMenuClickListener when the popup closes.
		initMenuState();
	}

	/**
	 * @Desc:视图被销毁时发送Broadcast刷新关注状态
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// A local broadcast goes out only if a follow succeeded while this view existed.
		if (isFocus) {
			Intent mIntent = new Intent("com.velriro.lysm.action.focus");
			LocalBroadcastManager.getInstance(mContext).sendBroadcast(mIntent);
		}
	};

	@Override
	public Object OnClick() {
		// The fragment's OnClick hook opens the search screen.
		goActivtiy(SearchActivity.class);
		return super.OnClick();
	}

	@Override
	public void ReFreshDate() {
		// Starts the list view's manual pull-to-refresh before the base class handles the refresh
		// request.
		mListView.pull2RefreshManually();
		super.ReFreshDate();
	}
}
