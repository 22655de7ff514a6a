/*
 * Shows a swipeable full-screen gallery of an event's photos, fetched from the server by the event
 * id in the launching intent. setData clears mLists and requests the photos with mHandler as the
 * reply target. Message 18 leads to addPhoto, which refreshes the pager, sets the label to page
 * one and selects page 0 by hand. MyViewPagerAdapter2 shares mLists with the activity, creates a
 * Photo_Fragment per page and, on selection, updates the label and gives the fragment its image
 * URL. Other reply codes show a toast, and every reply closes the loading dialog.
 */
package com.velriro.leyousm.activity;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velriro.leyousm.R;
import com.velriro.leyousm.base.BaseFragment;
import com.velriro.leyousm.base.BaseFragmentActivity;
import com.velriro.leyousm.bean.ShopPhotos;
import com.velriro.leyousm.fragment.Photo_Fragment;
import com.velriro.leyousm.utils.StringUtils;
import com.velriro.leyousm.utils.ToasUtils;
import com.velriro.leyousm.widget.HackyViewPager;
import com.velriro.leyousm.widget.SmallLoadingDialog;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 活动图库
 */
public class PhotoRequestActiviy extends BaseFragmentActivity implements ShowCurrentIndext {
	private HackyViewPager mViewPager;
	/**
	 * length is set only in addPhoto, so the label's denominator stays 0 until photos arrive.
	 */
	private int id,length;
	private MyViewPagerAdapter2 mAdapter;
	private TextView tv_current;
	private StringBuilder mBuilder = new StringBuilder();
	/**
	 * The same list instance the adapter reads, so filling it and calling notifyDataSetChanged
	 * updates the pager.
	 */
	private List<ShopPhotos> mLists;
	private Handler mHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			String str = null;
			switch (msg.what) {
			case 18:
				addPhoto();
				break;
			case 10:
				str = "可能网络有异常";
				break;
			case 13:
				str = "尚无数据！";
				break;
			case 12:
				str = "操作失败,请重试!";
				break;
			case 14:
				str = "解析数据异常！";
				break;
			default:
				break;
			}
			// Closes the dialog shown in setData on any reply, success or not.
			dismissDialog();
			if (str != null) {
				ToasUtils.Utils.showTxt(mContext, str);
			}
			return false;
		}
	});

	@Override
	public void setContext() {
		setContentView(R.layout.activity_photo);
	}

	@Override
	public void initTopBar() {
		RelativeLayout mLayout = (RelativeLayout) initActionBar(R.layout.common_title_one);
		mLayout.setBackgroundColor(mResources.getColor(R.color.black));
		ImageButton mLeftIcon = (ImageButton) findViewById(R.id.common_left_one);
		TextView mTitleTxt = (TextView) findViewById(R.id.common_title);
		mTitleTxt.setVisibility(View.GONE);
		mLeftIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void findBiyid() {
		mDialog = new SmallLoadingDialog(mContext);
		mLists = new ArrayList<ShopPhotos>();
		// A missing "id" extra becomes 0 and is sent as eventId 0.
		id = getIntent().getIntExtra("id", 0);
		mViewPager = (HackyViewPager) findViewById(R.id.mHackyViewPager);
		mAdapter = new MyViewPagerAdapter2(mContext, getSupportFragmentManager(), mViewPager, mLists);
		mViewPager.setAdapter(mAdapter);

		tv_current = (TextView) findViewById(R.id.tv_showCurrentIndext);
		mBuilder.delete(0, mBuilder.toString().length());
		// Nothing is loaded yet, so the label starts as "0/0".
		mBuilder.append(0).append("/").append(0);
		tv_current.setText(mBuilder.toString());
	}

	@Override
	public void setListener() {

	}

	@Override
	public void setData() {
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				mDialog.show();
				// The list is cleared before the request so earlier results are not mixed with new
				// ones.
				mLists.clear();
				mAbsHttpHelp.requestActivityEventPic(mHandler, mLists, getListParams(), ShopPhotos.class, 18);
				
			}
		}, 50);
	}
	private List<NameValuePair> getListParams() {
		List<NameValuePair> params = new ArrayList<NameValuePair>(1);
		params.add(new BasicNameValuePair("eventId", id + ""));
		return params;
	}

	@Override
	public void setCurrent(int index) {
		mBuilder.delete(0, mBuilder.toString().length());
		mBuilder.append(index).append("/").append(length);
		tv_current.setText(mBuilder.toString());
	}
	/**
	 * Runs after message 18. With five photos, the label reads "1/5" and page 0 is selected
	 * directly, since the pager already sits on page 0 and would fire no selection callback.
	 */
	private void addPhoto() {
		length = mLists.size();
		mAdapter.notifyDataSetChanged();
		setCurrent(1);
		mAdapter.onPageSelected(0);
	}

	/**
	 * 图库适配器
	 */
	class MyViewPagerAdapter2 extends FragmentStatePagerAdapter implements ViewPager.OnPageChangeListener {

		/**
		 * Fragments by position, filled by getItem and read by onPageSelected.
		 */
		private SparseArray<BaseFragment> mHashMap = new SparseArray<BaseFragment>();
		private List<ShopPhotos> mLists;
		private Context mContext;
		private BaseFragment mCurrentFragment;

		public MyViewPagerAdapter2(Context mContext, FragmentManager fm, ViewPager mViewPager, List<ShopPhotos> mList) {
			super(fm);
			this.mContext = mContext;
			this.mLists = mList;
			mViewPager.setOnPageChangeListener(this);
		}

		@Override
		public Fragment getItem(int position) {
			mCurrentFragment = new Photo_Fragment();
			mHashMap.put(position, mCurrentFragment);
			return mCurrentFragment;
		}

		@Override
		public int getCount() {
			return mLists.size();
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			super.destroyItem(container, position, object);
			// An entry is removed only when its position is below the number of tracked entries.
			if (mHashMap!=null&&mHashMap.size() > 0) {
				if (position < mHashMap.size()) {
					mHashMap.remove(position);
				}
			}
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int position) {
			// The label gets the one-based page number. Then the tracked fragment at this position
			// receives its URL, so getItem must already have created one for it.
			if (mContext instanceof ShowCurrentIndext) {
				((ShowCurrentIndext) mContext).setCurrent(position + 1);
			}
			ShopPhotos mBean = mLists.get(position);
			String url = StringUtils.mUtils.getLXQ_YHJURL(mBean.getFoto(), mBean.getShopId());
			printlnOut("url---:"+url);
			mHashMap.get(position).ReFreshDate(url);
		}
	}

}
