/*
 * Abstract base for fragments that keeps the host activity and application context while attached,
 * owns an optional loading dialog, swaps child fragments in a container and shows error text as a
 * toast. A swap hides the old child, adds or shows the new one, and 100 ms later calls
 * onRefreshDate(null) on it if it implements FirstRefreshDate. On destroy the dialog is dismissed
 * and requests tagged with this fragment are cancelled. Subclasses supply the layout id and the
 * findBiyid, setListener and setData hooks, which this class declares but does not call.
 */
package com.velriro.leyousm.base.base;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;

import com.velriro.leyousm.R;
import com.velriro.leyousm.base.base.interfaces.DialogDimess;
import com.velriro.leyousm.base.base.interfaces.FirstRefreshDate;
import com.velriro.leyousm.base.base.interfaces.MenuBtnOnClick;
import com.velriro.leyousm.base.base.interfaces.ShowHint;
import com.velriro.leyousm.external.okhttp.OkHttpUtil;
import com.velriro.leyousm.external.toolbar.TopBarManagerImpl;
import com.velriro.leyousm.utils.CommonLog;
import com.velriro.leyousm.utils.LogFactory;
import com.velriro.leyousm.widget.NewDataToast;
import com.velriro.leyousm.widget.SmallLoadingDialog;
import com.velriro.leyousm.widget.WeakHandler;

/**
 * Control Fragment page switching
 */
public  abstract class  BaseFragment  extends Fragment implements FirstRefreshDate, MenuBtnOnClick, ShowHint, DialogDimess {

    
    protected  WeakHandler mHandler=new WeakHandler();

    /**
     * 判断是否第一次启动
     */
    protected boolean isFirst = false;
    /**
     * Set in onAttach and cleared in onDetach; dialogShow, finish and the dialog cancel listener
     * all dereference it, so they need the fragment attached.
     */
    protected FragmentActivity mAct;
    /**
     * Application context taken from the host activity in onAttach; showError uses it for toasts,
     * and it stays set after detach.
     */
    protected Context mContext;
    protected SmallLoadingDialog mDialog;
    protected TopBarManagerImpl topBarManagerImpl;
    protected View view;
    public void initTopBar() {
    }
    protected CommonLog log;
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mAct = getActivity();
        mContext = getActivity().getApplicationContext();

    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        log = LogFactory.createLog();
        super.onCreate(savedInstanceState);
    }
    public SmallLoadingDialog getmDialog() {
        return mDialog;
    }

    @Override
    public void dismissDialog() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    /**
     * Creates the dialog on first use; a null or empty msg keeps the previous text. A dialog built
     * here gets no cancel listener, unlike one passed to setmDialog.
     */
    public void dialogShow(String msg) {
        if (mDialog == null) {
            mDialog = new SmallLoadingDialog(mAct);
        }
        if (mDialog != null) {
            if (!TextUtils.isEmpty(msg)) {
                mDialog.setTxtMsg(msg);
            }
            mDialog.show();
        }

    }

    /**
     * When the dialog is cancelled by an outside touch or the back key, the listener dismisses it
     * and finishes the host activity. Passing null only clears the field.
     */
    public void setmDialog(SmallLoadingDialog mDialog) {
        this.mDialog = mDialog;
        if (mDialog != null) {
            /**
             * 触摸或按返回键，取消按钮监听事件
             */
            mDialog.getMyDialog().setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    dismissDialog();
                    mAct.finish();
                }
            });
        }

    }

    @Override
    public void onDestroy() {
        // The dialog is dismissed before super.onDestroy, then OkHttp requests registered with
        // this fragment instance as their tag are cancelled.
        dismissDialog();
        OkHttpUtil.cancelTag(this);
        super.onDestroy();
    }

    public void finish() {
        mAct.finish();
    }

    @Override
    public void onDetach() {
        mAct = null;
        super.onDetach();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Targets R.id.container; because the child fragment manager is used, that id must be a view
     * inside this fragment's own layout.
     */
    protected void ChangeFragment(final Fragment mCurrentFragment, final Fragment oldFragment) {
        ChangeFragment(mCurrentFragment, oldFragment, R.id.container);
    }

    @Override
    public void onRefreshDate(Object mObj) {
    }

    /**
     * Either fragment may be null: a null old fragment is simply not hidden, and a null new one
     * means nothing is committed or refreshed.
     */
    protected void ChangeFragment(final Fragment mCurrentFragment, final Fragment oldFragment, int containId) {
        FragmentTransaction trx = getChildFragmentManager().beginTransaction();
        if (oldFragment != null) {
            trx.hide(oldFragment);
        }
        if (mCurrentFragment != null) {
            if (!mCurrentFragment.isAdded()) {

                trx.add(containId, mCurrentFragment);
            }
            try {
                // commitAllowingStateLoss lets the swap go through even after the activity has
                // saved its state; any exception is only printed, and the delayed refresh below is
                // still posted.
                trx.show(mCurrentFragment).commitAllowingStateLoss();
            }catch (Exception e){
                e.printStackTrace();
            }
            // Commits run asynchronously, so the 100 ms delay lets the transaction apply before
            // the new fragment's onRefreshDate(null) is called.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mCurrentFragment instanceof  FirstRefreshDate) {
                        ((FirstRefreshDate) mCurrentFragment).onRefreshDate(null);
                    }

                }
            },100);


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

    @Override
    public Object OnClick(View v, Object mObj) {
        return null;
    }


    /**
     * 获取布局资源ID
     *
     * @return
     */
    public abstract int getContextResourceId();


    /**
     * 实例化有需要
     */
    public abstract void findBiyid();

    /**
     * 设置点击事件有需要
     */
    public abstract void setListener();

    /**
     * 初始化数据
     */
    public abstract void setData();


    /*
     * 启动指定Activity
     */
    protected void goActivity(Class cls) {
        // A null class is ignored without starting anything; the other three launch helpers skip a
        // null argument the same way.
        if (cls != null) {
            Intent intent = new Intent(getActivity(), cls);
            startActivity(intent);
        }

    }

    /*
     * 启动指定Activity
     */
    protected void goActivity(Intent intent) {
        if (intent != null ) {
          startActivity(intent);
        }

    }

    /*
     * 启动指定Activity
     */
    protected void goActivityForResult(Class cls, int requestCode) {

        if (cls != null ) {
            Intent intent = new Intent(getActivity(), cls);
            startActivityForResult(intent, requestCode);
        }

    }

    /*
     * 启动指定Activity
     */
    protected void goActivityForResult(Intent intent, int requestCode) {
        if (intent  != null) {
            startActivityForResult(intent, requestCode);
        }

    }
}
