/*
 * Hosts a bottom bar of four tab buttons and switches the main content between four tab pages.
 * Each button's view id is the key into two SparseArrays: one holds the Button, the other the
 * TabFragment descriptor built by that page's getTabFragment. currentTabIndex holds the selected
 * button's view id, not a position. On creation the home page is selected and handed to the host
 * activity. Each later click passes the old and new descriptors to the activity's ChangeFragment,
 * which does the actual swap.
 */
package com.velriro.leyousm.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.velriro.leyousm.R;
import com.velriro.leyousm.activity.MainActivity;
import com.velriro.leyousm.base.BaseFragment;
import com.velriro.leyousm.bean.TabFragment;
import com.velriro.leyousm.interfaces.FragmentOnClick;
import com.velriro.leyousm.interfaces.TabFragmentChange;

public class Fragment_main_bottom_tab extends BaseFragment implements FragmentOnClick {

	private Button btn_home, btn_found, btn_gpz, btn_my;

	public static final int TYPE_HOME = 101;
	public static final int TYPE_GPZ = 102;
	public static final int TYPE_FOUND = 103;
	public static final int TYPE_MY = 104;

	private SparseArray<TabFragment> mTabFragments = null;
	private SparseArray<Button> mTabBtns = null;

	/** tab页的二级planfragment **/
	private BaseFragment[] fragments;
	private SmsFramgent mSMSFragment;// 消息主页面
	private Home_home_Fragment2 mHomeFragment;// 首页页面
	private MyFragment mMyFragment;// 我的页面
	private GDPManagerFragment mGpzFragment;// 逛摊主页面
	private LookArticleFragment mLookFragment;// 达人主页面

	/** 当前选择的tab页 **/
	private int currentTabIndex = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// The inflated view is kept in the inherited view field, so setup runs only once. On later
		// calls the same view is detached from its old parent before it is returned, because a
		// view can have only one parent.
		if (view == null) {
			view = inflater.inflate(
					R.layout.fragment_main_bottom_tab,
					container, false);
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
		btn_home = (Button) view.findViewById(R.id.btn_home);
		btn_found = (Button) view.findViewById(R.id.btn_found);
		btn_gpz = (Button) view.findViewById(R.id.btn_gpz);
		btn_my = (Button) view.findViewById(R.id.btn_my);

		mTabBtns = new SparseArray<>(4);
		mTabBtns.clear();
		mTabBtns.put(R.id.btn_home, btn_home);
		mTabBtns.put(R.id.btn_found, btn_found);
		mTabBtns.put(R.id.btn_gpz, btn_gpz);
		mTabBtns.put(R.id.btn_my, btn_my);

		// Home starts selected, matching the descriptor handed to the activity at the end of
		// initTabFragment, so the first click compares against the right tab.
		currentTabIndex = R.id.btn_home;
		mTabBtns.get(R.id.btn_home).setSelected(true);

		initTabFragment();
	}

	private void initTabFragment() {
		mHomeFragment = new Home_home_Fragment2();
		mSMSFragment = new SmsFramgent();
		mGpzFragment = GDPManagerFragment.newInstance();
		mMyFragment = MyFragment.newInstance();
		mTabFragments = new SparseArray<>(4);
		mTabFragments.clear();
		// Each page builds its descriptor around itself, so the stored TabFragment wraps the page
		// fragment that will be shown.
		mTabFragments.put(R.id.btn_home, mHomeFragment.getTabFragment(mHomeFragment));
		mTabFragments.put(R.id.btn_found, mSMSFragment.getTabFragment(mSMSFragment));
		mTabFragments.put(R.id.btn_gpz, mGpzFragment.getTabFragment(mGpzFragment));
		mTabFragments.put(R.id.btn_my, mMyFragment.getTabFragment(mMyFragment));
		// A null old descriptor means there is nothing on screen to replace yet.
		setTabFragment(null, mTabFragments.get(R.id.btn_home));
	}

	@Override
	public void setListener() {
		MyCliclkListener mCliclkListener = new MyCliclkListener();
		int len = mTabBtns.size();
		for (int i = 0; i < len; i++) {
			mTabBtns.valueAt(i).setOnClickListener(mCliclkListener);
		}
	}

	@Override
	public void setData() {
	}

	/**
	 * 这里使用本Activity来切换中心的Fragment !
	 *
	 * @param old
	 * @param mCurrentFragment
	 */
	private void setTabFragment(TabFragment old, TabFragment mCurrentFragment) {
		// Switching is delegated to the host activity; if the activity does not implement
		// TabFragmentChange, nothing changes.
		if (((MainActivity) getActivity()) instanceof TabFragmentChange) {
			((TabFragmentChange) getActivity()).ChangeFragment(old, mCurrentFragment);
		}
	}

	class MyCliclkListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			final int mId = v.getId();
			// A click on the tab that is already selected is ignored. Otherwise the old and new
			// descriptors go to the activity first, then the highlight moves and currentTabIndex
			// becomes the clicked view id.
			if (currentTabIndex != mId) {
				TabFragment mTabFragment = mTabFragments.get(mId);
				TabFragment mCurTabFragment = mTabFragments.get(currentTabIndex);
				setTabFragment(mCurTabFragment, mTabFragment);
				mTabBtns.get(currentTabIndex).setSelected(false);
				mTabBtns.get(mId).setSelected(true);
				currentTabIndex = mId;
			}
		}
	}

	public Button getBtn_home() {
		return btn_home;
	}

	public void setBtn_home(Button btn_home) {
		this.btn_home = btn_home;
	}

	@Override
	public void fragmentOnClick(int id) {
		// id is used as a position within mTabBtns. performClick runs the same listener as a tap,
		// so switching and highlighting follow the usual path.
		mTabBtns.valueAt(id).performClick();
	}

	public void removeAllFragment(FragmentTransaction ft) {
		// Removes every tab page fragment in one transaction and commits it; when no descriptors
		// exist, the transaction is left uncommitted.
		if (mTabFragments != null && mTabFragments.size() > 0) {
			int len = mTabFragments.size();
			for (int i = 0; i < len; i++) {
				ft.remove(mTabFragments.valueAt(i).getmFragment());
			}
			ft.commit();
		}
	}
}
