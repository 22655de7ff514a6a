/*
 * Hosts a single fragment in a shared container, under a top bar whose title and right button
 * depend on an integer type read from the intent's BundleBean. setContext picks the title, right
 * icon and fragment for the type, adds the fragment unless the container already holds one, and
 * asks it to refresh shortly after. initTopBar then uses the title, type and icon set there, so it
 * must run after setContext. A right-button tap reaches the fragment only when the fragment
 * implements MenuRightBtnOnClick.
 */
package com.velriro.leyousm.activity;

import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.velriro.leyousm.R;
import com.velriro.leyousm.base.BaseFragmentActivity;
import com.velriro.leyousm.bean.BundleBean;
import com.velriro.leyousm.fragment.CouponFragment;
import com.velriro.leyousm.fragment.Destination_Detail_Fragment;
import com.velriro.leyousm.fragment.Destination_Modle_Fragment;
import com.velriro.leyousm.fragment.FoodShops_Fragment;
import com.velriro.leyousm.fragment.Home_Location_Life_Modle_Fragment;
import com.velriro.leyousm.fragment.Home_Travel_Fragment;
import com.velriro.leyousm.fragment.OrderEdt_ByZero_Fragment;
import com.velriro.leyousm.fragment.OrderEdt_Fragment;
import com.velriro.leyousm.fragment.OrderPay_Fragment;
import com.velriro.leyousm.fragment.Public_Fragment;
import com.velriro.leyousm.fragment.StreetGPZFragment;
import com.velriro.leyousm.fragment.YxEvent_Detail;
import com.velriro.leyousm.interfaces.FirstRefreshDate;
import com.velriro.leyousm.interfaces.MenuRightBtnOnClick;

public class FragmentManagerActivity_Btn extends BaseFragmentActivity {

	
	private Fragment mFragment;
	private String title;
	private TextView tv_title;
	/**
	 * Overwritten from the bundle in setContext; any value with no case, such as TYPE_TTTJ,
	 * creates no fragment and hides the right button.
	 */
	private int type = -1;
	private ImageButton common_right_one;
	/**
	 *优惠券
	 */
	public static final int TYPE_COUPON =2;
	/**
	 * 订单支付
	 */
	public static final int TYPE_ORDER_PAY =4;
	/**
	 * 下单，订单编辑
	 */
	public static final int TYPE_ORDER_COUPON =3;
	/**
	 * 下单，订单编辑
	 */
	public static final int TYPE_ORDER_COUPON_ZERO =8;
	/**
	 * 下单，订单编辑
	 */
	public static final int TYPE_ORDER_GOODS =6;
	/**
	 * 下单，订单编辑
	 */
	public static final int TYPE_ORDER_TCEVENT =7;
	/**
	 * 活动详情
	 */
	public static final int TYPE_YXEVENT_DETAIL =5;
	/**
	 * 美食商家
	 */
	public static final int TYPE_FOOD_SHOPS =9;
	/**
	 * 公共信息
	 */
	public static final int TYPE_PUBLIC =11;
	
	/**
	 * 目的地列表
	 */
	public static final int TYPE_DESTINATION_LIST = 12;
	/**
	 * 目的地详情
	 */
	public static final int TYPE_DESTINATION_DETAIL = 13;
	/**
	 * 街区 美食 购物 住宿 娱乐  列表
	 */
	public static final int TYPE_STREET_CATEGORY_GPZ =14;
	/**
	 * 行程详情
	 */
	public static final int TYPE_TRAVEL_GUIDES =16;
	
	/**
	 * 自己的磁贴的二级页面
	 */
	public static final int TYPE_HOME_LOCATION_LIFE =17;

	
	/**
	 * 替他推荐的磁贴
	 */
	public static final int TYPE_TTTJ = 1;
	
	/**
	 * Set only for the destination list and detail, home life and travel guide types, and read by
	 * initTopBar only for those same types.
	 */
	private int mRightIconId;
	
