/*
 * Shows one city strategy item, with its picture, its name and HTML-formatted text, passed as a
 * CityStrategy under the "bean" extra, with a share button in the top bar. findBiyid sizes the
 * picture and fills the views at once when the bean is present. Otherwise setData shows the
 * loading dialog, sets requestType to 2 and sends message 0 to MyHandler. MyHandler maps result
 * codes either to refilling the views or to a toast, and it dismisses the dialog on every message.
 */
package com.velriro.leyousm.activity;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velriro.leyousm.AppContext;
import com.velriro.leyousm.R;
import com.velriro.leyousm.base.BaseFragmentActivity;
import com.velriro.leyousm.bean.CityStrategy;
import com.velriro.leyousm.external.shareSDK.InfoItem;
import com.velriro.leyousm.external.shareSDK.PopWindowsShareHelp;
import com.velriro.leyousm.utils.ImageHelp;
import com.velriro.leyousm.utils.StringUtils;
import com.velriro.leyousm.utils.ToasUtils;
import com.velriro.leyousm.widget.SmallLoadingDialog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class XunweiDetailActivity extends BaseFragmentActivity {

	private ImageView iv_pic;
	private CityStrategy mCommonbean;
	private int pic_h;
	private TextView tv_name;
	private TextView tv_ms;
	
	private int requestType = 0;//0默认，2刷新
	private MyHandler mHandler;
	@Override
	public void setContext() {
		setContentView(R.layout.lay_xunwei_detail);
	}

	@Override
	public void initTopBar() {
		initActionBar(R.layout.common_title_two);

		ImageButton mLeftIcon = (ImageButton) findViewById(R.id.common_left_one);
		mLeftIcon.setImageResource(R.drawable.ic_back);
		ImageButton mRightIcon_one = (ImageButton) findViewById(R.id.common_right_one);
		mRightIcon_one.setImageResource(R.drawable.ic_share);
		TextView tv_title = (TextView) findViewById(R.id.common_title);
		tv_title.setText("商品详情");
		
		mLeftIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		// The share helper comes from getInstant and is given this screen's listener; the popup is
		// anchored to the window's decor view.
		mShareHelp = PopWindowsShareHelp.getInstant();
		mRightIcon_one.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				View view = mContext.getWindow().getDecorView();
				mShareHelp.initPopWindows(mContext, view);
			}
		});
		mShareHelp.setmShareItemClickListener(new PopWindowsShareHelp.OnShareItemClickListener() {

			@Override
			public void OnShareInitData(Context context, InfoItem mInfoItem) {
				if(mCommonbean != null){
				}
			}
		});
	}

	/**
	 * Form pairs for a collect request, the item id and the logged-in member's id read from
	 * app.info, so both the bean and a member must exist.
	 */
	private List<NameValuePair> getCollectParams() {
		List<NameValuePair> params = new ArrayList<NameValuePair>(2);
		params.add(new BasicNameValuePair("goodsId", "" + mCommonbean.getId()));
		params.add(new BasicNameValuePair("memberId", ""
				+ app.info.getMember().getId()));
		return params;
	}
	
	@Override
	public void findBiyid() {
		// Picture height is three fifths of the screen width, multiplied first so integer division
		// loses less; e.g. 1080 px wide gives 648 px.
		pic_h = AppContext.SCREEN_WIDTH * 3 / 5;
		mDialog = new SmallLoadingDialog(mContext);
		mHandler = new MyHandler(this);
		mCommonbean = (CityStrategy) getIntent().getSerializableExtra("bean");

		iv_pic = (ImageView) findViewById(R.id.iv_pic);
		iv_pic.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, pic_h));
		tv_name = (TextView)findViewById(R.id.tv_name);
		tv_ms = (TextView)findViewById(R.id.tv_ms);


		if (mCommonbean != null) {
			initDataValue(mCommonbean);
		}
	}

	@Override
	public void setListener() {

	}

	@Override
	public void setData() {
		// 处理Intent
		if (mCommonbean == null) {
			mDialog.show();
			// Falls back to id 1 when the intent carries no "id".
			int id = getIntent().getIntExtra("id", 1);
			List<NameValuePair> params = new ArrayList<NameValuePair>(1);
			params.add(new BasicNameValuePair("goodsId", "" + id));
			requestType = 2;
			// Message 0 matches no case in handleMessage, so it only dismisses the dialog, without
			// a toast.
			mHandler.sendEmptyMessage(0);
		}
	}

	/**
	 * The picture load is skipped when isEmptys reports the picture empty.
	 */
	public void initDataValue(CityStrategy mCommonbean) {
		if(!StringUtils.mUtils.isEmptys(mCommonbean.getXwpicture()))
		ImageHelp.displayImage(mCommonbean.getXwpicture(),iv_pic);
		tv_name.setText(mCommonbean.getXwname());
		
		// Html.fromHtml treats the CR LF as ordinary whitespace, so the bold name and the content
		// run on in one paragraph.
		String txt = "<b>"+mCommonbean.getXwname()+"</b> \r\n"+
						mCommonbean.getXwcontent();
		tv_ms.setText(Html.fromHtml(txt));
	}

	/**
	 * For codes 11 and 12, requestType decides the meaning. With 2, code 11 refills the views from
	 * mCommonbean and 12 shows a retry toast. Otherwise both codes show collect messages. Codes
	 * 10, 13 and 14 show fixed toasts.
	 */
	static class MyHandler extends Handler {
		private WeakReference<FragmentActivity> mActivity;
		private XunweiDetailActivity mAct;

		public static final int PAGESIZE = 10;
		public int PAGENO = 0;

		public MyHandler(FragmentActivity activity) {
			mActivity = new WeakReference<FragmentActivity>(activity);
			// mAct is read once from the weak reference at construction and held directly from
			// then on.
			mAct = (XunweiDetailActivity) mActivity.get();
		}

		@Override
		public void handleMessage(Message message) {
			String msg = null;
			switch (message.what) {
			case 11:
				if(mAct.requestType == 2){
					mAct.initDataValue(mAct.mCommonbean);
				}else{
					msg = "收藏成功!";
				}
				break;
			case 12:
				if(mAct.requestType == 2){
					msg = "操作失败，请重试！";
				}else{
					msg = "已收藏，请不要重复收藏！";
				}
				break;
			case 10:
				msg = "可能网络异常，请重试！";
				break;
			case 13:
				msg = "已经到底了！";
				break;
			case 14:
				msg = "解析数据异常！";
				break;
			}
			// Every message, matched or not, ends by dismissing the loading dialog.
			mAct.dismissDialog();
			if (msg != null) {
				ToasUtils.Utils.showTxt(mActivity.get(), msg);
			}
		}
	}
	
}
