/*
 * Shows up to four special-subject entries as image tiles with titles and opens a detail screen
 * when a tile is tapped. findBiyid sizes the four images and creates mLists. setData then sends a
 * GET request that is given mLists and reports back to mHandler with code 201. On that code the
 * handler copies the first four entries into mOne to mFour and their views. onClick reads those
 * same fields, so a tap before any data has arrived carries id -1, and toIntentDetail ignores it.
 */
package com.velriro.leyousm.fragment;

import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velriro.leyousm.AppContext;
import com.velriro.leyousm.R;
import com.velriro.leyousm.activity.FragmentManagerActivity_Btn;
import com.velriro.leyousm.base.BaseFragment2;
import com.velriro.leyousm.bean.BundleBean;
import com.velriro.leyousm.bean.ProjectShopBean;
import com.velriro.leyousm.utils.DisplayUtil;
import com.velriro.leyousm.utils.ImageHelp;
import com.velriro.leyousm.utils.StringUtils;
import com.velriro.leyousm.utils.ToasUtils;

import java.util.ArrayList;
import java.util.List;

public class Home_Four_Fragment extends BaseFragment2 implements
		android.view.View.OnClickListener {
	
	private ImageView iv_onePic;
	private ImageView iv_twoPic;
	private ImageView iv_threePic;
	private ImageView iv_fourPic;
	private TextView tv_oneTitle;
	private TextView tv_twoTitle;
	private TextView tv_threeTitle;
	private TextView tv_fourTitle;
	
	private ProjectShopBean mOne,mTwo,mThree,mFour;

	private List<ProjectShopBean> mLists = null;

	@Override
	public View setContext(LayoutInflater inflater, ViewGroup container) {
		return inflater
				.inflate(R.layout.home_head_four, container, false);
	}

	@Override
	public void initTopBar() {  }

	@Override
	public void findBiyid() {
		// Two columns share the screen width minus 26dp of gaps, and each image is 0.6 as tall as
		// it is wide. For example, on a 1080 px screen where dip2px(26) returns 78, pic_w =
		// (1080-78)/2 = 501 and pic_h = (int) 300.6 = 300.
		int pic_w = (AppContext.SCREEN_WIDTH-DisplayUtil.dip2px(mContext, 26))/2;
		int pic_h = (int) (pic_w * 0.6);
		// One LayoutParams instance is handed to all four images, so they always get identical
		// sizes.
		RelativeLayout.LayoutParams mParams = new RelativeLayout.LayoutParams(
				pic_w, pic_h);
		
		// The list must exist before setData runs, because the request is given this instance and
		// the handler reads it afterwards.
		mLists = new ArrayList<ProjectShopBean>();
		
		iv_onePic = (ImageView) view.findViewById(R.id.iv_onePic);
		iv_twoPic = (ImageView) view.findViewById(R.id.iv_twoPic);
		iv_threePic = (ImageView) view.findViewById(R.id.iv_threePic);
		iv_fourPic = (ImageView) view.findViewById(R.id.iv_fourPic);
		
		iv_onePic.setLayoutParams(mParams);
		iv_twoPic.setLayoutParams(mParams);
		iv_threePic.setLayoutParams(mParams);
		iv_fourPic.setLayoutParams(mParams);
		
		tv_oneTitle = (TextView) view.findViewById(R.id.tv_oneTitle);
		tv_twoTitle = (TextView) view.findViewById(R.id.tv_twoTitle);
		tv_threeTitle = (TextView) view.findViewById(R.id.tv_threeTitle);
		tv_fourTitle = (TextView) view.findViewById(R.id.tv_fourTitle);
	}

	@Override
	public void setListener() {
		iv_onePic.setOnClickListener(this);
		iv_twoPic.setOnClickListener(this);
		iv_threePic.setOnClickListener(this);
		iv_fourPic.setOnClickListener(this);
	}

	@Override
	public void setData() {
		mAbsHttpHelp.requestGet(mHandler,
				"lysm_jDSpecialSubjectList",
				mLists,null,
				ProjectShopBean.class, 201);
	}
	/**
	 * Slot n is filled only when the list has more than n entries, and a null entry leaves its
	 * slot untouched. A shorter list therefore keeps whatever the later slots held before.
	 */
	private void setDataValue(List<ProjectShopBean> mLists){
		int len = mLists.size();
		if (len > 0) {
			mOne = mLists.get(0);
			if (mOne != null) {
				tv_oneTitle.setText(mOne.getName());
				setImageUrl(iv_onePic, mOne.getPicUrl());
			}
		}
		if(len> 1){
			mTwo = mLists.get(1);
			if(mTwo != null){
				tv_twoTitle.setText(mTwo.getName());
				setImageUrl(iv_twoPic, mTwo.getPicUrl());
			}
		}
		if(len> 2){
			mThree = mLists.get(2);
			if(mThree != null){
				tv_threeTitle.setText(mThree.getName());
				setImageUrl(iv_threePic, mThree.getPicUrl());
			}
		}
		if(len> 3){
			mFour = mLists.get(3);
			if(mFour != null){
				tv_fourTitle.setText(mFour.getName());
				setImageUrl(iv_fourPic, mFour.getPicUrl());
			}
		}
	}
	public void setImageUrl(ImageView iv_pic,String picName){
		// StringUtils builds the full image address from the bare picture name returned by the
		// server.
		String url = StringUtils.mUtils.getLYSM_ZT_PIC(picName);
		ImageHelp.Load(url, iv_pic);
	}
	@Override
	public void onClick(View v) {
		// -1 stays in place when the tapped slot is still empty or the view is unknown, and
		// toIntentDetail then skips navigation.
		int mId = -1;
		String mTitle = null;
		switch (v.getId()) {
		case R.id.iv_onePic:
			if(mOne!=null){
				mId=mOne.getId();
				mTitle = mOne.getName();
			}
			break;
		case R.id.iv_threePic:
			if(mThree!=null){
				mId=mThree.getId();
				mTitle = mThree.getName();
			}
			break;
		case R.id.iv_twoPic:
			if(mTwo!=null){
				mId=mTwo.getId();
				mTitle = mTwo.getName();
			}
			break;
		case R.id.iv_fourPic:
			if(mFour!=null){
				mId=mFour.getId();
				mTitle = mFour.getName();
			}
			break;
		default:
			break;
		}
		toIntentDetail(mId,mTitle);
	}
	private void toIntentDetail(int mId,String title){
		// Only positive ids open the detail screen. A null or empty title falls back to the fixed
		// label.
		if(mId>0){
			title = StringUtils.mUtils.isEmptys(title)?"专题信息":title;
			BundleBean mBundle = setBundleBean();
			mBundle.setTitle(title);
			mBundle.setOther_type(mId);
			mBundle.setType(FragmentManagerActivity_Btn.TYPE_DESTINATION_LIST);
			goActivtiy(FragmentManagerActivity_Btn.class, mBundle);
		}
	}

	/**
	 * Code 201 is the success code passed in setData. Codes 10, 12 and 14 map to failure toasts,
	 * and the dialog is dismissed for every message, including unknown ones.
	 */
	private Handler mHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			String toasString = null;
			switch (msg.what) {
			case 201:
				// An empty result leaves the tiles from any earlier response on screen.
				if(mLists!=null&& mLists.size()>0){
					setDataValue(mLists);
				};
				break;
			case 10:
				toasString = "可能网络异常，请重试！";
				break;
			case 12:
				toasString = "操作失败，请重试！";
				break;
			case 14:
				toasString = "解析数据异常！";
				break;
			default:
				break;
			}
			dismissDialog();
			if (toasString != null)
				ToasUtils.Utils.showTxt(mContext, toasString);
			return false;
		}
	});
}
