/*
 * Shows a paged list of comments for one destination, which arrives as a serialized bean under the
 * key "bean". The base list fragment drives paging through requestData, addData and clearData.
 * This class answers those calls by fetching 20 comments per page and feeding them to the adapter
 * built in getAdapter. Each row shows avatar, name, date, text and a strip of thumbnails, and
 * tapping a row that has pictures opens a full-screen image preview. A local broadcast sent after
 * a comment is posted triggers onRefresh, and the receiver is registered in setData and removed in
 * onDestroy.
 */
package com.velriro.leyousm.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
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
import com.velriro.leyousm.activity.FragmentManagerActivity_txt;
import com.velriro.leyousm.base.AbsCommonAdapter;
import com.velriro.leyousm.base.BaseListFragment;
import com.velriro.leyousm.bean.BaseBean;
import com.velriro.leyousm.bean.CommentBean;
import com.velriro.leyousm.bean.DestinationDetailBean;
import com.velriro.leyousm.bean.UploadFileBean;
import com.velriro.leyousm.external.glide.GlideImageHelp;
import com.velriro.leyousm.utils.AbsViewHolder;
import com.velriro.leyousm.utils.DisplayUtil;
import com.velriro.leyousm.utils.LoginHelp;
import com.velriro.leyousm.utils.StringUtils;
import com.velriro.leyousm.utils.Tools;
import com.velriro.leyousm.utils.UrlBuffer;
import com.velriro.leyousm.widget.RoundedWebImageView;
import com.lzy.ninegrid.ImageInfo;
import com.lzy.ninegrid.preview.ImagePreviewActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 目的地评论列表
 */
public class Destination_Comment_Fragment extends BaseListFragment<CommentBean> {
	
    /**
     * Created in getAdapter; addData, clearData and the row click all read it, so they rely on
     * getAdapter having run first.
     */
    private AbsCommonAdapter<CommentBean> mAdapter;
    /**
     * The destination whose comments are listed; it stays null when no bean was passed, and then
     * requestData sends nothing.
     */
    private DestinationDetailBean mDestinationDetailBean;
    
    /**
     * Side length in pixels of each comment thumbnail, 60dp converted for screen density;
     * getAddView uses it for both width and height.
     */
    int pic_w=DisplayUtil.dip2px(mContext, 60);
	
	/**
	 * Stores the bean in the fragment arguments so onCreate can read it back; a null bean leaves
	 * the bundle empty.
	 */
	public static Fragment newInstance(BaseBean mBean) {
		Destination_Comment_Fragment f = new Destination_Comment_Fragment();
		Bundle b=new Bundle();
		if(mBean!=null){
			b.putSerializable("bean", mBean);
		}
		f.setArguments(b);
		return f;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	   Bundle	mBundle=getArguments();
		if(mBundle!=null){
			// The cast expects a DestinationDetailBean; any other BaseBean subtype throws
			// ClassCastException here.
			mDestinationDetailBean= (DestinationDetailBean) mBundle.getSerializable("bean");
		}
	}
	
