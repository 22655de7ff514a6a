/*
 * Shows one product's details. A Commonbean passed in the intent extra "bean" fills the views at
 * once; setData then requests the full detail and up to four photos by goods id, and mHandler
 * receives both replies. The detail reply replaces mCommonbean and refills the views through
 * initDataValue, so later buy, share, collect and shop clicks use the server copy. The buy and
 * phone views start disabled and are enabled in initDataValue, so their listeners only run once a
 * bean exists. mDialog is created in findBiyid and shown in setData, so findBiyid must run first.
 */
package com.velriro.leyousm.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.velriro.leyousm.AppContext;
import com.velriro.leyousm.R;
import com.velriro.leyousm.base.BaseFragmentActivity;
import com.velriro.leyousm.bean.Commonbean;
import com.velriro.leyousm.bean.OrderBean;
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

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 商品详情
 */
public class ProduceDetailActivity extends BaseFragmentActivity {

	// 轮播
	private MySlidingPlayView mPlayView;
	/**
	 * Passed to requestProductPic and later handed to the slider in the 201 and 11 cases of
	 * mHandler.
	 */
	private List<ShopPhotos> mLists = new ArrayList<ShopPhotos>();

	private ImageView iv_phone;
	private TextView tv_price;
	private TextView tv_ms;
	private TextView tv_shopName;
	private MarqueTextView2 tv_name;
	private TextView tv_address;
	private TextView tv_range;
	private TextView tv_buy;

	private MarqueTextView2 tv_title;

	private Commonbean mCommonbean;
	/**
	 * Stays -1 until setData picks the bean's id, or the intent "id" with a default of 1 when no
	 * bean was passed.
	 */
	private int id = -1;

	@Override
	public void setContext() {
		setContentView(R.layout.lay_produce_detail);
	}

