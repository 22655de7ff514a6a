/*
 * Contacts screen with two tabs: nearby members and followed shops. onSetupTabAdapter registers
 * each tab's fragment class with a Bundle whose "type" is TAYPE_MEMBER or TAYPE_SHOPS. setData
 * marks the first tab as selected 100 ms after setup. The right title button is hidden, so only
 * back is shown.
 */
package com.velriro.leyousm.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.velriro.leyousm.R;
import com.velriro.leyousm.adapter.ViewPageFragmentAdapter;
import com.velriro.leyousm.base.BaseViewPagerFragmentActivity;
import com.velriro.leyousm.fragment.Mesage_Contact_Member_stateList;
import com.velriro.leyousm.fragment.Mesage_Contact_Shop_stateList;

/**
 * 联系人
 */
public class MessageManager_ContactActivity extends
		BaseViewPagerFragmentActivity {
	/**
	 * These values go to the tab fragments under the "type" key: 1 for the member list and 2 for
	 * the shop list.
	 */
	public static final int TAYPE_MEMBER=1;
	public static final int TAYPE_SHOPS=2;

	@Override
	public void setContext() {
		setContentView(R.layout.abs_tab_viewpager_menu_two);
	}

	@Override
	public void initTopBar() {
		initActionBar(R.layout.common_title_two);
		TextView mTitle = (TextView) findViewById(R.id.common_title);
		mTitle.setText("联系人");
		ImageButton common_left_one = (ImageButton) findViewById(R.id.common_left_one);
		ImageButton common_right_one = (ImageButton) findViewById(R.id.common_right_one);
		// INVISIBLE rather than GONE, so the button keeps its space in the bar.
		common_right_one.setVisibility(View.INVISIBLE);
		common_left_one.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void findBiyid() {
	}

	@Override
	public void setListener() {
	}

	@Override
	public void setData() {
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				// Marks the first tab as selected by calling onPageSelected(0) directly, 100 ms
				// after setup.
				mTabsAdapter.onPageSelected(0);
			}
		}, 100);
	}

	@Override
	protected void onSetupTabAdapter(ViewPageFragmentAdapter adapter) {
		String[] title={"附近的人","关注的店铺"};
		int[] type={TAYPE_MEMBER,TAYPE_SHOPS};
		Class<?>[] classes={Mesage_Contact_Member_stateList.class,Mesage_Contact_Shop_stateList.class};
		// The three arrays are read together by index, so they must keep the same length and
		// order.
		for (int i = 0; i<2; i++) {
			Bundle mBundle=new Bundle();
			mBundle.putInt("type", type[i]);
			adapter.addTab(title[i], title[i], classes[i], mBundle);
		}
	}

	@Override
	public boolean isExpand() {
		return true;
	}
}
