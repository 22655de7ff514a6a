/*
 * Shows one article's detail. A header holds the title, a cover picture and a WebView with the
 * article page, and below it is the paged list of shops linked to the article. Each page request
 * returns one ArticleBean, which the object overload of addData uses to refresh the header and
 * append its shop list. OnClick handles two actions from the base class: share, whose popup
 * content the listener from initShare fills in, and map, which opens the article's coordinates.
 * onDestroy tears down the WebView before the base class is destroyed.
 */
package com.velriro.leyousm.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.velriro.leyousm.R;
import com.velriro.leyousm.activity.GPZDetailActivity;
import com.velriro.leyousm.adapter.GpzListViewAdapter;
import com.velriro.leyousm.base.BaseListFragment;
import com.velriro.leyousm.bean.ArticleBean;
import com.velriro.leyousm.bean.BaseBean;
import com.velriro.leyousm.bean.Commonbean;
import com.velriro.leyousm.external.map.MapFragmentActivity;
import com.velriro.leyousm.external.shareSDK.InfoItem;
import com.velriro.leyousm.external.shareSDK.PopWindowsShareHelp;
import com.velriro.leyousm.utils.DisplayUtil;
import com.velriro.leyousm.utils.ImageHelp;
import com.velriro.leyousm.utils.StringUtils;
import com.velriro.leyousm.utils.ToasUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class Location_Life_Deatil_Fragment extends BaseListFragment<Commonbean> {
	private int type = -1;
	private ArticleBean mBean;
	private GpzListViewAdapter mAdapter;
	private TextView title;
	private ImageView iv_pic;
	/**
	 * 图文混排
	 */
	private WebView mWebView;
	/**
	 * 图文混排
	 */
	private WebSettings settings;

	public static Location_Life_Deatil_Fragment newInstance(int type, BaseBean mBean) {
		Location_Life_Deatil_Fragment fragment = new Location_Life_Deatil_Fragment();
		Bundle bundle = new Bundle();
		if (mBean != null) {
			bundle.putSerializable("bean", mBean);
		}
		bundle.putInt("type", type);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getArguments is used without a null check. This relies on newInstance always setting
		// arguments, and the bean must be an ArticleBean.
		type = getArguments().getInt("type");
		mBean = (ArticleBean) getArguments().getSerializable("bean");
	}

	@Override
	public void findBiyid() {
		initShare();
	}

	@Override
	public void setListener() {
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View arg1,
					int pos, long id) {
				// Positions are shifted by two, so list position 2 maps to adapter item 0. A null
				// item opens nothing.
				Commonbean mItem = mAdapter.getItem(pos-2);
				if(mItem!=null){
					Intent mIntent = new Intent(mContext, GPZDetailActivity.class);
					mIntent.putExtra("type", 301);
					mIntent.putExtra("bean", mItem);
					startActivity(mIntent);
				}
				
			}
		});
		
	}

	@Override
	public void setData() {

	}

	@Override
	public View setContext(LayoutInflater inflater, ViewGroup container) {
		return inflater.inflate(R.layout.common_pull_listview, container, false);
	}

	@Override
	public ListAdapter getAdapter(List<Commonbean> mLists) {
		mAdapter = new GpzListViewAdapter(mContext, 0,app);
		return mAdapter;
	}

	@Override
	public boolean isLoad() {
		return true;
	}

	@Override
	public void requestData(Handler mHandler, int Page, int state,List<Commonbean> mLists) {
		// The response is decoded as an ArticleBean, matching the cast in addData(Object,
		// boolean).
		mAbsHttpHelp.requestObjectGet(mHandler,"lysm_manualArticleShopList", getListParams(Page),ArticleBean.class,"manualArticleDetail",state);
	
	}

	private List<NameValuePair> getListParams(int index) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("manualArticleId", "" + mBean.getArticleId()
				));
		params.add(new BasicNameValuePair("pageNo", "" + index));
		params.add(new BasicNameValuePair("pageSize", "" + 20));
		// The concatenation yields the string "0,0".
		params.add(new BasicNameValuePair("order", "" + 0+","+0));
		return params;
	}


	@Override
	public void addData(List<Commonbean> mLists,boolean isRefresh) {
		mAdapter.addData(mLists, isRefresh);
	}

	@Override
	public View addHeadView() {
		// The header is inflated against mListView without being attached. Its title, picture and
		// WebView fields are set before it is returned, so setHeadData depends on this having run.
		View head = mInflater.inflate(R.layout.location_life_detail_head, mListView, false);
		initListViewHead(head);
		return head;
	}
	@Override
	protected View addFootView() {
		return null;
	}
	
	@Override
	public Object OnClick(int type) {
		// Type 11 shares. Type 10 opens the map only when the bean has a latitude and a longitude
		// that are both non-empty, and then returns false without calling super. Otherwise it
		// shows a no-map-data toast and falls through to super, as do all other types.
		if (type == 11) {
			share();
		} else if(type == 10){
			if(mBean!=null){
				String lat = mBean.getLatitude();
				String lon = mBean.getLongitude();
				if(!StringUtils.mUtils.isEmptys(lat)&&!StringUtils.mUtils.isEmptys(lon)){
					Intent mIntent = new Intent(mContext, MapFragmentActivity.class);
					// The map screen receives a fresh Commonbean carrying only the coordinates and
					// the article title as shop name.
					Commonbean mCommonbean = new Commonbean();
					mCommonbean.setLatitude(lat);
					mCommonbean.setLongitude(lon);
					mCommonbean.setShopName(mBean.getTitle());
					mIntent.putExtra("bean", mCommonbean);
					startActivity(mIntent);
					return false;
				}
			}
			ToasUtils.Utils.showTxt(mContext, "暂无没有地图标注数据");
		}
		return super.OnClick(type);
	}

	

	public void initListViewHead(View view) {
		title = (TextView) view.findViewById(R.id.tv_title);
		initHeadWeb(view);
		int pic_w = app.SCREEN_WIDTH;
		// The picture fills the screen width at a 0.6 ratio. For example, a width of 1080 px gives
		// a height of 648 px.
		int pic_h = (int) (pic_w*0.6);
		LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(pic_w, pic_h);
		iv_pic = (ImageView) view.findViewById(R.id.iv_pic);
		iv_pic.setLayoutParams(mParams);
		
	}

	/**
	 * 图文混排
	 * @param view
	 */
	public void initHeadWeb(View view) {
		mWebView = (WebView) view.findViewById(R.id.webView);
		settings = mWebView.getSettings();
		settings.setBlockNetworkImage(false);
		settings.setJavaScriptEnabled(true);
		// 自适应屏幕
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		mWebView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
		// 设置允许变焦
		settings.setBuiltInZoomControls(true);
		// 设置支持DOM
		settings.setDomStorageEnabled(true);
		settings.setDefaultTextEncodingName("utf-8");
		mWebView.setWebViewClient(new MyWebViewClient());
		String source_url = StringUtils.mUtils
				.getLYSM_PREVIEW_WEB("http://www.shop-guide.example/web/article/manualArticleDetail/",
						mBean.getArticleId() + "")+"?isDownload=0";
		mWebView.loadUrl(source_url);
	}

	/**
	 * Besides blocking in-page navigation, its page start and finish callbacks only call super.
	 */
	private class MyWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// 不跳转到页面内的链接
			return true;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
		}
	}
	
	/**
	 * 更新头部数据
	 * 
	 * @param mItem
	 */
	public void setHeadData(ArticleBean mItem) {
		title.setText(mItem.getTitle());
		String url = mItem.getCoverFoto();
		// An empty cover name shows the bundled default image instead of building a picture URL.
		if(!StringUtils.mUtils.isEmptys(url)){
			url = StringUtils.mUtils.getLYSM_PIC("http://pic.shop-guide.example/pictures/manual/", url);
			ImageHelp.Load(url,iv_pic);
		}else{
			iv_pic.setImageResource(R.drawable.default_big);
		}
	}

	@Override
	public void addData(Object mObj,boolean isRefresh) {
		if(mObj!=null){
			ArticleBean mItem = (ArticleBean) mObj;
			if (mItem != null) {
				setHeadData(mItem);
				List<Commonbean> mLists = mItem.getShopList();
				// When the shop list is null or empty, nothing is added. Message 13 is sent to
				// mHandler instead, with arg1 set to 202 on refresh and 201 otherwise.
				if(mLists!=null&&mLists.size()>0){
					mAdapter.addData(mLists, isRefresh);
				}else{
					Message msg = mHandler.obtainMessage();
					msg.arg1 = isRefresh?202:201;
					msg.what = 13;
					mHandler.sendMessage(msg);
				}
			}
		}
	}

	@Override
	public void clearData(boolean isRefresh) {
		mAdapter.clearData(isRefresh);
	}
	
	/**
	 * 分享
	 */
	private void share() {
		// The share popup is anchored to the fragment's view field.
		mShareHelp.initPopWindows(mContext,view);
	}

	private void initShare() {
		mShareHelp = PopWindowsShareHelp.getInstant();
		// The listener fills the share item on demand and leaves it untouched when mBean is null.
		mShareHelp.setmShareItemClickListener(new PopWindowsShareHelp.OnShareItemClickListener() {
			@Override
			public void OnShareInitData(Context context, InfoItem mInfoItem) {
				if(mBean!=null){
					String url = StringUtils.mUtils.getLYSM_PIC("http://pic.shop-guide.example/pictures/manual/", mBean.getCoverFoto());
					String source_url = StringUtils.mUtils.getLYSM_PREVIEW_WEB("http://www.shop-guide.example/web/article/manualArticleDetail/", mBean.getArticleId()+"");
					// The share image is 120 dp wide at a 0.58 ratio. For example, at 3x density
					// that is 360 px by 208 px, since 208.8 is truncated.
					int pic_w = DisplayUtil.dip2px(mContext, 120);
					mInfoItem.setImg_width(pic_w);
					mInfoItem.setImg_height((int) (pic_w*0.58));
					mInfoItem.setmBannerType(-1);
					mInfoItem.setmKeyID(mBean.getArticleId()+"");
					mInfoItem.setmTitle(mBean.getTitle());
					mInfoItem.setmContent(mResources.getString(R.string.txt_share_kk_p, "文章"));
					mInfoItem.setmTime(StringUtils.mUtils.getData(new Date()));
					mInfoItem.setmCommentCount(null);
					mInfoItem.setmSourceFrom(mResources.getString(R.string.app_name));
					mInfoItem.setmUserName(null);
					mInfoItem.setmSourceUrl(source_url);
					mInfoItem.setmHeadPath(source_url);
					mInfoItem.setType(1);
					// Both the full image and the thumbnail use the same cover URL.
					mInfoItem.setmImageURL_STRING(url);
					mInfoItem.setmThumbnaiURL_STRING(url);
					mInfoItem.updateImageURL(mInfoItem.getmImageURL_STRING());
					mInfoItem.updateThumbnaiURL(mInfoItem.getmThumbnaiURL_STRING());
				}
				

			}

			
		});
	}
	
	@Override
	public void onDestroy() {
		// The WebView is stopped, cleared and destroyed, then nulled, and all of this happens
		// before super.onDestroy runs.
		if (mWebView != null) {
			mWebView.setVisibility(View.GONE);
			mWebView.stopLoading();
			mWebView.clearCache(true);
			mWebView.removeAllViews();
			mWebView.destroy();
			mWebView = null;
		}
		super.onDestroy();
	}

}
