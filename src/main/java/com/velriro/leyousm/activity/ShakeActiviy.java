/*
 * Runs a shake-to-discover screen: a sensor listener triggers a throttled request for a batch of
 * items, and the reply, delivered through MyHandler, fills a list whose taps open the matching
 * detail screen. The shared flags isShake and isStop gate onShake, and requestType tells the
 * handler which request a reply belongs to. A successful shake reply plays a beep, appends the
 * results and slides the list in; when that animation ends, resultState rearms the listener and
 * hides the progress bar. Each accepted shake also reports a behaviour event when the user is
 * logged in.
 */
package com.velriro.leyousm.activity;

import android.content.Intent;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velriro.leyousm.R;
import com.velriro.leyousm.adapter.ShakeListViewAdapter;
import com.velriro.leyousm.base.BaseFragmentActivity;
import com.velriro.leyousm.bean.ActivityBean;
import com.velriro.leyousm.bean.BundleBean;
import com.velriro.leyousm.bean.Commonbean;
import com.velriro.leyousm.bean.ShakeBean;
import com.velriro.leyousm.utils.ShakeListener;
import com.velriro.leyousm.utils.ToasUtils;
import com.velriro.leyousm.widget.SmallLoadingDialog;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ShakeActiviy extends BaseFragmentActivity {

	/**
	 * Set when a shake request is sent; while true, onShake ignores further shakes. MyHandler
	 * writes it back on every message and resultState clears it.
	 */
	private boolean isShake = false;// 是否摇一摇
	private MyHandler mHandler = null;
	private ImageView iv_shake;
	private LinearLayout linLay_default, linLay_result;
	/**
	 * Tells MyHandler how to read a reply: 1 is a shake list and 2 a favourite. onShake only ever
	 * sets 1, and -1 means no request has been made yet.
	 */
	private int requestType = -1;
	/**
	 * Passed to the shake request and read back by MyHandler on success to feed the adapter.
	 */
	private List<ShakeBean> mList = new ArrayList<ShakeBean>();
	private static final int SHAKE_SIZE = 5;// 每次摇几个
	private static final int INTERVAL_TIME = 3000;// 连续摇间隔时间
	/**
	 * Time of the last accepted shake. It starts at 0, so the first shake always passes the
	 * interval check.
	 */
	private long currentime = 0l;
	private ShakeListViewAdapter mAdapter;
	private ListView mListView;
	private ProgressBar mProgressBar;
	/**
	 * True between onPause and onResume, so shakes while the screen is in the background are
	 * dropped.
	 */
	private boolean isStop = false;

	private Vibrator mVibrator;// 用户震动

	private ShakeListener mShakeListener;// 摇一摇监听
	/**
	 * Holds the system-stream volume read just before the beep is played.
	 */
	private int currentVol;
	private AudioManager audioManager;
	private SoundPool pool; // 声音
	private int soundID;

	@Override
	public void setContext() {
		setContentView(R.layout.activity_shake);
		// Automatic activity tracking is turned off so the page start and end calls in onResume
		// and onPause do the tracking instead.
		MobclickAgent.openActivityDurationTrack(false);
	}

	@Override
	public void initTopBar() {
		initActionBar(R.layout.common_title_one);
		ImageButton mLeftIcon = (ImageButton) findViewById(R.id.common_left_one);
		mLeftIcon.setImageResource(R.drawable.ic_back);
		TextView mTitle = (TextView) findViewById(R.id.common_title);
		mTitle.setText("摇一摇");

		mLeftIcon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void findBiyid() {
		mDialog = new SmallLoadingDialog(mContext);
		mHandler = new MyHandler(mContext);
		linLay_default = (LinearLayout) findViewById(R.id.linLay_default);
		linLay_result = (LinearLayout) findViewById(R.id.linLay_result);
		mProgressBar = (ProgressBar) findViewById(R.id.bar);
		mProgressBar.setVisibility(View.GONE);
		iv_shake = (ImageView) findViewById(R.id.iv_shake);
		iv_shake.startAnimation(AnimationUtils.loadAnimation(mContext,
				R.anim.shake_animation));
		iniShakeListener();

		mVibrator = (Vibrator) getApplication().getSystemService(VIBRATOR_SERVICE);

		// 声音
		audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
		// At most two beeps can play at once on the music stream; the soundID returned by load is
		// what MyHandler plays.
		pool = new SoundPool(2, AudioManager.STREAM_MUSIC, 100);
		soundID = pool.load(this, R.raw.beep, 100);
		// Lets the hardware volume keys adjust the music stream that the beep uses.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		initListView();
	}

	private void initListView() {
		mListView = (ListView) findViewById(R.id.mListView);
		mAdapter = new ShakeListViewAdapter(mContext, app);
		mListView.setAdapter(mAdapter);
	}

	@Override
	public void setListener() {
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos, long arg3) {
				Intent mIntent = null;
				ShakeBean bean = (ShakeBean) mAdapter.getItem(pos);
				int type = bean.getType();
				switch (type) {
				case 1:// 店铺
				case 23: // 拍照
				case 28:// 闪屏广告
				case 33: // 权限网店
				case 34:// 权限微信
					// Shop-like types open the shop detail screen with a Commonbean carrying only
					// the id and name.
					mIntent = new Intent(mContext, GPZDetailActivity.class);
					Commonbean mBean2 = new Commonbean();
					mBean2.setId(bean.getObjId());
					mBean2.setShopName(bean.getObjName());
					mIntent.putExtra("bean", mBean2);
					break;
				case 2:// 商品 // 商品促销
				case 21:// 拍照
					mIntent = new Intent(mContext, ProduceDetailActivity.class);
					mIntent.putExtra("id", bean.getObjId());
					break;
				case 3:// 活动
				case 24:// 火拼
				case 38:// 赚积分
					// Activity types go to the generic host screen, which TYPE_ACTIVITY_DETAIL
					// tells to show the activity whose id is the item's object id.
					mIntent = new Intent(mContext, ActionBarTwo_FragmentActivity.class);
					BundleBean mBean = new BundleBean();
					ActivityBean mActivityBean = new ActivityBean();
					mActivityBean.setId(bean.getObjId());
					mBean.setType(ActionBarTwo_FragmentActivity.TYPE_ACTIVITY_DETAIL);
					mBean.setmBean(mActivityBean);
					mIntent.putExtra("bean", mBean);
					break;
				case 5:// 优惠券
				case 11:// 全民刮大奖
				case 22:// 拍照获取优惠券
					mIntent = new Intent(mContext, CouponDetailActivity.class);
					mIntent.putExtra("id", bean.getObjId());
					break;
				}

				if (mIntent != null)
					startActivity(mIntent);
			}
		});

	}

	/* 处理摇晃事件 */
	private void iniShakeListener() {
		mShakeListener = new ShakeListener(mContext);
		mShakeListener.setOnShakeListener(new ShakeListener.OnShakeListener() {
			@Override
			public void onShake() {
				// Dropped while paused, or while an earlier request has not yet been answered.
				if (isStop || isShake)
					return;
				long time = System.currentTimeMillis();
				// Throttle with a 3000 ms interval: a shake at 10000 is accepted, one at 12500
				// (gap 2500) is ignored, and one at 13001 is accepted again. currentime only moves
				// when a shake is accepted.
				if (time - currentime > INTERVAL_TIME) {// 大于间隔时间
					currentime = time;

					startVibrato(); // 开始 震动
					mProgressBar.setVisibility(View.VISIBLE);
					// requestType is set before the request so MyHandler treats the reply as a
					// shake result.
					requestType = 1;
					isShake = true;

					List<NameValuePair> params = new ArrayList<NameValuePair>();
					// Asks for SHAKE_SIZE (5) items per shake.
					params.add(new BasicNameValuePair("size", SHAKE_SIZE + ""));
					mAbsHttpHelp.requestShakeList(mHandler, mList, params, ShakeBean.class, 11);
					// 统计行为
					requestBaseAction();

				}
			}
		});
	}

	@Override
	public void setData() {
	}

	// 控件隐藏向上动画
	public void HideUpAninatiom() {
		// Slides the result panel up and restores the default panel. Once the animation ends, it
		// opens the shop detail screen in mode 301 with the handler's bean.
		Animation upOut = AnimationUtils.loadAnimation(mContext, R.anim.push_up_out_short);
		linLay_result.startAnimation(upOut);
		linLay_result.setVisibility(View.GONE);
		linLay_default.setVisibility(View.VISIBLE);
		upOut.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				Intent mIntent = new Intent(mContext, GPZDetailActivity.class);
				mIntent.putExtra("type", 301);// 摇动拍照界面
				mIntent.putExtra("bean", mHandler.getmBean());
				startActivity(mIntent);
			}
		});
	}

	// 控件显示向下动画
	private void showDownAnimation() {
		// Only the list is animated and the panels switch at once. Rearming the shake listener
		// waits for the animation to end, through resultState.
		Animation downIn = AnimationUtils.loadAnimation(mContext, R.anim.push_top_out_long);
		mListView.startAnimation(downIn);

		linLay_default.setVisibility(View.GONE);
		linLay_result.setVisibility(View.VISIBLE);
		downIn.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				resultState();
			}
		});
	}

	/**
	 * Returns to the ready state: stops any remaining vibration, restarts the shake listener,
	 * clears the in-flight flag and hides the progress bar. MyHandler also calls it directly when
	 * the server has no data.
	 */
	public void resultState() {
		mVibrator.cancel();
		mShakeListener.start();
		isShake = false;
		mProgressBar.setVisibility(View.GONE);
	}

	@Override
	protected void onResume() {
		super.onResume();
		isStop = false;
		log.i("-onResume-isStop" + isStop);
		MobclickAgent.onPageStart("ShakeActiviy");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		isStop = true;
		log.i("-onPause-isStop" + isStop);
		MobclickAgent.onPageEnd("ShakeActiviy");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the shake listener created in findBiyid; the null check covers a destroy that
		// happens before it was made.
		if (mShakeListener != null) {
			mShakeListener.stop();
		}
	}

	/* 震动 */
	public void startVibrato() {
		// In Android's pattern form this waits 500 ms, vibrates 200 ms, pauses 500 ms and vibrates
		// 200 ms, about 1.4 s in all. resultState cancels it early if the result animation
		// finishes first.
		mVibrator.vibrate(new long[] { 500, 200, 500, 200 }, -1); // 第一个｛｝里面是节奏数组，
		// 第二个参数-1为不重复
	}

	/*
	 * 请求基本行为数据
	 */
	public void requestBaseAction() {
		// 统计行为
		if (app.isLogin) {
			// Action code 8 is sent for a shake with the logged-in member's id; guests send
			// nothing.
			requestBaseAction(null, app.info.getMember().getId(), 8);
		}
	}

	/*
	 * 发送基本行为数据
	 */
	public void requestBaseAction(Handler mHandler, int memberId, int code) {
		// The Handler parameter shadows the field. The shake path passes null, so this report is
		// not tied to MyHandler.
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("memberId", memberId + ""));
		params.add(new BasicNameValuePair("code", code + ""));

		mAbsHttpHelp.requestBaseAction(mHandler, params, 11);
	}

	/**
	 * Reads request outcomes from msg.what: 11 success, 12 failure, 10 connection error, 14 parse
	 * error and 13 no data. The activity is held through a weak reference and is also cast once
	 * into mAct, which the success and failure branches read.
	 */
	static class MyHandler extends Handler {

		WeakReference<FragmentActivity> mActivity;
		private ShakeActiviy mAct;
		private Commonbean mBean;

		public MyHandler(FragmentActivity activity) {
			mActivity = new WeakReference<FragmentActivity>(activity);
			mAct = (ShakeActiviy) mActivity.get();
		}

		@Override
		public void handleMessage(Message msg) {
			String mString = null;
			// Every branch leaves this false. After any message the activity's isShake flag is
			// cleared, so a new shake is accepted once the 3000 ms interval has passed.
			boolean isShake = false;
			switch (msg.what) {
			// 获取数据成功
			case 11:
				if (mAct.requestType == 1) {
					// The beep uses the current system-stream volume level for both channels and
					// plays once at normal rate.
					mAct.currentVol = mAct.audioManager.getStreamVolume(AudioManager.STREAM_SYSTEM);
					mAct.pool.play(mAct.soundID, mAct.currentVol, mAct.currentVol, 1, 0, 1);

					// Appends the received list to the adapter before starting the slide-in.
					mAct.mAdapter.addData(mAct.mList, false);
					mAct.showDownAnimation();
				} else if (mAct.requestType == 2) {// 添加收藏
					mString = "收藏成功！";
				}
				break;
			// 获取数据失败
			case 12:
				if (mAct.requestType == 1) {
					mString = "操作失败，请重试";
				} else if (mAct.requestType == 2) {
					mString = "已经收藏了，切勿重复收藏！";
				}
				isShake = false;
				break;
			// 连接设备错误
			case 10:
				mString = "可能网络有异常";
				isShake = false;
				break;
			// 解析数据异常
			case 14:
				mString = "解析数据异常！";
				isShake = false;
				break;
			case 13:
				mString = "尚无数据！";
				((ShakeActiviy) mActivity.get()).resultState();
				break;
			}

			((ShakeActiviy) mActivity.get()).isShake = isShake;
			// A toast is shown only when a branch chose a message; a shake success shows none.
			if (mString != null)
				ToasUtils.Utils.showTxt(mActivity.get(), mString);
		}

		public Commonbean getmBean() {
			return mBean;
		}

	}

}
