/*
 * Shows a shop's summary page: phone, address, comment and branch counts, a row of photo
 * thumbnails and a list of links, all filled from a Commonbean that comes from the arguments, from
 * ReFreshDate or from a local broadcast. onCreateView builds the view once, finds the widgets,
 * attaches click handlers and registers the receiver; setValue then copies the bean's fields into
 * the text views whenever the bean changes. The first ReFreshDate call also starts a photo request
 * whose results land in sList and reach mHandler as message 1001, which draws the thumbnails
 * through addPiC. Clicks open the dialer, the map screen or ShopFragmentActivity with the current
 * bean.
 */
package com.velriro.leyousm.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velriro.leyousm.AppContext;
import com.velriro.leyousm.R;
import com.velriro.leyousm.activity.ShopFragmentActivity;
import com.velriro.leyousm.base.AbsCommonAdapter;
import com.velriro.leyousm.base.BaseFragment;
import com.velriro.leyousm.bean.BaseBean;
import com.velriro.leyousm.bean.Commonbean;
import com.velriro.leyousm.bean.FriendLink;
import com.velriro.leyousm.bean.ShopPhotos;
import com.velriro.leyousm.constant.FriendLinkIco;
import com.velriro.leyousm.external.map.MapFragmentActivity;
import com.velriro.leyousm.utils.AbsViewHolder;
import com.velriro.leyousm.utils.DisplayUtil;
import com.velriro.leyousm.utils.ImageHelp;
import com.velriro.leyousm.utils.StringUtils;
import com.velriro.leyousm.utils.ToasUtils;
import com.velriro.leyousm.utils.Tools;
import com.velriro.leyousm.widget.AbsListView;
import com.velriro.leyousm.widget.SmallLoadingDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

@SuppressLint("ValidFragment")
public class Detail_model_home_Fragment extends BaseFragment {
	/**
	 * Keys for the arguments bundle; the same keys are reused for the extras sent to
	 * ShopFragmentActivity and MapFragmentActivity and for the bean read from the update
	 * broadcast.
	 */
	private static final String TYPE = "type";
	private static final String TYPE_BEAN = "bean";

	/**
	 * Sent as the size parameter of the photo-list request.
	 */
	private static final int PHOTO_SIZE = 20;

	private int type = -1;
	private Commonbean mCommonbean;
	/**
	 * Set by the first ReFreshDate call, so the bean replacement and the photo request in
	 * ReFreshDate happen only once per fragment instance.
	 */
	private boolean isFirst;
	// 电话
	private TextView tv_phone;
	// 地址
	private TextView tv_address;
	// 评论数
	private TextView tv_commentNum;
	// 照片墙照片数
	private TextView tv_picNum;
	// 填写营业地点数
	private TextView tv_shopNum;
	// 介绍
	private TextView tv_desc;
	// 商家照片墙
	private RelativeLayout relay_pic;
	// 地址
	private RelativeLayout relay_address;
	// 所有门店
	private RelativeLayout relay_allShop;
	// 用户点评
	private RelativeLayout relay_comment;

	// 照片墙列表
	private LinearLayout linLay_pic;
	/**
	 * The HTTP helper fills this list during the photo request and mHandler reads it on message
	 * 1001; onRefresh clears it before each request so earlier photos are not kept.
	 */
	private List<ShopPhotos> sList = new ArrayList<>();

	private AbsListView mListView;
	// 友情链接集合
	private List<FriendLink> mLinks;
	// 友情链接适配器
	private AbsCommonAdapter<FriendLink> mAdapter;

