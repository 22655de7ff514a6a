/*
 * Lists the articles of one category, given by the type argument, in a paged list that can be
 * narrowed to a single street. getAdapter builds the row adapter, requestData fetches one page
 * through getListParams, and addData and clearData forward to that adapter. setData loads the
 * street list into mStreets, and the reply handler puts an "all" entry at its head. OnClick shows
 * the streets in a ListPopupWindow, and if none have loaded it first reads a local JSON cache.
 * Choosing a street stores its id in mTripStreetId and starts a manual pull-to-refresh, so later
 * pages carry the street filter.
 */
package com.velriro.leyousm.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.widget.ListPopupWindow;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velriro.leyousm.AppContext;
import com.velriro.leyousm.R;
import com.velriro.leyousm.activity.FragmentManagerActivity_Btn_three;
import com.velriro.leyousm.base.AbsCommonAdapter;
import com.velriro.leyousm.base.BaseListFragment;
import com.velriro.leyousm.bean.ArticleBean;
import com.velriro.leyousm.bean.StreetBean;
import com.velriro.leyousm.utils.AbsViewHolder;
import com.velriro.leyousm.utils.DisplayUtil;
import com.velriro.leyousm.utils.ImageHelp;
import com.velriro.leyousm.utils.RequestCategoryHelp;
import com.velriro.leyousm.utils.StringUtils;
import com.velriro.leyousm.utils.ToasUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 周边生活
 */
