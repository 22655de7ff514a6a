/*
 * Settings screen that shows the app version and cache size, has two toggles for push and
 * no-picture mode, and has rows for clearing the cache, about, feedback and checking for updates.
 * The toggles save their state to AppConfig, and the push toggle also broadcasts its new value
 * inside the app. A background scan stores the cache size in fileSize, which later decides whether
 * clearing is offered. Background work reports back through mHandler, so text views change only on
 * the main thread. One loading dialog, mDialog, is shared by cache clearing and the update check.
 */
package com.velriro.leyousm.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;

import com.velriro.leyousm.AppConfig;
import com.velriro.leyousm.AppContext;
import com.velriro.leyousm.R;
import com.velriro.leyousm.base.BaseFragmentActivity;
import com.velriro.leyousm.utils.FileManager;
import com.velriro.leyousm.utils.FileUtil;
import com.velriro.leyousm.utils.ImageHelp;
import com.velriro.leyousm.utils.ToasUtils;
import com.velriro.leyousm.utils.Tools;
import com.velriro.leyousm.widget.AbSlidingButton;
import com.velriro.leyousm.widget.SmallLoadingDialog;
import com.umeng.update.UmengUpdateAgent;

import java.io.File;

/**
 * 设置
 */
public class SettingActivity extends BaseFragmentActivity {
	private TextView tv_version, tv_filesize, tv_title;
	/**
	 * Stays 0 until the scan reports a positive size; the cache row reads it to choose between
	 * clearing and a "no cache" toast.
	 */
	private long fileSize = 0l;
	private AbSlidingButton mXxtsBtn, mNoPicBtn;
	private RelativeLayout relay_cache, relay_about, relay_feedback,
			relay_version_update;
	private ImageButton mLeftIcon;

	@Override
	public void setContext() {
		setContentView(R.layout.activity_setting);
	}

	@Override
	public void initTopBar() {
		initActionBar(R.layout.common_title_one);
		mLeftIcon = (ImageButton) findViewById(R.id.common_left_one);
		mLeftIcon.setImageResource(R.drawable.ic_back);
		tv_title = (TextView) findViewById(R.id.common_title);
		tv_title.setText("设置");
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
		mDialog.setTxtMsg("检查更新......");
		mXxtsBtn = (AbSlidingButton) findViewById(R.id.sliBtn_xxts);
		mNoPicBtn = (AbSlidingButton) findViewById(R.id.sliBtn_noPic);
		mXxtsBtn.setImageResource(R.drawable.btn_bottom, R.drawable.btn_frame,
				R.drawable.btn_mask, R.drawable.btn_unpressed,
				R.drawable.btn_pressed);
		mNoPicBtn.setImageResource(R.drawable.btn_bottom, R.drawable.btn_frame,
				R.drawable.btn_mask, R.drawable.btn_unpressed,
				R.drawable.btn_unpressed);

		relay_cache = (RelativeLayout) findViewById(R.id.relay_cache);
		relay_about = (RelativeLayout) findViewById(R.id.relay_about);
		relay_feedback = (RelativeLayout) findViewById(R.id.relay_feedback);
		relay_version_update = (RelativeLayout) findViewById(R.id.relay_version_update);
		tv_filesize = (TextView) findViewById(R.id.tv_filesize);
		tv_version = (TextView) findViewById(R.id.tv_version);
		tv_version.setText(getString(R.string.version_name,
				Tools.tools.getVersionName(mContext)));
		boolean isRunning = AppConfig.getInstance().getPushIsRunning(mContext);
		boolean isPic = AppConfig.getInstance().getNetWorkState(mContext);
		mXxtsBtn.setChecked(isRunning);
		mNoPicBtn.setChecked(isPic);
	}

