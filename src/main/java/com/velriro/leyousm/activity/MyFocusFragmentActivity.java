package com.velriro.leyousm.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.velriro.leyousm.R;
import com.velriro.leyousm.base.BaseFragmentActivity;
import com.velriro.leyousm.fragment.MyFocusFragment;

public class MyFocusFragmentActivity extends BaseFragmentActivity {

	@Override
	public void setContext() {
		setContentView(R.layout.commom_framelayout);
		// BaseFragmentActivity saves no fragment state, so after a recreation the container is empty
		// and the fragment is added again; with one already there, adding would stack a duplicate.
		if (getSupportFragmentManager().findFragmentById(R.id.container) == null) {
			// The 101 passed here is the only setup the fragment gets from this activity.
			MyFocusFragment mFragment = MyFocusFragment.newInstance(101);
			getSupportFragmentManager().beginTransaction().add(R.id.container, mFragment).commit();
		}
	}

	@Override
	public void initTopBar() {
		initActionBar(R.layout.common_title_one);
		ImageButton mLeftIcon = (ImageButton) findViewById(R.id.common_left_one);
		TextView mTopTitle = (TextView) findViewById(R.id.common_title);
		mTopTitle.setText("关注的店铺");
		mLeftIcon.setOnClickListener(new View.OnClickListener() {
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

	}
}
