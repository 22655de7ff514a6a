/*
 * Shows one module's articles as a pull list. onCreate takes the module id from the arguments, and
 * getListParams sends it as the cate filter whenever requestData posts for a page. The base list
 * feeds the results through addData and clearData into the adapter built in getAdapter. Tapping a
 * row opens the shared web detail screen with the article's preview address and a share item from
 * getShareInfo.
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
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velriro.leyousm.R;
import com.velriro.leyousm.base.AbsCommonAdapter;
import com.velriro.leyousm.base.BaseListFragment;
import com.velriro.leyousm.bean.ArticleBean;
import com.velriro.leyousm.bean.BaseBean;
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

public class Home_Article_Modle_Fragment extends BaseListFragment<ArticleBean> {
	/** 历史文化 **/
	public static final int TYPE_HISTORY = 1;
	/** 新闻资讯 **/
	public static final int TYPE_NEWS = 2;
	public static final int TYPE_CONSULT = 3;
	private AbsCommonAdapter<ArticleBean> mAdapter;
	/**
	 * Module id read from the arguments; it stays 0 when none were given and is sent as the cate
	 * value with every page request.
	 */
	private int mId;

	/**
	 * 获取实例
	 */
	public static Fragment newInstance(int type, BaseBean mBean) {
		// Only the type is stored in the arguments, under the key "id", so it survives the
		// fragment being recreated; the bean argument is not kept.
		Home_Article_Modle_Fragment f = new Home_Article_Modle_Fragment();
		Bundle b = new Bundle();
		b.putInt("id", type);
		f.setArguments(b);
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle mBundle = getArguments();
		if (mBundle != null) {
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
			public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
				// The clicked position is lowered by one before the adapter lookup, so the row at
				// list position 1 reads adapter item 0.
				ArticleBean mItem = mAdapter.getItem(pos - 1);
				if (mItem != null) {
					Intent mIntent = new Intent(mContext, CommonWebDetailActivity.class);
					mIntent.putExtra("title", "文章详情");
					mIntent.putExtra("type", 1);
					// The detail screen gets a share item and a preview address built from the
					// same article id, so the page and the share target match.
					mIntent.putExtra("bean", getShareInfo(mItem));
					mIntent.putExtra(
							"url",
							StringUtils.mUtils.getLYSM_PREVIEW_WEB("http://portal.example/web/article/cultureNoticeDetail/",
									"" + mItem.getId()));
					startActivity(mIntent);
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
		// The thumbnail is 120dp wide, converted to pixels, and 0.67 as tall. Where 120dp is 360px
		// the height is (int) 241.2, so 241. One set of params is made here and reused by every
		// row.
		final int pic_w = DisplayUtil.dip2px(mContext, 120);
		int pic_h = (int) (pic_w * 0.67);
		final RelativeLayout.LayoutParams mParams = new RelativeLayout.LayoutParams(pic_w, pic_h);
		mAdapter = new AbsCommonAdapter<ArticleBean>(mContext, R.layout.article_list_item, app) {

			@Override
			public void convert(AbsViewHolder helper, ArticleBean item, int pos) {
				TextView tv_title = helper.getView(R.id.tv_title);
				TextView tv_desc = helper.getView(R.id.tv_desc);
				TextView tv_num = helper.getView(R.id.tv_num);
				tv_num.setVisibility(View.GONE);
				ImageView iv_pic = helper.getView(R.id.iv_pic, mParams);

				tv_title.setText(item.getTitle());
				String desc = item.getContent();
				// When isEmptys reports the content empty, a fixed placeholder text is shown
				// instead.
				if (StringUtils.mUtils.isEmptys(desc)) {
					desc = "暂无描述";
				}
				// Longer text keeps its first 100 characters plus "...", so a 150-character
				// description becomes 103 characters, while one of exactly 100 is left whole.
				if (desc.length() > 100) {
					desc = desc.substring(0, 100) + "...";
				}
				tv_desc.setText(desc);

				String url = item.getCoverFoto();
				if (!StringUtils.mUtils.isEmptys(url)) {
					ImageHelp.Load(StringUtils.mUtils.getLYSM_PIC("http://images.example/pictures/culturenotice/", url),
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

	@Override
	public void requestData(Handler mHandler, int Page, int state, List<ArticleBean> mLists) {
		// The handler, result list and state pass through unchanged, and ArticleBean is the type
		// the response is read into.
		mAbsHttpHelp.requestPost(mHandler, "lysm_cultureNoticeList", mLists, getListParams(Page),
				ArticleBean.class, "manualArticleList", state);

	}

	/**
	 * Builds the form fields for one page; for page 3 of module 2 it sends pageNo=3, pageSize=20,
	 * cate=2, status=1 and order=2,0.
	 */
	private List<NameValuePair> getListParams(int index) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// 分页
		params.add(new BasicNameValuePair("pageNo", "" + index));
		params.add(new BasicNameValuePair("pageSize", "20"));
		params.add(new BasicNameValuePair("cate", "" + mId));// 模块的标识符
		params.add(new BasicNameValuePair("status", "1"));// 状态默认值
		params.add(new BasicNameValuePair("order", "2,0"));// 排序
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

	/** 获取分享内容(景点) */
	public InfoItem getShareInfo(ArticleBean mBean) {
		// The image address is formed from the cover name without the empty check the list rows
		// use, and the source and head paths both get the preview address the detail screen opens.
		InfoItem mInfoItem = new InfoItem();// 分享整体内容实体
		String url = StringUtils.mUtils.getLYSM_PIC("http://images.example/pictures/culturenotice/", mBean.getCoverFoto());
		String source_url = StringUtils.mUtils.getLYSM_PREVIEW_WEB("http://portal.example/web/article/cultureNoticeDetail/", ""
				+ mBean.getId());
		int pic_w = DisplayUtil.dip2px(mContext, 120);
		mInfoItem.setImg_width(pic_w);
		mInfoItem.setImg_height((int) (pic_w * 0.67));
		mInfoItem.setmBannerType(-1);// 类型
		mInfoItem.setmKeyID("" + mBean.getId());// id唯一标识
		mInfoItem.setmTitle(mBean.getTitle());// 标题
		mInfoItem.setmContent(mResources.getString(R.string.txt_share_ww, "景点"));
		mInfoItem.setmTime(StringUtils.mUtils.getData(new Date()));// 时间
		mInfoItem.setmCommentCount(null);// 评论数量
		mInfoItem.setmSourceFrom(mResources.getString(R.string.app_name));// 来源
		mInfoItem.setmUserName(null);// 用户名记录
		mInfoItem.setmSourceUrl(source_url);// 网页跳转地址
		mInfoItem.setmHeadPath(source_url);// 网页跳转地址
		mInfoItem.setType(1);
		mInfoItem.setmImageURL_STRING(url);// 图片网络地址
		mInfoItem.setmThumbnaiURL_STRING(url);// 缩略图网络地址
		mInfoItem.updateImageURL(mInfoItem.getmImageURL_STRING());
		mInfoItem.updateThumbnaiURL(mInfoItem.getmThumbnaiURL_STRING());
		return mInfoItem;

	}
}
