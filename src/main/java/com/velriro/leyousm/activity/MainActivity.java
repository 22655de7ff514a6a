/*
 * Hosts the home screen and prepares app-wide services at start: location, sharing, exchange rate,
 * update checks, the city database, WeChat registration and the restored login. isLogin keeps the
 * saved login only when the stored login type and, for third-party logins, the platform's saved
 * user name still agree; otherwise it clears the login. The back key opens an exit dialog whose
 * positive button shuts those services down before the app exits. A Glide-backed loader is
 * installed for the nine-grid image views.
 */
package com.velriro.leyousm.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.request.target.Target;
import com.velriro.leyousm.AppConfig;
import com.velriro.leyousm.AppContext;
import com.velriro.leyousm.AppManager;
import com.velriro.leyousm.R;
import com.velriro.leyousm.base.BaseFragmentActivity;
import com.velriro.leyousm.bean.UserInfo;
import com.velriro.leyousm.constant.CoinAction;
import com.velriro.leyousm.constant.Constants;
import com.velriro.leyousm.external.glide.GlideImageHelp;
import com.velriro.leyousm.external.glide.GlideRequestListener;
import com.velriro.leyousm.fragment.Home_home_Fragment2;
import com.velriro.leyousm.utils.BaiduLocationHelp;
import com.velriro.leyousm.utils.FileUtil;
import com.velriro.leyousm.utils.LoginHelp;
import com.velriro.leyousm.utils.StringUtils;
import com.velriro.leyousm.utils.Tools;
import com.lzy.ninegrid.ImageInfo;
import com.lzy.ninegrid.ImageLoader;
import com.lzy.okhttputils.OkHttpUtils;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;

import eu.inmite.android.lib.dialogs.ISimpleDialogListener;
import eu.inmite.android.lib.dialogs.SimpleDialogFragment;

/**
 * 主界面
 */
