/*
 * Turns a phone shake into a Bluetooth LE beacon search, then looks up the pages tied to the
 * beacons found. A shake listener checks that BLE is supported and Bluetooth is on, then posts
 * DISCOVERY_STARTED and, 3.2 seconds later, DISCOVERY_FINISHED to a handler. The start step
 * vibrates, pauses shake detection and starts a scan whose callbacks collect beacons into
 * mBleData. The finish step sends the beacons as JSON to the lookup endpoint. Every outcome runs
 * endScan, which stops the scan, restores the UI and re-arms shake detection. The isShake flag
 * blocks overlapping searches.
 */
package com.velriro.leyousm.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.velriro.leyousm.AppContext;
import com.velriro.leyousm.R;
import com.velriro.leyousm.base.base.AbsAppCompatActivity;
import com.velriro.leyousm.bean.BLEBean;
import com.velriro.leyousm.bean.PageInfoBean;
import com.velriro.leyousm.bean.ResultRoot;
import com.velriro.leyousm.external.okhttp.OkhttpParseResultImpl;
import com.velriro.leyousm.external.toolbar.BackTopBarPresenter;
import com.velriro.leyousm.external.webview.CommonWebViewActivity;
import com.velriro.leyousm.utils.FastJsonTools;
import com.velriro.leyousm.utils.ShakeDetector;
import com.velriro.leyousm.widget.NewDataToast;
import com.velriro.leyousm.widget.WeakHandler;
import com.lzy.okhttputils.model.HttpParams;

import java.util.ArrayList;
import java.util.List;

public class ShakeActivity extends AbsAppCompatActivity {

    //摇一摇
    private ShakeDetector mShakeDetector;//摇一摇判断
    private Vibrator mVibrator;//手机震动
    private ImageView iv_hand;//摇一摇手势图标
    private Animation handAnim;
    private LinearLayout linlay_searchLoading;//搜索loading包含布局
    private LinearLayout linlay_video;//数据介绍布局
    private TextView tv_errorHint;//错误提示
    private TextView tv_ibeacon_title;//标题
    //请求loading
    private ProgressBar probar_loading;//loading 进度
    private TextView tv_loading_hint;//内容
    //请求内容
    private TextView tv_subTitle;//说明
    //设备信息
    private List<PageInfoBean> pageInfoList;//页面信息
    /** Base address of the beacon lookup; a test or the start command may point it at another server. */
    public static String BEACON_URL = "https://beacon.example/";
    /**
     * Built from BEACON_URL when the activity is constructed, so a later change to BEACON_URL does
     * not reach an instance that already exists.
     */
    private String url = BEACON_URL + "console/devices/deviceUrl/findPageUrl?";
    //其他
    private boolean isShake = false;//是否摇动了
    private boolean isSupported = false;//手机硬件是否支持低功耗的 BLE
    /**
     * Once true, onResume stops asking the user to turn Bluetooth on. onActivityResult sets it
     * again after each enable request.
     */
    private boolean isEnableDeclined = false;//用户是否拒绝开启蓝牙

    //Bluetooth 低功耗蓝牙技术
    private BluetoothAdapter mBLEtoothAdapter = null;//传统和低功耗都提供了

    /**
     * Message codes for myHandler. The first starts a search and the second ends the 3.2-second
     * scan window and sends the request.
     */
    private static final int DISCOVERY_STARTED = 0x001;
    private static final int DISCOVERY_FINISHED = 0x002;

    // 存放搜索到的 ble 设备
    private List<BLEBean> mBleData;

    //低版本18  API18 ～ 21  使用方式
    @SuppressLint("NewApi")
    private BluetoothAdapter.LeScanCallback mLeScanCallback;
    //高版本 大于等于 API 21 使用方式
    @SuppressLint("NewApi")
    private ScanCallback mScanCallback;


    @Override
    public int getContextResourceId() {
        return R.layout.activity_shake;
    }

    @Override
    public void initTopBar() {
        new BackTopBarPresenter(this, "摇一摇");
    }

