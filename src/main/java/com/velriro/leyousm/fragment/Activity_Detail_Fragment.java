/*
 * Shows one event's details: title, countdown, description, phone, address and a photo carousel,
 * with share and apply actions. The event comes in as an ActivityBean argument. setData starts two
 * requests that report to mHandler. The photo request (code 18) fills sList, which addPhoto turns
 * into carousel pages. The detail request (code 11), sent 50 ms later behind a loading dialog,
 * replaces mBean and fills the views through setValue. Share content is built from the current
 * mBean only when the share popup asks for it. onResume and onPause report page start and end to
 * Umeng analytics.
 */
package com.velriro.leyousm.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velriro.leyousm.AppContext;
import com.velriro.leyousm.R;
import com.velriro.leyousm.activity.ActionBarTwo_FragmentActivity;
import com.velriro.leyousm.base.BaseFragment;
import com.velriro.leyousm.bean.ActivityBean;
import com.velriro.leyousm.bean.BaseBean;
import com.velriro.leyousm.bean.BundleBean;
import com.velriro.leyousm.bean.ShopPhotos;
import com.velriro.leyousm.external.shareSDK.InfoItem;
import com.velriro.leyousm.external.shareSDK.PopWindowsShareHelp;
import com.velriro.leyousm.external.slidingplayview.MySlidingPlayView;
import com.velriro.leyousm.utils.DisplayUtil;
import com.velriro.leyousm.utils.LoginHelp;
import com.velriro.leyousm.utils.StringUtils;
import com.velriro.leyousm.utils.ToasUtils;
import com.velriro.leyousm.utils.Tools;
import com.velriro.leyousm.widget.MarqueTextView2;
import com.velriro.leyousm.widget.SmallLoadingDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