	/**
	 * Replaces the shown shop with the bean carried by a local broadcast of the update action and
	 * rewrites the text fields; it does not request the photos again.
	 */
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {

			if ("com.velriro.lysm.action.update.shopmsg".equals(intent.getAction())) {
				// A broadcast without a bean extra sets mCommonbean to null, and setValue then
				// returns early and leaves the old text in place.
				mCommonbean = (Commonbean) intent
						.getSerializableExtra(TYPE_BEAN);
				setValue();
			}
		}
	};

	/**
	 * Packs the type and the optional bean into arguments so onCreate can read them back; a null
	 * bean is left out, so mCommonbean stays null until ReFreshDate or a broadcast supplies one.
	 */
	public static Detail_model_home_Fragment newInstance(int type,
			BaseBean mBean) {
		Detail_model_home_Fragment f = new Detail_model_home_Fragment();
		Bundle b = new Bundle();
		b.putInt(TYPE, type);
		if (mBean != null)
			b.putSerializable(TYPE_BEAN, mBean);
		f.setArguments(b);
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		type = getArguments().getInt(TYPE);
		mCommonbean = (Commonbean) getArguments().getSerializable(TYPE_BEAN);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is kept in the field and reused, so widget lookup, listener wiring and
		// receiver registration happen only on the first call.
		if (view == null) {
			view = inflater.inflate(R.layout.gpz_detail_home, container, false);
			initTopBar();
			findBiyid();
			setListener();
			setData();
		}
		// A reused view may still be attached to its old container, and Android will not add a
		// view that already has a parent, so it is detached first.
		ViewGroup parent = (ViewGroup) view.getParent();
		if (parent != null) {
			parent.removeView(view);
		}
		return view;

	}

	@Override
	public void initTopBar() {
	}

	@Override
	public void findBiyid() {
		// The loading dialog is created here, shown by onRefresh and dismissed by mHandler after
		// every message.
		mDialog = new SmallLoadingDialog(mContext);
		tv_phone = (TextView) view.findViewById(R.id.tv_phone);
		tv_address = (TextView) view.findViewById(R.id.tv_address);
		tv_commentNum = (TextView) view.findViewById(R.id.tv_commentNum);
		tv_picNum = (TextView) view.findViewById(R.id.tv_picNum);
		tv_shopNum = (TextView) view.findViewById(R.id.tv_shopNum);
		tv_desc = (TextView) view.findViewById(R.id.tv_desc);

		relay_pic = (RelativeLayout) view.findViewById(R.id.relay_pic);
		relay_allShop = (RelativeLayout) view.findViewById(R.id.relay_allShop);
		relay_comment = (RelativeLayout) view.findViewById(R.id.relay_comment);
		relay_address = (RelativeLayout) view.findViewById(R.id.relay_address);

		linLay_pic = (LinearLayout) view.findViewById(R.id.linLay_pic);

		// setValue needs the text views and relay_address found above, so it must stay after the
		// lookups; with no bean yet it does nothing.
		initListView();
		setValue();
	}

	/**
	 * Sets up the link list; mLinks starts empty and is handed to the adapter when mHandler gets
	 * message 201.
	 */
	private void initListView() {
		mLinks = new ArrayList<>();

		int pic_w = DisplayUtil.dip2px(mContext, 20f);
		RelativeLayout.LayoutParams mParams = new RelativeLayout.LayoutParams(
				android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT, pic_w);

		mListView = (AbsListView) view.findViewById(R.id.mListView);
		// Each row loads an icon whose file name FriendLinkIco derives from the link's site, and
		// shows the link name as its title.
		mAdapter = new AbsCommonAdapter<FriendLink>(mContext,
				R.layout.friendlink_item, app) {
			@Override
			public void convert(AbsViewHolder helper, FriendLink item, int pos) {
				TextView tv_title = helper.getView(R.id.tv_title);
				ImageView ic_pic = helper.getView(R.id.iv_pic);
				ImageHelp.Load("http://shop.sample-site.example/images/shop/seo/"
						+ FriendLinkIco.getName(item.getSite()), ic_pic,
						ImageHelp.options_long_samll);
				tv_title.setText(item.getLinkName());
			}
		};
		mListView.setAdapter(mAdapter);

		// Tapping a row opens that link's URL through Tools.toBrowser.
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				FriendLink mBean = mAdapter.getItem(position);
				Tools.tools.toBrowser(mContext, mBean.getLinkUrl());
			}
		});

	}

	/**
	 * Copies the bean into the text views: an empty mobile or address gets a placeholder text and
	 * disables the related view, and empty counts show as 0. It is called from findBiyid,
	 * ReFreshDate and the broadcast receiver.
	 */
	private synchronized void setValue() {
		// 商家信息可能为空
		if (mCommonbean == null) {
			return;
		}

		// 电话
		if (StringUtils.mUtils.isEmptys(mCommonbean.getMobile())) {
			tv_phone.setText("暂无联系电话");
			// Disabled while there is no number; the click handler below also checks for the
			// number before dialing.
			tv_phone.setEnabled(false);
		} else {
			tv_phone.setEnabled(true);
			tv_phone.setText(mCommonbean.getMobile());
		}
		// 地址
		if (StringUtils.mUtils.isEmptys(mCommonbean.getAddress())) {
			tv_address.setText("暂无联系地址");
			// The whole address row is disabled, not only its text, so its click to the map screen
			// is not delivered while there is no address.
			relay_address.setEnabled(false);
		} else {
			relay_address.setEnabled(true);
			tv_address.setText(mCommonbean.getAddress());
		}
		// 评论数
		String commentNum = mCommonbean.getCommentCounts();
		// An empty comment count is shown as 0 rather than as a blank field; the branch count
		// below is handled the same way.
		if (StringUtils.mUtils.isEmptys(commentNum)) {
			commentNum = "0";
		}

		tv_commentNum.setText(commentNum);
		// 填写营业地点数
		String shopNum = mCommonbean.getShopBranchCounts();
		if (StringUtils.mUtils.isEmptys(shopNum)) {
			shopNum = "0";
		}
		tv_shopNum.setText(shopNum);

	}

	@Override
	public void setListener() {
		tv_phone.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// With no shop bean yet, the handler treats the phone number as missing.
				if (mCommonbean == null
						|| StringUtils.mUtils.isEmptys(mCommonbean.getMobile())) {
					ToasUtils.Utils.showTxt(mContext, "暂无联系电话");
				} else {
					Intent mIntent = Tools.tools.makePhone(mCommonbean
							.getMobile());
					startActivity(mIntent);
				}

			}
		});
		// The map screen opens even without a bean; in that case the intent simply carries no bean
		// extra.
		relay_address.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent mIntent = new Intent(mContext, MapFragmentActivity.class);
				if (mCommonbean != null)
					mIntent.putExtra(TYPE_BEAN, mCommonbean);
				startActivity(mIntent);
			}
		});
		// Opens ShopFragmentActivity with type 4 and the bean; with no bean the tap does nothing.
		tv_desc.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (mCommonbean != null) {
					Bundle mBundle = new Bundle();
					mBundle.putInt(TYPE, 4);
					mBundle.putSerializable(TYPE_BEAN, mCommonbean);
					goActivtiy(ShopFragmentActivity.class, mBundle);
				}
			}
		});

		// One shared listener serves all three rows and picks the screen type from the clicked
		// view's id.
		MyClickLIstener myClickLIstener = new MyClickLIstener();
		relay_pic.setOnClickListener(myClickLIstener);
		relay_allShop.setOnClickListener(myClickLIstener);
		relay_comment.setOnClickListener(myClickLIstener);

	}

	@Override
	public void setData() {
		// Registering here ties the receiver to the one-time view setup in onCreateView; onDestroy
		// unregisters it.
		regiterBoradcastReceiver();
	}

	private void regiterBoradcastReceiver() {

		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction("com.velriro.lysm.action.update.shopmsg");
		LocalBroadcastManager.getInstance(mContext).registerReceiver(
				mBroadcastReceiver, myIntentFilter);
	}

	@Override
	public void ReFreshDate(BaseBean mBean) {
		if (!isFirst) {
			mCommonbean = (Commonbean) mBean;
			isFirst = true;
			onRefresh();
			setValue();
		}
	}

	/**
	 * Shows the dialog, empties sList and asks for the shop's photos with request code 1001;
	 * mHandler then gets 1001, or 13 with 1001 in arg1. Without a bean nothing is requested and
	 * the dialog is not shown.
	 */
	private void onRefresh() {
		if (mCommonbean != null) {
			mDialog.show();
			sList.clear();
			mAbsHttpHelp.requestGPZPhotoList(mHandler, sList,
					getShopPhotosParams(), ShopPhotos.class,
					1001);
		}
	}

	/**
	 * 获取参数
	 */
	private List<NameValuePair> getShopPhotosParams() {
		// Reads mCommonbean without a null check; onRefresh only calls it after checking the bean.
		List<NameValuePair> params = new ArrayList<>();
		params.add(new BasicNameValuePair("shopId", mCommonbean.getId() + ""));
		params.add(new BasicNameValuePair("size", PHOTO_SIZE + ""));
		return params;
	}

	/**
	 * 添加照片墙
	 */
	private void addPiC(List<ShopPhotos> mList, int size) {
		// The label shows the full photo count even when fewer thumbnails fit on the row.
		tv_picNum.setText(size + "");
		double with = DisplayUtil.dip2px(mContext, 60);
		double screen_with = AppContext.SCREEN_WIDTH;
		// Each slot is the thumbnail width plus 18 pixels, and one slot is taken off the number
		// that fits; for example a 120-pixel thumbnail on a 1080-pixel screen gives 1080 / 138 =
		// 7.8, floored to 7, minus 1 = 6.
		int num_with = (int) Math.floor(screen_with / (with + 6 * 3)) - 1;
		log.i("num--" + num_with);
		int len;
		// Draws the smaller of the slot count and the photo count; with 6 slots and 4 photos, 4
		// thumbnails are drawn.
		if (num_with > size) {
			len = size;
		} else {
			len = num_with;
		}
		// Old thumbnails are removed first so a repeated 1001 message does not double the row.
		linLay_pic.removeAllViews();
		for (int i = 0; i < len; i++) {
			ImageView mView = new ImageView(mContext);
			android.widget.LinearLayout.LayoutParams mParams = new android.widget.LinearLayout.LayoutParams(
					(int) with, (int) with);
			// Every thumbnail except the last gets a right margin, so the row ends without a
			// trailing gap.
			if (i < len - 1)
				mParams.setMargins(0, 0, DisplayUtil.dip2px(mContext, 6), 0);
			mView.setLayoutParams(mParams);
			mView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			// The image URL is built by StringUtils.getLXQ_SJURL from the photo's file value and
			// the shop id.
			String url = StringUtils.mUtils.getLXQ_SJURL(mList.get(i).getFoto(),
					mCommonbean.getId());
			ImageHelp.Load(url, mView, ImageHelp.options_z);
			linLay_pic.addView(mView);
		}

	}

	/**
	 * Turns request results into UI changes: codes 10 and 14 show an error toast, 1001 draws or
	 * hides the photo row, 13 for request 1001 hides it, and 201 hands mLinks to the adapter.
	 */
	private Handler mHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message message) {
			String msg = null;
			switch (message.what) {
			case 10:
				msg = "可能网络有异常";
				break;
			case 14:
				msg = "解析数据异常！";
				break;
			case 1001:
				int len = sList.size();
				if (len > 0) {
					addPiC(sList, len);
					relay_pic.setVisibility(View.VISIBLE);
				} else {
					relay_pic.setVisibility(View.GONE);
				}
				break;
			case 13:
				if (message.arg1 == 1001) {
					relay_pic.setVisibility(View.GONE);
				}
				break;
			case 201:
				mAdapter.addData(mLinks, false);
				break;
			default:
				break;
			}

			// The dialog is dismissed after every message, including codes that change nothing, so
			// the dialog shown by onRefresh closes whatever the outcome.
			dismissDialog();
			if (msg != null) {
				ToasUtils.Utils.showTxt(mContext, msg);
			}
			// Returning false lets the Handler's own handleMessage run after this callback.
			return false;
		}
	});

	/**
	 * 监听
	 */
	class MyClickLIstener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// The listener is attached only to the three rows below, so type is always replaced by
			// one of the three values.
			int type = -1;
			switch (v.getId()) {
			case R.id.relay_pic:
				type = 8;
				break;
			case R.id.relay_allShop:
				type = 9;
				break;
			case R.id.relay_comment:
				type = 7;
				break;
			}
			// The type extra is always set, while the bean extra is added only when a bean is
			// present.
			Intent mIntent = new Intent(mContext, ShopFragmentActivity.class);
			mIntent.putExtra(TYPE, type);
			if (mCommonbean != null)
				mIntent.putExtra(TYPE_BEAN, mCommonbean);
			startActivity(mIntent);
		}

	}

	@Override
	public void onPause() {
		super.onPause();
		// Ends the analytics page timing started in onResume, so every start is paired with an
		// end.
		MobclickAgent.onPageEnd("GPZActivity");
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("GPZActivity");
	}
	
	@Override
	public void onDestroy() {
		// The field is cleared after unregistering so a second onDestroy call does not try to
		// unregister again.
		if (mBroadcastReceiver != null) {
			LocalBroadcastManager.getInstance(mContext).unregisterReceiver(
					mBroadcastReceiver);
			mBroadcastReceiver = null;
		}
		super.onDestroy();
	}

}
