/*
 * Shows the detail page of a shop's promotional activity: the caller's bean is passed in through
 * the fragment arguments, and the full record is then fetched from the server to fill the views.
 * setData registers a share-data callback and posts a delayed request tagged 201. mHandler
 * receives the reply, replaces mActivityBean with the server's copy and calls initValue to fill
 * the text, distance, phone and picture views. mActivityBean is the shared state that every click
 * listener reads at click time, so it always sees the latest record. The join button, the shop row
 * and the lottery button each open another screen, and the join and lottery buttons first require
 * a login.
 */
package com.velriro.leyousm.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.velriro.leyousm.R;
import com.velriro.leyousm.activity.GPZDetailActivity;
import com.velriro.leyousm.activity.UrlWebActivity;
import com.velriro.leyousm.activity.ViewPagerActivityManager;
import com.velriro.leyousm.base.BaseFragment2;
import com.velriro.leyousm.bean.ActivityBean;
import com.velriro.leyousm.bean.BaseBean;
import com.velriro.leyousm.bean.BundleBean;
import com.velriro.leyousm.bean.Commonbean;
import com.velriro.leyousm.external.shareSDK.InfoItem;
import com.velriro.leyousm.external.shareSDK.PopWindowsShareHelp;
import com.velriro.leyousm.utils.DisplayUtil;
import com.velriro.leyousm.utils.ImageHelp;
import com.velriro.leyousm.utils.LoginHelp;
import com.velriro.leyousm.utils.StringUtils;
import com.velriro.leyousm.utils.ToasUtils;
import com.velriro.leyousm.utils.Tools;
import com.velriro.leyousm.widget.RoundedWebImageView;
import com.velriro.leyousm.widget.SmallLoadingDialog;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * text:优惠--活动详情;
 */
public class YxEvent_Detail extends BaseFragment2 {
	private TextView tv_title, tv_date, tv_desc, tv_intro, tv_address, tv_range, tv_shopName;
	private ImageView iv_phone;
	private RoundedWebImageView iv_pic;
	private ActivityBean mActivityBean;
	private int type;
	/**
	 * Side length of the square activity picture: 110 dp converted to pixels.
	 */
	private int pic_w = DisplayUtil.dip2px(mContext, 110);
	/**
	 * Layout params for the picture; findBiyid adds horizontal centering before applying them.
	 */
	private LayoutParams mParams = new LayoutParams(pic_w, pic_w);

	/**
	 * Packs the type and, only when it is non-null, the bean into the arguments that onCreate
	 * reads back.
	 */
	public static YxEvent_Detail newInstance(int type, BaseBean mBean) {
		YxEvent_Detail fragment = new YxEvent_Detail();
		Bundle bundle = new Bundle();
		bundle.putInt("type", type);
		if (mBean != null) {
			bundle.putSerializable("bean", mBean);
		}
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle mBundle = this.getArguments();
		if (mBundle != null) {
			// Falls back to type 1 when the argument is absent.
			type = mBundle.getInt("type", 1);
			mActivityBean = (ActivityBean) mBundle.getSerializable("bean");
		}
	}

	@Override
	public View setContext(LayoutInflater inflater, ViewGroup container) {
		return inflater.inflate(R.layout.yx_activity_detail, container, false);
	}

	@Override
	public void initTopBar() {
	}