public class MainActivity extends BaseFragmentActivity implements
		ISimpleDialogListener {
	private static final int CODE = 434;
	public static final int CODE_INFO = 4305;

	@Override
	public void setContext() {
		setContentView(R.layout.activity_main);
		// Umeng analytics fetches online parameters and has automatic page tracking turned off,
		// while onResume and onPause still report sessions.
		MobclickAgent.setDebugMode(false);
		/** 友盟 在线参数 */
		MobclickAgent.updateOnlineConfig(mContext);
		MobclickAgent.openActivityDurationTrack(false);

	}

	@Override
	public void initTopBar() {

	}

	@Override
	public void findBiyid() {
		// Services are started before the home fragment replaces fmLay_content.
		initDefault();
		addFragment();

	}

	@Override
	public void setListener() {

	}

	@Override
	public void setData() {

		/** 图片加载 */
		initPicDispaly();
	}

	/** 1. 开启定位 2. 初始化服务 3. umeng */
	private void initDefault() {

		// BDLocationListener
		BaiduLocationHelp.getInstance().Listener(this);
		BaiduLocationHelp.getInstance().initLocation(app, app.mLocationClient,
				null);

		// 分享
		ShareSDK.initSDK(this);
		ShareSDK.setConnTimeout(5000);
		ShareSDK.setReadTimeout(10000);
		// 汇率
		setRate();
		// 版本 更新
		Tools.tools.umengUpdateListenerConfig();
		UmengUpdateAgent.update(this);
		// 得到 城市数据库文件
		FileUtil.mUtils.copyCityDBFile(null, this, Constants.PHONE_PATH,
				"city.db");
		
		// Restores or clears the saved session during start-up.
		isLogin();
		
		WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false).registerApp("YOUR_WX_APP_ID");
	}

	public void addFragment() {
		FragmentTransaction trx = getSupportFragmentManager()
				.beginTransaction();
		Home_home_Fragment2 mFragment = new Home_home_Fragment2();
		// commitAllowingStateLoss lets the replace go through even after state has been saved, at
		// the cost of losing that change if the activity is restored.
		trx.replace(R.id.fmLay_content, mFragment, "homeFragment")
				.commitAllowingStateLoss();
	}

	/** 监听 拦截 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only the down event of the back key is intercepted; returning true keeps it from the
		// default handling so leaving goes through the dialog, and every other event passes to the
		// superclass.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {// 监听手机上返回键
			SimpleDialogFragment
					.createBuilder(this, getSupportFragmentManager())
					.setTitle("是否退出").setMessage("亲，在逛会儿吧！")
					.setPositiveButtonText("退出").setNegativeButtonText("再看看")
					.setRequestCode(CODE).setTag("custom-tag").show();
			return true;
		} else {
			return super.dispatchKeyEvent(event);
		}
	}

	@Override
	public void onPositiveButtonClicked(int requestCode) {
		// Exit tears down location, ShareSDK, the network receiver and Umeng before AppExit;
		// CODE_INFO opens PersonDetailActivity instead.
		if (requestCode == CODE) {
			// 停止 百度 定位
			BaiduLocationHelp.getInstance().stop(mContext, app.mLocationClient);
			// 分享
			ShareSDK.stopSDK(this);
			app.unRegisterReceiverNet();
			MobclickAgent.onKillProcess(mContext);
			AppManager.getAppManager().AppExit(mContext);
		} else if(requestCode == CODE_INFO){
			goActivtiy(PersonDetailActivity.class);
		}
	}

	@Override
	public void onNegativeButtonClicked(int requestCode) {
		printlnOut("Cancel");
	}



	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void isLogin(){
		// Type 0 means no login; TYPE_APP goes straight to the JSON cache, while a third-party
		// type also needs the platform and its saved user name, so a TYPE_QQ login whose platform
		// lost its user name is cancelled.
		int type = AppConfig.getInstance().getLoginType(mContext);
		log.i("login_type--:" + type);
		if(type == 0){
			LoginHelp.mHelp.cancelLogin(app);
		}else{
			if (type == LoginActivity.TYPE_APP) {
				getLoginCache();
			}else{
				Platform plat = LoginHelp.mHelp.getPLPlatform(mContext, type);
				if (plat == null) {
					LoginHelp.mHelp.cancelLogin(app);
				} else {
					if (StringUtils.mUtils.isEmptys(plat.getDb().getUserName())) {
						LoginHelp.mHelp.cancelLogin(app);
					}else{
						getLoginCache();
					}
				}
			}
		}
	}
	
	private void getLoginCache(){
		String strLogin = AppConfig.getInstance().getLoginJson(
				mContext);
		log.i("获取用户数据--:" + strLogin);
		// An empty cache clears the login; otherwise the saved JSON is parsed back into UserInfo
		// with fastjson, applied to app, and a login coin request is sent.
		if(StringUtils.mUtils.isEmptys(strLogin)){
			LoginHelp.mHelp.cancelLogin(app);
		}else{
			UserInfo mInfo = JSONObject.parseObject(strLogin, UserInfo.class);
			LoginHelp.mHelp.setUserInfo(mInfo, app);
			requestCoinAPI(null, CoinAction.ACION_LOGIN, 0); // 金币
		}
	}

	@Override
	public void onNeutralButtonClicked(int requestCode) {

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();

		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();

		MobclickAgent.onPause(this);
	}

	/** 图片加载 */
	private void initPicDispaly() {
		ImageInfo.setImageLoader(new GlideImageLoader());
	}

	private class GlideImageLoader implements ImageLoader {

		@Override
		public void onDisplayImage(Context context, ImageView imageView,
				String url) {
			GlideImageHelp.getInstance().display(context, url, imageView);
		}

		@Override
		public void onDisplayPreviewImage(Context context,
				ImageView imageView, String url, final ProgressBar mProbar) {

			// The preview takes the full screen width and parent height, centered and scaled to
			// fit.
			FrameLayout.LayoutParams mFrameLayout = new FrameLayout.LayoutParams(AppContext
					.getInstance().getScreenWidth(), FrameLayout.LayoutParams.MATCH_PARENT,
					Gravity.CENTER);
			imageView.setLayoutParams(mFrameLayout);
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			// Both listener outcomes hide the progress bar, so it goes away after either a failed
			// or a finished load; returning false leaves the rest to the image library.
			GlideImageHelp.getInstance().display(context, url, imageView,
					new GlideRequestListener() {
						@Override
						public boolean onException(Exception e, Object model,
								Target<?> target, boolean isFirstResource) {
							mProbar.setVisibility(View.GONE);
							return false;
						}

						@Override
						public boolean onResourceReady(Object resource,
								Object model, Target<?> target,
								boolean isFromMemoryCache,
								boolean isFirstResource) {
							mProbar.setVisibility(View.GONE);
							return false;
						}

					});
		}

		@Override
		public Bitmap getCacheImage(String url) {
			return null;
		}

		@Override
		public void close(Context context) {
			// Cancels pending OkHttp requests tagged with this context.
			OkHttpUtils.getInstance().cancelTag(context);

		}

	}
}
