/*
 * Shows one event's details in a fragment, lets the user sign up, call the shop, open the shop
 * page, share the event or favorite it. The event passed in the arguments is kept in mBean, which
 * supplies the event id for the network requests. Those requests report back through mHandler with
 * a numeric code in msg.what. Code 11 replaces mBean with the full detail and fills the views
 * through setValue. Sign-up and favorite results share the codes 410 to 417, so requestType
 * records which request is in flight, and orderId holds the order created by a free or invite
 * sign-up until the confirmation dialog's buttons use it.
 */
package com.velriro.leyousm.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velriro.leyousm.AppContext;
import com.velriro.leyousm.R;
import com.velriro.leyousm.activity.FragmentManagerActivity_Btn;
import com.velriro.leyousm.activity.FragmentManagerActivity_txt;
import com.velriro.leyousm.activity.GPZDetailActivity;
import com.velriro.leyousm.activity.PhotoRequestActiviy;
import com.velriro.leyousm.base.AbsCommonAdapter;
import com.velriro.leyousm.base.BaseFragment2;
import com.velriro.leyousm.bean.ActivityBean;
import com.velriro.leyousm.bean.BaseBean;
import com.velriro.leyousm.bean.Commonbean;
import com.velriro.leyousm.bean.Member;
import com.velriro.leyousm.bean.OrderBean;
import com.velriro.leyousm.external.shareSDK.InfoItem;
import com.velriro.leyousm.external.shareSDK.PopWindowsShareHelp;
import com.velriro.leyousm.utils.AbsViewHolder;
import com.velriro.leyousm.utils.DisplayUtil;
import com.velriro.leyousm.utils.ImageHelp;
import com.velriro.leyousm.utils.LoginHelp;
import com.velriro.leyousm.utils.StringUtils;
import com.velriro.leyousm.utils.ToasUtils;
import com.velriro.leyousm.utils.Tools;
import com.velriro.leyousm.widget.AbsGridView;
import com.velriro.leyousm.widget.SmallLoadingDialog;

import eu.inmite.android.lib.dialogs.ISimpleDialogListener;
import eu.inmite.android.lib.dialogs.SimpleDialogFragment;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Also acts as the target of the sign-up confirmation dialog, whose button callbacks arrive with
 * request code 101.
 */
public class TCEvent_Detail extends BaseFragment2 implements ISimpleDialogListener{
	
	private ImageView iv_pic;
	private TextView tv_name;
	private TextView tv_date;
	private TextView tv_place;
	private TextView tv_peoples;
	private TextView tv_address;
	private TextView tv_range;
	private TextView tv_shopName;
	private TextView tv_desc;
	private TextView tv_joinNum;
	private TextView btn_state;
	private TextView tv_state;
	private ImageView iv_phone;
	private AbsGridView mAbsGridView;
	private AbsCommonAdapter<Member> mAdapter;
	
	private int type;
	private ActivityBean mBean;
	/**
	 * -1 before any action, 1 while a favorite request is pending, 2 while a free or invite
	 * sign-up is pending; the handler reads it to choose the message for codes 410, 411, 414 and
	 * 417.
	 */
	private int requestType = -1;
	/**
	 * Set from msg.arg2 when code 417 arrives, reset to -1 by the dialog's positive button, and
	 * used to open the order by the negative button.
	 */
	private int orderId = -1;
	private List<Member> members;
	/**
	 * These are compared with the event's getGetType(), not with the fragment's type argument.
	 */
	public static final int TYPE_MF = 0; //免费
	public static final int TYPE_SF = 1;//收费
	public static final int TYPE_YQ = 2;//邀请
	
	/**
	 * The bean is stored only when non-null, and onCreate reads it back as an ActivityBean.
	 */
	public static TCEvent_Detail newInstance(int type,BaseBean mBean){
		TCEvent_Detail f = new TCEvent_Detail();
		Bundle b = new Bundle();
		b.putInt("type", type);
		if(mBean != null){
			b.putSerializable("bean",mBean);
		}
		f.setArguments(b);
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without arguments, type stays 0 and mBean stays null, so every click handler below does
		// nothing and setData sends no request.
		Bundle mBundle = getArguments();
		if(mBundle != null){
			type = mBundle.getInt("type");
			mBean = (ActivityBean) mBundle.getSerializable("bean");
						
		}		
	}
	@Override
	public View setContext(LayoutInflater inflater, ViewGroup container) {
		return inflater.inflate(R.layout.tcevent_detail, container, false);
	}