	@Override
	public void setContext() {
		setContentView(R.layout.commom_framelayout);
		// 解析bundle
 
		BundleBean mBean = getBundleBean(getIntent());
		type = mBean.getType();
			switch (type) {
			case TYPE_DESTINATION_LIST:// 目的地列表
				title =mBean.getTitle();
				mRightIconId = R.drawable.ic_gps_menu;
				mFragment =Destination_Modle_Fragment.newInstance(
						mBean.getOther_type());
				break;			
			case TYPE_DESTINATION_DETAIL://目的地详情
				title = mBean.getTitle();				
				mRightIconId = R.drawable.ic_share;
				mFragment = Destination_Detail_Fragment.newInstance(mBean.getmBean());
				break;
			case TYPE_STREET_CATEGORY_GPZ:
				title = mBean.getTitle();
				mFragment = StreetGPZFragment.newInstance(type,mBean.getmBean());
				break;
			case TYPE_PUBLIC:
				title ="公共服务";
				mFragment = new Public_Fragment();
				break;
			case TYPE_FOOD_SHOPS:
				title = "美食商家";
				mFragment = FoodShops_Fragment.newInstance(type);
				break;
			case TYPE_COUPON:// 优惠券
				title = "优惠券";
				mFragment = CouponFragment.newInstance();
				break;
			// Three order types share one edit fragment, which receives the type to tell them
			// apart; the zero variant uses its own fragment.
			case TYPE_ORDER_COUPON:// 优惠券 提交订单
			case TYPE_ORDER_GOODS:
			case TYPE_ORDER_TCEVENT:
				title = "提交订单";
				mFragment = OrderEdt_Fragment.newInstance(type,mBean.getmBean());
				break;
			case TYPE_YXEVENT_DETAIL:// 活动详情
				title = mBean.getTitle();
				mFragment = YxEvent_Detail.newInstance(type,mBean.getmBean());
				break;
			case TYPE_ORDER_PAY:// 订单支付
				title ="订单支付";
				mFragment = OrderPay_Fragment.newInstance(type,mBean.getmBean());
				break;
			case TYPE_ORDER_COUPON_ZERO:
				title = "提交订单";
				mFragment = OrderEdt_ByZero_Fragment.newInstance(type,mBean.getmBean());
				break;
			case TYPE_HOME_LOCATION_LIFE://首页更多按钮这一级
				title = mBean.getTitle();
				mRightIconId = R.drawable.ic_category;
				mFragment = Home_Location_Life_Modle_Fragment.newInstance(mBean.getOther_type());
				break;
			case TYPE_TRAVEL_GUIDES://行程
				title = "找攻略";
				mRightIconId = R.drawable.ic_category;
				mFragment = Home_Travel_Fragment.newInstance(type,mBean.getmBean());
				break;
			}
			// After recreation the fragment manager has already restored a fragment into the
			// container, so that instance is reused and the freshly built one is dropped; adding
			// again would stack a second copy. The refresh is scheduled only for a newly added
			// fragment.
			Fragment shown = getSupportFragmentManager().findFragmentById(R.id.container);
			if (shown != null) {
				mFragment = shown;
			} else if (mFragment != null) {
				getSupportFragmentManager().beginTransaction()
						.add(R.id.container, mFragment).commit();
				// commit only schedules the transaction, so the refresh waits 100 ms on this
				// thread's looper before calling ReFreshDate on fragments that implement
				// FirstRefreshDate.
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
		initActionBar(R.layout.common_title_two);
		tv_title = (TextView) findViewById(R.id.common_title);
		// Titles over ten characters are cut to ten plus an ellipsis: a 12-character title shows
		// as its first 10 characters and "...", 13 in all; null or empty titles pass through
		// unchanged.
		if(!TextUtils.isEmpty(title)&&title.length()>10){
			title = title.substring(0, 10) + "...";
		}
		tv_title.setText(title);

		common_right_one = (ImageButton) findViewById(R.id.common_right_one);		
		// Each visible case installs a listener that forwards the tap to the fragment, so a
		// fragment lacking MenuRightBtnOnClick leaves the button doing nothing.
		switch (type) {
		case TYPE_COUPON:
		case TYPE_FOOD_SHOPS:
		case TYPE_STREET_CATEGORY_GPZ:
			//美食商家 / 优惠券 / 街区 美食 购物 住宿 娱乐  列表
			common_right_one.setImageResource(R.drawable.ic_search);
			common_right_one.setVisibility(View.VISIBLE);
			common_right_one.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					if (mFragment instanceof MenuRightBtnOnClick) {
						((MenuRightBtnOnClick) mFragment).OnClick();
					}
				}
			});
			break;
		case TYPE_YXEVENT_DETAIL://活动详情
			common_right_one.setImageResource(R.drawable.ic_share);
			common_right_one.setVisibility(View.VISIBLE);
			common_right_one.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					if (mFragment instanceof MenuRightBtnOnClick) {
						((MenuRightBtnOnClick) mFragment).OnClick();
					}
				}
			});
			break;
		// Destination types use the icon chosen in setContext: a GPS menu for the list and share
		// for the detail.
		case FragmentManagerActivity_Btn.TYPE_DESTINATION_LIST:
		case FragmentManagerActivity_Btn.TYPE_DESTINATION_DETAIL:
			common_right_one.setImageResource(mRightIconId);
			common_right_one.setVisibility(View.VISIBLE);
			common_right_one.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					if (mFragment instanceof MenuRightBtnOnClick) {
						((MenuRightBtnOnClick) mFragment).OnClick();
					}
				}
			});
			break;
		case FragmentManagerActivity_Btn.TYPE_HOME_LOCATION_LIFE:
		case FragmentManagerActivity_Btn.TYPE_TRAVEL_GUIDES:
			common_right_one.setImageResource(mRightIconId);
			common_right_one.setVisibility(View.VISIBLE);
			common_right_one.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// These two types pass the tapped view to OnClick, while the other cases call
					// the no-argument form.
					if (mFragment instanceof MenuRightBtnOnClick) {
						((MenuRightBtnOnClick) mFragment).OnClick(v);
					}
				}
			});
			break;
		default:
			// INVISIBLE keeps the button's space in the layout, unlike GONE.
			common_right_one.setVisibility(View.INVISIBLE);
			break;
		}
		
		ImageButton common_left_one = (ImageButton) findViewById(R.id.common_left_one);
		common_left_one.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}

	/**
	 * All setup happens in setContext and initTopBar, so these remaining hooks are empty.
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
