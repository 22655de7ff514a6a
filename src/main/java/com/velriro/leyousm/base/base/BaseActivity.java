package com.velriro.leyousm.base.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import com.velriro.leyousm.AppManager;
import com.velriro.leyousm.base.base.interfaces.DialogDimess;
import com.velriro.leyousm.base.base.interfaces.FirstRefreshDate;
import com.velriro.leyousm.base.base.interfaces.ShowHint;
import com.velriro.leyousm.external.okhttp.OkHttpUtil;
import com.velriro.leyousm.widget.NewDataToast;
import com.velriro.leyousm.widget.SmallLoadingDialog;
import com.velriro.leyousm.widget.WeakHandler;

/**
 * Base of the newer activities, the activity counterpart of base.base.BaseFragment: loading
 * dialog, error hints and fragment switching. The subclass (AbsCheckPermissionsActivity) sets the
 * layout from getContextResourceId(), registers with AppManager and runs the hooks initTopBar,
 * findBiyid, setListener and setData in that order.
 */
public abstract class BaseActivity extends AppCompatActivity implements ShowHint, DialogDimess {

	/**
	 * Shared handler, for example for the delayed refresh posted by ChangeFragment.
	 */
	protected WeakHandler mHandler = new WeakHandler();
	protected Context mContext;
	protected AppManager appManager;
	protected Bundle savedInstanceState;
	protected SmallLoadingDialog mDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Stored so the hooks, which take no arguments, can tell a fresh start (null) from a
		// restore.
		this.savedInstanceState = savedInstanceState;
	}

	/**
	 * 获取布局资源ID
	 */
	public abstract int getContextResourceId();

	/**
	 * 设置标题栏
	 */
	public abstract void initTopBar();

	/**
	 * 实例化控件
	 */
	public abstract void findBiyid();

	/**
	 * 设置点击事件
	 */
	public abstract void setListener();

	/**
	 * 初始化数据
	 */
	public abstract void setData();

	/**
	 * The dialog is made on first use. A null or empty msg keeps the text the dialog shows.
	 */
	public void dialogShow(String msg) {
		if (mDialog == null) {
			mDialog = new SmallLoadingDialog(this);
		}
		if (!TextUtils.isEmpty(msg)) {
			mDialog.setTxtMsg(msg);
		}
		mDialog.show();
	}

	@Override
	public void dismissDialog() {
		// Does nothing when no dialog was made or it is already hidden, so onDestroy can always
		// call it.
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
		}
	}

	@Override
	public void showErrorNet() {
		showError("数据获取失败，请检查您的网络信息");
	}

	@Override
	public void showErrorParse() {
		showError("数据获取失败，请稍后在试");
	}

	@Override
	public void showError(String message) {
		NewDataToast.makeText(mContext, message);
	}

	/**
	 * Hides the old fragment and shows the new one in containId, adding it on first use. 100 ms
	 * later a fragment that implements FirstRefreshDate gets onRefreshDate(null).
	 */
	protected void ChangeFragment(final Fragment mCurrentFragment, final Fragment oldFragment, int containId) {
		FragmentTransaction trx = getSupportFragmentManager().beginTransaction();
		if (oldFragment != null) {
			// Hidden rather than removed, so the old fragment keeps its views and state.
			trx.hide(oldFragment);
		}
		if (mCurrentFragment != null) {
			// Added only on first use; adding a fragment that is already added throws.
			if (!mCurrentFragment.isAdded()) {
				trx.add(containId, mCurrentFragment);
			}
			try {
				// commitAllowingStateLoss allows the switch after onSaveInstanceState; the change
				// may then be lost on restore.
				trx.show(mCurrentFragment).commitAllowingStateLoss();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The delay gives the commit, which runs asynchronously, time to happen first. The
			// refresh is posted even if the commit threw.
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					if (mCurrentFragment instanceof FirstRefreshDate) {
						((FirstRefreshDate) mCurrentFragment).onRefreshDate(null);
					}
				}
			}, 100);
		}
	}

	@Override
	protected void onDestroy() {
		// Closes an open dialog, cancels the requests tagged with this activity and leaves the
		// AppManager stack.
		dismissDialog();
		OkHttpUtil.cancelTag(this);
		appManager.finishActivity(this);
		super.onDestroy();
	}

}