public class Home_Location_Life_Modle_Fragment extends
		BaseListFragment<ArticleBean> {
	private AbsCommonAdapter<ArticleBean> mAdapter;
	private List<ArticleBean> mDatas;
	/**
	 * Category id sent as manualCateId; it stays -1 when the fragment was created without
	 * arguments.
	 */
	private int type = -1;

	/**
	 * Selected street id; it starts at -1, and only positive values add a street filter to the
	 * query.
	 */
	private int mTripStreetId = -1;
	private ListPopupWindow mListPopupWindow_type;
	private List<StreetBean> mStreets = null;
	/**
	 * Cached so the same "all" entry, whose id is -1, is reused each time it is put at the head of
	 * a street list.
	 */
	private StreetBean mAllBean = null;

	/**
	 * 实例化
	 */
	public static Fragment newInstance(int type) {
		// The type goes into the fragment arguments so that onCreate can read it back, including
		// after the system recreates the fragment.
		Home_Location_Life_Modle_Fragment f = new Home_Location_Life_Modle_Fragment();
		Bundle b = new Bundle();
		b.putInt("type", type);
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
		// A fresh list is created here so that setData has a non-null target for the street
		// request.
		mStreets = new ArrayList<StreetBean>();
	}

	@Override
	public void setListener() {
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos,
					long id) {
				// The adapter index is the click position minus one, so the second row of the
				// ListView maps to the first article.
				ArticleBean mItem = mAdapter.getItem(pos - 1);
				if (mItem != null) {
					goActivityForBundleBean(
							FragmentManagerActivity_Btn_three.class, FragmentManagerActivity_Btn_three.TYPE_LOCATION_LIFE_DETAIL, "详情",
							mItem);
				}
			}
		});
	}

	@Override
	public void setData() {
		requestStreetListData();// 请求街道列表数据
	}

	private void requestStreetListData() {
		mAbsHttpHelp.requestGet(mStreetHandler,
				"lysm_manualStreetList", mStreets, null,
				StreetBean.class, "list", 11);
	}

	private Handler mStreetHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 11:
				if (mStreets != null && mStreets.size() > 0) {
					// The "all" entry is added only when at least one street came back; with an
					// empty list, showStreetPop returns false and OnClick falls back to the local
					// cache.
					mStreets.add(0, getAllBean());
				}
				break;

			default:
				break;
			}
			dismissDialog();
			return false;
		}
	});

	@Override
	public View setContext(LayoutInflater inflater, ViewGroup container) {
		return inflater.inflate(R.layout.common_pull_listview, container, false);
	}

	@Override
	public ListAdapter getAdapter(List<ArticleBean> mLists) {
		final int pic_w = DisplayUtil.dip2px(mContext, 120);
		final int pic_h = (int) (pic_w * 0.67);
		final RelativeLayout.LayoutParams mParams = new RelativeLayout.LayoutParams(pic_w, pic_h);
		mAdapter = new AbsCommonAdapter<ArticleBean>(mContext,
				R.layout.article_list_item, app) {
			@Override
			public void convert(AbsViewHolder helper, ArticleBean item, int pos) {
				TextView tv_title = (TextView) helper.getView(R.id.tv_title);
				TextView tv_desc = (TextView) helper.getView(R.id.tv_desc);
				TextView tv_num = (TextView) helper.getView(R.id.tv_num);
				tv_num.setVisibility(View.GONE);

				ImageView iv_pic = (ImageView) helper
						.getView(R.id.iv_pic, mParams);

				tv_title.setText(item.getTitle());

				String desc = item.getContent();
				if (StringUtils.mUtils.isEmptys(desc)) {
					desc = "暂无描述";
				}
				// Descriptions here are cut at 100 characters rather than 50; for example, a
				// 130-character text shows 100 characters plus "...".
				if (desc.length() > 100) {
					desc = desc.substring(0, 100) + "...";
				}
				tv_desc.setText(desc);

				String url = item.getCoverFoto();
				if (!StringUtils.mUtils.isEmptys(url)) {
					ImageHelp.Load(StringUtils.mUtils.getLYSM_PIC(
							"http://pic.app.example/pictures/lysm/manual/", url), iv_pic);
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
		mAbsHttpHelp.requestGet(mHandler,
				"lysm_manualArticleList", mLists,
				getListParams(Page), ArticleBean.class, "manualArticleList",
				state);
	}

	private List<NameValuePair> getListParams(int index) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// With the "all" entry chosen (id -1) or no choice made, the tripStreetId parameter is
		// left out and every street is listed.
		if (mTripStreetId > 0) {
			params.add(new BasicNameValuePair("tripStreetId", mTripStreetId
					+ ""));
		}
		params.add(new BasicNameValuePair("manualCateId", type + ""));
		params.add(new BasicNameValuePair("status", 1 + ""));
		params.add(new BasicNameValuePair("pageNo", index + ""));
		params.add(new BasicNameValuePair("pageSize", "" + 20));
		params.add(new BasicNameValuePair("order", "2,0"));
		return params;
	}

	/**
	 * 添加数据
	 */
	@Override
	public void addData(List<ArticleBean> mLists, boolean isRefresh) {
		// addData and clearData both use mAdapter, which getAdapter creates, so they need
		// getAdapter to have run first.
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
		// If no streets have loaded yet, the list is read from the bundled streetArea.json cache,
		// given the "all" entry, and the popup is tried once more; super.OnClick is still returned
		// in every case.
		if (!showStreetPop(v)) {
			try {
				// 加载本地
				mStreets = RequestCategoryHelp.mUtils.getLocalCache(mContext,
						StreetBean.class, "streetArea.json", null, "list", null);
				mStreets.add(0, getAllBean());

				if (!showStreetPop(v)) {
					ToasUtils.Utils.showTxt(mContext, "加载街道数据列表异常");
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return super.OnClick(v);
	}

	public boolean showStreetPop(View v) {
		boolean z = false;
		// The popup is shown only when there is at least one street, and the return value tells
		// the caller whether that happened.
		if (mStreets != null && mStreets.size() > 0) {
			initStreetListAdapter();
			initListPopListViewStyle(v, mListPopupWindow_type);
			z = true;
		}
		return z;
	}

	public StreetBean getAllBean() {
		if (mAllBean == null) {
			mAllBean = new StreetBean();
			mAllBean.setId(-1);
			mAllBean.setName("全部");
		}
		return mAllBean;
	}

	/** listPpoup样式处理 */
	private void initListPopListViewStyle(View v,
			ListPopupWindow mListPopupWindow) {
		// The anchor must be set before show, and the popup's inner ListView is only fetched after
		// show, because it exists only once the popup is displayed.
		mListPopupWindow.setAnchorView(v);
		mListPopupWindow.show();

		ListView mListView = mListPopupWindow.getListView();
		if (mListView != null) {
			mListView.setHeaderDividersEnabled(true);
			mListView.setDivider(mResources.getDrawable(R.drawable.divider));
			mListView.setDividerHeight(1);

			ViewGroup.LayoutParams layoutParams = mListView.getLayoutParams();
			// Caps the popup list at half the screen height; for example, a 1920 px screen gives
			// 960 px.
			layoutParams.height = (int) (AppContext.SCREEN_HEIGHT * 0.5);
		}

	}

	/** 初始化街道列表弹窗 */
	private void initStreetListAdapter() {
		// The popup is built on first use and then reused, keeping the list object that mStreets
		// referred to at that moment.
		if (mListPopupWindow_type == null) {
			mListPopupWindow_type = initStreetAdapter(mStreets, null);
		}
	}

	private ListPopupWindow initStreetAdapter(final List<StreetBean> mItems,
			final TextView tv) {
		final int padding_10 = DisplayUtil.dip2px(mContext, 10);
		final ListPopupWindow mListPopupWindow = new ListPopupWindow(mContext);
		mListPopupWindow.setAnimationStyle(R.style.Popup_Animation_Alpha);// 设置动画
		mListPopupWindow.setBackgroundDrawable(getResources().getDrawable(
				R.color.transparent_aa));
		mListPopupWindow.setAdapter(new ArrayAdapter<StreetBean>(mContext,
				android.R.layout.simple_expandable_list_item_1,
				android.R.id.text1, mItems) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				TextView tv_title;
				// Each new row tags itself with its own TextView, so a recycled convertView hands
				// back that same TextView from getTag.
				if (convertView == null) {
					tv_title = (TextView) mInflater.inflate(
							android.R.layout.simple_list_item_1, parent, false);
					tv_title.setBackgroundResource(R.drawable.list_item_sel);
					tv_title.setPadding(padding_10, padding_10, padding_10,
							padding_10);

					tv_title.setGravity(Gravity.CENTER);
					tv_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
					tv_title.setTag(tv_title);
				} else {
					tv_title = (TextView) convertView.getTag();
				}

				StreetBean mItem = mItems.get(position);
				tv_title.setText(mItem.getName());
				// The row of the street now selected is drawn red and every other row black; with
				// no choice yet, the "all" row (id -1) is the red one.
				if (mTripStreetId == mItem.getId()) {
					tv_title.setTextColor(Color.RED);
				} else {
					tv_title.setTextColor(Color.BLACK);
				}
				return tv_title;
			}

		});

		mListPopupWindow.setModal(true);
		mListPopupWindow.setForceIgnoreOutsideTouch(false);
		mListPopupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		mListPopupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		mListPopupWindow.setHorizontalOffset(-app.SCREEN_WIDTH);// 这个是使listPopupWindow跟整个屏幕对齐
		mListPopupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// A tap writes the name into tv when one was given, closes the popup, and passes
				// the street id on to refreshData.
				StreetBean mItem = mItems.get(position);
				if (mItem != null) {
					if (tv != null) {
						tv.setText(mItem.getName());
					}
					mListPopupWindow.dismiss();
					refreshData(mItem.getId(), 0);
				}
			}

		});
		mListPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				if (tv != null) {
					tv.setSelected(false);
				}
			}
		});
		return mListPopupWindow;
	}

	/**
	 * 切换街道并刷新列表
	 */
	public void refreshData(int mId, int type) {
		// The list reloads only when the chosen street differs from the current one, so tapping
		// the same street again does nothing.
		if (mTripStreetId != mId) {
			mTripStreetId = mId;
			mListView.pull2RefreshManually();
		}
	}

	/**
	 * Four fixed categories, each with a title, a type from 1 to 4 and a code that starts at 0;
	 * the setters change the shared enum constants for every user of them.
	 */
	public enum ItemBean {
		TYPE_FOOD("吃美食", 1, 0), TYPE_PLAY("玩当地", 2, 0), TYPE_SHOPPING("欢乐购", 3,
				0), TYPE_HOTEL("住酒店", 4, 0);
		private String title;
		private int type;
		private int code;

		ItemBean(String title, int type, int code) {
			this.title = title;
			this.type = type;
			this.code = code;
		}

		public int getCode() {
			return code;
		}

		public void setCode(int code) {
			this.code = code;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public int getType() {
			return type;
		}

		public void setType(int type) {
			this.type = type;
		}

	}

}