	@Override
	public void initTopBar() {
		initActionBar(R.layout.common_title_three);
		ImageButton mLeftIcon = (ImageButton) findViewById(R.id.common_left_one);
		mLeftIcon.setImageResource(R.drawable.ic_back);
		ImageButton mRightIcon_one = (ImageButton) findViewById(R.id.common_right_one);
		ImageButton common_right_two = (ImageButton) findViewById(R.id.common_right_two);
		mRightIcon_one.setImageResource(R.drawable.ic_share);
		common_right_two.setImageResource(R.drawable.ic_collect_white);

		tv_title = (MarqueTextView2) findViewById(R.id.common_title);
		tv_title.setText("商品详情");
		mLeftIcon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		common_right_two.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Collecting needs a logged-in member and a loaded bean; its result codes 410 and
				// 411 come back to mHandler as toasts.
				if (LoginHelp.mHelp.isLogin(app, mContext)) {
					if (mCommonbean == null) {
						return;
					}
					// 收藏商品
					List<NameValuePair> params = new ArrayList<NameValuePair>();
					params.add(new BasicNameValuePair("memberId", Integer
							.toString(app.info.getMember().getId())));
					params.add(new BasicNameValuePair("goodsId", Integer
							.toString(mCommonbean.getId())));
					mAbsHttpHelp.requestAddCollectGoods(mHandler, params, 11);
				}
			}
		});
		mShareHelp = PopWindowsShareHelp.getInstant();
		mRightIcon_one.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				View view = mContext.getWindow().getDecorView(); // 当前activity的根view
				mShareHelp.initPopWindows(mContext, view);
			}
		});
		mShareHelp.setmShareItemClickListener(new PopWindowsShareHelp.OnShareItemClickListener() {
			
			@Override
			public void OnShareInitData(Context context, InfoItem mInfoItem) {
				// The share popup can open before the detail arrives; in that case the InfoItem is
				// left untouched.
				if(mCommonbean!=null){
					//图片
					String url = StringUtils.mUtils.getLXQ_YHJURL(mCommonbean.getPic(), mCommonbean.getShopId());
					String source_url = StringUtils.mUtils.getHTTP_LXQ_Share_sp(mCommonbean.getId()+"", mCommonbean.getShopId());
					
					// Width and height both use the same value, so 120 dp gives a square image,
					// for example 360 px at a density of 3.
					int pic_w = DisplayUtil.dip2px(mContext, 120);
					mInfoItem.setImg_width(pic_w);
					mInfoItem.setImg_height(pic_w);
					//全局唯一ID
					mInfoItem.setmBannerType(21);
					mInfoItem.setmKeyID(mCommonbean.getId()+"");
					mInfoItem.setmTitle(mCommonbean.getName());
					mInfoItem.setmContent(mResources.getString(R.string.txt_share_kk, "商品"));
					mInfoItem.setmTime(StringUtils.mUtils.getData(new Date()));
					mInfoItem.setmCommentCount(null);
					//设置来源
					mInfoItem.setmSourceFrom(mResources.getString(R.string.app_name));
					mInfoItem.setmUserName(null);
					//设置跳转url
					mInfoItem.setmSourceUrl(source_url);
					// 头像
					mInfoItem.setmHeadPath(source_url);
					// 设置分享图片
					mInfoItem.setType(1);
					
					//商品分享的url
					mInfoItem.setmImageURL_STRING(url);
					mInfoItem.setmThumbnaiURL_STRING(url);
					mInfoItem.updateImageURL(mInfoItem.getmImageURL_STRING());
					mInfoItem.updateThumbnaiURL(mInfoItem.getmThumbnaiURL_STRING());
				}
			}
		});
	}

	@Override
	public void findBiyid() {
		mDialog = new SmallLoadingDialog(mContext);
		// May be null when the caller passed only an "id" extra; setData then falls back to that
		// id.
		mCommonbean = (Commonbean) getIntent().getSerializableExtra("bean");

		iv_phone = (ImageView) findViewById(R.id.iv_phone);
		// Re-enabled by initDataValue only when the bean has a phone number.
		iv_phone.setEnabled(false);
		tv_price = (TextView) findViewById(R.id.tv_price);
		tv_ms = (TextView) findViewById(R.id.tv_ms);
		tv_shopName = (TextView) findViewById(R.id.tv_shopName);
		tv_name = (MarqueTextView2) findViewById(R.id.tv_name);
		tv_buy = (TextView) findViewById(R.id.tv_buy);
		tv_buy.setEnabled(false);

		tv_address = (TextView) findViewById(R.id.tv_address);
		tv_range = (TextView) findViewById(R.id.tv_range);
		// 多图
		mPlayView = new MySlidingPlayView(findViewById(R.id.slview_pic), app,
				mContext);
		// Photo height equals the screen width, so slides are square.
		mPlayView.setPhoto_height(AppContext.SCREEN_WIDTH);

		if (mCommonbean != null) {
			initDataValue(mCommonbean);

		}
	}

	@Override
	public void setListener() {
		iv_phone.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A disabled view gets no clicks, so mCommonbean is already set here by
				// initDataValue.
				if (StringUtils.mUtils.isEmptys(mCommonbean.getPhone())) {
					ToasUtils.Utils.showTxt(mContext, "暂无联系电话");
				} else {
					Intent mIntent = Tools.tools.makePhone(mCommonbean
							.getPhone());
					startActivity(mIntent);
				}
			}
		});
		tv_buy.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (LoginHelp.mHelp.isLogin(app, mContext)) {
					// A non-empty outside link sends the user to the browser; otherwise a one-item
					// order is built for the in-app order screen.
					if (!StringUtils.mUtils.isEmptys(mCommonbean
							.getOutLinkerUrl()))
						Tools.tools.toBrowser(mContext,
								mCommonbean.getOutLinkerUrl());
					else {
						OrderBean mOrderBean = new OrderBean();
						mOrderBean.setShopName(mCommonbean.getShopName());
						mOrderBean.setGoodName(mCommonbean.getName());
						mOrderBean.setNum("1");
						mOrderBean.setGoodsId(mCommonbean.getId() + "");
						mOrderBean.setGoodPrice(mCommonbean.getPurchasePrice());
						mOrderBean.setGetType(2);
						mOrderBean.setShopId(mCommonbean.getShopId());
						goActivityForBundleBean(FragmentManagerActivity_Btn.class, FragmentManagerActivity_Btn.TYPE_ORDER_GOODS,
								null, mOrderBean);
					}
				}
			}
		});
		
		findViewById(R.id.linlay_shopMsg).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mCommonbean != null) {
					Commonbean mBean = new Commonbean();
					// Integer.parseInt throws NumberFormatException if the shop id is not a
					// decimal integer.
					mBean.setId(Integer.parseInt(mCommonbean.getShopId()));
					mBean.setShopName(mCommonbean.getShopName());
					
					Intent mIntent = new Intent(mContext, GPZDetailActivity.class);
					mIntent.putExtra("type", 301);
					mIntent.putExtra("bean", mBean);
					startActivity(mIntent);
				}
				
			}
		});

	}

	@Override
	public void setData() {
		mDialog.show();
		// With no bean, a missing "id" extra makes the request ask for goods 1.
		if (mCommonbean == null)
			id = getIntent().getIntExtra("id", 1);
		else
			id = mCommonbean.getId();
		List<NameValuePair> params = getParams(id);

		// 商品详情
		mAbsHttpHelp.requestProductDetail(mHandler, params, Commonbean.class,
				11);

		// 图片
		requestPhoto(id);

	}

	private void requestPhoto(int id) {
		// 多图
		List<NameValuePair> params = getParams(id);
		// Asks for the first page with at most four photos.
		params.add(new BasicNameValuePair("pageNo", "0"));
		params.add(new BasicNameValuePair("pageSize", "4"));
		mAbsHttpHelp.requestProductPic(mHandler, mLists, params,
				ShopPhotos.class, 201);
	}

	private List<NameValuePair> getParams(int id) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("goodsId", id + ""));
		return params;
	}

	private Handler mHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message message) {
			String msg = null;
			switch (message.what) {
			case 201:// 多图
				// If the photos arrive before any bean exists, they are not shown here; case 11
				// passes the same mLists to the slider once the detail lands.
				if (mCommonbean != null) {
					mPlayView.addProducePhoto(mLists,mCommonbean.getShopId());
				}
				break;
			case 11:// 获取成功
				// message.obj is cast to Commonbean, replacing the intent copy, so the shop id and
				// phone used later come from the server.
				mCommonbean = (Commonbean) message.obj;
				mPlayView.addProducePhoto(mLists,mCommonbean.getShopId());
				initDataValue(mCommonbean);
				break;
			case 13:// 多图
				// arg1 equal to the photo request code 201 means no photos, and the slider gets
				// nulls; any other arg1 shows the end-of-list toast.
				if (message.arg1 == 201) {
					mPlayView.addProducePhoto(null,null);
				} else {
					msg = "已经到底了！";
				}
				break;
			case 10:// 网络异常
				msg = "可能网络异常，请重试！";
				break;
			case 14:// 解析异常
				msg = "解析数据异常！";
				break;
			case 12:// 操作失败
				msg = "操作失败，请重试！";
				break;
			case 410:
				msg = "或已收藏，请稍后重试！";
				break;
			case 411:
				msg = "收藏成功";
				break;
			default:
				break;
			}
			dismissDialog();
			if (msg != null) {
				ToasUtils.Utils.showTxt(mContext, msg);
			}
			// Returning false lets the Handler's own handleMessage run as well.
			return false;
		}
	});

	public void initDataValue(Commonbean mCommonbean) {
		// Buying is enabled here, whether or not a phone number exists.
		tv_buy.setEnabled(true);
		tv_price.setText(getString(R.string.txt_price2,
				mCommonbean.getPurchasePrice()));
		tv_shopName.setText(mCommonbean.getShopName());
		String txt = mCommonbean.getName() + " \r\n" + mCommonbean.getDetail();
		tv_ms.setText(Html.fromHtml(txt));
		tv_name.setText(mCommonbean.getName());
		tv_title.setText(mCommonbean.getName());
		// Address, distance and the save-action call happen only when a phone number is present;
		// without one, those fields keep their layout text.
		if (StringUtils.mUtils.isEmptys(mCommonbean.getPhone())) {
			iv_phone.setEnabled(false);
		} else {
			iv_phone.setEnabled(true);

			String address = mCommonbean.getAddress();
			if (StringUtils.mUtils.isEmptys(address)) {
				address = "暂无地址信息";
			}
			tv_address.setText(address);
			String range = Tools.tools
					.getRange(mCommonbean.getLatitude(),
							mCommonbean.getLongitude(),
							app.latitude, app.lontitude);
			// The distance text from getRange gets a "KM" suffix.
			tv_range.setText(range + "KM");
			
			requestSaveActionAPI(null,2, mCommonbean.getName(),mCommonbean.getId());
		}

	}

}