	@Override
	public void setListener() {
		mXxtsBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				log.i("mXxtsBtn---" + isChecked);
				// The setting is saved first and then sent as a local broadcast, whose boolean
				// extra "push" carries the new state to receivers in this process.
				AppConfig.getInstance().setPushRunning(mContext, isChecked);
				Intent mIntent = new Intent("com.velriro.lysm.action.push.running");
				mIntent.putExtra("push", isChecked);
				LocalBroadcastManager.getInstance(mContext).sendBroadcast(
						mIntent);
			}
		});
		mNoPicBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				log.i("mNoPicBtn---" + isChecked);
				AppConfig.getInstance().setNetworkState(mContext, isChecked);
				// Updates the static flag as well as the saved setting, so running code that reads
				// AppContext.notPic sees the change at once.
				AppContext.notPic = isChecked;
			}
		});
		MyOnClickListener myOnClickListener = new MyOnClickListener();
		relay_cache.setOnClickListener(myOnClickListener);
		relay_about.setOnClickListener(myOnClickListener);
		relay_feedback.setOnClickListener(myOnClickListener);
		relay_version_update.setOnClickListener(myOnClickListener);
	}

	@Override
	public void setData() {
		// Sizes the cache directory off the main thread; onPostExecute runs on the main thread
		// with the result.
		new AsyncTask<Void, Integer, Long>() {
			@Override
			protected Long doInBackground(Void... params) {
				long fileSize = FileUtil.mUtils.getDirSize(new File(FileManager
						.getCacheFileSavePath()));
				return fileSize;
			}

			@Override
			protected void onPostExecute(Long result) {
				super.onPostExecute(result);
				// A result of 0 leaves fileSize at its current value, 0 before any earlier
				// positive scan, so getFileSize(0) is shown and tapping the cache row only shows a
				// toast.
				if (result > 0) {
					fileSize = result;
				}
				String size = FileUtil.mUtils.getFileSize(fileSize);
				Message msg = mHandler.obtainMessage();
				msg.obj = size;
				msg.what = 1;
				mHandler.sendMessage(msg);
			}
		}.execute();
	}

	private void clearAppCache() {
		if (null != mDialog) {
			mDialog.setTxtMsg("清理中...");
			mDialog.show();
		}
		// Deletion runs on a new thread, and it finishes with message 0 so the label and toast
		// change on the main thread.
		new Thread(new Runnable() {
			public void run() {
				// Context.deleteDatabase removes each named database and returns false if nothing
				// was deleted, so absent files need no check.
				deleteDatabase("webview.db");
				deleteDatabase("webview.db-shm");
				deleteDatabase("webview.db-wal");
				deleteDatabase("webviewCache.db");
				deleteDatabase("webviewCache.db-shm");
				deleteDatabase("webviewCache.db-wal");
				// Using the current time as the cutoff deletes only files last modified before
				// this call.
				clearCacheFolder(getFilesDir(), System.currentTimeMillis());
				clearCacheFolder(getCacheDir(), System.currentTimeMillis());

				ImageHelp.getImageLoager().clearDiskCache();
				ShareSDK.deleteCache();
				mHandler.sendEmptyMessage(0);
			}
		}).start();
	}

	/**
	 * 清除app缓存
	 * 
	 * @param dir
	 * @param curTime
	 * @return 删除的文件数
	 */
	private int clearCacheFolder(File dir, long curTime) {
		int deletedFiles = 0;
		if (dir != null && dir.isDirectory()) {
			try {
				// Children are cleared before their parent is deleted, because File.delete fails
				// on a non-empty directory. For example, an old folder holding two old files
				// returns 3: 2 from the recursion plus the folder itself. If listFiles returns
				// null, the exception is caught and the count so far is returned.
				for (File child : dir.listFiles()) {
					if (child.isDirectory()) {
						deletedFiles += clearCacheFolder(child, curTime);
					}
					if (child.lastModified() < curTime) {
						if (child.delete()) {
							deletedFiles++;
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return deletedFiles;
	}

	/**
	 * A Handler built without a Looper binds to the thread that creates the activity, the main
	 * thread, so its callback may change views.
	 */
	private Handler mHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// Sets the label straight to "0K" instead of scanning the cache again.
				tv_filesize.setText("0K");
				ToasUtils.Utils.showTxt(mContext, "清理缓存成功！");
				dismissDialog();
				break;
			case 1:
				tv_filesize.setText(msg.obj + "");
				break;
			default:
				break;
			}
			// Returning false lets the Handler's own handleMessage run after this callback.
			return false;
		}
	});

	private final class MyOnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			Intent mIntent = null;
			switch (v.getId()) {
			case R.id.relay_cache: // 清除缓存
				// Depends on the size found by setData's scan.
				if (fileSize > 0) {
					clearAppCache();
				} else {
					ToasUtils.Utils.showTxt(mContext, "暂无缓存！");
				}
				break;
			case R.id.relay_feedback: // 意见反馈
				mIntent = new Intent(mContext,
						Person_AboutOrFeedBackActivity.class);
				mIntent.putExtra("title", "意见反馈");
				// Both rows open the same activity, and only the "type" value (2 here, 1 for
				// about) and the title differ.
				mIntent.putExtra("type", 2);
				break;
			case R.id.relay_about: // 关于我们
				mIntent = new Intent(mContext,
						Person_AboutOrFeedBackActivity.class);
				mIntent.putExtra("title", "关于我们");
				mIntent.putExtra("type", 1);
				break;
			case R.id.relay_version_update: // 检查更新
				mDialog.setTxtMsg("检查更新......");
				mDialog.show();
				update();
				break;
			default:
				break;
			}
			// Only the feedback and about rows create an intent, so the cache and update rows stop
			// here.
			if (mIntent != null) {
				startActivity(mIntent);
			}
		}
	}

	/**
	 * Expects the dialog to be shown by the caller; the listener closes it when Tools reports
	 * success, and then Umeng's update agent is asked to check for updates.
	 */
	public void update() {
		Tools.tools.umengUpdateForceListenerConfig(mContext,
				new Tools.UpdateSuccessListener() {

					@Override
					public void updateSuccessListener() {
						dismissDialog();
					}
				});
		UmengUpdateAgent.forceUpdate(mContext);
	}
}
