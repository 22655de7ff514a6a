package com.velriro.leyousm.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velriro.leyousm.R;
import com.velriro.leyousm.adapter.ViewpagerAdapter;
import com.velriro.leyousm.base.BaseFragmentActivity;
import com.velriro.leyousm.bean.BundleBean;
import com.velriro.leyousm.bean.Commonbean;
import com.velriro.leyousm.constant.CoinAction;
import com.velriro.leyousm.external.shareSDK.InfoItem;
import com.velriro.leyousm.external.shareSDK.PopWindowsShareHelp;
import com.velriro.leyousm.fragment.SignDialogFragmnt;
import com.velriro.leyousm.utils.BitmapUtils;
import com.velriro.leyousm.utils.DisplayUtil;
import com.velriro.leyousm.utils.EncodingHandler;
import com.velriro.leyousm.utils.LoginHelp;
import com.velriro.leyousm.utils.StringUtils;
import com.velriro.leyousm.utils.ToasUtils;
import com.velriro.leyousm.utils.Tools;
import com.velriro.leyousm.widget.ActionItem;
import com.velriro.leyousm.widget.ClearEditText;
import com.velriro.leyousm.widget.MarqueTextView2;
import com.velriro.leyousm.widget.PagerSlidingTabStrip;
import com.velriro.leyousm.widget.QuickAction;
import com.velriro.leyousm.widget.SmallLoadingDialog;
import com.google.zxing.WriterException;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 店铺详情
 * 
 */
public class GPZDetailActivity extends BaseFragmentActivity {

	private TextView tv_name, tv_state, tv_focus, tv_category, tv_sign,
			tv_chat, tv_comment, tv_focusNum;
	private ViewPager pager;
	private MarqueTextView2 tv_title;
	private ClearEditText edt_input;

	private ViewpagerAdapter mAdapter;
	private PagerSlidingTabStrip tabs;
	private String[] mTitles = { "主页", "精选", "TA来过" };
	private Commonbean mBean;
	/**
	 * Shares one value across the follow, comment, sign-in and unfollow flows, because the server
	 * reply codes 8 and 9 mean different things per flow; each click handler sets it just before
	 * its request, so the last request sent decides how a reply is read.
	 */
	private int reuqestType = -1;// 1是关注或评论请求，2是签到请求，3是取消关注请求
	private RelativeLayout view_sign;
	private ImageView iv_close;
	/**
	 * Set true only when a follow succeeds (code 411) and never reset by an unfollow, so onDestroy
	 * announces a follow made at any point during this screen's life.
	 */
	private boolean isFocus = false;
	/**
	 * Held only so onDestroy can dismiss a sign-in dialog still showing when the activity goes
	 * away.
	 */
	private SignDialogFragmnt mDialogFragmnt;

