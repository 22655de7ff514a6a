/*
 * Shows one redeemable gift passed in the launching intent and answers the exchange button with a
 * notice dialog. findBiyid reads the serialized RankingBean extra, sizes the picture and fills in
 * the score, name and rule. setListener then hooks the button, so it needs btn_exchange from
 * findBiyid first. MyHandler turns numeric result codes into toast text and closes the loading
 * dialog. getListParams builds the four form fields of an exchange request from the same bean and
 * the current member.
 */
package com.velriro.leyousm.activity;

import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.velriro.leyousm.AppContext;
import com.velriro.leyousm.R;
import com.velriro.leyousm.base.BaseFragmentActivity;
import com.velriro.leyousm.bean.RankingBean;
import com.velriro.leyousm.utils.DisplayUtil;
import com.velriro.leyousm.utils.ImageHelp;
import com.velriro.leyousm.utils.StringUtils;
import com.velriro.leyousm.utils.ToasUtils;
import com.velriro.leyousm.widget.SmallLoadingDialog;

import eu.inmite.android.lib.dialogs.SimpleDialogFragment;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 *兑换界面
 */
public class ExChangeActivity extends BaseFragmentActivity{

	private TextView btn_exchange;// 兑换按钮
	private TextView tv_coin, tv_title, tv_rule;
	private ImageView iv_pic;

	
	/**
	 * Null when the intent has no "bean" extra; findBiyid then leaves the views at their layout
	 * defaults.
	 */
	private RankingBean mBean;
	private MyHandler mHandler;
	
	/**
	 * Maps the result code in msg.what to toast text; the constructor casts the given activity to
	 * ExChangeActivity, so it must be given this screen.
	 */
	static class MyHandler extends Handler {
		private WeakReference<FragmentActivity> mActivity;
		private ExChangeActivity mAct;

		public MyHandler(FragmentActivity activity) {
			mActivity = new WeakReference<FragmentActivity>(activity);
			mAct = (ExChangeActivity) mActivity.get();
		}

		@Override
		public void handleMessage(Message msg) {
			String message = null;
			switch (msg.what) {
			case 12:
				message = "操作失败，请重试！";
				break;
			case 10:
				message = "可能网络有异常";
				break;
			case 14:
				message = "解析数据异常！";
				break;
			case 411:
				message = "兑换成功";
				break;
			case 414:
				message = "所需积分不够";
				break;
			case 410:
				message = "同样商品已经兑换，不能兑换了";
				break;
			case 416:
				message = "该商品已兑换完";
				break;
			case 415:
				message = "该商品已下架";
				break;

			default:
				break;
			}
			
			// Runs for every message, mapped or not, so any code ends the loading state; e.g.
			// what=411 closes the dialog and then toasts the success text, while an unknown code
			// only closes it.
			mAct.dismissDialog();
			if(message != null){
				ToasUtils.Utils.showTxt(mActivity.get(), message);
			}
		}
	}

	@Override
	public void setContext() {
		setContentView(R.layout.activity_exchange);
	}



	@Override
	public void initTopBar() {
		initActionBar(R.layout.common_title_one);
		ImageButton mLeftIcon = (ImageButton) findViewById(R.id.common_left_one);
		mLeftIcon.setImageResource(R.drawable.ic_back);
		TextView mTitle = (TextView) findViewById(R.id.common_title);
		mTitle.setText("兑换礼品");
		
		mLeftIcon.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {			
				finish();
			}
		});
	}

	@Override
	public void findBiyid() {
		mDialog= new SmallLoadingDialog(mContext);
		mHandler = new MyHandler(mContext);
		
		mBean= (RankingBean) getIntent().getSerializableExtra("bean");
		
		iv_pic = (ImageView) findViewById(R.id.iv_pic);
		tv_coin = (TextView) findViewById(R.id.tv_state);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_rule = (TextView) findViewById(R.id.tv_rule);
		btn_exchange = (TextView) findViewById(R.id.btn_state);
		btn_exchange.setText("立即兑换");
		// The picture fills the screen width at a fixed 320 dp height, converted to pixels so it
		// scales with screen density.
		int width = AppContext.SCREEN_WIDTH;
		int with_dp = DisplayUtil.dip2px(mContext, 320);
		FrameLayout.LayoutParams pat = new FrameLayout.LayoutParams(width,with_dp);
		iv_pic.setLayoutParams(pat);
		if(mBean!=null){
			ImageHelp.displayImage(StringUtils.mUtils.getLXQ_JFURL(mBean.getPic()),iv_pic);
			tv_coin.setText(getString(R.string.txt_gold_coin, mBean.getScore()));
			tv_title.setText(mBean.getName());
			// TextUtils.isEmpty also treats null as empty, so a missing rule keeps the layout's
			// text.
			if(!TextUtils.isEmpty(mBean.getRule())){
				tv_rule.setText(mBean.getRule());
			}
			
		}
	}

	@Override
	public void setListener() {		
		btn_exchange.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// The button only shows a notice with a close button; request code 101 and tag
				// "jf_tag" let dialog listeners tell this dialog apart.
				SimpleDialogFragment.createBuilder(mContext, getSupportFragmentManager())
				.setTitle("提示").setMessage("请到思明区旅游局进行商品兑换，更多功能敬请期待！").setNegativeButtonText("关闭")
				.setRequestCode(101).setTag("jf_tag").show();
			}
		});
	}	

	/**
	 * 积分兑换
	 * @return
	 */
	private List<NameValuePair> getListParams(){
		// Needs a non-null mBean and a logged-in member, or the getScore and getMember calls fail;
		// ids become strings by appending an empty string, and code is always "9".
		List<NameValuePair> params = new ArrayList<NameValuePair>(4);
			params.add(new BasicNameValuePair("memberId", app.info.getMember().getId()+""));
			params.add(new BasicNameValuePair("code", "9"));
			params.add(new BasicNameValuePair("score", mBean.getScore()));
			params.add(new BasicNameValuePair("goodsId", mBean.getId() + ""));
		return params;
	}

	@Override
	public void setData() {
	}
}