@SuppressLint("ValidFragment")
public class Activity_Detail_Fragment extends BaseFragment implements
		ActionBarTwo_FragmentActivity.ShowShare {

	private MySlidingPlayView mPlayView;
	private TextView tv_times, tv_desc, tv_phone, tv_address, tv_apply;
	private MarqueTextView2 tv_title;
	private ActivityBean mBean;
	private int type;
	private boolean isApplay = false;
	/**
	 * Passed to the photo request and read by addPhoto when message 18 arrives.
	 */
	private List<ShopPhotos> sList = new ArrayList<ShopPhotos>();
	/**
	 * Every message dismisses the loading dialog, and only codes that set str show a toast. Code
	 * 11 carries the parsed ActivityBean in msg.obj.
	 */
	private Handler mHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			String str = null;

			switch (msg.what) {
			case 10:
				str = "可能网络有异常";
				break;
			case 11:
				mBean = (ActivityBean) msg.obj;
				setValue(mBean);
				break;
			case 12:
				str = "操作失败,请重试!";
				break;

			case 13:
				// arg1 of 18 marks an empty result from the photo request, so the carousel frame
				// is hidden instead of showing a toast.
				if (msg.arg1 == 18) {
					mPlayView.getFmLay_parent().setVisibility(View.GONE);
				} else {
					str = "尚无数据！";
				}

				break;
			case 14:
				str = "解析数据异常！";
				break;
			case 18:
				addPhoto();
				break;
			}
			dismissDialog();
			if (str != null) {
				ToasUtils.Utils.showTxt(mContext, str);
			}
			return false;
		}
	});

	/**
	 * Stores the type always and the bean only when non-null. The keys must match those read in
	 * onCreate.
	 */
	public static Activity_Detail_Fragment newInstance(int type, BaseBean mBean) {
		Activity_Detail_Fragment f = new Activity_Detail_Fragment();
		Bundle b = new Bundle();
		b.putInt("type", type);
		if (mBean != null) {
			b.putSerializable("bean", mBean);
		}
		f.setArguments(b);
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		type = getArguments().getInt("type");
		// A null bean here makes setData skip both requests.
		mBean = (ActivityBean) getArguments().getSerializable("bean");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (view == null) {
			view = inflater.inflate(R.layout.lay_activity_detail, container,
					false);
			initTopBar();
			findBiyid();
			setListener();
			setData();
		}
		ViewGroup parent = (ViewGroup) view.getParent();
		if (parent != null) {
			parent.removeView(view);
		}
		return view;
	}

	@Override
	public void initTopBar() {
		mShareHelp = PopWindowsShareHelp.getInstant();
		mShareHelp
				.setmShareItemClickListener(new PopWindowsShareHelp.OnShareItemClickListener() {
					@Override
					public void OnShareInitData(Context context,
							InfoItem mInfoItem) {
						// Until mBean is set, the InfoItem is left untouched.
						if (mBean != null) {
							String url = StringUtils.mUtils.getLXQ_YHJURL(
									mBean.getPoster(), mBean.getShopId());
							String source_url = StringUtils.mUtils
									.getHTTP_LXQ_Share_xxhd("" + mBean.getId(),
											mBean.getShopId());
							mInfoItem.setType(1);
							mInfoItem.setmKeyID("" + mBean.getId());
							mInfoItem.setmBannerType(24);
							// The share image is a 120 dp square converted to pixels for this
							// screen.
							int pic_w = DisplayUtil.dip2px(mContext, 120);
							mInfoItem.setImg_width(pic_w);
							mInfoItem.setImg_height(pic_w);
							mInfoItem.setmTitle(mBean.getTitle());
							// Share text comes from a string resource formatted with the word
							// "活动".
							mInfoItem.setmContent(mResources.getString(
									R.string.txt_share_ww, "活动"));
							mInfoItem.setmTime(StringUtils.mUtils
									.getData(new Date()));
							mInfoItem.setmCommentCount(null);
							mInfoItem
									.setmSourceFrom(mResources.getString(R.string.app_name));
							mInfoItem.setmUserName(null);
							mInfoItem.setmSourceUrl(source_url);
							mInfoItem.setmHeadPath(source_url);
							mInfoItem.setmImageURL_STRING(url);
							mInfoItem.setmThumbnaiURL_STRING(url);
							// Passes back the URLs just set, so the image and thumbnail update
							// with the same value.
							mInfoItem.updateImageURL(mInfoItem
									.getmImageURL_STRING());
							mInfoItem.updateThumbnaiURL(mInfoItem
									.getmThumbnaiURL_STRING());
						}
					}
				});
	}

	@Override
	public void findBiyid() {
		mDialog = new SmallLoadingDialog(mContext);
		tv_title = (MarqueTextView2) view.findViewById(R.id.tv_title);
		tv_times = (TextView) view.findViewById(R.id.tv_times);
		tv_desc = (TextView) view.findViewById(R.id.tv_desc);
		tv_phone = (TextView) view.findViewById(R.id.tv_phone);
		tv_address = (TextView) view.findViewById(R.id.tv_address);
		tv_apply = (TextView) view.findViewById(R.id.tv_apply);
		// The carousel is built over the inflated view. Its photo height is set to the screen
		// width, giving square slides.
		mPlayView = new MySlidingPlayView(view, app, mContext);
		mPlayView.setPhoto_height(AppContext.SCREEN_WIDTH);
	}

	@Override
	public void setListener() {
		tv_phone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Relies on mBean being set. This is true whenever the fragment was created with a
				// bean.
				if (StringUtils.mUtils.isEmptys(mBean.getTelephone())) {
					ToasUtils.Utils.showTxt(mContext, "暂无联系电话");
					return;
				}
				Intent mIntent = Tools.tools.makePhone(mBean.getTelephone());
				startActivity(mIntent);
			}
		});
		tv_apply.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the apply screen with the current bean wrapped in a BundleBean under
				// "bean", typed TYPE_ACTIVITY_APPLY. Non-members are stopped by the login check.
				if (LoginHelp.mHelp.isLogin(app, mContext)) {
					if (mBean != null) {
						Intent mIntent = new Intent(mContext,
								ActionBarTwo_FragmentActivity.class);
						BundleBean mBundle = new BundleBean();
						mBundle.setType(ActionBarTwo_FragmentActivity.TYPE_ACTIVITY_APPLY);
						mBundle.setmBean(mBean);
						mIntent.putExtra("bean", mBundle);
						startActivity(mIntent);
					}
				}
			}
		});
	}

	@Override
	public void setData() {
		// The detail request is posted 50 ms later, so the photo request below is always sent
		// first. Both report to mHandler with codes 11 and 18.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (mBean != null) {
					mDialog.show();
					mAbsHttpHelp.requestActivityDetail(mHandler,
							getListParams(), ActivityBean.class, 11);
				}
			}
		}, 50);
		if (mBean != null) {
			mAbsHttpHelp.requestActivityEventPic(mHandler, sList, getListParams(),
					ShopPhotos.class, 18);
		}
	}

	/**
	 * The same single eventId parameter serves both the detail request and the photo request.
	 */
	private List<NameValuePair> getListParams() {
		List<NameValuePair> params = new ArrayList<NameValuePair>(1);
		params.add(new BasicNameValuePair("eventId", "" + mBean.getId()));
		return params;
	}

	/**
	 * Empty phone or address shows a placeholder and disables that view. The phone view's click
	 * listener then cannot fire.
	 */
	private void setValue(ActivityBean mBean) {
		tv_title.setText(mBean.getTitle());
		String phone = mBean.getTelephone();
		if (StringUtils.mUtils.isEmptys(phone)) {
			tv_phone.setText("暂无联系电话");
			tv_phone.setEnabled(false);
		} else {
			tv_phone.setEnabled(true);
			tv_phone.setText(phone);
		}

		String address = mBean.getPlace();
		if (StringUtils.mUtils.isEmptys(address)) {
			tv_address.setText("暂无联系地址");
			tv_address.setEnabled(false);
		} else {
			tv_address.setEnabled(true);
			tv_address.setText(address);
		}

		tv_desc.setText(Html.fromHtml(mBean.getDetails()));

		// Both times must be numeric strings, or parseLong throws. Example: end 1000, now 400
		// gives dateDiff(400, 1000, "all") behind a black label, and apply stays enabled. Equal
		// times count as expired and disable apply. The countdown uses the server's nowTime, not
		// the device clock.
		if (!StringUtils.mUtils.isEmptys(mBean.getEndTime())) {
			String str = "";
			long endTime = Long.parseLong(mBean.getEndTime());
			long starTime = Long.parseLong(mBean.getNowTime());
			if (endTime > starTime) {
				str = StringUtils.mUtils.dateDiff(starTime, endTime, "all");
				str = "<font color='#000000'>离报名结束还有：</font>" + str;
				tv_apply.setEnabled(true);
			} else {
				tv_apply.setEnabled(false);
				tv_apply.setTextColor(mResources.getColor(R.color.black));
				str = "活动已过期";
			}
			tv_times.setText(Html.fromHtml(str));
		} else {
			tv_times.setText("暂无具体时间");
		}
		// Records a view action with code 3 each time detail data arrives.
		requestSaveActionAPI(null, 3, mBean.getTitle(), mBean.getId());
	}

	/**
	 * Rebuilds the carousel from sList, skipping entries with an empty photo URL. Each URL is
	 * built with the event's shop id. Playback is restarted only when the list has entries, but
	 * the progress bar is hidden either way.
	 */
	private void addPhoto() {
		int len = sList.size();
		if (len > 0) {
			mPlayView.getmSlidingPlayView().removeAllViews();
			String url;
			for (int i = 0; i < len; i++) {
				url = sList.get(i).getFoto();
				if (!StringUtils.mUtils.isEmptys(url)) {
					mPlayView.setData(StringUtils.mUtils.getLXQ_YHJURL(url,
							mBean.getShopId()));
				}
			}
			if (mPlayView != null) {
				mPlayView.stop();
				mPlayView.getmSlidingPlayView().startPlay();
			}
		}
		mPlayView.progressBarHide();
	}

	/**
	 * The share popup is anchored to the activity's decor view, so the fragment must be attached
	 * to an activity when this runs.
	 */
	@Override
	public void show() {
		View view = getActivity().getWindow().getDecorView();
		mShareHelp.initPopWindows(mContext, view);
	}

	/**
	 * Stops carousel playback so it does not keep running after the fragment is gone.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mPlayView != null) {
			mPlayView.stop();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// The page name must match the one given to onPageStart so Umeng pairs the start and end.
		MobclickAgent.onPageEnd("Activity_Detail_Fragment");
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("Activity_Detail_Fragment");
	}
}
