/*
 * Works the same way as FragmentManagerActivity_Btn but for two detail types, with a marquee title
 * and two right buttons. setContext builds the fragment for the bundle type, adds it unless the
 * container already has one, then requests a delayed refresh. initTopBar sets the icons for each
 * type and forwards each right-button tap to the fragment with a button code.
 */
package com.velriro.leyousm.activity;

import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageButton;

import com.velriro.leyousm.R;
import com.velriro.leyousm.base.BaseFragmentActivity;
import com.velriro.leyousm.bean.BundleBean;
import com.velriro.leyousm.fragment.Location_Life_Deatil_Fragment;
import com.velriro.leyousm.fragment.TCEvent_Detail;
import com.velriro.leyousm.interfaces.FirstRefreshDate;
import com.velriro.leyousm.interfaces.MenuRightBtnOnClick;
import com.velriro.leyousm.widget.MarqueTextView2;

public class FragmentManagerActivity_Btn_three extends BaseFragmentActivity {

	
	private Fragment mFragment;
	private String title;
	private MarqueTextView2 tv_title;
	private int type = -1;

	/**
	 *街区服务>事件详情
	 */
	public static final int TYPE_TCEVENT_DETAIL =1;
	/**
	 *业务二级
	 */
	public static final int TYPE_LOCATION_LIFE_DETAIL =2;
	/**
	 * 分享
	 */
	public static final int MENU_TYPE_ONE = 10;
	/**
	 * 收藏
	 */
	public static final int MENU_TYPE_TWO = 11;

	
	
	@Override
	public void setContext() {
		setContentView(R.layout.commom_framelayout);
		// 解析bundle
 
		BundleBean mBean = getBundleBean(getIntent());
		type = mBean.getType();
			switch (type) {
			case TYPE_TCEVENT_DETAIL://街区服务>事件详情
				title = mBean.getTitle();
				mFragment = TCEvent_Detail.newInstance(type,mBean.getmBean());
				break;
			case TYPE_LOCATION_LIFE_DETAIL:
				title = mBean.getTitle();
				mFragment = Location_Life_Deatil_Fragment.newInstance(type,mBean.getmBean());
				break;
			}
			// Reuses a fragment restored into the container after recreation rather than adding
			// another; only a newly added fragment gets the 100 ms delayed ReFreshDate call.
			Fragment shown = getSupportFragmentManager().findFragmentById(R.id.container);
			if (shown != null) {
				mFragment = shown;
			} else if (mFragment != null) {
				getSupportFragmentManager().beginTransaction()
						.add(R.id.container, mFragment).commit();
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						if(mFragment instanceof FirstRefreshDate){
							((FirstRefreshDate)mFragment).ReFreshDate();
						}

					}
				}, 100);
			}
	}

	@Override
	public void initTopBar() {
		initActionBar(R.layout.common_title_three);
		tv_title = (MarqueTextView2) findViewById(R.id.common_title);
		// The title is set in full, without the ten-character cut used by
		// FragmentManagerActivity_Btn.
		tv_title.setText(title);

		ImageButton common_right_one = (ImageButton) findViewById(R.id.common_right_one);
		ImageButton common_right_two = (ImageButton) findViewById(R.id.common_right_two);
		
		switch (type) {
		case TYPE_TCEVENT_DETAIL:
			
			common_right_one.setImageResource(R.drawable.ic_share);
			common_right_two.setImageResource(R.drawable.ic_collect_white);
			common_right_one.setVisibility(View.VISIBLE);
			common_right_two.setVisibility(View.VISIBLE);
			break;
		case TYPE_LOCATION_LIFE_DETAIL:
			common_right_one.setImageResource(R.drawable.ic_gps_menu);
			common_right_two.setImageResource(R.drawable.ic_share);
			common_right_one.setVisibility(View.VISIBLE);
			common_right_two.setVisibility(View.VISIBLE);
			break;
		default:			
			// Unknown types hide both buttons with GONE, though their listeners are still attached
			// below.
			common_right_one.setVisibility(View.GONE);
			common_right_two.setVisibility(View.GONE);
			break;
		}
		
		ImageButton common_left_one = (ImageButton) findViewById(R.id.common_left_one);
		common_left_one.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		// The codes name the button position, not the action: for the event detail, button one
		// shares and button two collects, but for the location detail, button one is a GPS menu
		// and button two shares, so the fragment must read them per type.
		common_right_one.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (mFragment instanceof MenuRightBtnOnClick) {
					((MenuRightBtnOnClick) mFragment).OnClick(MENU_TYPE_ONE);
				}
			}
		});

		common_right_two.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (mFragment instanceof MenuRightBtnOnClick) {
					((MenuRightBtnOnClick) mFragment).OnClick(MENU_TYPE_TWO);
				}
			}
		});
	}

	/**
	 * Setup is done in setContext and initTopBar; these hooks are left empty.
	 */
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