	// 相关回调用的mHandler消息
	private Handler mHandler = new Handler(new Handler.Callback() {

		// Every network reply for this screen lands here; msg.what picks the branch, and most
		// branches only choose toast text, while a few also change the focus labels, the follower
		// count or mBean.
		@Override
		public boolean handleMessage(Message msg) {
			String txt = null;
			switch (msg.what) {
			case 10:
				txt = "可能网络有异常";
				break;
			case 14:
				txt = "解析数据异常！";
				break;
			// Code 9 is a failure whose wording depends on reuqestType; for type 2 the server
			// refused because today's sign-in quota is used up.
			case 9:
				if (reuqestType == 1) {
					txt = "评论失败！";
				} else if (reuqestType == 2) {
					txt = "今天签到数已经用完了！";
				} else if (reuqestType == 3) {
					txt = "取消关注失败";
				}
				break;
			// Code 8 is a success shared by comment (type 1) and unfollow (type 3); a follow
			// success arrives as 411 instead, so type 1 here can only mean a comment.
			case 8:
				if (reuqestType == 1) {
					txt = "评论成功！";
					requestCoinAPI(null, CoinAction.ACION_SHOP_COMMENT,
							mBean.getId());
					requestSaveActionAPI(null,28, mBean.getShopName(),mBean.getId());
					sendBroadcastAction();
				} else if (reuqestType == 3) {
					txt = "取消关注成功";
					setFocusNum(false);
					setCancelFocusedState();
				}
				break;
			// Detail load result: msg.obj carries the parsed Commonbean, which replaces the intent
			// copy before setValue redraws from it.
			case 13:
				txt = "已经到底了！";
				break;
			case 11:
				mBean = (Commonbean) msg.obj;
				setValue();
				break;
			// Three sign-in success codes share one path; msg.arg2 is passed to the dialog as the
			// score earned.
			case 412:
			case 417:
			case 413:
				// 签到成功
				showSignDialog(msg.arg2);
				requestCoinAPI(null, CoinAction.ACION_SHOP_SIGN,
						mBean.getId());
				requestSaveActionAPI(null,33,mBean.getShopName(),
						mBean.getId());
				sendBroadcastAction();
				break;
			case 414:
				txt = "签到失败！";
				break;
			case 415:
				// 今天已经签到了
				txt = "已经签到过！";
				break;
			case 410:
				// 已经关注过了
				txt = "已关注过！";
				setFocusedState();
				break;
			// 411 is handled only when a follow was requested, so the count goes up once per
			// confirmed follow and the reward and action calls follow from it.
			case 411:
				if (reuqestType == 1) {
					setFocusNum(true);
					txt = "关注成功！";
					setFocusedState();
					isFocus = true;
					requestCoinAPI(null, CoinAction.ACION_SHOP_FOCUS,mBean.getId());
					requestSaveActionAPI(null,34,mBean.getShopName(),
							mBean.getId());
					sendBroadcastAction();
				}
				break;
			case 12:
				txt = "操作失败，请重试！";
				break;
			}
			// Runs for every code, so the loading dialog shown before any request is always
			// closed, whatever the outcome.
			dismissDialog();
			if (txt != null)
				ToasUtils.Utils.showTxt(mContext, txt);
			return false;
		}
	});

	@Override
	public void setContext() {
		setContentView(R.layout.lay_gpz_detail2);
		// Automatic per-activity duration tracking is turned off; onResume and onPause report this
		// screen to the analytics library themselves.
		MobclickAgent.openActivityDurationTrack(false);
	}

