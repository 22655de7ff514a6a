package com.velriro.leyousm.base.base.permission;

import android.os.Bundle;
import android.support.annotation.NonNull;

import com.velriro.leyousm.AppManager;
import com.velriro.leyousm.R;
import com.velriro.leyousm.base.base.BaseActivity;
import com.velriro.leyousm.external.okhttp.OkHttpUtil;
import com.velriro.leyousm.external.okhttp.OkhttpParseResult;
import com.velriro.leyousm.external.toolbar.TopBarManagerImpl;
import com.velriro.leyousm.utils.LogFactory;
import com.lzy.okhttputils.model.HttpParams;

import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * 用来申请权限
 * **/
public abstract class AbsCheckPermissionsActivity
        extends BaseActivity implements CheckPermissionsAuthority,
        EasyPermissions.PermissionCallbacks {


    private PermissionAuthResult mPermissionAuthResult;
    protected TopBarManagerImpl topBarManagerImpl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Stored before init() so the setup steps it calls can read the saved state.
        this.savedInstanceState = savedInstanceState;

        init();
    }
    /**
     * A layout id of 0 or less skips setContentView, leaving the subclass to set its own view. The
     * activity is registered with AppManager. The steps then run in a fixed order: views are found
     * before listeners are attached and data is loaded.
     */
    public void init() {
        int mId = getContextResourceId();
        if (mId > 0) {
            setContentView(mId);
        }
        appManager = AppManager.getAppManager();
        appManager.addActivity(this);
        mContext = getApplicationContext();
        initTopBar();
        findBiyid();
        setListener();
        setData();
    }

    /**
     * <strong>功能描述</strong><br>
     * 网络请求
     *
     * @param urlApi       请求地址
     * @param mParams      请求参数
     * @param mclass       数据实体
     * @param mParseResult 解析数据
     * @param tag          标注 消去 用 OkHttpUtil.cancelTag(String)
     */
    public <T> void requestAPIPost(String urlApi, HttpParams mParams,
                                   Class<T> mclass, OkhttpParseResult mParseResult, Object tag) {
        // Default request code is 1.
        requestAPIPost(urlApi, mParams, mclass, mParseResult, tag, 1);

    }

    /**
     * <strong>功能描述</strong><br>
     * 网络请求
     *
     * @param urlApi       请求地址
     * @param mParams      请求参数
     * @param mclass       数据实体
     * @param mParseResult 解析数据
     * @param tag          标注 消去 用 OkHttpUtil.cancelTag(String)
     */
    public <T> void requestAPIGet(String urlApi, HttpParams mParams,
                                  Class<T> mclass, OkhttpParseResult mParseResult, Object tag) {
        requestAPIGet(urlApi, mParams, mclass, mParseResult, tag, 1);

    }

    /**
     * <strong>功能描述</strong><br>
     * 网络请求
     *
     * @param urlApi       请求地址
     * @param mParams      请求参数
     * @param mclass       数据实体
     * @param mParseResult 解析数据
     * @param tag          标注 消去 用 OkHttpUtil.cancelTag(String)
     * @param requestCode 请求码
     */
    public <T> void requestAPIGet(String urlApi, HttpParams mParams,
                                  Class<T> mclass, OkhttpParseResult mParseResult, Object tag,
                                  int requestCode) {
        // The tag is what OkHttpUtil.cancelTag matches to cancel this request later.
        OkHttpUtil
                .getInstance()
                .requestGet(urlApi, mParams, mclass, mParseResult,
                        this, this, tag, requestCode);
    }

    /**
     * <strong>功能描述</strong><br>
     * 网络请求
     *
     * @param urlApi       请求地址
     * @param mParams      请求参数
     * @param mclass       数据实体
     * @param mParseResult 解析数据
     * @param tag          标注 消去 用 OkHttpUtil.cancelTag(String)
     * @param requestCode 请求码
     */
    public <T> void requestAPIPost(String urlApi, HttpParams mParams,
                                   Class<T> mclass, OkhttpParseResult mParseResult, Object tag,
                                   int requestCode) {
        OkHttpUtil
                .getInstance()
                .requestPost(urlApi, mParams, mclass, mParseResult, this, this, tag, requestCode);

    }

    @Override
    public void checkPermissions(PermissionAuthResult mPermissionAuth) {
        if (mPermissionAuth != null) {
            // A null argument does nothing. If all permissions are already held, the success
            // callback runs at once with no prompt. This needs setPermissionAuthSuccess to have
            // been called, because the callback is used without a null check. Otherwise the system
            // prompt is shown with the hint and request code.
            mPermissionAuthResult = mPermissionAuth;
            boolean isAutho = EasyPermissions.hasPermissions(this, mPermissionAuth.getPermissionsAuthorityArray());
            if (isAutho) {
                mPermissionAuth.getPermissionAuthSuccess().PermissionAuthSuccess();
            } else {

                EasyPermissions.requestPermissions(this, mPermissionAuth.getRequestPermissionHint(),
                        mPermissionAuth.getPermissionRequestCode(), mPermissionAuth.getPermissionsAuthorityArray());
            }


        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Forwarding to EasyPermissions is what routes results to onPermissionsGranted and
        // onPermissionsDenied.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 将请求结果传递给EasyPermission库处理
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);

    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        LogFactory.createLog().i("requestCode--" + requestCode + "--权限授予成功");
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // The hint and cancel listener come from getPermissionAuthResult(), which holds the object
        // last passed to checkPermissions. On the lazily built default, the cancel button has no
        // listener. The settings dialog only appears if some permission was permanently denied.
        EasyPermissions.checkDeniedPermissionsNeverAskAgain(this,
                getPermissionAuthResult().getDeniedPermissionHint(),
                R.string.setting, android.R.string.cancel, getPermissionAuthResult().getNegativeButtonOnClickListener(), perms);
    }

    @Override
    public PermissionAuthResult getPermissionAuthResult() {
        // Built on first use with default hints.
        if (mPermissionAuthResult == null) {
            mPermissionAuthResult = PermissionAuthResult.builder();
        }
        return mPermissionAuthResult;
    }

}
