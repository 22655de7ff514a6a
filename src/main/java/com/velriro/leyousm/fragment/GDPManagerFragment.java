/*
 * Holds two child pages, a GPZFragment list and a MyFocusFragment, and switches between them
 * inside a frame layout. findBiyid creates both children and must run before setData, which shows
 * the first one. ReFreshDate then switches by radio button id and keeps the fragment that
 * ChangeFragment returns as the current one.
 */
package com.velriro.leyousm.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velriro.leyousm.R;
import com.velriro.leyousm.base.BaseFragment;
import com.velriro.leyousm.bean.TabFragment;

public class GDPManagerFragment extends BaseFragment {
	/**
	 * The child currently shown; ReFreshDate replaces it with ChangeFragment's return value.
	 */
	private Fragment mCurrentFragment=null;

	private Fragment[] mFragments;

	public static GDPManagerFragment newInstance(){
		return new GDPManagerFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		if (view == null) {
			view = inflater.inflate(
					R.layout.commom_framelayout,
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
		mFragments=new Fragment[]{GPZFragment.newInstance(), MyFocusFragment.newInstance(Fragment_main_bottom_tab.TYPE_HOME)};
	}

	@Override
	public void setListener() {
		  
	}

	@Override
	public void setData() {
		mCurrentFragment= mFragments[0];
		// The first child is shown with null as the previous fragment, since nothing is displayed
		// yet.
		ChangeFragment(mCurrentFragment,null);
	}
	
	@Override
	public void ReFreshDate(int mId) {
		// Ids other than the two radio buttons leave the current page unchanged.
		switch (mId) {
		case R.id.radioBtn_1:
			mCurrentFragment=ChangeFragment(mFragments[0], mCurrentFragment);
			break;
		case R.id.radioBtn_2:
			mCurrentFragment=ChangeFragment(mFragments[1],mCurrentFragment);
			break;
		default:
			break;
		}
	}

	public TabFragment getTabFragment(Fragment fragment) {
		TabFragment mFragment = new TabFragment();
		// The menu state and title differ from the list page's descriptor, but the type is the
		// same TYPE_GPZ.
		mFragment.setMenuState(4);
		mFragment.setmFragment(fragment);
		mFragment.setRight_menuIConId(R.drawable.ic_search);
		mFragment.setType(Fragment_main_bottom_tab.TYPE_GPZ); 
		mFragment.setTitle("逛街");
		return mFragment;
	}
}
