/*
 * "My activities" screen that builds two My_Activity_Offline fragments, one for TYPE_OFFLINE and
 * one for TYPE_PROJECT, and shows the first in R.id.container. ChangeFragment hides the old
 * fragment, adds the new one if needed and shows it. About 100 ms later it asks the new fragment
 * to load its data through ReFreshDate.
 */
package com.velriro.leyousm.activity;

import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.velriro.leyousm.R;
import com.velriro.leyousm.base.BaseFragment;
import com.velriro.leyousm.base.BaseFragmentActivity;
import com.velriro.leyousm.fragment.My_Activity_Offline;

/**
 * 我的活动(线下/活动)
 */
public class MyActivitys extends BaseFragmentActivity {
	public final static int TYPE_OFFLINE = 1; // 活动商品
	public final static int TYPE_PROJECT = 2; // 商品项目
	private BaseFragment[] mFragments;

	@Override
	public void setContext() {
		setContentView(R.layout.commom_framelayout);
	}

	@Override
	public void initTopBar() {
		initActionBar(R.layout.common_title_one);

		TextView tv_title = (TextView) findViewById(R.id.common_title);
		tv_title.setText("我的活动");

		ImageButton mLeftIcon = (ImageButton) findViewById(R.id.common_left_one);
		mLeftIcon.setImageResource(R.drawable.ic_back);
		mLeftIcon.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void findBiyid() {
		// Index 0 is the offline list and index 1 the project list; only index 0 is put on screen
		// here.
		mFragments = new BaseFragment[] { My_Activity_Offline.newInstance(TYPE_OFFLINE),My_Activity_Offline.newInstance(TYPE_PROJECT)};
		ChangeFragment(mFragments[0], null);
	}

	private void ChangeFragment(final BaseFragment mCurrentFragment,
			BaseFragment oldFragment) {
		FragmentTransaction trx = getSupportFragmentManager()
				.beginTransaction();
		if (oldFragment != null) {
			trx.hide(oldFragment);
		}
		if (mCurrentFragment != null) {
			// The fragment is added only when it is not already attached, so showing the same
			// fragment again does not attach it twice.
			if (!mCurrentFragment.isAdded()) {
				trx.add(R.id.container, mCurrentFragment);
			}
			try {
				// commitAllowingStateLoss lets the switch go through even after the activity state
				// was saved. Any exception is printed, and the delayed refresh below still runs.
				trx.show(mCurrentFragment).commitAllowingStateLoss();
			} catch (Exception e) {
				e.printStackTrace();
			}
			 // commit only schedules the transaction on the main thread, so the 100 ms delay gives
			 // it time to run before the fragment loads data.
			 new Handler().postDelayed(new Runnable() {
				 @Override
				public void run() {
					 mCurrentFragment.ReFreshDate();
				}
			 },100);
		}
	}

	@Override
	public void setListener() {
		
	}

	@Override
	public void setData() {
		
	}
}
