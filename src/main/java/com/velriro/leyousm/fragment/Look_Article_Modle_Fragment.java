/*
 * Shows a paged list of articles for the category id passed in the fragment arguments, and opens
 * the tapped article in ArticleWebActivity. The first requestData call reads cached JSON stored
 * under the type key and hands it to getLocalList when present; otherwise, and on every later
 * call, it requests the list from the server with getListParams. addData saves the received list
 * back to that cache when isRefresh is false and passes it to the adapter, which getAdapter builds
 * and keeps in mAdapter for the click listener, addData and clearData.
 */
package com.velriro.leyousm.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.velriro.leyousm.AppConfig;
import com.velriro.leyousm.R;
import com.velriro.leyousm.activity.ArticleWebActivity;
import com.velriro.leyousm.base.AbsCommonAdapter;
import com.velriro.leyousm.base.BaseListFragment;
import com.velriro.leyousm.bean.ArticleBean;
import com.velriro.leyousm.bean.BundleBean;
import com.velriro.leyousm.utils.AbsViewHolder;
import com.velriro.leyousm.utils.DisplayUtil;
import com.velriro.leyousm.utils.ImageHelp;
import com.velriro.leyousm.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class Look_Article_Modle_Fragment extends BaseListFragment<ArticleBean> {
	private AbsCommonAdapter<ArticleBean> mAdapter;
	/**
	 * Used only as the cache key, as a string; it stays -1 when there are no arguments, so the key
	 * is then "-1".
	 */
	private int type = -1;
	/**
	 * Sent as cateId; Bundle.getInt returns 0 when the key is missing.
	 */
	private int mId;
	/**
	 * False until the first requestData call, so only that call may use the cache.
	 */
	private boolean isFirst = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle mBundle = getArguments();
		if (mBundle != null) {
			type = mBundle.getInt("type");
			mId = mBundle.getInt("id");
		}
	}

	@Override
	public void findBiyid() {

	}

	@Override
	public void setListener() {
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos,
					long id) {
				Intent mIntent = new Intent(mContext, ArticleWebActivity.class);
				BundleBean mBean = setBundleBean();
				// the list view has a header row, so positions are shifted by one
				ArticleBean mArticleBean = mAdapter.getItem(pos - 1);
				mBean.setTitle(mArticleBean.getTitle());
				mBean.setmBean(mArticleBean);
				// The web URL is built from the article id only, turned into a string by appending
				// "".
				mBean.setUrl(StringUtils.mUtils.getLHZS_WebURL(mArticleBean.getArticleId()
						+ ""));
				mIntent.putExtra("bean", mBean);
				startActivity(mIntent);
			}
		});
	}

	@Override
	public void setData() {

	}

	private List<NameValuePair> getListParams(int index) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("pageNo", index + ""));
		// Page size is fixed at 20 and order is sent as the literal "0,0"; pageNo is the page
		// number passed in by requestData.
		params.add(new BasicNameValuePair("pageSize", "20"));
		params.add(new BasicNameValuePair("cateId", mId + ""));
		params.add(new BasicNameValuePair("order", "0,0"));
		return params;
	}

	@Override
	public View setContext(LayoutInflater inflater, ViewGroup container) {
		return inflater.inflate(R.layout.common_pull_listview, container, false);
	}

	@Override
	public ListAdapter getAdapter(List<ArticleBean> mLists) {
		// Height is 0.67 of the width, truncated: if dip2px returns 240 px, pic_h is (int) 160.8 =
		// 160.
		int pic_w = DisplayUtil.dip2px(mContext, 120);
		int pic_h = (int) (pic_w * 0.67);
		// One LayoutParams instance is shared by every row's image, and it is final so the
		// anonymous adapter can read it.
		final RelativeLayout.LayoutParams mParams = new RelativeLayout.LayoutParams(pic_w, pic_h);
		// Kept in a field because the click listener, addData and clearData all use it, so
		// getAdapter must have run before any of them.
		mAdapter = new AbsCommonAdapter<ArticleBean>(mContext,
				R.layout.article_list_item, app) {

			@Override
			public void convert(AbsViewHolder helper, ArticleBean item, int pos) {
				TextView tv_title = helper.getView(R.id.tv_title);
				TextView tv_desc = helper.getView(R.id.tv_desc);
				ImageView iv_pic = helper.getView(R.id.iv_pic, mParams);
				tv_title.setText(item.getTitle());
				String desc = item.getContent();
				// Empty content falls back to a fixed placeholder text.
				if (StringUtils.mUtils.isEmptys(desc)) {
					desc = "暂无描述";
				}
				// Keeps only the first 100 characters: a 250-character content shows characters 0
				// to 99.
				if (desc.length() > 100) {
					desc = desc.substring(0, 100);
				}
				tv_desc.setText(desc);
				String url = item.getIsfrontcover();
				// The picture URL is built from the article id and the cover value; with no cover
				// value the default drawable is set, so both branches set an image.
				if (!StringUtils.mUtils.isEmptys(url)) {
					ImageHelp.Load(
							StringUtils.mUtils.getLHXS_WZ_PIC(item.getArticleId(),
									item.getIsfrontcover()), iv_pic);
				} else {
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
		if (isFirst) {
			mAbsHttpHelp.requesaJDArticleList(mHandler, mLists,
					getListParams(Page), ArticleBean.class, state);

		} else {
			// first load: use the cached list if there is one
			isFirst = true;
			// The cache key is the type as a string, so articles of different types are cached
			// apart.
			String json = AppConfig.getInstance().getArticleCache(mContext, type + "");
			if (StringUtils.mUtils.isEmptys(json)) {
				mAbsHttpHelp.requesaJDArticleList(mHandler, mLists,
						getListParams(Page), ArticleBean.class, state);

			} else {
				mAbsHttpHelp.getLocalList(mHandler, mLists, ArticleBean.class,
						json, state);
			}
		}
	}

	@Override
	public void addData(List<ArticleBean> mLists, boolean isRefresh) {
		// Only non-refresh results are cached; the whole list received is serialized with fastjson
		// under the same type key read in requestData.
		if (!isRefresh) {
			AppConfig.getInstance().setArticleCache(mContext, JSONArray.toJSONString(mLists), type
					+ "");
		}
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

}
