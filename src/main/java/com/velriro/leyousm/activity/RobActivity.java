/*
 * Shows the hot events screen: a title bar with back and search buttons above a frame layout that
 * hosts TCEventFragment. The search button opens SearchActivity with type 3, which SearchActivity
 * handles like any non-travel type, so it searches shops.
 */
package com.velriro.leyousm.activity;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.TextView;

import com.velriro.leyousm.R;
import com.velriro.leyousm.base.BaseFragmentActivity;
import com.velriro.leyousm.fragment.TCEventFragment;

public class RobActivity extends BaseFragmentActivity {

	@Override
	public void setContext() {
		setContentView(R.layout.commom_framelayout);

	}

	@Override
	public void initTopBar() {
		initActionBar(R.layout.common_title_two);

		TextView common_title = (TextView) findViewById(R.id.common_title);
		ImageButton mLeftIcon = (ImageButton) findViewById(R.id.common_left_one);
		ImageButton mRightIcon = (ImageButton) findViewById(R.id.common_right_one);

		common_title.setText("热门活动");
		mLeftIcon.setImageResource(R.drawable.ic_back);
		mRightIcon.setImageResource(R.drawable.ic_search);

		mRightIcon.setVisibility(View.VISIBLE);
		mLeftIcon.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mRightIcon.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent mIntent = new Intent(mContext,SearchActivity.class);
				// Any type other than 1 gives the shop hint and sends results to
				// SearchResulActivity.
				mIntent.putExtra("type", 3);
				startActivity(mIntent);
			}
		});
	}

	@Override
	public void findBiyid() {
		// The fragment is installed while views are looked up. This screen has no other listeners
		// or data to load.
		ChangeFragment(TCEventFragment.newInstance(), null);
	}

	@Override
	public void setListener() {

	}

	@Override
	public void setData() {

	}

}
