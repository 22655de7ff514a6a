/*
 * Shows a list of published articles, each with a title, a shortened description and a cover
 * picture, and opens a web detail screen when an article is tapped. setData asks for page 0 after
 * a 100 ms delay, and requestData asks for the page held in pageNo. Both hand mDatas, the
 * parameters and result code 11 to mAbsHttpHelp.requestGet with mHandler as the reply target. When
 * message 11 arrives the handler pushes mDatas into the adapter and advances pageNo; the other
 * codes it handles show an error toast.
 */
package com.velriro.leyousm.fragment;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velriro.leyousm.R;
import com.velriro.leyousm.base.AbsCommonAdapter;
import com.velriro.leyousm.base.BaseFragment2;
import com.velriro.leyousm.bean.ArticleBean;
import com.velriro.leyousm.external.web.CommonWebDetailActivity;
import com.velriro.leyousm.utils.AbsViewHolder;
import com.velriro.leyousm.utils.DisplayUtil;
import com.velriro.leyousm.utils.ImageHelp;
import com.velriro.leyousm.utils.StringUtils;
import com.velriro.leyousm.utils.ToasUtils;
import com.velriro.leyousm.widget.AbsListView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class Home_ListView_Fragment extends BaseFragment2 {
	private AbsListView mListView;
	private AbsCommonAdapter<ArticleBean> mAdapter;
	private List<ArticleBean> mDatas;

	/**
	 * Page to request next; it moves forward only after a non-empty page arrives, so an empty
	 * reply makes the next requestData ask for the same page again.
	 */
	private int pageNo = 0;
	private int pageSize = 20;

	@Override
	public View setContext(LayoutInflater inflater, ViewGroup container) {
		return inflater.inflate(R.layout.home_list, container, false);
	}

	@Override
	public void initTopBar() {

	}

	@Override
	public void findBiyid() {
		initListView();
		if (mDatas == null) {
			mDatas = new ArrayList<ArticleBean>();
		}
	}

	@Override
	public void setListener() {

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The click position is used directly as the adapter index, with no header offset.
				ArticleBean mItem = mAdapter.getItem(position);
				if (mItem != null) {
					String source_url = StringUtils.mUtils.getLYSM_PREVIEW_WEB(
							"http://app.example/web/article/manualArticleDetail/",
							mItem.getArticleId() + "");
					Intent mIntent = new Intent(mContext,
							CommonWebDetailActivity.class);
					mIntent.putExtra("title", mItem.getTitle());
					mIntent.putExtra("url", source_url);
					startActivity(mIntent);
				}
			}
		});

	}

	@Override
	public void setData() {
		// The first request is posted 100 ms later rather than sent at once, and it resets pageNo
		// so the reply handler treats it as page 0.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				pageNo = 0;
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("status", 1 + ""));
				params.add(new BasicNameValuePair("isReleaseIndex", 1 + ""));
				params.add(new BasicNameValuePair("pageNo", 0 + ""));
				params.add(new BasicNameValuePair("pageSize", pageSize + ""));

				params.add(new BasicNameValuePair("order", "0,0"));
				mAbsHttpHelp.requestGet(mHandler,
						"lysm_manualArticleList", mDatas,
						params, ArticleBean.class, "manualArticleList",
						11);
			}
		}, 100);
	}

	private void initListView() {
		final int pic_w = DisplayUtil.dip2px(mContext, 120);
		// Height is 0.67 of the width; for example, a 120 dp width of 360 px at 3x density gives a
		// height of 241 px.
		final int pic_h = (int) (pic_w * 0.67);
		final RelativeLayout.LayoutParams mParams = new RelativeLayout.LayoutParams(pic_w, pic_h);
		mListView = (AbsListView) view.findViewById(R.id.mListView);

		mAdapter = new AbsCommonAdapter<ArticleBean>(mContext,
				R.layout.article_list_item) {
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
				// Empty content is replaced with fixed placeholder text so the description row
				// always shows something.
				if (StringUtils.mUtils.isEmptys(desc)) {
					desc = "暂无描述";
				}
				// Anything over 50 characters is cut to its first 50 plus "..."; an 80-character
				// text shows 50 characters and the ellipsis, and a 50-character text is left
				// whole.
				if (desc.length() > 50) {
					desc = desc.substring(0, 50) + "...";
				}
				tv_desc.setText(desc);

				// Covers with no file name fall back to the bundled default drawable instead of a
				// network load.
				String url = item.getCoverFoto();
				if (!StringUtils.mUtils.isEmptys(url)) {
					ImageHelp.Load(StringUtils.mUtils.getLYSM_PIC(
							"http://pic.app.example/pictures/lysm/manual/", url), iv_pic);
				} else {
					iv_pic.setImageResource(R.drawable.default_big);
				}
			}
		};

		mListView.setAdapter(mAdapter);
	}

	/**
	 * Builds the same query as setData but with the current pageNo, so each call after a
	 * successful reply fetches the following page.
	 */
	public void requestData() {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("status", 1 + ""));
		params.add(new BasicNameValuePair("isReleaseIndex", 1 + ""));
		params.add(new BasicNameValuePair("pageNo", pageNo + ""));
		params.add(new BasicNameValuePair("pageSize", pageSize + ""));

		params.add(new BasicNameValuePair("order", "0,0"));
		mAbsHttpHelp.requestGet(mHandler,
				"lysm_manualArticleList", mDatas, params,
				ArticleBean.class, "manualArticleList",
				11);
	}

	private Handler mHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message message) {
			String msg = null;
			switch (message.what) {
			case 12:
				msg = "操作失败，请重试！";
				break;

			case 10:
				msg = "可能网络有异常！";
				break;
			case 14:
				msg = "解析数据异常！";
				break;

			case 11:
				if (mDatas != null && mDatas.size() > 0) {
					// The second argument is false for page 0 and true for later pages, and pageNo
					// is read before it is incremented.
					mAdapter.addData(mDatas, pageNo != 0);
					pageNo++;
				}
				break;
			default:
				break;
			}
			// The dialog is dismissed for every message, including codes that fall to default.
			dismissDialog();

			if (msg != null) {
				ToasUtils.Utils.showTxt(mContext, msg);
			}
			// Returning false lets the Handler's own handleMessage run after this callback.
			return false;
		}
	});

}