	@Override
	public void initTopBar() {
		initActionBar(R.layout.common_title_three);
		// The shop bean arrives as a serializable intent extra; later setup and all request
		// parameters read this field, and it stays until a detail reply replaces it.
		mBean = (Commonbean) this.getIntent().getSerializableExtra("bean");
		ImageButton mLeftIcon = (ImageButton) findViewById(R.id.common_left_one);
		mLeftIcon.setImageResource(R.drawable.ic_back);
		ImageButton mRightIcon_one = (ImageButton) findViewById(R.id.common_right_one);
		ImageButton mRightIcon_two = (ImageButton) findViewById(R.id.common_right_two);
		mRightIcon_two.setImageResource(R.drawable.ic_scan_white);
		tv_title = (MarqueTextView2) findViewById(R.id.common_title);
		if (mBean != null && !StringUtils.mUtils.isEmptys(mBean.getShopName())) {
			tv_title.setText(mBean.getShopName());
		} else
			tv_title.setText("详情");
		mLeftIcon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		mRightIcon_one.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				share();
			}
		});
		// The scan button opens a shared host activity in its shop-code mode, wrapping the current
		// bean in a BundleBean; it does nothing until a bean exists.
		mRightIcon_two.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (mBean != null) {
					Intent mIntent = new Intent(mContext,
							ActionBarTwo_FragmentActivity.class);
					BundleBean mBean2 = new BundleBean();
					mBean2.setType(ActionBarTwo_FragmentActivity.TYPE_SHOPS_CODE);
					mBean2.setmBean(mBean);
					mIntent.putExtra("bean", mBean2);
					startActivity(mIntent);
				}

			}
		});

	}

	@Override
	public void findBiyid() {
		mDialog = new SmallLoadingDialog(mContext);
		mShareHelp = PopWindowsShareHelp.getInstant();
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_state = (TextView) findViewById(R.id.tv_state);
		tv_focus = (TextView) findViewById(R.id.tv_focus);
		tv_category = (TextView) findViewById(R.id.tv_category);
		tv_sign = (TextView) findViewById(R.id.tv_sign);
		tv_chat = (TextView) findViewById(R.id.tv_chat);
		tv_comment = (TextView) findViewById(R.id.tv_comment);
		tv_focusNum = (TextView) findViewById(R.id.tv_focusNum);
		// Fills the header right away from the intent copy so the screen is not blank while the
		// detail request runs; empty name or count fall back to a placeholder and "0".
		if (mBean != null) {
			String name = mBean.getShopName();
			if (StringUtils.mUtils.isEmptys(name))
				name = "店铺名称";
			tv_name.setText(name);
			String num = mBean.getConcernCounts();
			if (StringUtils.mUtils.isEmptys(num))
				num = "0";
			tv_focusNum.setText(getString(R.string.txt_gpz_focus, num));
		}
		initViewPager();

	}

	/**
	 * Menu titles for the category popup, paired by index with mIntCategory; both arrays must keep
	 * the same order and length, since initCategory loops over the type array and reads the title
	 * at the same index.
	 */
	private String[] mstrCategory = { "游戏活动", "同城活动", "优惠券", "全部商品",
			"店铺资讯" };
	private int[] mIntCategory = { 5, 6, 1, 2, 10 };

	@Override
	public void setListener() {
		mShareHelp
				.setmShareItemClickListener(new PopWindowsShareHelp.OnShareItemClickListener() {

					@Override
					public void OnShareInitData(Context context,
							InfoItem mInfoItem) {

						// Builds the share card only when a shop is known; the link points at this
						// shop's share page and is also encoded as the QR image.
						if (mBean != null) {
							String source_url = StringUtils.mUtils
									.getHTTP_LXQ_Share_shop(mBean.getId());
							// The image is 120dp wide with a 4:3 ratio, so a width of 240 px gives
							// a height of 240*3/4 = 180 px; integer division drops any remainder.
							int pic_w = DisplayUtil.dip2px(mContext, 120);
							mInfoItem.setImg_width(pic_w);
							mInfoItem.setImg_height((pic_w * 3) / 4);
							mInfoItem.setmBannerType(23);
							mInfoItem.setmKeyID(mBean.getId() + "");
							mInfoItem.setmTitle(mBean.getShopName());
							mInfoItem.setmContent(mResources.getString(
									R.string.txt_share_gg, "店铺"));
							mInfoItem.setmTime(StringUtils.mUtils
									.getData(new Date()));
							mInfoItem.setmCommentCount(null);
							mInfoItem
									.setmSourceFrom(getResources()
											.getString(
													R.string.app_name));
							// If QR encoding throws, the bitmap is simply not set, and the text,
							// URL and head path below are still filled in.
							try {
								mInfoItem.setType(2);
								mInfoItem
										.setmBitmapImg(BitmapUtils.bitmap2ByteArray(EncodingHandler
												.createQRCode(source_url, 300)));
							} catch (WriterException e) {
								e.printStackTrace();
							}
							mInfoItem.setmUserName(null);
							mInfoItem.setmSourceUrl(source_url);
							mInfoItem.setmHeadPath(source_url);
						}
					}
				});
		tv_category.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				QuickAction qa = new QuickAction(arg0);
				initCategory(qa);
				qa.show();
			}
		});
		// Sign-in needs a logged-in member; type is always sent as 0.
		tv_sign.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (LoginHelp.mHelp.isLogin(app, mContext)) {
					List<NameValuePair> params = new ArrayList<NameValuePair>();
					params.add(new BasicNameValuePair("shopId", mBean.getId()
							+ ""));
					params.add(new BasicNameValuePair("memberId",
							app.info.getMember().getId() + ""));
					params.add(new BasicNameValuePair("type", 0 + ""));
					// Set before the call so that a reply with code 9 is read as an exhausted
					// daily sign-in rather than a comment or unfollow failure.
					reuqestType = 2;
					mAbsHttpHelp.requestGPZSign(mHandler, params, 11);

				}

			}
		});
		tv_chat.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (LoginHelp.mHelp.isLogin(app, mContext)) {
					Intent mIntent = new Intent(mContext, ChatActivity.class);
					mIntent.putExtra("senderId", app.info.getMember().getId());
					mIntent.putExtra("receiverId", mBean.getMerchantsId());
					mIntent.putExtra("name", mBean.getShopName());
					mIntent.putExtra("type", 1);
					startActivity(mIntent);
				}

			}
		});
		// Follow and unfollow share one button; the choice is made by comparing its visible text
		// with the cancel-follow string, which setFocusedState and setCancelFocusedState keep in
		// step with the follow state.
		tv_focus.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (LoginHelp.mHelp.isLogin(app, mContext) && mBean != null) {
					if (tv_focus
							.getText()
							.equals(mResources
									.getString(R.string.gpz_cancel_focus))) {
						// 取消关注
						reuqestType = 3;
						List<NameValuePair> params = new ArrayList<NameValuePair>();
						params.add(new BasicNameValuePair("memberId", app.info
								.getMember().getId()
								+ ""));
						// 取消关注的店铺id
						params.add(new BasicNameValuePair("shopIds", mBean
								.getId() + ""));
						mAbsHttpHelp.requestCancelFocusShop(mHandler, params,
								11);
					} else {
						// 关注店铺
						reuqestType = 1;
						mAbsHttpHelp.requestFocusShop(mHandler,
								getFocusParams(), 201);
					}

				}

			}
		});
		tv_comment.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (LoginHelp.mHelp.isLogin(app, mContext)) {
					reuqestType = 1;
					showPopInput();
				}
			}
		});

	}

	/**
	 * Follow request parameters; mBean and a logged-in member must already exist, which the caller
	 * checks.
	 */
	private List<NameValuePair> getFocusParams() {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("shopId", mBean.getId() + ""));
		params.add(new BasicNameValuePair("memberId", app.info.getMember()
				.getId()
				+ ""));
		return params;
	}

	@Override
	public void setData() {
		// Delayed 100 ms on a new main-thread Handler, so the first page is selected and the
		// detail request starts only after setup has settled.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				pager.setCurrentItem(0, false);
				mAdapter.onPageSelected(0);
				if (mBean != null) {
					mDialog.show();
					List<NameValuePair> params = new ArrayList<NameValuePair>();
					// memberId is added only for a logged-in user, so a guest still gets shop
					// details, just without per-member data such as the follow flag.
					if (app.isLogin)
						params.add(new BasicNameValuePair("memberId", app.info
								.getMember().getId()
								+ ""));
					params.add(new BasicNameValuePair("shopId", mBean.getId()
							+ ""));
					mAbsHttpHelp.requestGPZDetail(mHandler, params,
							Commonbean.class, 11);
				}
			}
		}, 100);

	}

	private void initViewPager() {
		pager = (ViewPager) findViewById(R.id.pager);
		// The page margin is 4dp converted to pixels with the current display density.
		int pageMargin = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 4, getResources()
						.getDisplayMetrics());
		pager.setPageMargin(pageMargin);
		mAdapter = new ViewpagerAdapter(pager, getSupportFragmentManager(),
				mContext, 301, mBean);
		mAdapter.setTab_txt(mTitles);
		// Keeps every page alive (three titles here), so switching tabs never rebuilds a fragment
		// and loses its state.
		pager.setOffscreenPageLimit(mAdapter.getCount());
		pager.setAdapter(mAdapter);

		tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
		initPagerTab(tabs, pager);
		tabs.setOnPageChangeListener(mAdapter);

	}

	/**
	 * The window's root view is the anchor for the share popup; the card content is filled by the
	 * listener set in setListener.
	 */
	private void share() {
		View view = mContext.getWindow().getDecorView();
		mShareHelp.initPopWindows(mContext, view);
	}

	/**
	 * 评论
	 */
	public void showPopInput() {
		// Inflates a fresh comment layout each time, so edt_input always points at the box
		// currently on screen.
		View view_input = mInflater.inflate(R.layout.lay_comment_edt, null);
		initPopChildView(view_input);
		setPopupWindow(view_input, tv_comment);
		Tools.tools.inputEditText(edt_input);
	}

	/**
	 * Wires the comment popup: the send button follows whether the input has text, and a click
	 * checks login and length before sending.
	 */
	public void initPopChildView(final View view) {
		if (view != null) {
			CheckBox mBox_good = (CheckBox) view.findViewById(R.id.cbox_good);
			final TextView tv_add = (TextView) view
					.findViewById(R.id.tv_comment);
			edt_input = (ClearEditText) view.findViewById(R.id.edt_input);
			edt_input.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence arg0, int arg1,
						int arg2, int arg3) {
				}

				@Override
				public void beforeTextChanged(CharSequence arg0, int arg1,
						int arg2, int arg3) {
				}

				@Override
				public void afterTextChanged(Editable arg0) {
					// Whitespace-only input leaves the send button disabled; trimming means "   "
					// counts as empty.
					if (TextUtils.isEmpty(arg0.toString().trim())) {
						tv_add.setEnabled(false);
					} else {
						tv_add.setEnabled(true);
					}
				}
			});
			tv_add.setOnClickListener(new View.OnClickListener() {

				public void onClick(View arg0) {

					if (!app.isLogin) {
						Intent mIntent = new Intent(mContext,
								LoginActivity.class);
						startActivity(mIntent);
					} else {
						// All whitespace is removed, not just at the ends, before the length check
						// and before sending; "a b c" becomes "abc", length 3, and is rejected.
						String content = edt_input.getText().toString().trim()
								.replaceAll("\\s", "");
						if (content.length() < 4) {
							ToasUtils.Utils.showToast("长度不少于4！！", mContext);
						} else {
							mDialog.setTxtMsg("评论.....");
							mDialog.show();
							// The popup closes before the request, and the loading dialog is
							// closed later by mHandler when the reply arrives.
							mPopupWindow.dismiss();
							boolean isGood = mBox_good.isChecked();
							List<NameValuePair> params = new ArrayList<NameValuePair>();
							params.add(new BasicNameValuePair("shopId", mBean
									.getId() + ""));
							params.add(new BasicNameValuePair("content",
									content + ""));
							params.add(new BasicNameValuePair("hited", (isGood ? 1
									: 0) + ""));
							params.add(new BasicNameValuePair("memberId", app.info.getMember().getId() + ""));
							mAbsHttpHelp.requestGPZAddComment(mHandler, params, 11);
						}

					}
				}
			});
		}
	}

	/**
	 * 发送广播通知更新相关的数据
	 */
	private void sendBroadcastAction(){
		// A local-only broadcast telling other listeners that a reward-earning action (comment,
		// sign-in or follow) was saved.
		Intent mIntent=new Intent("com.velriro.lysm.action.save");
		LocalBroadcastManager.getInstance(mContext).sendBroadcast(mIntent);
	}
	/**
	 * Applies freshly loaded shop data: the adapter's pages get the new bean, other screens get a
	 * local broadcast with it, and the title, follow state, name and count are redrawn.
	 */
	public void setValue() {
		mAdapter.setmBean(mBean);

		Intent mIntent = new Intent("com.velriro.lysm.action.update.shopmsg");
		mIntent.putExtra("bean", mBean);
		LocalBroadcastManager.getInstance(mContext).sendBroadcast(mIntent);
		if (mBean != null && !StringUtils.mUtils.isEmptys(mBean.getShopName())) {
			tv_title.setText(mBean.getShopName());
		} else
			tv_title.setText("详情");

		if (mBean != null) {

			// The server flag 1 means the member already follows this shop; any other value shows
			// the unfollowed labels, which also sets which request the focus button sends.
			if (mBean.getIsConcernShop() == 1) {// 已关注
				setFocusedState();
			} else {
				setCancelFocusedState();
			}
			String name = mBean.getShopName();
			if (StringUtils.mUtils.isEmptys(name))
				name = "店铺名称";
			tv_name.setText(name);
			String num = mBean.getConcernCounts();
			if (StringUtils.mUtils.isEmptys(num))
				num = "0";
			tv_focusNum.setText(getString(R.string.txt_gpz_focus, num));
		}
		// 增加保存数据的记录
		requestSaveActionAPI(null,1,mBean.getShopName(),mBean.getId());
		
	}

	/**
	 * Besides the state label, this sets the button to the cancel-follow text, which is what the
	 * focus click handler compares against.
	 */
	private void setFocusedState() {
		tv_focus.setText(mResources.getString(R.string.gpz_cancel_focus));
		tv_state.setText("已关注");
		tv_state.setCompoundDrawablesWithIntrinsicBounds(
				R.drawable.ic_gpz_focus, 0, 0, 0);
	}

	private void setCancelFocusedState() {
		tv_focus.setText(mResources.getString(R.string.gpz_focus_add));
		tv_state.setText("未关注");
		tv_state.setCompoundDrawablesWithIntrinsicBounds(
				R.drawable.ic_gpz_no_focus, 0, 0, 0);
	}

	/**
	 * Adjusts the count locally without reloading; empty is treated as "0", so "12" becomes "13"
	 * on follow and "11" on unfollow, and the new value is written back into mBean.
	 */
	private void setFocusNum(boolean isFoucs) {
		String focusNum = mBean.getConcernCounts();
		if (StringUtils.mUtils.isEmptys(focusNum))
			focusNum = "0";
		if (isFoucs)
			focusNum = (Integer.parseInt(focusNum) + 1) + "";
		else
			focusNum = (Integer.parseInt(focusNum) - 1) + "";
		mBean.setConcernCounts(focusNum);
		tv_focusNum.setText(getString(R.string.txt_gpz_focus, focusNum));
	}

	/**
	 * Builds one popup entry per category; each entry gets its own Bundle holding the category
	 * type and the current bean, and opens the shop activity after closing the popup.
	 */
	private void initCategory(final QuickAction qa) {
		int len = mIntCategory.length;
		for (int i = 0; i < len; i++) {
			ActionItem mItem = new ActionItem();
			mItem.setTitle(mstrCategory[i]);
			final Bundle mBundle = new Bundle();
			mBundle.putInt("type", mIntCategory[i]);
			mBundle.putSerializable("bean", mBean);
			mItem.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					if (qa != null)
						qa.dismiss();
					goActivtiy(ShopFragmentActivity.class, mBundle);
				}
			});
			qa.addActionItem(mItem);
		}

	}

	/**
	 * 显示签到
	 * 
	 * @param score
	 */
	public void showSignDialog(int score) {
		// The returned fragment is kept so onDestroy can close it.
		mDialogFragmnt = SignDialogFragmnt.show(mContext, score);
	}
	
	@Override
	protected void onDestroy() {
		// Tells listeners that follow data changed, but only when a follow succeeded during this
		// visit.
		if(isFocus){
			Intent mIntent = new Intent("com.velriro.lysm.action.focus");
			LocalBroadcastManager.getInstance(mContext).sendBroadcast(mIntent);
		}
		if(mDialogFragmnt!=null)mDialogFragmnt.dismiss();
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Manual analytics session calls, paired with onPause, since setContext turned automatic
		// activity tracking off.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
