/*
 * Shows a paged list of articles for one street, below a header with the street's cover image and
 * three shortcut buttons. The StreetBean passed to newInstance is restored from the arguments in
 * onCreate. It then drives the header image in setData, the street filter in the list request, and
 * the bean handed on by the header buttons. requestData asks for one page at a time, and addData
 * and clearData both go through mAdapter, which exists only after getAdapter has run. Tapping an
 * article opens a web detail screen whose intent also carries share info built by getShareInfo.
 */
package com.velriro.leyousm.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velriro.leyousm.AppContext;
import com.velriro.leyousm.R;
import com.velriro.leyousm.activity.FragmentManagerActivity_Btn;
import com.velriro.leyousm.base.AbsCommonAdapter;
import com.velriro.leyousm.base.BaseListFragment;
import com.velriro.leyousm.bean.ArticleBean;
import com.velriro.leyousm.bean.BaseBean;
import com.velriro.leyousm.bean.StreetBean;
import com.velriro.leyousm.external.shareSDK.InfoItem;
import com.velriro.leyousm.external.web.CommonWebDetailActivity;
import com.velriro.leyousm.utils.AbsViewHolder;
import com.velriro.leyousm.utils.DisplayUtil;
import com.velriro.leyousm.utils.ImageHelp;
import com.velriro.leyousm.utils.StringUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class Street_Detail_Fragment extends
		BaseListFragment<ArticleBean> implements View.OnClickListener {
	
	/**
	 * Overwritten in onCreate from the "type" argument; it stays -1 only if the fragment has no
	 * arguments at all.
	 */
	private int type = -1;
	
	/**
	 * May be null, because newInstance skips a null bean; setData, getListParams and the shops
	 * button all check for that.
	 */
	private StreetBean mBean;
	
	/**
	 * Storing the values in the arguments Bundle lets onCreate read them back after the fragment
	 * is recreated; the bean must really be a StreetBean, since onCreate casts it and any other
	 * BaseBean type throws ClassCastException.
	 */
	public static Fragment newInstance(int type,BaseBean mBean) {
		Fragment f = new Street_Detail_Fragment();
		Bundle b = new Bundle();
		b.putInt("type", type);
		if (mBean!=null) {
			b.putSerializable("bean", mBean);
		}
		f.setArguments(b);
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle mBundle = getArguments();
		if (mBundle != null) {
			type = mBundle.getInt("type");
			// getSerializable returns null when newInstance left out the bean, so mBean stays
			// null.
			mBean = (StreetBean)mBundle.getSerializable("bean");
		}
	}

	@Override
	public void findBiyid() {
		
	}


	/**
	 * Null until getAdapter runs; addData, clearData and the item click listener all dereference
	 * it.
	 */
	private AbsCommonAdapter<ArticleBean> mAdapter;

	@Override
	public void setListener() {
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view,
					int pos, long id) {
				// the list position includes two rows ahead of the adapter items
				ArticleBean mItem = mAdapter.getItem(pos - 2);
				if (mItem != null) {
					// The same base URL and article id are rebuilt in getShareInfo, so the shared
					// link points at the page opened here.
					String source_url = StringUtils.mUtils
							.getLYSM_PREVIEW_WEB(
									"http://app.example/web/article/manualArticleDetail/",
									""+mItem.getArticleId());
					Intent mIntent = new Intent(mContext,
							CommonWebDetailActivity.class);
					mIntent.putExtra("title", "文章详情");
					mIntent.putExtra("url", source_url);
					mIntent.putExtra("bean", getShareInfo(mItem));
					startActivity(mIntent);
				}
			}

		});
	}

	@Override
	public void setData() {
		// Writes into iv_pic, which initHead assigns; with no bean, the header image is left as
		// the layout defines it.
		if (mBean!=null) {
			String url = mBean.getCoverFoto();
			if (!StringUtils.mUtils.isEmptys(url)) {
				ImageHelp.Load(StringUtils.mUtils.getLYSM_PIC(
						"http://pic.example/pictures/lysm/streetLogo/",
						url), iv_pic);
			}else {
				iv_pic.setImageResource(R.drawable.default_big);
			}
		}
	}


	@Override
	public View setContext(LayoutInflater inflater, ViewGroup container) {
		return inflater.inflate(R.layout.common_pull_listview, container,
				false);
	}

	@Override
	public ListAdapter getAdapter(List<ArticleBean> mLists) {
		// Thumbnails are 120 dp wide with a height of 0.67 of that; at 2 px per dp that is 240 px
		// by 160 px (160.8 truncated), and one params object is reused for every row.
		int pic_w = DisplayUtil.dip2px(mContext, 120);
		final int pic_h = (int)(pic_w*0.67);
		final RelativeLayout.LayoutParams mParams = new RelativeLayout.LayoutParams(
				pic_w, pic_h);
		mAdapter = new AbsCommonAdapter<ArticleBean>(mContext,
				R.layout.article_list_item, app) {

			@Override
			public void convert(AbsViewHolder helper, ArticleBean item, int pos) {
				TextView tv_title = helper.getView(R.id.tv_title);
				TextView tv_desc = helper.getView(R.id.tv_desc);
				TextView tv_num = helper.getView(R.id.tv_num);
				ImageView iv_pic = helper.getView(R.id.iv_pic, mParams);
				tv_title.setText(item.getTitle());
				String desc = item.getContent();
				if (StringUtils.mUtils.isEmptys(desc)) {
					desc ="暂无描述";
				}
				// The count view is hidden on every row of this list.
				tv_num.setVisibility(View.GONE);
				// Descriptions longer than 100 characters are cut to 100 plus "...", so a
				// 150-character text shows as 103 characters; the placeholder above is short and
				// passes through unchanged.
				if (desc.length()>100) {
					desc = desc.substring(0, 100)+"...";
				}
				tv_desc.setText(desc);
				String url = item.getCoverFoto();
				if (!StringUtils.mUtils.isEmptys(url)) {
					ImageHelp.Load(StringUtils.mUtils.getLYSM_PIC(
							"http://pic.example/pictures/lysm/manual/", url), iv_pic);
				}else {
					iv_pic.setImageResource(R.drawable.default_big);
				}
			}
		};

		return mAdapter;
	}

	@Override
	public boolean isLoad() {
		return true;
	}

	@Override
	public void requestData(Handler mHandler, int Page, int state,
			List<ArticleBean> mLists) {
		// The request name selects the endpoint and "manualArticleList" names the list to read
		// from the response; state is passed through unchanged.
		mAbsHttpHelp.requestGet(mHandler, "lysm_manualArticleList", mLists,
				getListParams(Page), ArticleBean.class, "manualArticleList", state);
	}

	/**
	 * Leaves out the street filter when no bean was given.
	 */
	private List<NameValuePair> getListParams(int index) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		
		if (mBean!=null) {
			params.add(new BasicNameValuePair("tripStreetId", ""+mBean.getId()));
		}
		// status, isReleaseStreet, pageSize and order are fixed, so only the street id and page
		// number vary; page 3 of street 15 sends tripStreetId=15 and pageNo=3 with 20 items per
		// page.
		params.add(new BasicNameValuePair("status", "1"));
		params.add(new BasicNameValuePair("isReleaseStreet", "1"));
		params.add(new BasicNameValuePair("pageNo", ""+index));
		params.add(new BasicNameValuePair("pageSize", "20"));
		params.add(new BasicNameValuePair("order", "2,0"));

		return params;
	}

	@Override
	public void addData(List<ArticleBean> mLists, boolean isRefresh) {
		mAdapter.addData(mLists, isRefresh);
	}

	@Override
	public void clearData(boolean isRefresh) {
		mAdapter.clearData(isRefresh);
	}

	@Override
	public View addHeadView() {
		// Inflated with the list as parent only for layout parameters; false keeps it unattached
		// so the caller can place the returned view.
		View head = mInflater.inflate(R.layout.street_detail_head, mListView,
				false);
		initHead(head);
		return head;
	}
	private ImageView iv_pic;
	public void initHead(View view){
		// The header image fills the screen width at half that height, for example 1080 px wide
		// gives 540 px tall.
		int pic_w = AppContext.SCREEN_WIDTH;
		final int pic_h = (int)(pic_w*0.5);
		final LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(
				pic_w, pic_h);
		iv_pic = (ImageView) view.findViewById(R.id.iv_pic);
		iv_pic.setLayoutParams(mParams);
		TextView tv_travel = (TextView) view.findViewById(R.id.tv_travel);
		TextView tv_bus = (TextView) view.findViewById(R.id.tv_bus);
		TextView tv_shops = (TextView) view.findViewById(R.id.tv_shops);
		// All three buttons route to this fragment's onClick, which switches on the view id.
		tv_travel.setOnClickListener(this);
		tv_bus.setOnClickListener(this);
		tv_shops.setOnClickListener(this);
	}

	@Override
	protected View addFootView() {
		return null;
	}

	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.tv_travel:
			// Passes mBean even when it is null, with no title.
			goActivityForBundleBean(FragmentManagerActivity_Btn.class, FragmentManagerActivity_Btn.TYPE_TRAVEL_GUIDES, null,mBean);
			break;
		case R.id.tv_bus:
			Intent mIntent = new Intent(mContext,
					CommonWebDetailActivity.class);
			mIntent.putExtra("title", "交通设施");
			// The transport page is a fixed URL and does not depend on the current street.
			mIntent.putExtra("url",
					"http://map.baidu.com/mobile/webapp/index/moretravel/foo=bar&qt=s&wd=%E6%9B%B4%E5%A4%9A&c=194&searchFlag=sort&da_src=indexnearbypg.nearby/tab=place&center_name=%E5%8E%A6%E9%97%A8%E5%B8%82/?fromhash=1");
			startActivity(mIntent);
			break;
		case R.id.tv_shops:
			// The shops screen needs the street name as its title, so nothing happens without a
			// bean.
			if (mBean!=null) {
				goActivityForBundleBean(FragmentManagerActivity_Btn.class, FragmentManagerActivity_Btn.TYPE_STREET_CATEGORY_GPZ, mBean.getName(),mBean);
			}
			break;
		default:
			break;
		}
	}
	/**
	 * The parameter is the tapped article and hides the street field of the same name; image size,
	 * image URL and detail URL repeat the list row's values so the shared card matches what was
	 * shown.
	 */
	public InfoItem getShareInfo(ArticleBean mBean){
		InfoItem mInfoItem = new InfoItem();
		String url = StringUtils.mUtils.getLYSM_PIC(
				"http://pic.example/pictures/lysm/manual/",
				mBean.getCoverFoto());
		String source_url = StringUtils.mUtils
				.getLYSM_PREVIEW_WEB(
						"http://app.example/web/article/manualArticleDetail/",
						""+mBean.getArticleId());
		int pic_w = DisplayUtil.dip2px(mContext, 120);
		mInfoItem.setImg_width(pic_w);
		mInfoItem.setImg_height((int)(pic_w*0.67));
		mInfoItem.setmBannerType(-1);
		mInfoItem.setmKeyID(""+mBean.getArticleId());
		mInfoItem.setmTitle(mBean.getTitle());
		mInfoItem.setmContent(mResources.getString(R.string.txt_share_ww, "景点"));
		// The share time is the moment the info is built, not any date from the article.
		mInfoItem.setmTime(StringUtils.mUtils.getData(new Date()));
		mInfoItem.setmCommentCount(null);
		mInfoItem.setmSourceFrom(mResources.getString(R.string.app_name));
		mInfoItem.setmUserName(null);
		mInfoItem.setmSourceUrl(source_url);
		// The detail URL is used both as the source link and as the head path.
		mInfoItem.setmHeadPath(source_url);
		mInfoItem.setType(1);
		mInfoItem.setmImageURL_STRING(url);
		mInfoItem.setmThumbnaiURL_STRING(url);
		mInfoItem.updateImageURL(mInfoItem.getmImageURL_STRING());
		mInfoItem.updateThumbnaiURL(mInfoItem.getmThumbnaiURL_STRING());
		return mInfoItem;
	}
	/**
	 * The constructor takes title, type, code in that order, so TYPE_FOOD has type 1 and code 0;
	 * because enum constants are single shared instances, the setters change the value for every
	 * user of that constant.
	 */
	public enum ItemBean {
		TYPE_FOOD("吃美食", 1,0),
		TYPE_PLAY("玩当地",2,0),
		TYPE_SHOPPING("欢乐购",3,0),
		TYPE_HOTEL("住酒店",4,0);
		
		private String title;
		private int code;
		private int type;
		
		private ItemBean(String title,int type,int code) {
			this.title = title;
			this.type = type;
			this.code = code;
		}
		public int getCode() {
			return code;
		}

		public void setCode(int code) {
			this.code = code;
		}
		public String getTitle() {
			return title;
		}
		public void setTitle(String title) {
			this.title = title;
		}
		public int getType() {
			return type;
		}
		public void setType(int type) {
			this.type = type;
		}
	}

}