	@Override
	public void findBiyid() {
		mDialog = new SmallLoadingDialog(mContext);
		tv_title = (TextView) view.findViewById(R.id.tv_title);
		tv_date = (TextView) view.findViewById(R.id.tv_date);
		tv_desc = (TextView) view.findViewById(R.id.tv_desc);
		tv_intro = (TextView) view.findViewById(R.id.tv_intro);
		iv_pic = (RoundedWebImageView) view.findViewById(R.id.iv_pic);
		mParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		iv_pic.setLayoutParams(mParams);
		tv_address = (TextView) view.findViewById(R.id.tv_address);
		tv_range = (TextView) view.findViewById(R.id.tv_range);
		tv_shopName = (TextView) view.findViewById(R.id.tv_shopName);
		iv_phone = (ImageView) view.findViewById(R.id.iv_phone);
		// Kept disabled until initValue finds a non-empty telephone number.
		iv_phone.setEnabled(false);
		TextView tv_go = (TextView) view.findViewById(R.id.tv_go);
		tv_go.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Does nothing unless the user is logged in, because the preview URL needs the
				// member id.
				if (LoginHelp.mHelp.isLogin(app, mContext)) {
					if (mActivityBean != null) {
						Intent mIntent = new Intent(mContext, UrlWebActivity.class);
						BundleBean mBundle = new BundleBean();
						// Each key is paired with the value in the same position, so the order
						// activitieId, shopId, memberId must match the order of the three values.
						mBundle.setUrl(StringUtils.mUtils.getHTTP_LXQ_Preview_("gamepreview", new String[]{"activitieId",
										"shopId", "memberId"}, "" + mActivityBean.getId(), "" + mActivityBean.getShopId(),
								"" + app.info.getMember().getId()));
						mBundle.setmBean(mActivityBean);
						// An empty activity title falls back to a fixed heading for the web page.
						if (StringUtils.mUtils.isEmptys(mActivityBean.getTitle())) {
							mBundle.setTitle("专题详情");
						} else {
							mBundle.setTitle(mActivityBean.getTitle());
						}
						mIntent.putExtra("bean", mBundle);
						startActivity(mIntent);
					}
				}
			}
		});
	}

	@Override
	public void setListener() {
		view.findViewById(R.id.linlay_shopMsg).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mActivityBean != null) {
					Commonbean mCommonbean = new Commonbean();
					// The shop id is stored as a string and must parse as a decimal integer, or
					// parseInt throws NumberFormatException.
					mCommonbean.setId(Integer.parseInt(mActivityBean.getShopId()));
					mCommonbean.setShopName(mActivityBean.getShopName());
					Intent mIntent = new Intent(mContext, GPZDetailActivity.class);
					// The type 301 and the Commonbean with only id and shop name set are what
					// GPZDetailActivity receives.
					mIntent.putExtra("type", 301);
					mIntent.putExtra("bean", mCommonbean);
					startActivity(mIntent);
				}
			}
		});
		view.findViewById(R.id.tv_lottery).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (LoginHelp.mHelp.isLogin(app, mContext)) {
					// Opens the pager screen on its lottery-record page, titled "中奖记录", and only
					// for a logged-in user.
					goActivityForBundleBean(ViewPagerActivityManager.class, ViewPagerActivityManager.TYPE_LOTTERY_ROCORD, "中奖记录", null);
				}
			}
		});
	}

	@Override
	public void setData() {
		// The share helper comes from getInstant, and the listener set here fills an InfoItem each
		// time share data is requested.
		mShareHelp = PopWindowsShareHelp.getInstant();
		mShareHelp.setmShareItemClickListener(new PopWindowsShareHelp.OnShareItemClickListener() {
			@Override
			public void OnShareInitData(Context context, InfoItem mInfoItem) {
				if (mActivityBean != null) {
					// The share image URL is built from the picture name and shop id, the same way
					// initValue builds the displayed picture URL.
					String url=StringUtils.mUtils.getLXQ_SJURL(mActivityBean.getPic(),mActivityBean.getShopId());
					String source_url= StringUtils.mUtils.getHTTP_LXQ_Share_zthd(""+mActivityBean.getId());
					mInfoItem.setType(1);
					// Share thumbnail is a 120 dp square, converted to pixels for both width and
					// height.
					int pic_w=DisplayUtil.dip2px(mContext,120);
					mInfoItem.setImg_width(pic_w);
					mInfoItem.setImg_height(pic_w);
					mInfoItem.setmBannerType(20);
					mInfoItem.setmKeyID(""+mActivityBean.getId());
					mInfoItem.setmTitle(mActivityBean.getTitle());
					mInfoItem.setmContent(mResources.getString(R.string.txt_share_ww,"活动"));
					// The share time is the moment of sharing, not the activity's own dates.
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
		// The request is posted 100 ms later on mHandler. Its tag 201 is the what value that
		// handleMessage treats as a successful detail reply.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// The loading dialog stays up until handleMessage dismisses it when a reply
				// message arrives.
				mDialog.show();
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("shopThematicId", "" + mActivityBean.getId()));
				mAbsHttpHelp.requestThematicDetail(mHandler, params, ActivityBean.class, 201);
			}
		}, 100);
	}

	@Override
	public Object OnClick() {
		// Opens the share popup anchored on this fragment's root view; its content comes from the
		// OnShareInitData callback above.
		mShareHelp.initPopWindows(mContext, view);
		return super.OnClick();
	}

	private Handler mHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			// Message codes: 12 means a data error and shows a toast, and 201 carries the parsed
			// ActivityBean in msg.obj. Other codes only close the dialog.
			int NET_STTAR = msg.what;
			String errorTxt = null;
			switch (NET_STTAR) {
				case 12:
					errorTxt = "数据异常";
					break;
				case 201:
					// Replaces the argument bean, so later clicks and shares use the server's
					// fuller record.
					mActivityBean = (ActivityBean) msg.obj;
					initValue(mActivityBean);
					break;
			}
			// Runs for every message, whether it succeeds, fails or has an unknown code.
			dismissDialog();
			if (errorTxt != null) {
				ToasUtils.Utils.showTxt(mContext, errorTxt);
			}
			// Returning false means the handler reports the message as not handled.
			return false;
		}
	});

	/*** 设置View*/
	protected void initValue(ActivityBean mBean) {
		// 地址显示
		String address = mBean.getAddress();
		if (StringUtils.mUtils.isEmptys(address)) {
			address = "暂无地址信息";
		}
		tv_address.setText(address);
		// 距离
		String range = Tools.tools.getRange(mBean.getLatitude(), mBean.getLongitude(), app.latitude, app.lontitude);
		tv_range.setText(range + "KM");
		// 电话
		if (StringUtils.mUtils.isEmptys(mBean.getTelephone())) {
			iv_phone.setEnabled(false);
		} else {
			iv_phone.setEnabled(true);
			// The listener reads mActivityBean at click time and checks again for an empty number
			// before building the dial intent.
			iv_phone.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (StringUtils.mUtils.isEmptys(mActivityBean.getTelephone())) {
						ToasUtils.Utils.showTxt(mContext, "暂无联系电话");
					} else {
						Intent mIntent = Tools.tools.makePhone(mActivityBean.getTelephone());
						startActivity(mIntent);
					}
				}
			});
		}
		tv_shopName.setText(mBean.getShopName());
		tv_title.setText(mBean.getTitle());
		String starDate = StringUtils.mUtils.getData(mBean.getStartTime());
		String endDate = StringUtils.mUtils.getData(mBean.getEndTime());
		// Joins the two formatted dates with "至", giving "start至end".
		tv_date.setText(new StringBuilder(starDate).append("至").append(endDate).toString());
		tv_desc.setText(mBean.getIntroduction());
		StringBuilder mBuilder = new StringBuilder();
		// Builds one block of three headed sections (introduction, rules, prizes) with a blank
		// line between them.
		mBuilder.append("活动详情:\n").append(mBean.getIntroduction()).append("\n").append("\n活动规则：\n")
				.append(mBean.getRule()).append("\n").append("\n奖品设置：\n").append(mBean.getPrizeDetail());
		tv_intro.setText(mBuilder.toString());
		// The picture is loaded only when a picture name exists. Otherwise iv_pic keeps whatever
		// the layout gives it.
		if (!StringUtils.mUtils.isEmptys(mBean.getPic())) {
			String url = StringUtils.mUtils.getLXQ_SJURL(mBean.getPic(), mBean.getShopId());
			ImageHelp.displayImage(url, iv_pic);
		}
	}
}
