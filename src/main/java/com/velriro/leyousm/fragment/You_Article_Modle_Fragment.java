/*
 * Shows a paged article list, optionally narrowed to one category, and lets the user pick the
 * category from a full-screen popup. It implements the hooks its list base class declares: layout,
 * adapter, request, add and clear. `requestData` builds its parameters from `typeId`, which comes
 * from the bean argument and later from the popup. `OnClick` reloads the categories from a local
 * cache, puts an "all" entry with id 0 first, and builds the popup on the first click that has
 * data. Picking a different category sets `typeId` and starts a manual pull-to-refresh, so the
 * next request uses the new `cateId`, and the host activity receives the category name if it
 * implements `MenuDateReturn`.
 */
package com.velriro.leyousm.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.ListPopupWindow;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.velriro.leyousm.AppConfig;
import com.velriro.leyousm.AppContext;
import com.velriro.leyousm.R;
import com.velriro.leyousm.activity.ArticleWebActivity;
import com.velriro.leyousm.base.AbsCommonAdapter;
import com.velriro.leyousm.base.BaseListFragment;
import com.velriro.leyousm.bean.ArticleBean;
import com.velriro.leyousm.bean.ArticleCategory;
import com.velriro.leyousm.bean.BaseBean;
import com.velriro.leyousm.bean.BundleBean;
import com.velriro.leyousm.utils.AbsViewHolder;
import com.velriro.leyousm.utils.DisplayUtil;
import com.velriro.leyousm.utils.ImageHelp;
import com.velriro.leyousm.utils.RequestCategoryHelp;
import com.velriro.leyousm.utils.StringUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class You_Article_Modle_Fragment extends BaseListFragment<ArticleBean>{
	
	   /**
	    * Implemented by the host activity to receive the name of the category chosen in the popup.
	    */
	   public interface  MenuDateReturn{
			void menuDateReturn(String type);
		}

       private AbsCommonAdapter<ArticleBean> mAdapter;
	   private int type;
	   /**
	    * Created lazily on the first click that has category data, then reused; it keeps the
	    * category list it was built with.
	    */
	   private  ListPopupWindow mListPopupWindow_type;
	   private  List<ArticleCategory> mCategorys=null;
	   private boolean isFirst=false;
	   /**
	    * Current category filter; 0 means no `cateId` is sent, which is also the id given to the
	    * "all" entry.
	    */
	   private int typeId=0;
	   private ArticleCategory mBean;
	   

	   public static Fragment newInstance(int type,BaseBean mBean){
		   Fragment mFragment=new You_Article_Modle_Fragment();
		   Bundle b=new Bundle();
			b.putInt("type", type);
			if(mBean!=null)
			 b.putSerializable("bean", mBean);
			mFragment.setArguments(b);
		   return mFragment;
	   }
	


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		   Bundle mBundle=getArguments();
		   if(mBundle!=null){
			  type = mBundle.getInt("type");
			  mBean = (ArticleCategory) mBundle.getSerializable("bean");
			  // Without a bean, `typeId` stays 0 and the list starts unfiltered.
			  if(mBean!=null)
				  typeId=mBean.getId();
		   }
	}

	@Override
	public void findBiyid() {
	}

	@Override
	public void setListener() {
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
				Intent mIntent=new Intent(mContext,ArticleWebActivity.class);
				BundleBean  mBean=setBundleBean();
				
				// Subtracts one to map the list position to the adapter index of the tapped
				// article.
				final ArticleBean  mArticleBean=mAdapter.getItem(pos-1);
				mBean.setTitle(mArticleBean.getTitle());
				mBean.setmBean(mArticleBean);
				// The web URL is built from the article id, and the whole article bean travels to
				// `ArticleWebActivity` in the bundle.
				mBean.setUrl(StringUtils.mUtils.getLHZS_WebURL(mArticleBean.getArticleId()+""));
				mIntent.putExtra("bean", mBean);
				startActivity(mIntent);
			}
		});
	}

	@Override
	public void setData() {

	}
	
	 private List<NameValuePair> getListParams(int Page){
		   		   List<NameValuePair> params=new ArrayList<NameValuePair>();
		   		   
		   		   params.add(new BasicNameValuePair("pageNo", Page+""));
		   		   params.add(new BasicNameValuePair("pageSize", "20"));
		   		   // Only a positive id adds a filter, so choosing "all" (id 0) drops `cateId` and
		   		   // requests every category.
		   		   if(typeId>0)
		   		   params.add(new BasicNameValuePair("cateId", "" + typeId));
		   		   params.add(new BasicNameValuePair("order", "0,0"));
		   		  return params;
		   	  }

		@Override
		public View setContext(LayoutInflater inflater, ViewGroup container) {
			return inflater.inflate(R.layout.common_pull_listview, container,false);
		}



		@Override
		public ListAdapter getAdapter(List<ArticleBean> mLists) {
			
			// The thumbnail is 100 dp wide with a height of 0.67 times the width: if `dip2px`
			// gives 200 px, the height is (int)134.0 = 134.
			final int pic_w=DisplayUtil.dip2px(mContext,100);
			final int pic_h=(int) (pic_w*0.67);
			// One `LayoutParams` instance is shared by every row's image view.
			final RelativeLayout.LayoutParams  mParams=new RelativeLayout.LayoutParams(pic_w, pic_h);
			
			 mAdapter=new AbsCommonAdapter<ArticleBean>(mContext,R.layout.article_list_item, app){

				@Override
				public void convert(AbsViewHolder helper, ArticleBean item,int pos) {
					TextView tv_title=helper.getView(R.id.tv_title);
					TextView tv_num=helper.getView(R.id.tv_num);
					TextView tv_desc=helper.getView(R.id.tv_desc);
					ImageView iv_pic=helper.getView(R.id.iv_pic,mParams);
					tv_title.setText(item.getTitle());
					String num=item.getViews();
					// Missing view counts show as "0" and missing descriptions as the placeholder
					// text, so no row keeps text from a recycled view.
					if(StringUtils.mUtils.isEmptys(num))num="0"; 
					tv_num.setText(num+"查看");
					String desc=item.getContent();
					if(StringUtils.mUtils.isEmptys(desc))desc="暂无描述"; 
					tv_desc.setText(desc);
					String url=item.getIsfrontcover();
					// An empty cover name shows the default drawable; otherwise the image URL is
					// built from the article id and the cover name.
					if(!StringUtils.mUtils.isEmptys(url))
					ImageHelp.Load(StringUtils.mUtils.getLHXS_WZ_PIC(item.getArticleId(),item.getIsfrontcover()), iv_pic);
					else
					   iv_pic.setImageResource(R.drawable.default_big);
				}

			};
			return mAdapter;
		}



		@Override
		public boolean isLoad() {
			return true;
		}



		@Override
		public void requestData(Handler mHandler, int Page, int state,List<ArticleBean> mLists) {
			mAbsHttpHelp.requesaJDArticleList(mHandler, mLists, getListParams(Page), ArticleBean.class, state);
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
			// Categories are reloaded on every click. The early return happens only when both the
			// list and the popup are null, so an existing popup is still shown even if this load
			// fails.
			getCatgeoryData();
			if(mCategorys==null&&mListPopupWindow_type==null)
				return super.OnClick();
			initCardTypeAdapter(v);
			initListPopListViewStyle(v, mListPopupWindow_type);
			return super.OnClick();
		}
		
		private  void  initListPopListViewStyle(View v,ListPopupWindow mListPopupWindow){
			mListPopupWindow.setAnchorView(v);
			mListPopupWindow.show();
			// `ListPopupWindow` creates its list view only in `show()`, so the divider can be set
			// only after showing.
			mListPopupWindow.getListView().setDivider(mResources.getDrawable(R.drawable.divider));
			mListPopupWindow.getListView().setDividerHeight(1);
		}
		
		private  void initCardTypeAdapter(View v){
			if(mListPopupWindow_type==null){
				mListPopupWindow_type=initCardAdapter(mCategorys, (TextView)v,1);  
			}	
		} 
	    
		private ListPopupWindow initCardAdapter(final List<ArticleCategory> mItems,final TextView  tv ,final int type){
			final ListPopupWindow mListPopupWindow=new ListPopupWindow(mContext); 
			mListPopupWindow.setAnimationStyle(R.style.Popup_Animation_Alpha);
			mListPopupWindow.setBackgroundDrawable(getResources().getDrawable(R.color.transparent_aa));
			// Each row is one `TextView` stored as its own tag, so a recycled row skips inflation.
			mListPopupWindow.setAdapter(new ArrayAdapter<ArticleCategory>(mContext,R.layout.article_category_item,R.id.tv_title, mItems){
 			   @Override
 			   public View getView(int position, View convertView, ViewGroup parent) {

 				   TextView tv_title;
 				  if (convertView == null) {
 					  tv_title= (TextView) mInflater.inflate(R.layout.article_category_item, parent, false);
 					  convertView=tv_title;
 					  convertView.setTag(tv_title);
 				  } else {
 					  tv_title = (TextView) convertView.getTag();
 				  }
 				  tv_title.setText(mItems.get(position).getName());
 				  // The row matching the current `typeId` is disabled; because the check runs at
 				  // bind time, it follows later category changes.
 				  tv_title.setEnabled(mItems.get(position).getId()!=typeId);
 				  return convertView;
 			   }
 			});
			mListPopupWindow.setModal(true);
			mListPopupWindow.setForceIgnoreOutsideTouch(true);
			mListPopupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);  
			mListPopupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);   
			mListPopupWindow.setVerticalOffset(DisplayUtil.dip2px(mContext,1));  
			if(type==1){
				// For type 1 the popup is shifted left by the full screen width from its anchor.
				mListPopupWindow.setHorizontalOffset(-AppContext.SCREEN_WIDTH);  
			}
			mListPopupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				  @Override
				  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					  ArticleCategory mItem=mItems.get(position);
					  if(mItem!=null){
						// The activity is notified only if it implements `MenuDateReturn`; the
						// dismiss and the refresh happen either way.
						if(getActivity()!=null&&getActivity() instanceof  MenuDateReturn)
							((MenuDateReturn)getActivity()).menuDateReturn(mItem.getName());
						  mListPopupWindow.dismiss();
						  refreshData(mItem.getId(),type);
					  }
				  }
			   });

			mListPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
				 @Override
				 public void onDismiss() {
					// Dismissing the popup clears the anchor's selected state, however the popup
					// was closed.
					tv.setSelected(false);
				 }
			   });
		  return mListPopupWindow;
		}

		public void refreshData(int mId,int type) {
			// Choosing the category that is already active does nothing, so no repeat refresh is
			// started.
			if(typeId!=mId){ 
				typeId=mId;
				mListView.pull2RefreshManually();
			}
		}
		
		private void getCatgeoryData(){
			try {
				// Reads categories from "youcategory.json" and the cached JSON. The callbacks save
				// a non-empty list back as JSON and fetch the list over HTTP through
				// `mAbsHttpHelp`.
				mCategorys=RequestCategoryHelp.mUtils.getLocalCache(mContext, ArticleCategory.class, "youcategory.json",AppConfig.getInstance().getYouCategorCache(mContext), new RequestCategoryHelp.LocalCache<ArticleCategory>() {
					
					@Override
					public void setLocalCache(List<ArticleCategory> mList) {
					 if(mList!=null&&mList.size()>0){
				         String	toJson=JSONArray.toJSONString(mList);
					        AppConfig.getInstance().setYouCategorCache(mContext, toJson);
					   	 }
						
					}
					
					@Override
					public void requestHttpCache() {
						RequestCategoryHelp.mUtils.requestYouCategotyData(mAbsHttpHelp, mContext);
					}
				});
				// The "all" entry with id 0 goes first, so it maps to the unfiltered request.
				if(mCategorys!=null){
					ArticleCategory	mCategory=new ArticleCategory();
					mCategory.setId(0);
					mCategory.setName("全部");
					mCategorys.add(0, mCategory);
				}
				
			} catch (IOException e) {
				// On an `IOException` the assignment never happens, so `mCategorys` keeps its
				// previous value.
				e.printStackTrace();
			}
		}

	
    
    
    
    
}
