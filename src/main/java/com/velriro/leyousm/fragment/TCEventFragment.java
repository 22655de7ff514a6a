/*
 * Lists activities page by page, filtered by category, area and sort order picked from three tabs
 * above the list. Tapping a tab highlights it, records which menu is open in the shared
 * Classtype_, and opens a popup through PopWindowsCategoryHelp. The popup reports a choice by
 * calling changeCategory, which turns it into tab text and a filter code, clears the highlights,
 * then scrolls to the top and starts a pull refresh. requestData reads the current codes on every
 * call, so each refresh uses the latest choice.
 */
package com.velriro.leyousm.fragment;

import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velriro.leyousm.R;
import com.velriro.leyousm.activity.FragmentManagerActivity_Btn_three;
import com.velriro.leyousm.base.AbsCommonAdapter;
import com.velriro.leyousm.base.BaseListFragment;
import com.velriro.leyousm.bean.ActivityBean;
import com.velriro.leyousm.bean.BaseBean;
import com.velriro.leyousm.bean.BundleBean;
import com.velriro.leyousm.bean.Classtype_;
import com.velriro.leyousm.interfaces.CategoryFragment_;
import com.velriro.leyousm.pop.PopWindowsCategoryHelp;
import com.velriro.leyousm.utils.RequestCategoryHelp;
import com.velriro.leyousm.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class TCEventFragment extends BaseListFragment<ActivityBean> implements
		CategoryFragment_, PopupWindow.OnDismissListener {

	private TextView tv_categry, tv_location, tv_order;
	private LinearLayout linLay_group;
	/**
	 * Shared with the popup through getClassType; created on the first tab click and replaced by
	 * whatever changeCategory receives.
	 */
	private Classtype_ mClasstype_;

	private AbsCommonAdapter<ActivityBean> mAdapter = null;

	public static TCEventFragment newInstance() {
		return new TCEventFragment();
	}


	@Override
	public void findBiyid() {
		tv_categry = (TextView) view.findViewById(R.id.tv_category);
		tv_location = (TextView) view.findViewById(R.id.tv_location);
		tv_order = (TextView) view.findViewById(R.id.tv_order);
		linLay_group = (LinearLayout) view.findViewById(R.id.linLay_group);

	}

	@Override
	public void setListener() {
		// One listener serves all three tabs and tells them apart by view id.
		MyMenuClickListener menuClickListener = new MyMenuClickListener();
		LinearLayout linLay_category = (LinearLayout) view
				.findViewById(R.id.linLay_category);
		linLay_category.setOnClickListener(menuClickListener);

		LinearLayout linLay_location = (LinearLayout) view
				.findViewById(R.id.linLay_location);
		linLay_location.setOnClickListener(menuClickListener);

		LinearLayout linLay_order = (LinearLayout) view
				.findViewById(R.id.linLay_order);
		linLay_order.setOnClickListener(menuClickListener);

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View itemView,
					int pos, long id) {
				BundleBean mBean = setBundleBean();
				// The list position is shifted by one before indexing the adapter, so position 1
				// reads item 0; the same item supplies both the bean and its title.
				mBean.setmBean(mAdapter.getItem(pos - 1));
				mBean.setTitle(mAdapter.getItem(pos - 1).getTitle());
				mBean.setType(FragmentManagerActivity_Btn_three.TYPE_TCEVENT_DETAIL);
				goActivtiy(FragmentManagerActivity_Btn_three.class,mBean);
			}
		});

	}

	@Override
	public void setData() {

	}

	/**
	 * sponsor, status and page size are always sent, and each filter only when its code is
	 * non-empty, so an empty code from an all-values choice drops that filter entirely.
	 */
	private List<NameValuePair> getListParams(int index) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("pageNo", Integer.toString(index)));
		params.add(new BasicNameValuePair("pageSize", "20"));
		params.add(new BasicNameValuePair("sponsor", "1"));
		params.add(new BasicNameValuePair("status", "2"));
		if (!TextUtils.isEmpty(category_code)) {
			params.add(new BasicNameValuePair("cateId", category_code));
		}
		if (!TextUtils.isEmpty(area_code)) {
			params.add(new BasicNameValuePair("areaId", area_code));
		}
		if (!TextUtils.isEmpty(order_code)) {
			params.add(new BasicNameValuePair("order", order_code));
		}

		return params;
	}

	private String category_code;
	private String area_code;
	/**
	 * Category and area start null and are left out of the first request, while the order starts
	 * at "4,0" so even the first load is sorted.
	 */
	private String order_code = "4,0";

	@Override
	public void changeCategory(int type, String title, int pos,Classtype_ classtype) {
		mClasstype_ = classtype;
		setTabText(type);
		initMenuState();
		// Runs 100 ms later on the base class handler: it resets the scroll position first, then
		// triggers a refresh that rebuilds the parameters from the new codes.
		mHandler.postDelayed(new Runnable() {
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

	class MyMenuClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// 1 = category, 2 = location, 3 = order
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
			// Either way the type is recorded before the popup opens, so the popup can read
			// through getClassType which menu to show.
			if (mClasstype_ == null) {
				mClasstype_ = new Classtype_();
				mClasstype_.setType(type);
			} else {
				mClasstype_.setType(type);
			}

			PopWindowsCategoryHelp popCategoryHelp = PopWindowsCategoryHelp
					.getInstant(app);
			popCategoryHelp.setmCategoryFragment_(TCEventFragment.this);
			popCategoryHelp.initPopWindows(mContext, linLay_group, 5);
			// Only the category and area menus refresh cached data; the order menu needs none.
			if (type == 1) {
				RequestCategoryHelp.mUtils.CheckCategoryCacheTime(
						mAbsHttpHelp, mContext);
			} else if (type == 2) {
				RequestCategoryHelp.mUtils.CheckAreaCacheTime(mAbsHttpHelp,
						mContext);
			}
		}
	}

	/**
	 * The tab text and filter code are set only when the matching text is non-empty; any other
	 * type changes nothing.
	 */
	private void setTabText(int type) {
		if (mClasstype_ != null) {
			switch (type) {
			case 1:
				if (!StringUtils.mUtils.isEmptys(mClasstype_
						.getCategray_c_txt())) {
					// A child choice of "全部" falls back to the parent level: for example, parent
					// "X" with code 12 shows "X" and sets category_code to "12", while "全部" at
					// both levels restores the tab label and clears the code.
					if (mClasstype_.getCategray_c_txt().equals("全部")) {
						if (!StringUtils.mUtils.isEmptys(mClasstype_
								.getCategray_f_txt())) {
							if (mClasstype_.getCategray_f_txt().equals("全部")) {
								tv_categry.setText("类别");
								category_code = "";
							} else {
								tv_categry.setText(mClasstype_
										.getCategray_f_txt());
								category_code = mClasstype_
										.getCategrayCode_f() + "";
							}

						}
					} else {
						tv_categry.setText(mClasstype_.getCategray_c_txt());
						category_code = mClasstype_.getCategrayCode_c() + "";
					}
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
							area_code = mClasstype_.getLocationCode_f() + "";
						}
					} else {
						tv_location.setText(mClasstype_.getLocation_c_txt());
						area_code = mClasstype_.getLocationCode_c() + "";
					}
				}
				break;
			case 3:
				if (!StringUtils.mUtils.isEmptys(mClasstype_.getOrder_f_txt())) {
					// Both branches take the order code from the choice; "默认" only changes which
					// label the tab shows.
					if (mClasstype_.getOrder_f_txt().equals("默认")) {
						tv_order.setText("排序");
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

	/**
	 * Called when the popup is dismissed and after every choice, so no tab stays highlighted once
	 * the menu closes.
	 */
	private void initMenuState() {
		tv_categry.setSelected(false);
		tv_location.setSelected(false);
		tv_order.setSelected(false);
	}

	@Override
	public void onDismiss() {
		initMenuState();
	}

	@Override
	public View setContext(LayoutInflater inflater, ViewGroup container) {
		return inflater.inflate(R.layout.category_pull_listview, container,false);
	}

	@Override
	public ListAdapter getAdapter(List<ActivityBean> mLists) {
		// The adapter comes from the shared adapter manager rather than being built here; it must
		// exist before addData or clearData is called.
		mAdapter = mAdapterManager.getTCEventAdapter(mContext,
				mResources);
		return mAdapter;
	}

	@Override
	public boolean isLoad() {
		return true;
	}

	@Override
	public void requestData(Handler mHandler, int Page, int state,
			List<ActivityBean> mLists) {
		// Uses a dedicated activity-list request with the parameters built for this page.
		mAbsHttpHelp.requestRobActivityList(mHandler, mLists,
				getListParams(Page), ActivityBean.class, state);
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
	public Object OnClick(int type) {
		return super.OnClick(type);
	}

	@Override
	public View addHeadView() {
		// No header row is added to this list.
		return null;
	}

}