    @Override
    public void findBiyid() {
        mBleData = new ArrayList<>();
        mVibrator = (Vibrator) getApplication().getSystemService(Context.VIBRATOR_SERVICE);
        iv_hand = (ImageView) findViewById(R.id.iv_hand);
        linlay_searchLoading = (LinearLayout) findViewById(R.id.linlay_searchLoading);
        probar_loading = (ProgressBar) findViewById(R.id.probar_loading);
        tv_loading_hint = (TextView) findViewById(R.id.tv_loading_hint);
        linlay_video = (LinearLayout) findViewById(R.id.linlay_video);
        tv_ibeacon_title = (TextView) findViewById(R.id.tv_ibeacon_title);
        tv_subTitle = (TextView) findViewById(R.id.tv_subTitle);
        tv_errorHint = (TextView) findViewById(R.id.tv_errorHint);

        hideRequestLoading();
        hideRequestData();
    }

    @Override
    public void setListener() {
        // The result panel is shown only when the lookup returned exactly one page, so the click
        // opens that page's URL in the web view.
        linlay_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pageInfoList != null) {
                    Intent intent = new Intent(mContext, CommonWebViewActivity.class);
                    intent.putExtra("params-url", pageInfoList.get(0).getUrl());
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * 主要用来开启蓝牙 或者开启蓝牙后的扫描
     */
    @Override
    public void setData() {
        //判断活动设备是否支持低功耗的 BLE
        isSupported = getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
        // Without the BLE feature, the hint stays visible and the shake listener below ignores
        // every shake.
        tv_errorHint.setVisibility(isSupported ? View.GONE : View.VISIBLE);

        //摇一摇开始
        mShakeDetector = new ShakeDetector(mContext).registerOnShakeListener(new ShakeDetector.OnShakeListener() {

            @Override
            public void onShake() {
                if (!isSupported || isShake) return;
                //检测蓝牙是否开启
                BluetoothAdapter mBluetoothAdapter = openBluetoothDevice();
                if (mBluetoothAdapter != null) {
                    //true 没开启
                    boolean isOpenBlooth = isOpenBlooth(mBluetoothAdapter);
                    if (!isOpenBlooth) {
                        //开始摇一摇
                        myHandler.sendEmptyMessage(DISCOVERY_STARTED);
                        //3.2秒后结束扫描
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                myHandler.sendEmptyMessage(DISCOVERY_FINISHED);
                            }
                        }, (2000 + 1200));
                    }
                }
            }
        });
    }

    /**
     * Runs both phases of a search. Field initializers run in order, so this callback exists
     * before myHandler below is built from it.
     */
    private Handler.Callback mCallback = new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {

            switch (msg.what) {
                case DISCOVERY_STARTED:
                    hideRequestData();
                    // Emptied before the scan starts so results from an earlier search are not
                    // sent again.
                    mBleData.clear();
                    // Vibrates and stops the shake detector, so further shakes are not detected
                    // until endScan starts it again.
                    shakeRequestStar();
                    //扫描
                    BluetoothAdapter adapter = getBluetoothAdapter();
                    // On API levels below 18 the adapter is null and no scan starts, so the finish
                    // step takes the no-result branch.
                    starScaniBeacon(adapter);
                    showRequestLoading();
                    //开始动画
                    starHandAnima();
                    isShake = true;
                    break;
                case DISCOVERY_FINISHED:
                    HttpParams httpParams = new HttpParams();
                    // mBleData is cleared when a scan starts, so a request carries only beacons
                    // found in this scan.
                    if (mBleData != null && mBleData.size() > 0) {
                        String ibeacons = JSON.toJSONString(mBleData);
                        // The whole beacon list goes out as a single JSON array string under the
                        // "ibeacondatas" key.
                        httpParams.put(new HttpParams("ibeacondatas", ibeacons));
                        //请求 url
                        requestAPIGet(url, httpParams, ResultRoot.class, mDeviceInfoResult, this);
                    } else {
                        // With no beacons there is no request, so endScan runs here directly to
                        // restore the UI and shake detection.
                        endScan();
                        NewDataToast.makeText(mContext, "无搜索结果，请请重新再试一次");
                    }
                    break;
            }
            return false;
        }
    };
    private WeakHandler myHandler = new WeakHandler(mCallback);

    /**
     * Handles the lookup response. Each of the three outcomes calls endScan first, so the scan and
     * loading state always end before any result or error is shown.
     */
    private OkhttpParseResultImpl mDeviceInfoResult = new OkhttpParseResultImpl() {

        @Override
        public void parseSuccessResult(Object mObj, int OPERATION_TYPE) {
            super.parseSuccessResult(mObj, OPERATION_TYPE);
            endScan();
            if (mObj != null) {
                ResultRoot resultRoot = (ResultRoot) mObj;
                // Only result code 1 counts as success. Any other code shows the server's message.
                if (resultRoot.getResultCode() == 1) {
                    pageInfoList = FastJsonTools.getObjects(resultRoot.getDeviceUrlDto(), PageInfoBean.class);

                    // One page fills the result panel in place. Several pages open a list screen.
                    // An empty list falls through to the server message.
                    if (pageInfoList.size() == 1) {
                        tv_ibeacon_title.setText("" + pageInfoList.get(0).getTitle());
                        tv_subTitle.setText("" + pageInfoList.get(0).getComment());
                        showRequestData();
                    } else if (pageInfoList.size() > 1) {
                        Intent intent = new Intent(mContext, BeaconPagerListActivity.class);
                        // Copied into an ArrayList, which Intent.putExtra accepts as a
                        // Serializable extra.
                        ArrayList<PageInfoBean> mDatas = new ArrayList<>();
                        mDatas.addAll(pageInfoList);
                        intent.putExtra("list", mDatas);
                        startActivity(intent);
                    } else {
                        showError("" + resultRoot.getResultMsg());
                    }
                } else {
                    showError("" + resultRoot.getResultMsg());
                }
            }
        }


        @Override
        public void failResult(Object mObj, int OPERATION_TYPE) {
            super.failResult(mObj, OPERATION_TYPE);
            endScan();
            showErrorNet();
        }

        @Override
        public void parseFailResult(Object mObj, int OPERATION_TYPE) {
            super.parseFailResult(mObj, OPERATION_TYPE);
            endScan();
            showErrorParse();
        }
    };

    /**
     * Common exit for every search outcome. It undoes DISCOVERY_STARTED: hides the loading view,
     * stops vibration, restarts the shake detector, clears the animation and stops the scan with
     * the same cached callback.
     */
    private void endScan() {
        hideRequestLoading();
        shakeRequestEnd();
        closeHandAnima();
        stopScaniBeacon(getBluetoothAdapter());
        isShake = false;
    }

    private void shakeRequestStar() {
        startVibrato();
        if (mShakeDetector != null) {
            mShakeDetector.stop();
        }
    }

    private void shakeRequestEnd() {
        //解除震动
        if (mVibrator != null) {
            mVibrator.cancel();
        }
        if (mShakeDetector != null) {
            mShakeDetector.start();
        }
    }

    public void startVibrato() {
        //定义震动时间
        mVibrator.vibrate(new long[]{500, 200, 500, 200}, -1);
    }

    /**
     * 搜索数据的loading
     */
    private void showRequestLoading() {
        if (linlay_searchLoading != null) {
            linlay_searchLoading.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 隐藏搜索数据的loading
     */
    private void hideRequestLoading() {
        if (linlay_searchLoading != null) {
            // INVISIBLE keeps the view's space in the layout, so the screen does not shift when
            // loading toggles.
            linlay_searchLoading.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 数据请求成功的显示
     */
    private void showRequestData() {
        if (linlay_video != null) {
            linlay_video.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 数据请求隐藏的显示
     */
    private void hideRequestData() {
        if (linlay_video != null) {
            linlay_video.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * 线程摇一摇的手势动画
     */
    private void starHandAnima() {
        if (handAnim == null) {
            handAnim = AnimationUtils.loadAnimation(AppContext.app, R.anim.shake_hand);
        }
        if (iv_hand != null) {
            iv_hand.startAnimation(handAnim);
        }
    }


    /**
     * 手势关闭动画
     */
    private void closeHandAnima() {
        if (iv_hand != null) {
            iv_hand.clearAnimation();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Asks to enable Bluetooth on resume while it is off, unless the user declined the last
        // request (code 888).
        if (!isEnableDeclined) {
            // Launches the system enable dialog with request code 888 when Bluetooth is off. The
            // returned flag is not needed here.
            isOpenBlooth();
        }
        if (mShakeDetector != null) {
            mShakeDetector.start();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 888) {
            // Any result other than RESULT_OK, such as the user cancelling, counts as declined.
            isEnableDeclined = resultCode != Activity.RESULT_OK;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mShakeDetector != null) {
            mShakeDetector.stop();
        }
        // Stops a scan that may still be running when the activity leaves the foreground. The
        // shake detector stops as well and restarts in onResume.
        stopScaniBeacon(getBluetoothAdapter());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after onPause has already stopped the scan, so dropping the cached callbacks does
        // not strand a running scan.
        mBLEtoothAdapter = null;
        mScanCallback = null;
        mShakeDetector = null;
        mLeScanCallback = null;
        mBleData.clear();
        mContext = null;
    }

    /**
     * 是否开启蓝牙功能
     */
    public boolean isOpenBlooth() {
        // Unlike the overload below, this opens the adapter itself. It returns true only when the
        // adapter exists, is off and the enable request was sent.
        boolean isOpenBlooth = false;
        BluetoothAdapter mBluetoothAdapter = openBluetoothDevice();
        if (mBluetoothAdapter != null) {
            if (!mBluetoothAdapter.isEnabled()) {
                //开启蓝牙
                openBlooth(this);
                isOpenBlooth = true;
            } else {
                isOpenBlooth = false;
            }
        }
        return isOpenBlooth;
    }

    /**
     * 蓝牙是否开启
     *
     * @return true:蓝牙没开启  false：已经开启
     */
    public boolean isOpenBlooth(BluetoothAdapter mBluetoothAdapter) {
        boolean isOpenBlooth;
        if (mBluetoothAdapter != null) {
            if (!mBluetoothAdapter.isEnabled()) {
                //开启蓝牙
                openBlooth(this);
                isOpenBlooth = true;
            } else {
                isOpenBlooth = false;
            }
        } else {
            // A null adapter counts as "already on" (false), but the shake listener never passes
            // null here.
            isOpenBlooth = false;
        }
        return isOpenBlooth;
    }

    /**
     * 打开蓝牙适配器
     */
    public BluetoothAdapter openBluetoothDevice() {
        // getDefaultAdapter returns null on hardware without Bluetooth. The user gets a toast and
        // the caller gets null.
        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (mBluetoothAdapter == null) {
            NewDataToast.makeText(AppContext.getInstance(), "您的手机不支持蓝牙搜索功能");
            mBluetoothAdapter = null;
        }
        return mBluetoothAdapter;
    }

    /**
     * 获取蓝牙适配器
     *
     * @return
     */
    private BluetoothAdapter getBluetoothAdapter() {
        // API 18 以上才支持
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            // The adapter is fetched once and cached. Below API 18 it stays null, and both scan
            // methods then do nothing.
            if (mBLEtoothAdapter == null) {
                final BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
                mBLEtoothAdapter = bluetoothManager.getAdapter();
            }
        }
        return mBLEtoothAdapter;
    }

    /**
     * 开启蓝牙
     *
     * @param mContext
     */
    public void openBlooth(Activity mContext) {
        Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        // 打开蓝牙，同时处理返回接口
        mContext.startActivityForResult(enableIntent, 888);
    }

    /**
     * BLE（蓝牙4.0） 开始寻找
     */
    public void starScaniBeacon(BluetoothAdapter mBluetoothAdapter) {
        if (mBluetoothAdapter != null) {
            // API 18 以上才支持
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                mBluetoothAdapter.startLeScan(getLeScanCallback());
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // BLE 处理扫描 返回
                BluetoothLeScanner mBluetoothLeScanner = mBluetoothAdapter.getBluetoothLeScanner();
                if (mBluetoothLeScanner != null) {
                    mBluetoothLeScanner.startScan(getScanCallback());
                }
            }
        }
    }

    /**
     * 停止搜索蓝牙设备
     *
     * @param mBluetoothAdapter
     */
    public void stopScaniBeacon(BluetoothAdapter mBluetoothAdapter) {
        if (mBluetoothAdapter != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                // Stopping needs the same callback object that started the scan. The getters cache
                // it, so start and stop match.
                mBluetoothAdapter.stopLeScan(getLeScanCallback());
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                BluetoothLeScanner mBluetoothLeScanner = mBluetoothAdapter.getBluetoothLeScanner();
                if (mBluetoothLeScanner != null) {
                    mBluetoothLeScanner.stopScan(getScanCallback());
                }
            }
        }
    }

    /**
     * 获取低版本 ble 扫描回调
     *
     * @return
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    private BluetoothAdapter.LeScanCallback getLeScanCallback() {
        // Created lazily and kept so that stopLeScan receives the instance passed to startLeScan.
        if (mLeScanCallback == null) {
            mLeScanCallback = new BluetoothAdapter.LeScanCallback() {
                @Override
                public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
                    parseFormatData(device, rssi, scanRecord);
                }
            };
        }
        return mLeScanCallback;
    }

    /**
     * 获取高版本 ble 扫描回调
     *
     * @return
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private ScanCallback getScanCallback() {
        // Cached for the same reason as the legacy callback: stopScan must receive the instance
        // given to startScan.
        if (mScanCallback == null) {
            mScanCallback = new ScanCallback() {
                @Override
                public void onScanResult(int callbackType, ScanResult result) {
                    super.onScanResult(callbackType, result);
                    if (result != null) {
                        BluetoothDevice device = result.getDevice();
                        ScanRecord record = result.getScanRecord();
                        int rssi = result.getRssi();
                        // Raw advertisement bytes, handed to the same parser the legacy callback
                        // uses so both API paths yield the same BLEBean data.
                        byte[] scanRecord = record.getBytes();
                        parseFormatData(device, rssi, scanRecord);
                    }
                }

                @Override
                public void onBatchScanResults(List<ScanResult> results) {
                    // Batch results are passed to the superclass only and add nothing to mBleData.
                    super.onBatchScanResults(results);
                }

                @Override
                public void onScanFailed(int errorCode) {
                    super.onScanFailed(errorCode);
                }
            };
        }
        return mScanCallback;

    }

    /**
     * 统一解析获取的蓝牙数据
     *
     * @param device
     * @param rssi
     * @param scanRecord
     */
    private void parseFormatData(BluetoothDevice device, int rssi, byte[] scanRecord) {

        // BLE可能会返回重复的结果,需要对结果过滤
        boolean patternFound = false;
        // Tries offsets 2 through 5 and keeps the first one where BLEBean.isPatternFound matches.
        // For example, if offset 3 is the first match, parsing starts at byte 3. If none match,
        // the record is dropped.
        int startByte = 2;
        for (int i = 2; i <= 5; i++) {
            if (BLEBean.isPatternFound(scanRecord, i)) {
                patternFound = true;
                startByte = i;
                break;
            }
        }
        if (patternFound) {
            BLEBean mBean = BLEBean.getBleBean(device, rssi, scanRecord, startByte);
            // The same beacon is reported many times during a scan. contains compares using
            // BLEBean's equals, so each beacon that compares equal is kept once.
            if (!mBleData.contains(mBean))
                mBleData.add(mBean);
        }
    }

    /**
     * Shows a toast with the number of beacons found so far, and nothing when the list is empty.
     */
    private void setRequestData() {

        if (mBleData != null) {
            int len = mBleData.size();
            if (len > 0) {
                NewDataToast.makeText(mContext, "数据--" + len);
            }
        }
    }
}