	@Override
	public void initTopBar() {}

	@Override
	public void findBiyid() {
		members = new ArrayList<Member>();
		mShareHelp = PopWindowsShareHelp.getInstant();
		mDialog = new SmallLoadingDialog(mContext);
		iv_pic = (ImageView) view.findViewById(R.id.iv_pic);
		tv_name = (TextView) view.findViewById(R.id.tv_title);
		tv_date = (TextView) view.findViewById(R.id.tv_date);
		tv_place = (TextView) view.findViewById(R.id.tv_place);
		tv_peoples = (TextView) view.findViewById(R.id.tv_peoples);
		tv_address = (TextView) view.findViewById(R.id.tv_address);
		tv_range = (TextView) view.findViewById(R.id.tv_range);
		tv_shopName = (TextView) view.findViewById(R.id.tv_shopName);
		tv_desc = (TextView) view.findViewById(R.id.tv_desc);
		tv_joinNum = (TextView) view.findViewById(R.id.tv_joinNum);
		btn_state = (TextView) view.findViewById(R.id.btn_state);
		// Stays disabled until setValue has the loaded detail and decides if sign-up is open;
		// iv_phone is handled the same way.
		btn_state.setEnabled(false);
		tv_state = (TextView) view.findViewById(R.id.tv_state);
		initMembers();
		iv_phone = (ImageView) view.findViewById(R.id.iv_phone);
		iv_phone.setEnabled(false);
		// Fills the share item from whatever mBean holds when sharing starts, so after code 11 it
		// uses the full detail; with no bean the item is left untouched.
		mShareHelp.setmShareItemClickListener(new PopWindowsShareHelp.OnShareItemClickListener() {
			
			@Override
			public void OnShareInitData(Context context,InfoItem mInfoItem) {
				if(mBean!= null){
					String url = StringUtils.mUtils.getLXQ_YHJURL(mBean.getPoster(), mBean.getShopId());
					String source_url = StringUtils.mUtils.getHTTP_LXQ_Share_xxhd(""+ mBean.getId(), mBean.getShopId());
					int pic_w =DisplayUtil.dip2px(mContext,  120);
					mInfoItem.setImg_width(pic_w);
					mInfoItem.setImg_height(pic_w);
					mInfoItem.setmBannerType(24);
					mInfoItem.setmKeyID(""+ mBean.getId());
					mInfoItem.setmTitle(mBean.getTitle());
					mInfoItem.setmContent(mResources.getString(R.string.txt_share_ww, "活动"));
					mInfoItem.setmTime(StringUtils.mUtils.getData(new Date()));
					mInfoItem.setmCommentCount(null);
					mInfoItem.setmSourceFrom(mResources.getString(R.string.app_name));
					mInfoItem.setmUserName(null);
					mInfoItem.setmSourceUrl(source_url);
					mInfoItem.setmHeadPath(source_url);
					mInfoItem.setType(1);
					mInfoItem.setmImageURL_STRING(url);
					mInfoItem.setmThumbnaiURL_STRING(url);
					mInfoItem.updateImageURL(mInfoItem.getmImageURL_STRING());
					mInfoItem.updateThumbnaiURL(mInfoItem.getmThumbnaiURL_STRING());
				}
			}
		});

		
	}

