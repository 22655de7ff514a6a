/*
 * Shows either the points record or the sign-in record, chosen by the "type" extra. setContext
 * reads the extras, sets title and adds the matching fragment to R.id.container, then asks that
 * fragment to load its data 100 ms later. initTopBar reads title, so title has to be filled in
 * setContext before the bar is set up.
 */
package com.velriro.leyousm.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.velriro.leyousm.R;
import com.velriro.leyousm.base.BaseFragment;
import com.velriro.leyousm.base.BaseFragmentActivity;
import com.velriro.leyousm.bean.Commonbean;
import com.velriro.leyousm.fragment.MyCoinRecord;
import com.velriro.leyousm.fragment.MySignRecord;

/**
 * 我的积分/我的签到
 */
public class MyCoinFragmentActivity extends BaseFragmentActivity {
	public static final int TYPE_COIN = 1; // 我的积分
	public static final int TYPE_SIGN = 2; // 我的签到

	private String title;
	private int type = -1;
	private BaseFragment mFragment = null;

	@Override
	public void setContext() {
		setContentView(R.layout.commom_framelayout);
		// 从其他Activity处获取对应的类型和参数
		Bundle extras = getIntent().getExtras();
		// The default of -1 matches neither TYPE_COIN nor TYPE_SIGN.
		type = extras.getInt("type", -1);
		// 声明一个传递对象
		final Commonbean bean = (Commonbean) extras.getSerializable("bean");

		// BaseFragmentActivity saves no fragment state, so after a recreation the container is empty
		// and the fragment is added again; with one already there, adding would stack a duplicate.
		if (getSupportFragmentManager().findFragmentById(R.id.container) == null) {
			// Any other type leaves mFragment and title null, so no fragment is added and no
			// refresh is scheduled.
			switch (type) {
			case TYPE_COIN:
				title="我的积分";
				mFragment = MyCoinRecord.newInstance(null);
				break;
			case TYPE_SIGN:
				title="我的签到";
				mFragment = MySignRecord.newInstance(null);
				break;
			}
			if (mFragment != null) {
				getSupportFragmentManager().beginTransaction()
						.add(R.id.container, mFragment).commit();
				// commit() only schedules the add, so the delay gives that add 100 ms to run
				// before the fragment starts loading.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						mFragment.ReFreshDate();
					}
				}, 100);
			}
		}
	}

	@Override
	public void initTopBar() {
		initActionBar(R.layout.common_title_one);
		ImageButton mLeftIcon = (ImageButton) findViewById(R.id.common_left_one);
		TextView tv_title = (TextView) findViewById(R.id.common_title);
		tv_title.setText(title);

		mLeftIcon.setOnClickListener(new View.OnClickListener() {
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
