/*
 * Builds a tabbed article pager with one Look_Article_Modle_Fragment per category. Categories come
 * from a cached JSON string, or from the bundled articlecategory.json asset when the cache is
 * empty. setListener also requests the current category list, and the handler saves a non-empty
 * result back into the cache. That result does not rebuild the current tabs, so it only takes
 * effect the next time getCategoryCache runs.
 */
package com.velriro.leyousm.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONArray;
import com.velriro.leyousm.AppConfig;
import com.velriro.leyousm.R;
import com.velriro.leyousm.adapter.ViewPageFragmentAdapter;
import com.velriro.leyousm.base.BaseViewpagerFragment;
import com.velriro.leyousm.bean.Commonbean;
import com.velriro.leyousm.bean.TabFragment;
import com.velriro.leyousm.utils.FileUtil;
import com.velriro.leyousm.utils.StringUtils;
import com.velriro.leyousm.utils.ToasUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class LookArticleFragment extends BaseViewpagerFragment {
	List<Commonbean> mCategorys = null;
	public static LookArticleFragment newInstance() {
		return new LookArticleFragment();
	}

	@Override
	public View setContext(LayoutInflater inflater, ViewGroup container) {
		return inflater.inflate(R.layout.look_article, container, false);
	}
	

	@Override
	public void initTopBar() {
		// Loading categories here fills mCategorys, which onSetupTabAdapter needs in order to add
		// any tabs.
		getCategoryCache();
	}

	@Override
	public void findBiyid() {
		if (tabs != null) {
			tabs.setUnderlineColorResource(R.color.transparent);
		}

	}

	@Override
	public void setListener() {
		mArticleBeans= new ArrayList<Commonbean>();
		 // The response is collected into mArticleBeans and reported to mHandler as message 201.
		 mAbsHttpHelp.requesaJDArticleCateList(mHandler, mArticleBeans, null, Commonbean.class, 201);
	}
	@Override
	public void setData() {
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				// Page 0 is selected after a 100 ms delay, posted on a new Handler, rather than
				// directly.
				mTabsAdapter.onPageSelected(0);
			}
		}, 100);
	}

	@Override
	public boolean isExpand() {
		return false;
	}

	@Override
	protected void onSetupTabAdapter(ViewPageFragmentAdapter adapter) {
		// With no categories, for example after an asset read failure, no tabs are added.
		if (mCategorys != null) {
			int len = mCategorys.size();
			for (int i = 0; i < len; i++) {
				Bundle mBundle = new Bundle();
				Commonbean mBean = mCategorys.get(i);
				// Each tab's type is the hash code of the category name, so equal names give equal
				// types.
				mBundle.putInt("type", mBean.getName().hashCode());
				mBundle.putInt("id", mBean.getId());
				adapter.addTab(mBean.getName(), mBean.getName(),
						Look_Article_Modle_Fragment.class, mBundle);
			}
		}
	}

	public TabFragment getTabFragment(Fragment mFragment_) {
		TabFragment mFragment = new TabFragment();
		mFragment.setMenuState(3);
		mFragment.setmFragment(mFragment_);
		mFragment.setType(103);
		mFragment.setTitle("动态");
		return mFragment;
	}

	private void getCategoryCache() {
		// The cache holds a bare JSON array written by the 201 handler, so it is parsed without a
		// key. The asset, in contrast, is read from its "list" field.
		String json = AppConfig.getInstance().getArticleCagory(mContext);
		if (StringUtils.mUtils.isEmptys(json)) {
			try {
				InputStream input = mContext.getResources().getAssets()
						.open("articlecategory.json");
				json = FileUtil.mUtils.InputStreamToString(input);
				mCategorys = mAbsHttpHelp.getJSONArray(json, Commonbean.class,
						"list");
			} catch (IOException e) {
				// On failure mCategorys stays null.
				e.printStackTrace();
			}
		} else {
			mCategorys = mAbsHttpHelp.getJSONArray(json, Commonbean.class);
		}
	}

	private List<Commonbean> mArticleBeans;
	protected Handler mHandler = new Handler(new Handler.Callback() {
		// str is cleared at the start of each message, so a toast is shown only for the message
		// that set it.
		private String str;
		@Override
		public boolean handleMessage(Message msg) {
			str = null;
			switch (msg.what) {
			case 13:
				str = "已经到底了！";
				break;
			case 12:
				str ="可能数据有异常";
				break;
			case 10:
				str ="可能网络有异常";
				break;
			case 14:
				str ="解析数据异常！";
				break;
			// Only a non-empty result overwrites the cache, so a failed or empty fetch keeps the
			// previous categories.
			case 201:
				if(mArticleBeans!=null&&mArticleBeans.size()>0){
					AppConfig.getInstance().setArticleCategory(mContext, JSONArray.toJSONString(mArticleBeans));
				}
				break;
			}
			if(str!=null){
				ToasUtils.Utils.showTxt(mContext, str);
			}
			// The dialog is dismissed for every message. Returning false lets the Handler's own
			// handleMessage run as well.
			dismissDialog();
			return false;
		}
	});
	

}
