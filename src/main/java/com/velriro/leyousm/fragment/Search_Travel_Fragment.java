/*
 * Shows a paged list of articles that match a search title and opens a detail screen when an item
 * is tapped. OnClick stores the search term and starts a manual pull-to-refresh on the list.
 * requestData, given a page number, asks the server for that page only when a term is set;
 * otherwise it just ends the refresh. The adapter built in getAdapter draws each row. It is also
 * the store that addData, clearData and the click listener use, so getAdapter must run before
 * them.
 */
package com.velriro.leyousm.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velriro.leyousm.R;
import com.velriro.leyousm.activity.FragmentManagerActivity_Btn_three;
import com.velriro.leyousm.base.AbsCommonAdapter;
import com.velriro.leyousm.base.BaseListFragment;
import com.velriro.leyousm.bean.ArticleBean;
import com.velriro.leyousm.bean.BaseBean;
import com.velriro.leyousm.external.web.CommonGpsWebDetailActivity;
import com.velriro.leyousm.utils.AbsViewHolder;
import com.velriro.leyousm.utils.DisplayUtil;
import com.velriro.leyousm.utils.ImageHelp;
import com.velriro.leyousm.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class Search_Travel_Fragment extends BaseListFragment<ArticleBean> {
	private AbsCommonAdapter<ArticleBean> mAdapter;
	/**
	 * Read from the arguments in onCreate; stays -1 when none were given.
	 */
	private int type = -1;
	/**
	 * Current search term; null until OnClick sets it, and while null or empty no request is sent.
	 */
	private String str = null;

	/**
	 * Always stores type; the bean is added only when non-null.
	 */
	public static Fragment newInstance(int type, BaseBean mBean) {
		Search_Travel_Fragment f = new Search_Travel_Fragment();
		Bundle b = new Bundle();
		b.putInt("type", type);
		if (mBean != null)
			b.putSerializable("bean", mBean);
		f.setArguments(b);
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle mBundle = getArguments();
		if (mBundle != null) {
			type = mBundle.getInt("type");
		}
	}

	@Override
	public void findBiyid() {

	}

	@Override
	public void setListener() {
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int pos,
					long id) {
				// 列表点击事件
				final ArticleBean mItem = mAdapter.getItem(pos - 1);// 减去下拉列表头部
				// 跳转详情
				if (mItem != null) {
					// Category 1 opens the in-app detail screen with the whole bean; any other
					// value, 2 included, opens the web detail screen with a URL built from the
					// article id.
					if (mItem.getCate() == 1) {
						goActivityForBundleBean(
								FragmentManagerActivity_Btn_three.class, FragmentManagerActivity_Btn_three.TYPE_LOCATION_LIFE_DETAIL,
								"详情", mItem);
					} else if (mItem.getCate() == 2) {
						Intent mIntent = new Intent(mContext,
								CommonGpsWebDetailActivity.class);
						mIntent.putExtra("bean", mItem);
						mIntent.putExtra("title", mItem.getTitle());
						String source_url = StringUtils.mUtils
								.getLYSM_PREVIEW_WEB(
										"http://www.travel.example/web/article/manualArticleDetail/",
										mItem.getArticleId() + "");
						mIntent.putExtra("url", source_url);
						startActivity(mIntent);
					} else {
						Intent mIntent = new Intent(mContext,
								CommonGpsWebDetailActivity.class);
						mIntent.putExtra("bean", mItem);
						mIntent.putExtra("title", mItem.getTitle());
						String source_url = StringUtils.mUtils
								.getLYSM_PREVIEW_WEB(
										"http://www.travel.example/web/article/manualArticleDetail/",
										mItem.getArticleId() + "");
						mIntent.putExtra("url", source_url);
						startActivity(mIntent);
					}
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
	public ListAdapter getAdapter(List<ArticleBean> mLists) {
		int pic_w = DisplayUtil.dip2px(mContext, 120);
		// The thumbnail keeps a 0.67 height ratio: where 120dp is 240px, the height is (int)(240 ×
		// 0.67) = 160px.
		int pic_h = (int) (pic_w * 0.67);
		final RelativeLayout.LayoutParams mParams = new RelativeLayout.LayoutParams(pic_w, pic_h);
		mAdapter = new AbsCommonAdapter<ArticleBean>(mContext,
				R.layout.article_list_item, app) {
			@Override
			public void convert(AbsViewHolder helper, ArticleBean item, int pos) {
				TextView tv_title = (TextView) helper.getView(R.id.tv_title);
				TextView tv_desc = (TextView) helper.getView(R.id.tv_desc);
				TextView tv_num = (TextView) helper.getView(R.id.tv_num);
				tv_num.setVisibility(View.GONE);
				ImageView iv_pic = (ImageView) helper.getView(R.id.iv_pic, mParams);
				tv_title.setText(item.getTitle());
				String desc = item.getContent();
				// An empty description gets a placeholder first. Text over 100 characters is cut
				// to 100 plus "...", so a 150-character text shows as 103.
				if (StringUtils.mUtils.isEmptys(desc)) {
					desc = "暂无描述";
				}
				if (desc.length() > 100) {
					desc = desc.substring(0, 100) + "...";
				}
				tv_desc.setText(desc);
				String url = item.getCoverFoto();
				// Rows with no cover name show the default image and load nothing.
				if (!StringUtils.mUtils.isEmptys(url)) {
					ImageHelp.Load(StringUtils.mUtils.getLYSM_PIC(
							"http://pic.travel.example/pictures/lysm/manual/", url),
							iv_pic);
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

	/**
	 * With a term set, the reply goes to mHandler with state passed along; with none, it only ends
	 * the refresh so the spinner stops.
	 */
	public void requestData(Handler mHandler, int Page, int state,
			List<ArticleBean> mLists) {
		if (!TextUtils.isEmpty(str)) {
			mAbsHttpHelp.requestGet(mHandler,
					"lysm_searchManualArticleList", mLists,
					getListParams(Page), ArticleBean.class,
					"manualArticleList", state);
		} else {
			if (mListView != null) {
				mListView.onRefreshComplete();
			}
		}

	}

	/**
	 * Fields for one page: the term, a fixed client flag, the page number from the caller, 20
	 * items per page and a fixed order value.
	 */
	private List<NameValuePair> getListParams(int index) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("title", str));
		params.add(new BasicNameValuePair("clientFlag", "04"));
		params.add(new BasicNameValuePair("pageNo", index + ""));
		params.add(new BasicNameValuePair("pageSize", "20"));
		params.add(new BasicNameValuePair("order", "2,0"));
		return params;
	}

	/**
	 * Delegates to the adapter, so getAdapter must have run first; clearData below relies on the
	 * same.
	 */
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

	/**
	 * Stores the term and starts a refresh if the list exists; the term is returned unchanged.
	 */
	@Override
	public Object OnClick(String str) {
		this.str = str;
		if (mListView != null) {
			mListView.pull2RefreshManually();
		}
		return str;
	};

}
