/*
 * Lists thirteen service rows, and tapping one picks a fixed phone number and starts the Intent
 * that Tools.tools.makePhone builds for it. findBiyid binds the rows and setListener gives all of
 * them one shared MyClickListener, so findBiyid must run first or setListener hits null fields.
 * initTopBar builds the action bar by hand with a back button and a fixed title.
 */
package com.velriro.leyousm.activity;

import android.content.Intent;
import android.support.v7.app.ActionBar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velriro.leyousm.R;
import com.velriro.leyousm.base.BaseFragmentActivity;
import com.velriro.leyousm.utils.Tools;

/**
 * @des 警民服务
 *
 */
public class JMFWActivity extends BaseFragmentActivity {

	private LinearLayout linLay_hj;
	private LinearLayout linLay_fj;
	private LinearLayout linLay_jj;
	private LinearLayout linLay_jt;
	private LinearLayout linLay_zhzb;
	private LinearLayout linLay_zhba;
	private LinearLayout linLay_xfz;
	private LinearLayout linLay_zljd;
	private LinearLayout linLay_jgjb;
	private LinearLayout linLay_xmjl_1;
	private LinearLayout linLay_xmjl_2;
	private LinearLayout linLay_zhgss;
	private LinearLayout linLay_zhzd;

	/**
	 * Indexed by position in MyClickListener's switch, so the order here must match the order of
	 * the cases there; inserting or removing a number shifts every row after it onto the wrong
	 * number.
	 */
	private String[] phones = new String[] { "119", "110", "120", "122",
			"0592-2087649", "0592-2087637", "12315", "12365", "12358",
			"800-8582-365", "0592-5318985", "0592-2082315", "0592 2085377" };

	/**
	 * An inner, not static, class, so it can call the activity's startActivity; one instance
	 * serves every row and tells them apart by view id.
	 */
	class MyClickListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			// This default is kept only if the clicked view's id matches no case. Every view given
			// this listener in setListener has a case, so each tap gets its own row's number; for
			// example, linLay_hj maps to phones[0].
			String phone = "0000";
			switch (v.getId()) {
			case R.id.linLay_hj:
				phone = phones[0];
				break;
			case R.id.linLay_fj:
				phone = phones[1];
				break;
			case R.id.linLay_jj:
				phone = phones[2];
				break;
			case R.id.linLay_jt:
				phone = phones[3];
				break;
			case R.id.linLay_zhzb:
				phone = phones[4];
				break;
			case R.id.linLay_zhba:
				phone = phones[5];
				break;
			case R.id.linLay_xfz:
				phone = phones[6];
				break;
			case R.id.linLay_zljd:
				phone = phones[7];
				break;
			case R.id.linLay_jgjb:
				phone = phones[8];
				break;
			case R.id.linLay_xmjl_1:
				phone = phones[9];
				break;
			case R.id.linLay_xmjl_2:
				phone = phones[10];
				break;
			case R.id.linLay_zhgss:
				phone = phones[11];
				break;
			case R.id.linLay_zhzd:
				phone = phones[12];
				break;
			}
			Intent mIntent = Tools.tools.makePhone(phone);
			startActivity(mIntent);
		}

	}

	@Override
	public void setContext() {
		setContentView(R.layout.activity_jmfw);
	}

	@Override
	public void findBiyid() {
		linLay_hj = (LinearLayout) findViewById(R.id.linLay_hj);
		linLay_fj = (LinearLayout) findViewById(R.id.linLay_fj);
		linLay_jj = (LinearLayout) findViewById(R.id.linLay_jj);
		linLay_jt = (LinearLayout) findViewById(R.id.linLay_jt);
		linLay_zhzb = (LinearLayout) findViewById(R.id.linLay_zhzb);
		linLay_zhba = (LinearLayout) findViewById(R.id.linLay_zhba);
		linLay_xfz = (LinearLayout) findViewById(R.id.linLay_xfz);
		linLay_zljd = (LinearLayout) findViewById(R.id.linLay_zljd);
		linLay_jgjb = (LinearLayout) findViewById(R.id.linLay_jgjb);
		linLay_xmjl_1 = (LinearLayout) findViewById(R.id.linLay_xmjl_1);
		linLay_xmjl_2 = (LinearLayout) findViewById(R.id.linLay_xmjl_2);
		linLay_zhgss = (LinearLayout) findViewById(R.id.linLay_zhgss);
		linLay_zhzd = (LinearLayout) findViewById(R.id.linLay_zhzd);
	}

	@Override
	public void setListener() {
		OnClickListener myClickListener = new MyClickListener();
		linLay_hj.setOnClickListener(myClickListener);
		linLay_fj.setOnClickListener(myClickListener);
		linLay_jj.setOnClickListener(myClickListener);
		linLay_jt.setOnClickListener(myClickListener);
		linLay_zhzb.setOnClickListener(myClickListener);
		linLay_zhba.setOnClickListener(myClickListener);
		linLay_xfz.setOnClickListener(myClickListener);
		linLay_zljd.setOnClickListener(myClickListener);
		linLay_jgjb.setOnClickListener(myClickListener);
		linLay_xmjl_1.setOnClickListener(myClickListener);
		linLay_xmjl_2.setOnClickListener(myClickListener);
		linLay_zhgss.setOnClickListener(myClickListener);
		linLay_zhzd.setOnClickListener(myClickListener);
	}

	@Override
	public void initTopBar() {
		// Sets up the action bar itself instead of calling initActionBar: the inflated title
		// layout is stretched to fill the bar, and setDisplayOptions with only DISPLAY_SHOW_CUSTOM
		// clears every other display flag, so the bar shows just the custom view.
		final ActionBar mActionBar = getSupportActionBar();
		ActionBar.LayoutParams params = new ActionBar.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT,
				Gravity.CENTER_VERTICAL);
		View customNav = LayoutInflater.from(this).inflate(
				R.layout.common_title_two, null);
		mActionBar.setCustomView(customNav, params);
		mActionBar.setDisplayShowCustomEnabled(true);
		int flag = ActionBar.DISPLAY_SHOW_CUSTOM;
		mActionBar.setDisplayOptions(flag);
		mActionBar.setDisplayShowHomeEnabled(false);

		// These ids resolve inside the custom view just placed on the action bar, so the lookups
		// must come after setCustomView.
		ImageButton mLeftIcon = (ImageButton) findViewById(R.id.common_left_one);
		mLeftIcon.setImageResource(R.drawable.ic_back);
		ImageButton mRightIcon = (ImageButton) findViewById(R.id.common_right_one);
		mRightIcon.setVisibility(View.GONE);
		TextView tv_title = (TextView) findViewById(R.id.common_title);
		tv_title.setText("警民服务");
		mLeftIcon.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				JMFWActivity.this.finish();
			}
		});
	}

	@Override
	public void setData() {

	}
}
