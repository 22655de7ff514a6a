/*
 * Shows electronic map entries as a pull list, each row with one full-width picture and a title.
 * requestData asks requestElectronicMapList for pages of 20, the base list hands the
 * ElectronicMapBean results to addData and clearData, and the adapter built in getAdapter draws
 * them. Tapping a row opens the shared web detail screen with the entry's detail address, whose
 * query carries the entry id, plus a share item from getShareInfo.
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
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.velriro.leyousm.R;
import com.velriro.leyousm.base.AbsCommonAdapter;
import com.velriro.leyousm.base.BaseListFragment;
import com.velriro.leyousm.bean.BaseBean;
import com.velriro.leyousm.bean.ElectronicMapBean;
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

public class Home_Electronic_Map_Fragment extends BaseListFragment<ElectronicMapBean> {
	/** 历史文化 **/
	public static final int TYPE_HISTORY = 1;
	private AbsCommonAdapter<ElectronicMapBean> mAdapter;
	/**
	 * Set from the arguments in onCreate; it stays 0 when there are none.
	 */
	private int mId;

	/**
	 * 获取实例
	 */
	public static Fragment newInstance(int type, BaseBean mBean) {
		// Only the type is kept, in the arguments under "id".
		Home_Electronic_Map_Fragment f = new Home_Electronic_Map_Fragment();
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
		// ListView takes this divider height in pixels, so the gap between rows is 10px at every
		// density.
		mListView.setDividerHeight(10);

	}

	@Override
	public void setListener() {
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
				// The position is lowered by one before lookup, so list position 1 reads adapter
				// item 0; a null item opens nothing.
				ElectronicMapBean mItem = mAdapter.getItem(pos - 1);
				if (mItem != null) {
					Intent mIntent = new Intent(mContext, CommonWebDetailActivity.class);
					mIntent.putExtra("title", "文章详情");
					mIntent.putExtra("type", 1);
					mIntent.putExtra("bean", getShareInfo(mItem));
					mIntent.putExtra(
							"url",
							StringUtils.mUtils.getLYSM_PREVIEW_WEB("http://portal.example/pc/electronicmap/electronicmapDetail?elecmapId=", ""
									+ mItem.getId()));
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
	public ListAdapter getAdapter(List<ElectronicMapBean> mLists) {
		// The picture spans the screen width less 20dp on each side, and its height is 0.615 of
		// the width. On a 1080px screen where 20dp is 60px, the width is 960 and the height is
		// (int) 590.4, so 590.
		int size = DisplayUtil.dip2px(app, 20);
		int pic_w = DisplayUtil.getDisplayMetrics(app).widthPixels - size * 2;
		int pic_h = (int) (pic_w * 0.615);
		// One set of params is built per getAdapter call and shared by every row.
		final LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(pic_w, pic_h);
		mAdapter = new AbsCommonAdapter<ElectronicMapBean>(mContext, R.layout.listitem_electronic_map, app) {

			@Override
			public void convert(AbsViewHolder helper, ElectronicMapBean item, int pos) {
				TextView tv_title = helper.getView(R.id.tv_title);
				ImageView image = helper.getView(R.id.image, mParams);
				tv_title.setText(item.getTitle());
				String url = item.getCoverFoto();
				// Without a cover the row gets the bundled default picture instead of a network
				// load.
				if (!StringUtils.mUtils.isEmptys(url)) {
					ImageHelp.Load(StringUtils.mUtils.getLYSM_PIC("http://images.example/pictures/map/", url),
							image);
				}
				else {
					image.setImageResource(R.drawable.default_big);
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
	public void requestData(Handler mHandler, int Page, int state, List<ElectronicMapBean> mLists) {
		// The handler, list and state pass through unchanged, and ElectronicMapBean is the type
		// the response is read into.
		mAbsHttpHelp.requestElectronicMapList(mHandler, mLists, getListParams(Page), ElectronicMapBean.class, state);

	}

	/**
	 * Only paging is sent: page 2 gives pageNo=2 and pageSize=20, with no status, order or module
	 * filter.
	 */
	private List<NameValuePair> getListParams(int index) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("pageNo", "" + index));
		params.add(new BasicNameValuePair("pageSize", "20"));
		return params;
	}

	@Override
	public void addData(List<ElectronicMapBean> mLists, boolean isRefresh) {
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
	public InfoItem getShareInfo(ElectronicMapBean mBean) {
		// The share image address is built from the cover name with no empty check, and the source
		// and head paths both get the same detail address the click opens.
		InfoItem mInfoItem = new InfoItem();// 分享整体内容实体
		String url = StringUtils.mUtils.getLYSM_PIC("http://images.example/pictures/map/", mBean.getCoverFoto());
		String source_url = StringUtils.mUtils.getLYSM_PREVIEW_WEB("http://portal.example/pc/electronicmap/electronicmapDetail?elecmapId=", ""
				+ mBean.getId());
		// The share size is 120dp wide at 0.67 height, independent of the full-width list picture.
		int pic_w = DisplayUtil.dip2px(mContext, 120);
		mInfoItem.setImg_width(pic_w);
		mInfoItem.setImg_height((int) (pic_w * 0.67));
		mInfoItem.setmBannerType(-1);// 类型
		mInfoItem.setmKeyID("" + mBean.getId());// id唯一标识
		mInfoItem.setmTitle(mBean.getTitle());// 标题
		mInfoItem.setmContent(mResources.getString(R.string.txt_share_ww, "景点"));
		// The time is the moment the share item is built.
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
