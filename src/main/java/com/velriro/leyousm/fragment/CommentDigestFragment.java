/*
 * Shows a short digest of comments on a trip diary. It fetches page 0 with a page size of 3 for
 * the diary id found in the host activity's intent. The fetch runs from setData and again each
 * time the local broadcast "action_refresh_travel_comment_list" arrives; the receiver is
 * registered in setListener and unregistered in onDestroy. Each row shows the avatar, name, time
 * and text, plus a row of thumbnails built in code. Tapping a comment that has pictures opens
 * ImagePreviewActivity with those pictures and a caption.
 */
package com.velriro.leyousm.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velriro.leyousm.AppContext;
import com.velriro.leyousm.R;
import com.velriro.leyousm.base.base.AbsFragment;
import com.velriro.leyousm.base.AbsCommonAdapter;
import com.velriro.leyousm.utils.AbsViewHolder;
import com.velriro.leyousm.bean.ResultRoot;
import com.velriro.leyousm.bean.TravelCommentBean;
import com.velriro.leyousm.bean.UploadFileBean;
import com.velriro.leyousm.external.glide.GlideImageHelp;
import com.velriro.leyousm.external.okhttp.OkHttpUtil;
import com.velriro.leyousm.external.okhttp.OkhttpParseResultImpl;
import com.velriro.leyousm.utils.DisplayUtil;
import com.velriro.leyousm.utils.FastJsonTools;
import com.velriro.leyousm.utils.StringUtils;
import com.velriro.leyousm.utils.Tools;
import com.velriro.leyousm.widget.AbsListView;
import com.velriro.leyousm.widget.NewDataToast;
import com.lzy.ninegrid.ImageInfo;
import com.lzy.ninegrid.preview.ImagePreviewActivity;
import com.lzy.okhttputils.model.HttpParams;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CommentDigestFragment extends AbsFragment {

	private AbsCommonAdapter<TravelCommentBean> mAdapter;
	
	private AbsListView mListView;

	/**
	 * 获取评论成功广播
	 */
	private BroadcastReceiver mReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			doGetCommentDatas();
		}
	};

	@Override
	public int getContextResourceId() {
		return R.layout.fragment_comment_digest;
	}

	@Override
	public void findBiyid() {
		this.mListView = (AbsListView) view.findViewById(R.id.mListView);

		// Avatar size: a 50dp square, with one LayoutParams object shared by every row.
		int pic_w = DisplayUtil.dip2px(AppContext.app, 50);
		final RelativeLayout.LayoutParams mParams = new RelativeLayout.LayoutParams(pic_w, pic_w);

		this.mAdapter = new AbsCommonAdapter<TravelCommentBean>(this.mContext, R.layout.listitem_travel_comment) {
			@Override
			public void convert(AbsViewHolder helper, TravelCommentBean item, int pos) {
				ImageView iv_head = (ImageView) helper.getView(R.id.iv_head, mParams);
				TextView tv_username = (TextView) helper.getView(R.id.tv_username);
				TextView tv_time = (TextView) helper.getView(R.id.tv_time);
				TextView tv_content = (TextView) helper.getView(R.id.tv_content);
				LinearLayout linlay_comment_iamges = (LinearLayout) helper.getView(R.id.linlay_comment_iamges);

				String headPic = item.getMemHeadPic();
				Tools.setHeadPic(headPic, iv_head);

				tv_username.setText("" + item.getMemName());
				tv_time.setText(StringUtils.mUtils.getData(item.getCommentTime()));
				tv_content.setText("" + item.getContent());

				// The picture row's visibility is set on every bind: it is hidden when the list is
				// null or empty, and getItemPic makes it visible otherwise.
				if (item.getCommentPics() != null) {
					if (item.getCommentPics().size() > 0) {
						getItemPic(linlay_comment_iamges, item.getCommentPics());
					} else {
						linlay_comment_iamges.setVisibility(View.GONE);
					}
				} else {
					linlay_comment_iamges.setVisibility(View.GONE);
				}
			}
		};
		mListView.setAdapter(mAdapter);
	}

	@Override
	public void setListener() {
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The adapter position is used directly, and a null item is ignored.
				TravelCommentBean mItem = mAdapter.getItem(position);
				if (mItem != null) {
					toCommentDetail(mItem);
				}
			}
		});

		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("action_refresh_travel_comment_list");
		// Registered with LocalBroadcastManager, so only broadcasts sent inside this process with
		// exactly this action reach the receiver.
		LocalBroadcastManager.getInstance(mContext).registerReceiver(mReceiver, intentFilter);
	}

	private void toCommentDetail(TravelCommentBean mItem) {
		// A comment with no pictures (null or empty list) does nothing when tapped.
		if (mItem != null && mItem.getCommentPics() != null) {
			List<UploadFileBean> mData = mItem.getCommentPics();
			if (mData.size() > 0) {
				List<ImageInfo> mPics = new ArrayList<ImageInfo>();
				for (UploadFileBean mBean : mData) {
					ImageInfo mInfo = new ImageInfo();
					mInfo.setBigImageUrl(StringUtils.mUtils.getLYSM_PIC("http://pic.photos.example/pictures/app/trip/", mBean.getPicName()));
					// The thumbnail and the full image use the same URL.
					mInfo.setThumbnailUrl(mInfo.bigImageUrl);

					mPics.add(mInfo);

					// Every image gets the same fixed view size and position instead of values
					// measured from the tapped thumbnail.
					mInfo.imageViewWidth = 500;
					mInfo.imageViewHeight = 500;
					mInfo.imageViewX = 132;
					mInfo.imageViewY = 304;
				}
				Intent mIntent = new Intent(mContext, ImagePreviewActivity.class);
				Bundle bundle = new Bundle();
				// The list is an ArrayList, so the Serializable cast holds; the preview opens at
				// the first picture.
				bundle.putSerializable("IMAGE_INFO", (Serializable) mPics);
				bundle.putInt("CURRENT_ITEM", 0);

				// The caption is the name, a newline, then the content, and each part is skipped
				// when empty; for example, name "A" and content "hi" give "A\nhi", and if both are
				// empty no CONTENT extra is added.
				StringBuilder mBuilder = new StringBuilder();
				String name = mItem.getMemName();
				String conent = mItem.getContent();
				if (!StringUtils.mUtils.isEmptys(name)) {
					mBuilder.append(name).append("\n");
				}
				if (!StringUtils.mUtils.isEmptys(conent)) {
					mBuilder.append(conent);
				}
				if (mBuilder.length() > 0) {
					bundle.putString("CONTENT", mBuilder.toString());
				}
				mIntent.putExtras(bundle);
				startActivity(mIntent);
			}
		}
	}

	@Override
	public void setData() {
		doGetCommentDatas();
	}

	private void doLoadDatas() {
		// Fills the adapter with three references to one empty TravelCommentBean.
		TravelCommentBean object = new TravelCommentBean();
		List<TravelCommentBean> list = new ArrayList<TravelCommentBean>();
		list.add(object);
		list.add(object);
		list.add(object);
		mAdapter.addData(list, false);
	}

	private void doGetCommentDatas() {
		HttpParams params = new HttpParams();
		// The diary id is the host intent's "id" extra; if the extra is missing, the string
		// concatenation sends the text "null".
		params.put(new HttpParams("tripDiaryId", "" + getActivity().getIntent().getStringExtra("id")));
		params.put(new HttpParams("pageNo", "0"));
		params.put(new HttpParams("pageSize", "3"));
		requestAPIGet(OkHttpUtil.getInstance().getURl("app/tripdiarycomment/tripdiarycomment-list"), params, ResultRoot.class,
				mCommentParseResult, null);
	}

	private OkhttpParseResultImpl mCommentParseResult = new OkhttpParseResultImpl() {

		@Override
		public void parseSuccessResult(Object mObj, int type) {
			super.parseSuccessResult(mObj, type);

			ResultRoot mResultRoot = (ResultRoot) mObj;
			if (mResultRoot != null) {
				// Only result code 1 counts as success; any other code shows the server's
				// resultMsg as a toast.
				if (mResultRoot.getResultCode() == 1) {
					String mResultObj = mResultRoot.getResultObj();
					if (!TextUtils.isEmpty(mResultObj)) {
						try {
							// json解析成功
							List<TravelCommentBean> mDatas = FastJsonTools.getObjects(mResultObj, TravelCommentBean.class);
							// An empty list leaves the adapter unchanged, so earlier rows stay on
							// screen; a non-empty list is passed to addData with false.
							if (mDatas.size() > 0) {
								mAdapter.addData(mDatas, false); // 刷新UI
							}
						} catch (Exception e) {
							NewDataToast.makeText(mContext, getString(R.string.request_json_fail));
						}
					} else {
						NewDataToast.makeText(mContext, getString(R.string.empty_null));
					}
				} else {
					NewDataToast.makeText(mContext, mResultRoot.getResultMsg());
				}
			} else {
				NewDataToast.makeText(mContext, getString(R.string.request_net_fail));
			}
		}

		@Override
		public void failResult(Object mObj, int type) {
			super.failResult(mObj, type);
			NewDataToast.makeText(mContext, getString(R.string.request_net_fail));
		}

		@Override
		public void parseFailResult(Object mObj, int type) {
			super.parseFailResult(mObj, type);
			NewDataToast.makeText(mContext, getString(R.string.request_json_fail));
		}
	};

	/**
	 * Thumbnail size of 60dp, separate from the 50dp avatar size used in findBiyid; it is computed
	 * when the fragment object is initialised.
	 */
	int pic_w = DisplayUtil.dip2px(mContext, 60);

	/**
	 * 动态获取图片
	 */
	private void getItemPic(LinearLayout linlay_pics, List<UploadFileBean> mData) {
		linlay_pics.removeAllViews();
		if (linlay_pics != null && mData != null && mData.size() > 0) {
			linlay_pics.setVisibility(View.VISIBLE);
			// One thumbnail is added per picture, in list order; each starts with the default
			// drawable and is then loaded through GlideImageHelp.
			for (UploadFileBean mBean : mData) {
				ImageView iv_pic = getAddView();

				String pic_url = StringUtils.mUtils.getLYSM_PIC("http://pic.photos.example/pictures/app/trip/", mBean.getPicName());
				GlideImageHelp.getInstance().display(mContext, pic_url, iv_pic);
				linlay_pics.addView(iv_pic);
			}
		} else {
			linlay_pics.setVisibility(View.GONE);
		}
	}

	public ImageView getAddView() {
		// Built on the application context with CENTER_CROP, so pictures of any shape fill the
		// square.
		ImageView iv_add = new ImageView(AppContext.getInstance());
		LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(pic_w, pic_w);
		iv_add.setLayoutParams(mParams);
		iv_add.setScaleType(ImageView.ScaleType.CENTER_CROP);
		iv_add.setImageResource(R.drawable.default_z);
		return iv_add;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mReceiver);
	}
}