	/**
	 * Fits as many columns as the screen allows for 45-unit cells plus 18 px of spacing, minus
	 * one. If dip2px gives 135 and SCREEN_WIDTH is 1080, 1080 / 153 = 7.05 floors to 7, giving 6
	 * columns.
	 */
	private void initMembers() {
		mAbsGridView = (AbsGridView) view.findViewById(R.id.mAbsGridView);
		double with = DisplayUtil.dip2px(mContext, 45);
		double screen_with = AppContext.SCREEN_WIDTH;
		int num_with = (int) Math.floor(screen_with/(with + 18))-1;
		// Every member avatar cell is given this square size through the view holder.
		LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams((int)with, (int) with);
		mAbsGridView.setNumColumns(num_with);
		mAdapter = new AbsCommonAdapter<Member>(mContext,
				R.layout.lay_photos_item, app) {

			@Override
			public void convert(AbsViewHolder helper, Member item, int pos) {
				ImageView iv_pic = (ImageView) helper.getView(R.id.iv_pic,mParams);
				Tools.setHeadPic(item.getHeadPic(), iv_pic);
			}
		};
		mAbsGridView.setAdapter(mAdapter);
	}
	@Override
	public void setListener() {
		iv_pic.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Like the other listeners, this does nothing when no bean is present.
				if(mBean != null){
				Intent mIntent = new Intent(mContext,PhotoRequestActiviy.class);
				mIntent.putExtra("id", mBean.getId());
				startActivity(mIntent);
				}
			}
		});
		iv_phone.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				if(mBean != null){
				String phone = mBean.getTelephone();
				// The call intent is built only for a non-empty number; setValue also disables the
				// icon when the number is empty.
				if(!StringUtils.mUtils.isEmptys(phone))
				startActivity(Tools.tools.makePhone(phone));
			}
			}
		});	
		view.findViewById(R.id.linlay_shopMsg).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(mBean != null){
				Commonbean mCommonbean = new Commonbean();			
				// The shop id is a string in the bean and must parse as an int here.
				mCommonbean.setId(Integer.parseInt(mBean.getShopId()));
				mCommonbean.setShopName(mBean.getShopName());
				Intent mIntent = new Intent(mContext,GPZDetailActivity.class);
				mIntent.putExtra("type", 301);
				mIntent.putExtra("bean", mCommonbean);
				startActivity(mIntent);	}
			}
		});
	
         btn_state.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Nothing happens unless the login check passes and an event is loaded.
				if(LoginHelp.mHelp.isLogin(app, mContext) && mBean !=null ){
					switch (mBean.getGetType()) {
					case TYPE_MF://免费报名
					case TYPE_YQ://邀请
						mDialog.setTxtMsg("提交订单......");
						mDialog.show();
						// Set before the request so the reply codes are read as sign-up results,
						// not favorite results.
						requestType = 2;
						requestInviteOrder();
						break;
					case TYPE_SF://报名收费
						
						// Paid sign-up sends no request here; it builds a one-unit order at the
						// event fee and hands it to the order screen.
						OrderBean mOrderBean = new OrderBean();
						mOrderBean.setShopName(mBean.getShopName());
						mOrderBean.setGoodName(mBean.getTitle());
						mOrderBean.setNum("1");
						mOrderBean.setGoodsId(""+ mBean.getId());
						mOrderBean.setGoodPrice(mBean.getFee());
						mOrderBean.setGetType(3);
						mOrderBean.setShopId(mBean.getShopId());
						goActivityForBundleBean(FragmentManagerActivity_Btn.class, FragmentManagerActivity_Btn.TYPE_ORDER_TCEVENT, null, mOrderBean);
					default:
						break;
					}
				}
			}
		});
	}
	
	/**
	 * Creates the sign-up order for the logged-in member on this event; the reply arrives at
	 * mHandler as 410, 414, 417 or an error code.
	 */
	private void requestInviteOrder() {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("memberId", Integer.toString(app.info
				.getMember().getId())));
		params.add(new BasicNameValuePair("targetId", Integer.toString(mBean
				.getId())));
		params.add(new BasicNameValuePair("type", "3"));
		mAbsHttpHelp.requestInviteOrder(mHandler, params, 0);
	}
	@Override
	public void setData() {
		// Waits 50 ms, then asks for the event detail (reply code 11) and the attending members
		// (reply code 201), who are loaded into the shared members list.
		mHandler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				mDialog.show();
				if(mBean != null){
				mAbsHttpHelp.requestActivityDetail(mHandler, getListParams(), ActivityBean.class, 11);
				mAbsHttpHelp.requesaAttendEventMembers(mHandler, members, getListParams(), Member.class, 201);
			}
			}
		}, 50);
	}

	/**
	 * Needs mBean to be non-null; both callers check this first.
	 */
	private List<NameValuePair> getListParams() {
		List<NameValuePair> params = new ArrayList<NameValuePair>(1);
		params.add(new BasicNameValuePair("eventId",""+mBean.getId()));
		return params;
	}

	/**
	 * The parameter hides the field, but the handler passes the bean it has just stored in the
	 * field, so both are the same object.
	 */
	private void setValue(ActivityBean mBean) {
		tv_name.setText(mBean.getTitle());
		// Each time field is a string parsed as a long; an empty value stays 0, which the window
		// check at the end treats as sign-up not open.
		long starTime = 0L;
		if(!StringUtils.mUtils.isEmptys(mBean.getValidTime())){
			starTime = Long.parseLong(mBean.getValidTime());
		}
		long endTime = 0L;
		if(!StringUtils.mUtils.isEmptys(mBean.getPastTime())){
			endTime = Long.parseLong(mBean.getPastTime());
		}
		String starDate = StringUtils.mUtils.getData(starTime);
		String endDate = StringUtils.mUtils.getData(endTime);
		long beginTime = 0L;
		if(!StringUtils.mUtils.isEmptys(mBean.getBeginTime())){
			beginTime = Long.parseLong(mBean.getBeginTime());
		}
		String jbDate = StringUtils.mUtils.getData(beginTime);
		tv_date.setText(starDate+"至"+endDate);
		tv_place.setText(mBean.getPlace());
		tv_peoples.setText(mBean.getJoins()+"人");
		tv_joinNum.setText("("+mBean.getJoins()+"人)");
		tv_shopName.setText(mBean.getShopName());
		String address = mBean.getAddress();
		if(StringUtils.mUtils.isEmptys(address)){
			address = "暂无地址信息";
		}
		tv_address.setText(address);
		String range = Tools.tools.getRange(mBean.getLatitude(), mBean.getLongitude(), app.latitude, app.lontitude);
		tv_range.setText(range+"KM");
		String url = StringUtils.mUtils.getLXQ_YHJURL(mBean.getPoster(), mBean.getShopId());
		ImageHelp.displayImage(url, iv_pic);
		StringBuilder mBuilder = new StringBuilder();		
		mBuilder.append(mResources.getString(R.string.txt_event_apply_date, starDate, endDate)).append("\n");
		mBuilder.append(mResources.getString(R.string.txt_event_star_date, jbDate)).append("\n");
		mBuilder.append(mResources.getString(R.string.txt_event_up_limit, mBean.getUpperLimit())).append("\n");
		// The minimum attendance line always shows 0.
		mBuilder.append(mResources.getString(R.string.txt_event_down_limit, "0")).append("\n");
		mBuilder.append(mResources.getString(R.string.txt_event_localt, mBean.getPlace())).append("\n").append("\n");
		mBuilder.append(mBean.getDetails());
		tv_desc.setText(mBuilder.toString());
		String phone = mBean.getTelephone();
		if(StringUtils.mUtils.isEmptys(phone))
		{
			iv_phone.setEnabled(false);
		}else {
			iv_phone.setEnabled(true);
		}

		// Picks the button label and price line from the sign-up type; an unknown type leaves the
		// label as it was and disables the button.
		if(mBean.getGetType() == TYPE_MF){
		   btn_state.setText("免费报名");
		   tv_state.setText("免费");
		   btn_state.setEnabled(true);
		}else if(mBean.getGetType() == TYPE_SF){
			btn_state.setText("立即报名");
			tv_state.setText(mResources.getString(R.string.txt_price2, mBean.getFee()));
			btn_state.setEnabled(true);
		}else if(mBean.getGetType()== TYPE_YQ){
			tv_state.setText(mResources.getString(R.string.txt_order_invite_number, mBean.getPeopleSum()));
			btn_state.setText("邀请报名");
			btn_state.setEnabled(true);			
		}else {
			
			tv_state.setText("暂无信息");
			btn_state.setEnabled(false);
		}
		
		// Uses the time sent with the event when present, otherwise the device clock, so the check
		// follows the time the event data reports.
		long nowTime = System.currentTimeMillis();
		if(!StringUtils.mUtils.isEmptys(mBean.getNowTime())){
			nowTime = Long.parseLong(mBean.getNowTime());
		}
		// This runs last and overrides the type branch above. With start 1000, end 2000 and now
		// 1500 the button stays enabled. With now 2000 it is disabled because now >= end. Any
		// missing time or an end not after the start also disables it.
		if(starTime <=0 || nowTime <= starTime || endTime <= 0|| endTime <= starTime || nowTime >=endTime){
			btn_state.setEnabled(false);
			tv_state.setText("活动报名未开始或已结束");
		}
		
	}
	@Override
	public Object OnClick(int type) {
		if(type == 10){
			mShareHelp.initPopWindows(mContext, getActivity().getWindow().getDecorView());
		}else if(type == 11){
			if(mBean != null){
				requestType = 1;
				mAbsHttpHelp.requestActivityEvent(mHandler, getParams(), 11);	
			}	
		}
		return super.OnClick(type);
	}

	/**
	 * Favorite request parameters: the logged-in member, status 0, this event and type 1.
	 */
	private List<NameValuePair> getParams() {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("memberId",Integer.toString(app.info.getMember().getId())));
		params.add(new BasicNameValuePair("status","0"));
		params.add(new BasicNameValuePair("eventId",Integer.toString(mBean.getId())));
		params.add(new BasicNameValuePair("type","1"));
		return params;
	}

	/**
	 * Runs on the thread that created the fragment. Every message closes the loading dialog and
	 * shows a toast when a text was chosen. Codes 10, 12 and 14 are general failures.
	 */
	private Handler mHandler = new Handler(new  Handler.Callback() {
		
		@Override
		public boolean handleMessage(Message msg) {
			String msgString = null;
			switch (msg.what) {
			case 14:
				msgString = "解析数据异常！";
				break;				
			case 10:
				msgString = "可能网络有异常";
				break;	
			case 12:
				msgString = "操作失败,请重试!";
				break;
				//获取活动详情
			case 11:
				mBean = (ActivityBean) msg.obj;
				setValue(mBean);
				break;
			case 201:
				// By now the request helper has filled members, so the list is passed to the
				// adapter.
				mAdapter.addData(members, false);
				break;
			case 410:
				if(requestType == 1){
					msgString = "收藏失败，请稍后重试！";
				}else if (requestType == 2) {
					msgString = "提交订单失败，请稍后重试！";
				}
				break;
			case 411:
				if(requestType == 1){
					msgString = "收藏成功";
				}
				break;
			case 414:
				if(requestType == 1){
				    msgString = "已经收藏过了！";
				}else if (requestType == 2) {
					// The same code means the favorite already exists or the user has already
					// signed up, depending on requestType.
					msgString = "已经报名过了！";
				}
				break;
			case 415:
				msgString = "活动还没开始！";
				break;
			case 416:
				msgString = "活动已结束！";
				break;
				//请求邀请报名订单
			case 417:
				if(requestType == 2){
				    // The success dialog labels its positive button as cancel and its negative
				    // button as the way to the order; request code 101 routes both back to the
				    // callbacks below.
				    orderId = msg.arg2;
					SimpleDialogFragment.createBuilder(mContext, getChildFragmentManager())
					                    .setTitle("活动报名成功")
					                    .setMessage("您可以到个人中心，查看您的活动订单！")
					                    .setPositiveButtonText("取消")
					                    .setNegativeButtonText("去看看")
					                    .setTargetFragment(TCEvent_Detail.this ,101)
					                    .setTag("tc-tag")
					                    .show();
				}
				break;
			default:
				break;
			}
			dismissDialog();
			if(msgString != null){
				ToasUtils.Utils.showTxt(mContext, msgString);
			}
			return false;
		}
	});

	@Override
	public void onPositiveButtonClicked(int requestCode) {
		if(requestCode == 101){
			orderId = -1;
		}
		
	}
	@Override
	public void onNegativeButtonClicked(int requestCode) {//查看邀请码订单
		if(requestCode == 101){
			OrderBean mBean = new OrderBean();
			mBean.setOrderDetailId(""+ orderId);
			if(mBean != null)
			goActivityForBundleBean(FragmentManagerActivity_txt.class, FragmentManagerActivity_txt.TYPE_ORDER_TCEVENT, null,mBean);
		}
	}
	@Override
	public void onNeutralButtonClicked(int requestCode) {}
}
