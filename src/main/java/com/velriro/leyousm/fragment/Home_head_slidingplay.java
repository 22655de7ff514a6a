/*
 * Builds the home header: an advertisement carousel plus a row of shortcut tiles, each opening
 * another screen. setData requests the ad list into mLists, and mHandler fills the carousel that
 * setListener creates, so setListener must run before that response arrives. A tapped ad is routed
 * by its numeric leixing type. Vote ads (type 9) may need a login first; in that case the
 * LoginActivity result, returned through onActivityResult, retries the same ad kept in mADBean.
 * Share data for the vote page is built from that ad by getShareInfo.
 */
package com.velriro.leyousm.fragment;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.velriro.leyousm.AppContext;
import com.velriro.leyousm.R;
import com.velriro.leyousm.activity.CouponDetailActivity;
import com.velriro.leyousm.activity.FragmentManagerActivity_Btn;
import com.velriro.leyousm.activity.FragmentManagerActivity_Btn_three;
import com.velriro.leyousm.activity.FragmentManagerActivity_txt;
import com.velriro.leyousm.activity.GPZDetailActivity;
import com.velriro.leyousm.activity.LoginActivity;
import com.velriro.leyousm.activity.ProduceDetailActivity;
import com.velriro.leyousm.activity.TravelCEActivity;
import com.velriro.leyousm.base.BaseFragment2;
import com.velriro.leyousm.bean.ActivityBean;
import com.velriro.leyousm.bean.AdBean;
import com.velriro.leyousm.bean.BundleBean;
import com.velriro.leyousm.bean.Commonbean;
import com.velriro.leyousm.bean.Member;
import com.velriro.leyousm.external.shareSDK.InfoItem;
import com.velriro.leyousm.external.slidingplayview.AbSlidingPlayView;
import com.velriro.leyousm.external.slidingplayview.MySlidingPlayView;
import com.velriro.leyousm.external.web.CommonBackWebDetailActivity;
import com.velriro.leyousm.external.web.StringWebActivity;
import com.velriro.leyousm.external.webview.VRWebviewActivity;
import com.velriro.leyousm.utils.DisplayUtil;
import com.velriro.leyousm.utils.StringUtils;
import com.velriro.leyousm.utils.ToasUtils;
import com.velriro.leyousm.widget.DrawableCenterTextView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class Home_head_slidingplay extends BaseFragment2 implements View.OnClickListener {
	private LinearLayout linLay_location;
	private LinearLayout linLay_hotel;
	private LinearLayout linLay_foods;
	private LinearLayout linLay_shopping;
	private LinearLayout linLay_history,linLay_travel;
	private LinearLayout linLay_service;
	private DrawableCenterTextView drawTv_map,drawTv_VR,drawTv_note;
	private MySlidingPlayView mPlayView;
	private List<AdBean> mLists = null;
	private int ad_pic_h;
	
	/**
	 * Holds the ad last tapped, so that both the vote page's share data and the post-login retry
	 * in onActivityResult use the same ad.
	 */
	private AdBean mADBean;

	@Override
	public View setContext(LayoutInflater inflater, ViewGroup container) {
		return inflater.inflate(R.layout.home_head_slidingplay, container,
				false);
	}

	@Override
	public void initTopBar() {

	}

	@Override
	public void findBiyid() {
		
		// mLists must exist before setData runs, because that same list is handed to the ad
		// request and later to the carousel.
		mLists = new ArrayList<>();

		linLay_location = (LinearLayout) view
				.findViewById(R.id.linLay_location);
		linLay_hotel = (LinearLayout) view.findViewById(R.id.linLay_hotel);
		linLay_foods = (LinearLayout) view.findViewById(R.id.linLay_foods);
		linLay_shopping = (LinearLayout) view
				.findViewById(R.id.linLay_shopping);
		linLay_history = (LinearLayout) view
				.findViewById(R.id.linLay_history);
		linLay_travel = (LinearLayout) view.findViewById(R.id.linLay_travel);
		linLay_service = (LinearLayout) view.findViewById(R.id.linLay_service);
		drawTv_map=(DrawableCenterTextView) view.findViewById(R.id.drawTravel_exh);
		drawTv_VR=(DrawableCenterTextView) view.findViewById(R.id.drawTv_VR);
		drawTv_note=(DrawableCenterTextView) view.findViewById(R.id.drawTv_note);

	}

	@Override
	public void setListener() {
		linLay_location.setOnClickListener(this);
		linLay_hotel.setOnClickListener(this);
		linLay_foods.setOnClickListener(this);
		linLay_shopping.setOnClickListener(this);
		linLay_history.setOnClickListener(this);
		linLay_travel.setOnClickListener(this);
		linLay_service.setOnClickListener(this);
		drawTv_map.setOnClickListener(this);
		drawTv_VR.setOnClickListener(this);
		drawTv_note.setOnClickListener(this);
		
		// The carousel is created here rather than in findBiyid, and mHandler calls addADPhoto on
		// it, so it must exist before the ad response is handled.
		mPlayView=new MySlidingPlayView(view, app,mContext);
		mPlayView.getmSlidingPlayView().setPointVisibily(true);
		// The image height is half the screen width; for example, a 1080 px wide screen gives a
		// 540 px tall image.
		ad_pic_h=(int) (AppContext.SCREEN_WIDTH*0.5);
		mPlayView.setPhoto_height(ad_pic_h);
		mPlayView.setOnItemClickListener(new AbSlidingPlayView.AbOnItemClickListener() {

			@Override
			public void onClick(int position) {
				// Taps are ignored while no ads have loaded.
				if(mLists!=null&&mLists.size()>0){
					mADBean =mLists.get(position);
					String type=mADBean.getLeixing();
					// An empty type becomes "-1", which falls to default and opens nothing,
					// instead of reaching parseInt as an empty string.
					if(StringUtils.mUtils.isEmptys(type)){
						mADBean.setLeixing("-1");
					}
					// Types 1 to 3 only build mIntent, which is started after the switch; the
					// other handled types start their screen inside their own case. For types 1 to
					// 5 the link must hold a decimal id, since it is read with Integer.parseInt.
					Intent mIntent=null;
					// 根据广告类型跳转到对应界面
					switch (Integer.parseInt(mADBean.getLeixing())) {
					case 5:
						BundleBean mBundleBean=setBundleBean();
						mBundleBean.setType(FragmentManagerActivity_Btn.TYPE_YXEVENT_DETAIL);
						ActivityBean mActivityBean=new ActivityBean();
						mActivityBean.setId(Integer.parseInt(mADBean.getLink()));
						mBundleBean.setmBean(mActivityBean);
						String title=mADBean.getItemtitle();
						if(StringUtils.mUtils.isEmptys(title)){
							title="活动详情";
						}
						mBundleBean.setTitle(title);
						goActivtiy(FragmentManagerActivity_Btn.class, mBundleBean);
						break;
						
					// Returns rather than breaks; mIntent is still null here, so the outcome
					// matches a break.
					case 4:
						
						mBundleBean=setBundleBean();
						ActivityBean ab=new ActivityBean();
						ab.setId(Integer.parseInt(mADBean.getLink()));
						mBundleBean.setmBean(ab);
						title=mADBean.getItemtitle();
						if(StringUtils.mUtils.isEmptys(title)){
							title="活动详情";
						}
						mBundleBean.setTitle(title);
						mBundleBean.setType(FragmentManagerActivity_Btn_three.TYPE_TCEVENT_DETAIL);
						goActivtiy(FragmentManagerActivity_Btn_three.class, mBundleBean);
						return ;
					case 1:
						Commonbean bean= new Commonbean();
						bean.setId(Integer.parseInt(mADBean.getLink()));
						mIntent=new Intent();
						mIntent.setClass(mContext, GPZDetailActivity.class);
						mIntent.putExtra("type", 301);
						mIntent.putExtra("bean", bean);
						break;
						
					case 2:
						mIntent=new Intent();
						mIntent.setClass(mContext, CouponDetailActivity.class);
						mIntent.putExtra("id",Integer.parseInt(mADBean.getLink()));
						break;
						
					case 3:
						bean= new Commonbean();
						bean.setId(Integer.parseInt(mADBean.getLink()));
						mIntent=new Intent();
						mIntent.setClass(mContext, ProduceDetailActivity.class);
						mIntent.putExtra("bean", bean);
						break;
						
					
					// An empty subtitle falls back to a default text, which becomes the title of
					// the opened screen.
					case 6:
						if(mADBean!=null&&StringUtils.mUtils.isEmptys(mADBean.getSubTitle())){
							mADBean.setSubTitle("0元抢购");
						}
						goActivityForBundleBean(FragmentManagerActivity_txt.class, FragmentManagerActivity_txt.TYPE_HOME_LINGYUANIANGGOU, mADBean.getSubTitle(), null);
						break;
						
					case 9:
						toVoteWebView(mADBean);
						break;
						
					// Opens a web page whose address is the ad link itself, titled with the ad's
					// item title.
					case 7:
					BundleBean mBean=new BundleBean();	
					mBean.setType(7);
						mBean.setTitle(mADBean.getItemtitle());
						mBean.setUrl(mADBean.getLink());
						goActivtiy(StringWebActivity.class, mBean);
						break;
						
						
					default:
						break;
					}
					if(mIntent!=null){
						startActivity(mIntent);
					}
				}
			}
		});

	}
	

	
	/**
	 * A vote ad whose link contains "isLogin=false" opens at once, and any other needs a login.
	 * When a member is stored, its id is appended; for example, "vote?isLogin=false" with member
	 * 42 becomes "vote?isLogin=false&memId=42". The page title is the ad title, or "投票" when that
	 * is empty.
	 */
	private void toVoteWebView(AdBean mADBean){
		// 判断是否允许未登录用户进入：链接中带isLogin=false时无需登录
				String link =mADBean.getLink();
				if (link.contains("isLogin=false")) {
					Member member = app.getMember();
					if (member != null) {
						link += "&memId=" + member.getId();
					}
					String title;
					if (StringUtils.mUtils.isEmptys(mADBean.getTitle())) {
						title = "投票";
					} else {
						title = mADBean.getTitle();
					}
					toVoteWebView(title, link);

				} else {
					// When not logged in, isLogin starts LoginActivity with request 888 and
					// returns false; onActivityResult later calls this method again for mADBean.
					if (isLogin()) {
						Member member = app.getMember();
						if (member != null) {
							link += "&memId=" + member.getId();
							String title;
							if (StringUtils.mUtils.isEmptys(mADBean.getTitle())) {
								title = "投票";
							} else {
								title = mADBean.getTitle();
							}
							toVoteWebView(title, link);

						} else {
							// The user is already logged in at this point, so this call starts
							// nothing, and no page opens when no member is stored.
							isLogin();
						}
					}
				}
	}
	/**
	 * The share data comes from the field mADBean, not from a parameter, so that field must
	 * already hold the ad that title and link came from.
	 */
	private void toVoteWebView(String title, String link) {
		Intent mIntent = new Intent(mContext, CommonBackWebDetailActivity.class);
		mIntent.putExtra("title", title);
		mIntent.putExtra("type", 1);
		mIntent.putExtra("bean", getShareInfo(mADBean));
		mIntent.putExtra("url", link);
		startActivity(mIntent);
	}

	/**
	 * 设置分享信息，
	 * 
	 * @param mBean
	 * @return
	 */
	public InfoItem getShareInfo(AdBean mBean) {
		// The card uses the ad image, passed through getHTTP_LXQ_AD_PIC_URL, as both image and
		// thumbnail. Its source URL and head path are the link without its query string.
		InfoItem mInfoItem = new InfoItem();
		String url=StringUtils.mUtils.getHTTP_LXQ_AD_PIC_URL(mBean.getItemurl());
		String source_url=mBean.getLink();
		if(StringUtils.mUtils.isEmptys(source_url)){
			source_url="";
		}else{
			// Keeps only the text before the first "?"; for example, "a/vote?id=3" becomes
			// "a/vote".
			source_url=source_url.split("\\?")[0];
		}
		// Converts 120 dp to pixels, and the height is 0.67 of that, truncated. For example, 240
		// px wide gives 160 px high (160.8 cut down).
		int pic_w=DisplayUtil.dip2px(mContext, 120);
		mInfoItem.setImg_width(pic_w);
		mInfoItem.setImg_height((int)(pic_w*0.67));
		mInfoItem.setmBannerType(-1);
		mInfoItem.setmKeyID(""+mBean.getId());
		String t_title=mBean.getTitle();
		mInfoItem.setmTitle(StringUtils.mUtils.isEmptys(mBean.getTitle())?"投票":t_title);
		// The content repeats the title, including the "投票" fallback.
		mInfoItem.setmContent(mInfoItem.getmTitle());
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
		return mInfoItem;
	}

	
	/**
	 * Returns true when logged in. Otherwise it starts LoginActivity for request 888 and returns
	 * false, so callers stop and wait for onActivityResult.
	 */
	public boolean isLogin(){
		boolean flag=true;
		if (!app.isLogin) {// 如果未登陆，跳转至登陆界面
			Intent mIntent = new Intent(mContext, LoginActivity.class);
			startActivityForResult(mIntent, 888);
			flag=false;
		}
		return flag;
	}
	
	float starX=0,starY=0,endX=0,endY=0;

	@Override
	public void setData() {
		// Asks for up to 19 ads for the current AppContext.cityCode, starting at page 0; tag 201
		// is the success case handled in mHandler.
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("clientType", "android"));
		params.add(new BasicNameValuePair("code", "AND0015"));
		params.add(new BasicNameValuePair("cityCode", AppContext.cityCode));
		params.add(new BasicNameValuePair("pageSize", "19"));
		params.add(new BasicNameValuePair("pageNo", "0"));
		mAbsHttpHelp.requesHomeAdList(mHandler, mLists, params, AdBean.class, 201);
	}
	
	private Handler mHandler=new Handler(new Handler.Callback() {
		
		@Override
		public boolean handleMessage(Message message) {
			String msg=null;
			switch (message.what) {
			case 10:
				msg="可能网络异常，请重试！";
				break;
			
			case 12:
				msg="操作失败，请重试！";
				break;
				
			case 14:
				msg="解析数据异常！";
				break;
				
			case 13:
				// Code 13 empties the carousel by passing nulls, while 201 loads mLists into it.
				mPlayView.addADPhoto(null, null);
				break;
			case 201:
				mPlayView.addADPhoto(mLists, "0");
				break;
			}
			// Every message closes the progress dialog, and a toast follows only for the failure
			// codes that set msg.
			dismissDialog();
			if(msg!=null){
				ToasUtils.Utils.showTxt(mContext, msg);
			}
			return false;
		}
	});

	@Override
	public void onClick(View v) {
		// Built on every click, though only the four lifestyle tiles use it; the other cases
		// create their own bundle or intent.
		BundleBean mBundle=setBundleBean();
		switch (v.getId()) {
		// The four lifestyle tiles (play, food, hotel, shopping) share TYPE_HOME_LOCATION_LIFE and
		// differ only in the ItemBean title and other_type they pass.
		case R.id.linLay_location: //玩乐
			mBundle.setTitle(Home_Location_Life_Modle_Fragment.ItemBean.TYPE_PLAY.getTitle());
			mBundle.setOther_type(Home_Location_Life_Modle_Fragment.ItemBean.TYPE_PLAY.getType());
			mBundle.setType(FragmentManagerActivity_Btn.TYPE_HOME_LOCATION_LIFE);
			goActivtiy(FragmentManagerActivity_Btn.class, mBundle);

			break;
			
		// The history and travel-note tiles both open FragmentManagerActivity_txt with other_type
		// 1 and differ only in article type.
		case R.id.linLay_history:
			BundleBean mReadTravelBundleBean=setBundleBean();
			mReadTravelBundleBean.setType(FragmentManagerActivity_txt.TYPE_ARTICLE_HISTORY);
			mReadTravelBundleBean.setOther_type(1);
			goActivtiy(FragmentManagerActivity_txt.class, mReadTravelBundleBean);
			break;

		case R.id.linLay_travel:
			goActivityForBundleBean(FragmentManagerActivity_Btn.class, FragmentManagerActivity_Btn.TYPE_TRAVEL_GUIDES, null, null);
			break;
			
		case R.id.drawTravel_exh:
			Intent travleCeIntent = new Intent(mContext, TravelCEActivity.class);
			startActivity(travleCeIntent);
			break;
			
		case R.id.drawTv_VR:
			// The VR page receives a fixed address under the "params-url" extra.
			Intent VRIntent = new Intent(mContext, VRWebviewActivity.class);
			VRIntent.putExtra("params-url","http://panorama.example/zhuanti/siming/");
			startActivity(VRIntent);
			break;
			
		case R.id.linLay_service://公共服务
			goActivityForBundleBean(FragmentManagerActivity_Btn.class, 	FragmentManagerActivity_Btn.TYPE_PUBLIC, "公告服务", null);
			break;
			
		case R.id.linLay_foods:
			mBundle.setTitle(Home_Location_Life_Modle_Fragment.ItemBean.TYPE_FOOD.getTitle());
			mBundle.setOther_type(Home_Location_Life_Modle_Fragment.ItemBean.TYPE_FOOD.getType());
			mBundle.setType(FragmentManagerActivity_Btn.TYPE_HOME_LOCATION_LIFE);
			goActivtiy(FragmentManagerActivity_Btn.class, mBundle);	
			break;
			
		case R.id.linLay_hotel:
			mBundle.setTitle(Home_Location_Life_Modle_Fragment.ItemBean.TYPE_HOTEL.getTitle());
			mBundle.setOther_type(Home_Location_Life_Modle_Fragment.ItemBean.TYPE_HOTEL.getType());
			mBundle.setType(FragmentManagerActivity_Btn.TYPE_HOME_LOCATION_LIFE);
			goActivtiy(FragmentManagerActivity_Btn.class, mBundle);
			break;
			
		case R.id.linLay_shopping:
			mBundle.setTitle(Home_Location_Life_Modle_Fragment.ItemBean.TYPE_SHOPPING.getTitle());
			mBundle.setOther_type(Home_Location_Life_Modle_Fragment.ItemBean.TYPE_SHOPPING.getType());
			mBundle.setType(FragmentManagerActivity_Btn.TYPE_HOME_LOCATION_LIFE);
			goActivtiy(FragmentManagerActivity_Btn.class, mBundle);	
			break;
			
		case R.id.drawTv_note://游记、攻略
			 mReadTravelBundleBean=setBundleBean();
			mReadTravelBundleBean.setType(FragmentManagerActivity_txt.TYPE_ARTICLE_READ_TRAVEL);
			mReadTravelBundleBean.setOther_type(1);
			goActivtiy(FragmentManagerActivity_txt.class, mReadTravelBundleBean);
			
			
			
			break;

		default:
			break;
		}

	}


	/**
	 * Returns zero until setListener has computed the height.
	 */
	public int getAd_pic_h() {
		return ad_pic_h;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode==888){
			// Only result code 411 with a true "login" extra counts as a successful login; then
			// the pending vote ad in mADBean is opened again.
			if(resultCode==411&&data!=null){
				boolean isLogin=data.getBooleanExtra("login", false);
				if(isLogin){
					toVoteWebView(mADBean);
				}
			}
		}
	}
	
}
