/*
 * Shows a paged list of articles that can be filtered by street, with a popup for picking the
 * street. setData starts a server request for the street list. If the list is still empty when the
 * user clicks, it is loaded from a locally cached file instead. Either way a "全部" entry with id -1
 * is put at its head. Picking a street stores its id in mTripStreetId and triggers a
 * pull-to-refresh, so later page requests carry that id as a filter, and tapping an article opens
 * a web detail screen built from its id.
 */
package com.velriro.leyousm.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.widget.ListPopupWindow;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velriro.leyousm.AppContext;
import com.velriro.leyousm.R;
import com.velriro.leyousm.base.AbsCommonAdapter;
import com.velriro.leyousm.base.BaseListFragment;
import com.velriro.leyousm.bean.ArticleBean;
import com.velriro.leyousm.bean.BaseBean;
import com.velriro.leyousm.bean.StreetBean;
import com.velriro.leyousm.external.web.CommonGpsWebDetailActivity;
import com.velriro.leyousm.utils.AbsViewHolder;
import com.velriro.leyousm.utils.DisplayUtil;
import com.velriro.leyousm.utils.ImageHelp;
import com.velriro.leyousm.utils.RequestCategoryHelp;
import com.velriro.leyousm.utils.StringUtils;
import com.velriro.leyousm.utils.ToasUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class Home_Travel_Fragment extends BaseListFragment<ArticleBean> {

	/**
	 * mTripStreetId is -1 when no street filter applies; only ids above zero are sent as
	 * tripStreetId, so the "全部" entry's -1 clears the filter.
	 */
	private int type=-1,mTripStreetId=-1;
	/**
	 * Shared by the network request, the cache fallback and the popup adapter; the popup keeps a
	 * reference to whichever list it was built with.
	 */
	private List<StreetBean> mStreets = null;
	/**
	 * Created once by getAllBean so the same entry is reused for every prepend.
	 */
	private StreetBean mAllBean = null;

	/**
     * 伸缩菜单
     */  
    private ListPopupWindow mListPopupWindow_type;
    
    /**
     * Street passed in through the "bean" argument; its id becomes the initial filter in setData.
     */
    private StreetBean mStreetBean;
	/**
	 * onCreate casts the "bean" argument back to StreetBean, so callers must pass a StreetBean or
	 * null.
	 */
	public static Fragment newInstance(int type,BaseBean mBean){
		Home_Travel_Fragment f = new Home_Travel_Fragment();
        Bundle b = new Bundle();
         b.putInt("type", type);
        if(mBean!=null){
        	b.putSerializable("bean", mBean);
        }
        f.setArguments(b);
        return f;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle mBundle = getArguments();
		if(mBundle!=null){
			type = mBundle.getInt("type");
			mStreetBean = (StreetBean) mBundle.getSerializable("bean");
		}
	}

	@Override
	public void findBiyid() {
		mStreets = new ArrayList<StreetBean>();
		
	}

	@Override
	public void setListener() {
		
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
				// The clicked position is reduced by one before indexing the adapter, so list row
				// 1 maps to article 0.
				ArticleBean mItem = mAdapter.getItem(pos-1);
				if(mItem!=null){
					Intent mIntent = new Intent(mContext, CommonGpsWebDetailActivity.class);
					mIntent.putExtra("bean", mItem);
					mIntent.putExtra("title", "文章详情");
					// The detail URL is built from the article id alone; the bean and a fixed
					// title travel as extras next to it.
					String source_url =StringUtils.mUtils.getLYSM_PREVIEW_WEB("http://app.example/web/article/manualArticleDetail/", mItem.getArticleId()+"");
					mIntent.putExtra("url",source_url);
					startActivity(mIntent);
				}
			}
		});
	}

	@Override
	public void setData() {
		// Seeds the filter from the argument street, if any, then starts the street request whose
		// reply goes to mStreetHandler.
		if(mStreetBean!=null){
			mTripStreetId = mStreetBean.getId();
		}
		requestStreetListData();
	}

	private void requestStreetListData(){
		// The tag 11 is what mStreetHandler checks before prepending the "全部" entry; mStreets is
		// passed as the target list and "list" as the key.
		mAbsHttpHelp.requestGet(mStreetHandler, "lysm_manualStreetList", mStreets, null, StreetBean.class, "list", 11);
	}
	
	@Override
	public View setContext(LayoutInflater inflater, ViewGroup container) {
		return inflater.inflate(R.layout.common_pull_listview, container, false);
	}
	
	private AbsCommonAdapter<ArticleBean> mAdapter;
	private List<ArticleBean> mDatas;
	
	@Override
	public ListAdapter getAdapter(List<ArticleBean> mLists) {
		// Example: if 120dp converts to 360px, the cover is 360 by 241 (360 × 0.67 = 241.2,
		// truncated); one params object is shared by every row.
		int pic_w = DisplayUtil.dip2px(mContext, 120);
		int pic_h = (int)(pic_w*0.67);
		RelativeLayout.LayoutParams mParams = new RelativeLayout.LayoutParams(pic_w, pic_h);
		mAdapter = new AbsCommonAdapter<ArticleBean>(mContext, R.layout.article_list_item, app) {
			
			@Override
			public void convert(AbsViewHolder helper, ArticleBean item, int pos) {
				TextView tv_title = helper.getView(R.id.tv_title);
				TextView tv_desc = helper.getView(R.id.tv_desc);
				TextView tv_num = helper.getView(R.id.tv_num);
				tv_num.setVisibility(View.GONE);
				ImageView iv_pic = helper.getView(R.id.iv_pic,mParams);
				tv_title.setText(item.getTitle());
				String desc = item.getContent();
				if(StringUtils.mUtils.isEmptys(desc)){
					desc = "暂无描述";
				}
				// Long text is cut to its first 100 characters plus "...", so a 150-character
				// description shows as 103 characters.
				if(desc.length()>100){
					desc = desc.substring(0, 100)+"...";
				}
				tv_desc.setText(desc);
				String url = item.getCoverFoto();
				// Without a cover URL the default drawable is set explicitly, so a recycled row
				// does not keep the previous article's picture.
				if(!StringUtils.mUtils.isEmptys(url)){
					ImageHelp.Load(StringUtils.mUtils.getLYSM_PIC("http://pic.example/pictures/lysm/manual/", url), iv_pic);
				}else{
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
		mAbsHttpHelp.requestGet(mHandler, "lysm_manualArticleList", mLists, getListParams(Page), ArticleBean.class, "manualArticleList",state);
		
	}
	
	private List<NameValuePair> getListParams(int index){
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// Only a positive street id adds the filter; the -1 from the initial state or from the
		// "全部" entry requests every street.
		if(mTripStreetId>0){
		  params.add(new BasicNameValuePair("tripStreetId", mTripStreetId+""));
		}
    	params.add(new BasicNameValuePair("status", "1"));
    	params.add(new BasicNameValuePair("pageNo", index+""));
    	params.add(new BasicNameValuePair("pageSize", "20"));
    	// Status, page size 20 and order "2,0" are fixed; only pageNo and the optional street
    	// change between calls.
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
		return null;
	}

	@Override
	protected View addFootView() {
		return null;
	}

	@Override
	public Object OnClick(View v) {
		// First tries the list already in memory; if that shows nothing, the cached file is
		// loaded, the "全部" entry prepended and the popup tried once more, with a toast if it still
		// fails.
		boolean b = showStreetPop(v);
		if(!b){
			// fall back to the locally cached street list
			try {
				// A read failure is only printed, so no popup and no toast appear in that case.
				mStreets = RequestCategoryHelp.mUtils.getLocalCache(mContext, StreetBean.class, "streetArea.json", null,"list", null); 
				mStreets.add(0, getAllBean());
				b = showStreetPop(v);
				if(!b){
					ToasUtils.Utils.showTxt(mContext, "加载街道数据列表异常");
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			
		}
		return super.OnClick(v);
	}
	
	/**
	 * Returns false without building anything when there are no streets; otherwise the popup is
	 * built once and shown anchored to v.
	 */
	public boolean showStreetPop(View v){
		boolean b = false;
		if(mStreets!=null && mStreets.size()>0){
			initStreetListAdapter();
			initListPopListViewStyle(v, mListPopupWindow_type);
			b= true;
		}
		return b;
	}

	/**
	 * The "全部" entry shares the -1 id with the unfiltered initial state, so it is the one
	 * highlighted before any street is chosen.
	 */
	public StreetBean getAllBean(){
		if(mAllBean==null){
			mAllBean = new StreetBean();
			mAllBean.setId(-1);
			mAllBean.setName("全部");
		}
		return mAllBean;
	}
	
	private void initListPopListViewStyle(View v,final ListPopupWindow mListPopupWindow) {

		mListPopupWindow.setAnchorView(v);
		// show() must come first because ListPopupWindow creates its ListView on show; getListView
		// returns null before that.
		mListPopupWindow.show();
		ListView mListView = mListPopupWindow.getListView();
		if (mListView != null) {
			mListView.setHeaderDividersEnabled(true);
			mListView.setDivider(mResources.getDrawable(R.drawable.divider));
			mListView.setDividerHeight(1);
			ViewGroup.LayoutParams layoutParams = mListView.getLayoutParams();
			// The existing layout params are changed in place to half the screen height, e.g. 960
			// for a 1920-pixel screen.
			layoutParams.height = (int) (AppContext.SCREEN_HEIGHT*0.5);
		}
	}
	
	// 地区==================================================================
		private void initStreetListAdapter() {
			// The popup and its adapter are created only once, so later reassignments of mStreets
			// do not reach it.
			if (mListPopupWindow_type == null) {
				mListPopupWindow_type = initStreetAdapter(mStreets, null);
			}
		}

		/**
		 * tv is an optional label updated with the chosen name and deselected on dismiss; the only
		 * call here passes null, so those branches do nothing.
		 */
		private ListPopupWindow initStreetAdapter(final List<StreetBean> mItems,
				final TextView tv) {
			final int padding_10 = DisplayUtil.dip2px(mContext, 10);
			final ListPopupWindow mListPopupWindow = new ListPopupWindow(mContext);
			mListPopupWindow.setAnimationStyle(R.style.Popup_Animation_Alpha);
			mListPopupWindow.setBackgroundDrawable(getResources().getDrawable(
					R.color.transparent_aa));
			mListPopupWindow.setAdapter(new ArrayAdapter<StreetBean>(mContext,
					android.R.layout.simple_expandable_list_item_1, android.R.id.text1,
					mItems) {

				@Override
				public View getView(int position, View convertView, ViewGroup parent) {
					TextView tv_title;
					if (convertView == null) {
						tv_title = (TextView) mInflater.inflate(
								android.R.layout.simple_list_item_1, parent, false);
						tv_title.setBackgroundResource(R.drawable.list_item_sel);
						tv_title.setPadding(padding_10, padding_10, padding_10, padding_10);
						tv_title.setGravity(Gravity.CENTER);
						tv_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
						// The view is stored as its own tag, so a recycled convertView is reused
						// directly.
						tv_title.setTag(tv_title);
					} else {
						tv_title = (TextView) convertView.getTag();
					}
					StreetBean mItem = mItems.get(position);
					tv_title.setText(mItem.getName());
					// The active street is drawn red; black must be set explicitly for the rest
					// because views are recycled.
					if(mTripStreetId==mItem.getId()){
						tv_title.setTextColor(Color.RED);
					}else{
						tv_title.setTextColor(Color.BLACK);
					}
					return tv_title;
				}
			});
			mListPopupWindow.setModal(true);
			mListPopupWindow.setForceIgnoreOutsideTouch(false);
			mListPopupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
			mListPopupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
			mListPopupWindow.setHorizontalOffset(-(AppContext.SCREEN_WIDTH));
			mListPopupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					StreetBean mItem = mItems.get(position);
					if (mItem != null) {
						if (tv != null) {
							tv.setText(mItem.getName());
						}
						mListPopupWindow.dismiss();
						// Dismisses first, then applies the chosen id; the second argument is not
						// used by refreshData.
						refreshData(mItem.getId(),0);
					}
				}
			});

			mListPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					if (tv != null) {
						tv.setSelected(false);
					}
				}
			});
			return mListPopupWindow;
		}
		
		public void refreshData(int mId,int type){
			// Re-selecting the active street does nothing; any other id becomes the filter and a
			// manual pull-to-refresh is started.
			if(mTripStreetId!=mId){
				mTripStreetId = mId;
				mListView.pull2RefreshManually();
			}
		}
		
		/**
		 * For message 11 it prepends the "全部" entry when the list is non-empty; for every message
		 * it closes the loading dialog and returns false.
		 */
		private Handler mStreetHandler = new Handler(new Handler.Callback() {
			
			@Override
			public boolean handleMessage(Message msg) {
				switch (msg.what) {
				case 11:
					if(mStreets!=null && mStreets.size()>0){
						mStreets.add(0, getAllBean());
					}
					break;

				}
				dismissDialog();
				return false;
			}
		});

}