	@Override
	public void findBiyid() {
	}
  @Override
public void setListener() {
	  mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> adapterView, View view,
				int pos, long id) {
	      // List positions run one ahead of adapter indexes, so tapping position 1 reads item 0.
	      CommentBean mItem=mAdapter.getItem(pos-1);
	      if(mItem!=null&&mItem.getPicsList()!=null){
	    	  List<UploadFileBean> mData=mItem.getPicsList();
	    	  if(mData.size()>0){
	    		  List<ImageInfo> mPics=new ArrayList<>();
	    		  for(UploadFileBean mBean:mData){
						ImageInfo mInfo = new ImageInfo();
						// Every picture name resolves under the same destination picture folder,
						// and the thumbnail reuses the full-size URL.
						mInfo.setBigImageUrl(UrlBuffer.getPicPath("pictures/lysm/destination/"+mBean.getPicName()));
						mInfo.setThumbnailUrl(mInfo.bigImageUrl);
						mPics.add(mInfo);
						// Every image gets the same fixed preview size and position.
						mInfo.imageViewWidth = 500;
						mInfo.imageViewHeight =500;
						mInfo.imageViewX = 132;
						mInfo.imageViewY = 304;
	    		  }
					Intent mIntent = new Intent(mContext, ImagePreviewActivity.class);
					Bundle bundle=new Bundle();
					bundle.putSerializable("IMAGE_INFO", (Serializable) mPics);
					// The preview opens at the first picture; CONTENT holds "name\ncontent" built
					// from the non-empty parts only, and is left out when both are empty.
					bundle.putInt("CURRENT_ITEM",0);
					StringBuilder mBuilder=new StringBuilder();
					String name=mItem.getNickname();
					String conent=mItem.getContent();
					if(!StringUtils.mUtils.isEmptys(name)){
						mBuilder.append(name).append("\n");
					}
					if(!StringUtils.mUtils.isEmptys(conent)){
						mBuilder.append(conent);
					}
					if(mBuilder.length()>0)bundle.putString("CONTENT", mBuilder.toString());
					mIntent.putExtras(bundle);
					startActivity(mIntent);
	    	  }
	      }
		}
	});
}
  
  
	@Override
	public void setData() {
		// Registering here pairs with unregistering in onDestroy.
		registerReceiver();
	}
	
	@Override
	public View setContext(LayoutInflater inflater, ViewGroup container) {
		return inflater.inflate(R.layout.common_pull_listview, container, false);
	}

	@SuppressWarnings("deprecation")
	@Override
	public ListAdapter getAdapter(List<CommentBean> mLists) {
		// Avatar size of 54dp, separate from the 60dp thumbnail size kept in the field.
		int pic_w=DisplayUtil.dip2px(mContext, 54);
		RelativeLayout.LayoutParams mParams=new RelativeLayout.LayoutParams(pic_w, pic_w);
		mAdapter = new AbsCommonAdapter<CommentBean>(mContext, R.layout.lay_comment_item, app) {
			@Override
			public void convert(AbsViewHolder helper, final CommentBean item,int pos) {
				TextView tv_name=helper.getView(R.id.tv_name);
				TextView tv_content=helper.getView(R.id.tv_content);
				TextView tv_date=helper.getView(R.id.tv_date);
			    ImageView iv_good=helper.getView(R.id.iv_good);
			    RoundedWebImageView iv_pic= helper.getView(R.id.iv_pic,mParams);
			    LinearLayout linlay_pics=helper.getView(R.id.linlay_pics);
			    // The thumbnail strip is rebuilt on every bind, so a reused row never keeps
			    // pictures from an earlier comment.
			    getItemPic(linlay_pics, item.getPicsList());
				// The like icon is hidden for every comment.
				iv_good.setVisibility(View.GONE);
				// postTime must hold a numeric string, because Long.parseLong throws on anything
				// else.
				tv_date.setText(StringUtils.mUtils.getData(Long.parseLong(item.getPostTime())));
				tv_content.setText(item.getContent());
		    	tv_name.setText(item.getNickname());
				Tools.tools.setHeadPic(item.getLogo(), iv_pic);
			}
		};
		return mAdapter;
	}
	private void getItemPic(LinearLayout linlay_pics,List<UploadFileBean> mData){
		// Removes views left over from a reused row; with a null or empty list the strip stays
		// empty.
		linlay_pics.removeAllViews();
		if(linlay_pics!=null&&mData!=null&&mData.size()>0){
			for(UploadFileBean mBean:mData){
				ImageView iv_pic=getAddView();
				GlideImageHelp.getInstance().display(mContext,UrlBuffer.getPicPath("pictures/lysm/destination/"+mBean.getPicName()), iv_pic);
				linlay_pics.addView(iv_pic);
			}
		}
	}
	public ImageView getAddView() {
		// Built on the application context; the placeholder drawable stays until Glide replaces
		// it.
		ImageView iv_add = new ImageView(AppContext.getInstance());
		LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(pic_w,pic_w);
		iv_add.setLayoutParams(mParams);
		iv_add.setScaleType(ImageView.ScaleType.CENTER_CROP);
		iv_add.setImageResource(R.drawable.default_z);
		return iv_add;
	}
	@Override
	public boolean isLoad() {
		return true;
	}
	@Override
	public void requestData(Handler mHandler, int Page, int state,List<CommentBean> mLists) {
		// Without a destination no request goes out and the list stays empty.
		if (mDestinationDetailBean != null) {
			// Results are parsed as CommentBean from the "commentList" field into mLists, and
			// state is forwarded as the base class passed it.
			mAbsHttpHelp.requestGet(mHandler, "lysm_destCommentList", mLists,
					getListParams(Page),CommentBean.class,"commentList",state);
		}
	}

	@Override
	public void addData(List<CommentBean> mLists, boolean isRefresh) {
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
	
	private List<NameValuePair> getListParams(int index){
		List<NameValuePair> params_comment = new ArrayList<NameValuePair>();
		// For example, Page 2 sends pageNo=2 with pageSize=20, which asks for the second batch of
		// twenty comments.
		params_comment.add(new BasicNameValuePair("pageNo", ""+index));
		params_comment.add(new BasicNameValuePair("pageSize", "20"));
		params_comment.add(new BasicNameValuePair("destinationId", mDestinationDetailBean.getId()+""));
		params_comment.add(new BasicNameValuePair("status", "1"));
		params_comment.add(new BasicNameValuePair("order", "0,0"));
		return params_comment;
	}
	
	@Override
	public Object OnClick() {
		// Only logged-in users reach the add screen, which receives the same destination bean; the
		// super result is returned either way.
		if(LoginHelp.mHelp.isLogin(app, mContext)){
			 goActivityForBundleBean(FragmentManagerActivity_txt.class,FragmentManagerActivity_txt.TYPE_DESTINATION_COMMENT_ADD, "我要评论", mDestinationDetailBean);
		}
		return super.OnClick();
	}

	BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Matches the action Destination_Comment_add broadcasts after a successful post, so
			// the list reloads through onRefresh.
			if(intent != null && intent.getAction().equalsIgnoreCase("com.velriro.lysm.action.dest.comment")){
				onRefresh();
			}
		}
	};
	private void registerReceiver() {
		IntentFilter mIntentFilter = new IntentFilter();
		mIntentFilter.addAction("com.velriro.lysm.action.dest.comment");
		LocalBroadcastManager.getInstance(mContext).registerReceiver(mBroadcastReceiver, mIntentFilter);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Set to null after unregistering so a repeated onDestroy does not unregister it twice.
		if(mBroadcastReceiver != null){
			LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mBroadcastReceiver);
			mBroadcastReceiver = null;
		}
	}
}
