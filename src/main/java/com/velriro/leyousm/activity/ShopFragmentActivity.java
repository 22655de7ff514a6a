/*
 * Hosts a single detail fragment chosen by the "type" int extra, handing the "bean" Commonbean
 * extra to that fragment's newInstance and setting a matching title. setContext fills type and
 * title and initTopBar reads them, so setContext must run first. The top bar shows a right-hand
 * text action only for TYPE_COMMENT, and tapping it calls show() on the fragment when that
 * fragment implements ShowEdtText.
 */
package com.velriro.leyousm.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.velriro.leyousm.R;
import com.velriro.leyousm.base.BaseFragmentActivity;
import com.velriro.leyousm.bean.Commonbean;
import com.velriro.leyousm.fragment.Detail_model_activity_Fragment;
import com.velriro.leyousm.fragment.Detail_model_comment_Fragment;
import com.velriro.leyousm.fragment.Detail_model_coupon_Fragment;
import com.velriro.leyousm.fragment.Detail_model_desc_Fragment;
import com.velriro.leyousm.fragment.Detail_model_news_Fragment;
import com.velriro.leyousm.fragment.Detail_model_photos_Fragment;
import com.velriro.leyousm.fragment.Detail_model_produce_Fragment;
import com.velriro.leyousm.fragment.Detail_model_projectActivity_Fragment;
import com.velriro.leyousm.fragment.Detail_model_shops_Fragment;
import com.velriro.leyousm.interfaces.FirstRefreshDate;

public class ShopFragmentActivity extends BaseFragmentActivity {
	public static final int TYPE_COUPON=1;//优惠券
	public static final int TYPE_PRODUCE=2;//商品
	public static final int TYPE_DESC=4;//店铺介绍
	public static final int TYPE_ZTHD =5;//游戏活动
	public static final int TYPE_XXHD =6;//同城活动
	public static final int TYPE_COMMENT =7;//用户评论
	public static final int TYPE_PIC=8;//图片集
	public static final int TYPE_SHOPS=9;//分店
	public static final int TYPE_SHOP_NEWS=10;//新闻资讯
	/**
	 * Stays -1 when the extra is missing; the default case then leaves mFragment and title null,
	 * so no fragment is added.
	 */
	private int type = -1;
	private String title;
	private Fragment mFragment = null;
	@Override
	public void setContext() {
		setContentView(R.layout.commom_framelayout);
		Bundle mBundle = getIntent().getExtras();
		// getExtras is dereferenced directly, so the intent must carry extras.
		type = mBundle.getInt("type", -1);
		Commonbean mBean = (Commonbean) mBundle.getSerializable("bean");
		// BaseFragmentActivity saves no fragment state, so after a recreation the container is empty
		// and the fragment is added again; one already in the container is taken instead.
			switch (type) {
			case TYPE_COUPON:
				title = "优惠券";
				mFragment = Detail_model_coupon_Fragment.newInstance(
						TYPE_COUPON, mBean);
				break;
			case TYPE_PRODUCE:
				title = "商品";
				mFragment = Detail_model_produce_Fragment.newInstance(
						5, mBean);
				break;
			case TYPE_DESC:
				title = "店铺简介";
				mFragment = Detail_model_desc_Fragment.newInstance(TYPE_DESC,
						mBean);
				break;
				case TYPE_ZTHD:
					title = "游戏活动";
					// This fragment's newInstance takes only the bean.
					mFragment = Detail_model_projectActivity_Fragment.newInstance(mBean);
				break;
			case TYPE_XXHD:
				title = "同城活动";
				mFragment = Detail_model_activity_Fragment.newInstance(TYPE_XXHD,
						mBean);
				break;
				case TYPE_COMMENT:
					title = "用户评论";
					mFragment = Detail_model_comment_Fragment.newInstance(TYPE_COMMENT,
							mBean);
					break;
				case TYPE_PIC:
					title = "店铺图片";
					mFragment = Detail_model_photos_Fragment.newInstance(TYPE_PIC,
							mBean);
					break;
				case TYPE_SHOPS:
					title = "店铺分店";
					mFragment = Detail_model_shops_Fragment.newInstance(TYPE_SHOPS,
							mBean);
					break;
			case TYPE_SHOP_NEWS:
				title = "店铺资讯";
				mFragment = Detail_model_news_Fragment.newInstance(type,
						mBean);
				break;
			default:
				break;
			}
			// A fragment already in the container is reused and gets no refresh call; only a newly
			// added one does.
			Fragment shown = getSupportFragmentManager().findFragmentById(R.id.container);
			if (shown != null) {
				mFragment = shown;
			} else if(mFragment!=null) {
				getSupportFragmentManager().beginTransaction().add(R.id.container, mFragment).commit();
				// 100ms after the add, the fragment's ReFreshDate runs if it implements
				// FirstRefreshDate.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						if(mFragment instanceof  FirstRefreshDate){
							((FirstRefreshDate) mFragment).ReFreshDate();
						}
					}
				},100);
			}
	}

	@Override
	public void initTopBar() {
		initActionBar(R.layout.common_title_two_txt);
		ImageButton mLeftIcon = (ImageButton) findViewById(R.id.common_left_one);
		TextView tv_title = (TextView) findViewById(R.id.common_title);
		tv_title.setText(title);
		final TextView common_right_one = (TextView) findViewById(R.id.common_right_one);
		// Only the comment screen shows the right text; any other type makes it INVISIBLE, which
		// keeps its layout space.
		switch (type){
			case ShopFragmentActivity.TYPE_COMMENT:
				common_right_one.setText("我要点评");
				common_right_one.setVisibility(View.VISIBLE);
				break;
			default:
				common_right_one.setVisibility(View.INVISIBLE);
				break;
		}
		mLeftIcon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		common_right_one.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Does nothing when there is no fragment or it does not implement ShowEdtText.
				if(mFragment!=null){
					if(mFragment instanceof ShowEdtText)
						((ShowEdtText) mFragment).show();
				}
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
	/**
	 * Implemented by hosted fragments that respond to the top bar's right action.
	 */
	public interface  ShowEdtText{
		public void show();
	}
}
