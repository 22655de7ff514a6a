/*
 * Shows a swipeable full-screen gallery of photos handed over in the launching intent, starting at
 * a given index. MyViewPagerAdapter2 creates a Photo_Fragment for each page and keeps it in a
 * SparseArray by position. When a page is selected, the adapter updates the activity's position
 * label through ShowCurrentIndext and passes that page's image URL to the fragment. setData
 * selects the starting page after a short delay and calls onPageSelected itself.
 */
package com.velriro.leyousm.activity;

import android.content.Context;
import android.os.Handler;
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
import com.velriro.leyousm.interfaces.FirstRefreshDate;
import com.velriro.leyousm.utils.StringUtils;
import com.velriro.leyousm.widget.HackyViewPager;

import java.util.List;

public class PhotoLocalDateActiviy extends BaseFragmentActivity implements ShowCurrentIndext {
	private HackyViewPager mViewPager;
	/**
	 * index is the zero-based start page; length is the list size, used as the label's
	 * denominator.
	 */
	private int index,length;
	private MyViewPagerAdapter2 mAdapter;
	private TextView tv_current;
	private StringBuilder mBuilder = new StringBuilder();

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
		// The intent must carry the photo list under "list"; the start index under "int" defaults
		// to 0.
		List<ShopPhotos> mLists = (List<ShopPhotos>) getIntent().getSerializableExtra("list");
		index = getIntent().getIntExtra("int", 0);
		length = mLists.size();
		mViewPager = (HackyViewPager) findViewById(R.id.mHackyViewPager);
		mAdapter = new MyViewPagerAdapter2(mContext, getSupportFragmentManager(), mViewPager, mLists);
		mViewPager.setAdapter(mAdapter);
		
		tv_current = (TextView) findViewById(R.id.tv_showCurrentIndext);
		// The label is one-based: a start index of 2 among five photos reads "3/5".
		mBuilder.delete(0, mBuilder.toString().length());
		mBuilder.append(index + 1).append("/").append(length);
		tv_current.setText(mBuilder.toString());
	}

	@Override
	public void setListener() {
		
	}

	@Override
	public void setData() {
		// onPageSelected only refreshes a fragment that getItem has already stored in mHashMap, so
		// the first selection waits 100 ms. Calling it directly also covers index 0, where
		// setCurrentItem changes no page and fires no callback.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				mViewPager.setCurrentItem(index);
				mAdapter.onPageSelected(index);
			}
		}, 100);
		
	}
	/**
	 * 图库适配器
	 */
	class MyViewPagerAdapter2 extends FragmentStatePagerAdapter implements ViewPager.OnPageChangeListener {

		private SparseArray<BaseFragment> mHashMap = null;
		private List<ShopPhotos> mLists;
		private Context mContext;
		private BaseFragment mCurrentFragment;

		public MyViewPagerAdapter2(Context mContext, FragmentManager fm, ViewPager mViewPager, List<ShopPhotos> mList) {
			super(fm);
			this.mContext = mContext;
			this.mLists = mList;
			mHashMap = new SparseArray<BaseFragment>();
			// The adapter listens to its own pager, so page changes reach onPageSelected below.
			mViewPager.setOnPageChangeListener(this);
		}

		@Override
		public Fragment getItem(int position) {
			// A new fragment is made for each request and recorded under its position for
			// onPageSelected to find.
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
			if(mHashMap!=null){
				if (mHashMap.size() > 0) {
					// An entry is dropped only when its position is below the number of tracked
					// entries.
					if (position < mHashMap.size()) {
						mHashMap.remove(position);
					}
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
			// The label gets the one-based page number. The URL is pushed only into a tracked
			// fragment that implements FirstRefreshDate.
			if (mContext instanceof ShowCurrentIndext) {
				((ShowCurrentIndext) mContext).setCurrent(position + 1);
			}
			ShopPhotos mBean = mLists.get(position);
			String url = StringUtils.mUtils.getLXQ_SJURL(mBean.getFoto(), mBean.getShopId());
			if(mHashMap.size()>0){
				if(mHashMap.get(position) instanceof FirstRefreshDate){
					((FirstRefreshDate)mHashMap.get(position)).ReFreshDate(url);
				}
			}
		}
	}

	@Override
	public void setCurrent(int index) {
		// Clears the builder and writes "index/length", with index already one-based.
		mBuilder.delete(0, mBuilder.toString().length());
		mBuilder.append(index).append("/").append(length);
		tv_current.setText(mBuilder.toString());
	}

}
