/*
 * Shows the logged-in member's profile and lets the user change nickname, sex, avatar, phone,
 * location or password, or log out. Every network reply lands in mHandler, and requestType says
 * which edit is pending. A shared success branch copies the pending value from info or headBitmap
 * into the view and into app.info, saves the login JSON and sends a local broadcast. An avatar
 * change goes from the camera or gallery through onActivityResult to ClipActivity, then back as
 * bytes to uploadPhoto. Phone and location are edited in other screens, which report back under
 * request code 888.
 */
package com.velriro.leyousm.activity;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velriro.leyousm.R;
import com.velriro.leyousm.base.BaseFragmentActivity;
import com.velriro.leyousm.bean.Member;
import com.velriro.leyousm.constant.Constants;
import com.velriro.leyousm.external.clipview.ClipActivity;
import com.velriro.leyousm.utils.BitmapUtils;
import com.velriro.leyousm.utils.BottomView;
import com.velriro.leyousm.utils.FileUtil;
import com.velriro.leyousm.utils.LoginHelp;
import com.velriro.leyousm.utils.StringUtils;
import com.velriro.leyousm.utils.ToasUtils;
import com.velriro.leyousm.utils.Tools;
import com.velriro.leyousm.widget.ClearEditText;
import com.velriro.leyousm.widget.RoundedWebImageView;
import com.velriro.leyousm.widget.SmallLoadingDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Five overrides of BaseFragmentActivity build this screen: layout, title bar, view lookup,
 * listeners and the first data load.
 */
public class PersonDetailActivity extends BaseFragmentActivity {
    /**
     * 个人详细界面
     */

    private RoundedWebImageView iv_head;
    /**
     * Arrow next to the avatar row; setData hides it for third-party logins.
     */
    private ImageView iv_head_more;
    /**
     * 内容
     */
    private TextView tv_location;
    private TextView tv_name;
    private TextView tv_phone;

    private RelativeLayout relay_head;
    private RelativeLayout relay_location;
    private RelativeLayout relay_phone;
    private RelativeLayout relay_setPassWord;
    private RelativeLayout relay_nickName;
    private Button btn_cancel;
    /**
     * Replaced by a new instance each time initPopBottomView runs, so listeners always dismiss the
     * sheet that is currently shown.
     */
    private BottomView mBottomView;
    /**
     * 去提交
     */
    private int requestType = 0;
    /**
     * Values stored in requestType before an update request; the handler's success branch switches
     * on them, while the initial member fetch uses 1, which matches none of them.
     */
    public static final int TYPE_SEX = 2106;// 性别
    public static final int TYPE_NAME = 2107;// 名字
    public static final int TYPE_HEAD = 2108;// 头像
    /**
     * Holds the pending nickname or sex label between sending the request and the server's reply,
     * where the success branch reads it back.
     */
    private String info;
    /**
     * Cropped avatar, decoded in onActivityResult; shown only after a successful upload and
     * recycled in onDestroy.
     */
    private Bitmap headBitmap;
    private Resources mResources;

    /**
     * 拍照、本地选择图片定义
     */
    public static final int REQUEST_CODE_TAKE_PHOTO = 2;
    public static final int REQUEST_PICK = 4;
    public static final int REQUEST_CODE_CLIP_IMG = 3;
    /**
     * MediaStore row created before the camera starts; the camera writes to it, and it is deleted
     * if the shot is cancelled.
     */
    private Uri mPhotoUri;
    /**
     * Extra key under which startClipPictureActivity passes the image path to ClipActivity.
     */
    public static final String EXTRA_KEY_IMAGE_PATH = "extra_key_image_path";
    /**
     * Result codes the phone and location editors return under request code 888; onActivityResult
     * uses them to tell the two apart.
     */
    public static final int RESULT_CODE_PHONE = 202;
    public static final int RESULT_CODE_LOCATION = 203;

    class MyClickListener implements View.OnClickListener {

        @Override
        public void onClick(View mView) {
            switch (mView.getId()) {
                case R.id.relay_phone:
                    // 编辑手机号界面
                    Intent mIntent = new Intent(mContext, PhoneEdtActivity.class);
                    // Phone and location editing share request code 888, so the result code alone
                    // says which screen answered.
                    startActivityForResult(mIntent, 888);
                    break;
                case R.id.relay_setPassWord: // 修改密码
                    goActivityForBundleBean(FragmentManagerActivity_txt.class, FragmentManagerActivity_txt.TYPE_CHANGE_PWD,
                            null, null);
                    break;

                case R.id.btn_cancel: //退出登录
                    // Clears the login through LoginHelp, then closes this screen, because the
                    // profile no longer belongs to a logged-in user.
                    LoginHelp.mHelp.cancelLogin(mContext, app);
                    finish();
                    break;

                case R.id.relay_location: // 修改地址信息
                    Intent mIntent2 = new Intent(mContext, CitiyActivity.class);
                    startActivityForResult(mIntent2, 888);
                    break;

                // 更改头像
                case R.id.relay_head:
                    initHeadBottomSexView();
                    break;

                // 修改昵称
                case R.id.relay_nickName:
                    initNickNameBottomSexView();
                    break;

            }

        }
    }

    /**
     * Handles the sex sheet: it keeps the display label in info for the success branch and sends
     * the one-letter code to the server.
     */
    class MySexClickListener implements View.OnClickListener {

        @Override
        public void onClick(View mView) {
            // Stays null for the cancel view, but that case returns before any request is built.
            String sex = null;
            int txtId = mView.getId();
            switch (txtId) {
                case R.id.tv_sex_f:
                    info = "\u5973";
                    sex = "f";
                    break;
                case R.id.tv_sex_m:
                    info = "\u7537";
                    sex = "m";
                    break;
            }
            // Dismissed before the cancel check so that cancel also closes the sheet.
            if (mBottomView != null) {
                mBottomView.dismissBottomView();
            }
            if (txtId == R.id.tv_cancel) {
                return;
            }
            // Set before sending so that the reply's success branch updates sex rather than
            // another field.
            requestType = TYPE_SEX;
            mDialog.setTxtMsg("\u63d0\u4ea4\u4e2d.....");
            mDialog.show();
            // Type 2 marks a sex update; the nickname sheet sends type 0 with the same parameter
            // layout.
            List<NameValuePair> params = setParams(2, sex);
            mAbsHttpHelp.requestUpdateInfo(mHandler, params, 11);

        }
    }

    /**
     * 更改头像点击事件类
     */
    class MyHeadClickListener implements View.OnClickListener {

        /**
         * Reuses the sex layout: the first option starts the camera, the second the gallery, and
         * cancel only dismisses the sheet.
         */
        @Override
        public void onClick(View mView) {
            int txtId = mView.getId();
            switch (txtId) {
                case R.id.tv_sex_f:
                    startCamera();
                    break;
                case R.id.tv_sex_m:
                    starPhoto();
                    break;
            }
            if (mBottomView != null) {
                mBottomView.dismissBottomView();
            }
        }
    }

    /**
     * Builds the avatar sheet from the sex layout and overwrites the two option labels for camera
     * and local picture.
     */
    private void initHeadBottomSexView() {
        initPopBottomView(R.layout.lay_person_detail_bottom_sex);
        TextView tv_sex_f = (TextView) mBottomView.getView().findViewById(
                R.id.tv_sex_f);
        tv_sex_f.setText("\u76f8\u673a\u62cd\u7167");
        TextView tv_sex_m = (TextView) mBottomView.getView().findViewById(
                R.id.tv_sex_m);
        tv_sex_m.setText("\u672c\u5730\u56fe\u7247");

        TextView tv_cancel = (TextView) mBottomView.getView().findViewById(
                R.id.tv_cancel);
        MyHeadClickListener myHeadClickListener = new MyHeadClickListener();
        tv_sex_f.setOnClickListener(myHeadClickListener);
        tv_sex_m.setOnClickListener(myHeadClickListener);
        tv_cancel.setOnClickListener(myHeadClickListener);
        mBottomView.showBottomView();
    }

    @Override
    public void setContext() {
        setContentView(R.layout.activity_person_detail);

    }

    @Override
    public void initTopBar() {
        initActionBar(R.layout.common_title_one);
        ImageButton mLeftIcon = (ImageButton) findViewById(R.id.common_left_one);
        mLeftIcon.setImageResource(R.drawable.ic_back);
        TextView tv_title = (TextView) findViewById(R.id.common_title);
        tv_title.setText("\u4e2a\u4eba\u8d44\u6599");
        mLeftIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void findBiyid() {
        // Loading dialog shared by every request on this screen; the handler dismisses it on each
        // reply.
        mDialog = new SmallLoadingDialog(mContext);
        if (mResources == null) {
            mResources = mContext.getResources();
        }
        iv_head = (RoundedWebImageView) findViewById(R.id.iv_head_p);
        iv_head_more = (ImageView) findViewById(R.id.more5);
        tv_name = (TextView) findViewById(R.id.tv_nickName);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        tv_location = (TextView) findViewById(R.id.tv_location);

        btn_cancel = (Button) findViewById(R.id.btn_cancel);
        relay_head = (RelativeLayout) findViewById(R.id.relay_head);
        relay_phone = (RelativeLayout) findViewById(R.id.relay_phone);
        relay_location = (RelativeLayout) findViewById(R.id.relay_location);
        relay_setPassWord = (RelativeLayout) findViewById(R.id.relay_setPassWord);
        relay_nickName = (RelativeLayout) findViewById(R.id.relay_nickName);

    }

    @Override
    public void setListener() {
        MyClickListener myClickListener = new MyClickListener();

        relay_head.setOnClickListener(myClickListener);
        relay_phone.setOnClickListener(myClickListener);
        relay_location.setOnClickListener(myClickListener);
        relay_setPassWord.setOnClickListener(myClickListener);
        relay_nickName.setOnClickListener(myClickListener);
        btn_cancel.setOnClickListener(myClickListener);

    }

    @Override
    public void setData() {
        // Third-party login users cannot change avatar, nickname or password: the arrow and the
        // password row are hidden, and the avatar and nickname rows stop taking clicks.
        if (LoginHelp.mHelp.getLoginType(mContext) != LoginActivity.TYPE_APP) { // 第三方登录用户
            tv_name.setCompoundDrawablesWithIntrinsicBounds(null, null, null,
                    null);
            iv_head_more.setVisibility(View.GONE);
            relay_setPassWord.setVisibility(View.GONE);
            relay_head.setClickable(false);
            relay_nickName.setClickable(false);
        }
        if (app.isLogin) {
            // Runs 50 ms later through mHandler; the reply to requestMemberInfo comes back as what
            // 11 and fills the views through setLoginStateValue.
            mHandler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    mDialog.show();
                    requestType = 1;
                    List<NameValuePair> params = new ArrayList<NameValuePair>();
                    params.add(new BasicNameValuePair("memberId", ""
                            + app.info.getMember().getId()));
                    mAbsHttpHelp.requestMemberInfo(mHandler, params,
                            Member.class, 11);
                }
            }, 50);
        }

    }

    /**
     * 底部弹框
     */
    private void initNickNameBottomSexView() {
        // Nickname sheet: the text is trimmed, and an empty entry shows a toast and leaves the
        // sheet open.
        initPopBottomView(R.layout.lay_nickname_edt);
        final ClearEditText edt_txt = (ClearEditText) mBottomView.getView()
                .findViewById(R.id.edt_input);
        TextView btn_commit = (TextView) mBottomView.getView().findViewById(
                R.id.btn_commit);
        btn_commit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                info = edt_txt.getText().toString().trim();
                if (StringUtils.mUtils.isEmptys(info)) {
                    ToasUtils.Utils.showTxt(mContext, "\u8bf7\u8f93\u5165\u6587\u5b57\uff01");
                    return;
                }
                mDialog.setTxtMsg("\u63d0\u4ea4\u4e2d.....");
                mDialog.show();
                requestType = TYPE_NAME;
                List<NameValuePair> params = setParams(0, info);
                mAbsHttpHelp.requestUpdateInfo(mHandler, params, 11);
                // The sheet closes only after the request has been sent; the nickname label is
                // updated later, on success.
                mBottomView.dismissBottomView();
            }
        });

        mBottomView.showBottomView();

    }


    /**
     * 拍照功能 ： 1、相机，2、本地设置
     */

    public void startCamera() {
        // An empty ContentValues inserts a blank image row; its Uri is handed to the camera as the
        // output target.
        ContentValues mContentValues = new ContentValues();
        mPhotoUri = getContentResolver().insert(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, mContentValues);
        BitmapUtils.startTakePhotoActivity(this, REQUEST_CODE_TAKE_PHOTO,
                mPhotoUri);
    }

    public void starPhoto() {
        // Opens any app that can pick from external images, filtered to image MIME types.
        Intent mIntent = new Intent(Intent.ACTION_PICK, null);
        mIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                "image/*");
        startActivityForResult(mIntent, REQUEST_PICK);
    }

    /**
     * 设置性别
     */
    private void initSexBottomSexView() {
        // Shows the sex choice sheet; its three views all share one MySexClickListener.
        initPopBottomView(R.layout.lay_person_detail_bottom_sex);
        TextView tv_sex_f = (TextView) mBottomView.getView().findViewById(
                R.id.tv_sex_f);
        TextView tv_sex_m = (TextView) mBottomView.getView().findViewById(
                R.id.tv_sex_m);
        TextView tv_cancel = (TextView) mBottomView.getView().findViewById(
                R.id.tv_cancel);
        MySexClickListener mySexClickListener = new MySexClickListener();
        tv_sex_f.setOnClickListener(mySexClickListener);
        tv_sex_m.setOnClickListener(mySexClickListener);
        tv_cancel.setOnClickListener(mySexClickListener);
        mBottomView.showBottomView();
    }

    /**
     * Creates a fresh sheet from the given layout each time, with a bottom slide animation;
     * tapping outside cancels it.
     */
    private void initPopBottomView(int id) {
        mBottomView = new BottomView(mContext, R.style.BottomViewTheme_Defalut,
                id);
        mBottomView.setAnimation(R.style.Popup_Animation_Bottom);
        mBottomView.setCanceledOnTouchOutside(true);
    }

    /**
     * Builds the update body: memberId, type and memberInfo; for example setParams(0, "Tom") sends
     * memberId=<current id>, type=0 and memberInfo=Tom.
     */
    private List<NameValuePair> setParams(int type, String info) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("memberId", "" + app.info.getMember().getId()));
        params.add(new BasicNameValuePair("type", "" + type));
        params.add(new BasicNameValuePair("memberInfo", info));
        return params;
    }

    /**
     * 操作handler消息
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            String str = null;
            // what 411, 412, 413 and 417 share the success branch; 10, 12, 13, 14 and 414 only
            // choose a toast text.
            switch (msg.what) {
                case 410: // 提交失败

                    if (TYPE_HEAD == requestType) {
                        str = "\u63d0\u4ea4\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5\uff01";
                    } else {
                        mHandler.sendEmptyMessage(411);
                    }
                    break;

                case 411: // 提交成功
                case 412:
                case 413:
                case 417: // 服务器返回的数据成功
                    // For requestType 1 (the initial fetch) no case matches, so only the save,
                    // toast and broadcast below run.
                    switch (requestType) {
                        case TYPE_NAME:
                            tv_name.setText(info);
                            app.info.getMember().setNickname(info);
                            break;

                        case TYPE_SEX:
                            String sex = null;
                            // Maps the label back to its code; any other label, or a null one,
                            // stores a null sex.
                            if (info != null) {
                                if (info.equals("\u5973")) {
                                    sex = "f";
                                } else if (info.equals("\u7537")) {
                                    sex = "m";
                                }
                            }
                            app.info.getMember().setSex(sex);
                            break;

                        case TYPE_HEAD:
                            iv_head.setImageBitmap(headBitmap);
                            break;
                    }
                    // Saves app.info through LoginHelp, and the local broadcast tells other
                    // screens in the app to refresh the member info.
                    LoginHelp.mHelp.saveLoginJson(mContext, app.info);
                    str = "\u63d0\u4ea4\u6210\u529f\uff01";
                    // 发送广播
                    Intent mIntent = new Intent("com.velriro.lysm.action.updat.info");
                    LocalBroadcastManager.getInstance(mContext).sendBroadcast(mIntent);
                    break;

                case 414: // 提交失败提示
                    str = "\u63d0\u4ea4\u5931\u8d25\uff01";
                    break;
                case 10: // 可能网络有异常
                    str = "\u53ef\u80fd\u7f51\u7edc\u6709\u5f02\u5e38\uff01";
                    break;
                case 11: // 服务器返回的数据成功
                    // Reply to the member fetch from setData; msg.obj is parsed as a Member.
                    Member mMember = (Member) msg.obj;
                    setLoginStateValue(mMember);
                    break;
                case 12: // 操作失败
                    str = "\u64cd\u4f5c\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5\uff01";
                    break;
                case 13: // 尚无数据
                    str = "\u5c1a\u65e0\u6570\u636e\uff01";
                    break;

                case 14: // 解析数据异常
                    str = "\u89e3\u6790\u6570\u636e\u5f02\u5e38\uff01";
                    break;
            }

            // The dialog is dismissed for every message, but a toast appears only when a case set
            // str.
            dismissDialog();
            if (str != null) {
                ToasUtils.Utils.showTxt(mContext, str);
            }
            // Returning false lets the Handler's own handleMessage run after this callback.
            return false;
        }
    });


    /**
     * 设置登录状态的头像、昵称、地址、手机号
     *
     * @param mMember
     */
    private void setLoginStateValue(Member mMember) {
        // An empty city code or phone leaves the current text in place, while nickname and avatar
        // are always overwritten.
        String headPic = mMember.getHeadPic();
        Tools.tools.setHeadPic(headPic, iv_head);
        tv_name.setText(mMember.getNickname());
        String cityCode = mMember.getCityCode();
        if (!StringUtils.mUtils.isEmptys(cityCode)) {
            tv_location.setText(cityCode);
        }
        String phone = mMember.getPhone();
        if (!StringUtils.mUtils.isEmptys(phone)) {
            tv_phone.setText(phone);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case REQUEST_CODE_TAKE_PHOTO:
                if (resultCode == RESULT_OK) { // 拍照返回
                    // The photo path comes from mPhotoUri or from the returned data; an empty path
                    // skips cropping.
                    String path = BitmapUtils.getPhotoPath(this, mPhotoUri, data);
                    if (!TextUtils.isEmpty(path)) {
                        startClipPictureActivity(this, path);
                    }
                } else if (resultCode == RESULT_CANCELED) { // 取消拍照
                    // 若取消拍照，在删除文件
                    getContentResolver().delete(mPhotoUri, null, null);
                }
                break;

            case REQUEST_PICK: // 本地
                if (resultCode == RESULT_OK) {
                    // A pick that reports success but brings no Intent shows a toast and stops
                    // here.
                    if (data == null) {
                        ToasUtils.Utils.showTxt(mContext, "\u53d6\u6d88\u83b7\u53d6\u7167\u7247");
                        return;
                    }
                    // No Uri is passed because the picked image is identified only by the returned
                    // data.
                    String path = BitmapUtils.getPhotoPath(this, null, data);
                    if (!TextUtils.isEmpty(path)) {
                        startClipPictureActivity(PersonDetailActivity.this, path);
                    }
                }
                break;

            case REQUEST_CODE_CLIP_IMG: // 裁剪返回，返回 裁剪后拿到的byte[]
                // ClipActivity returns the cropped image as a byte array under "byte"; it is
                // decoded, kept for display and uploaded.
                if (data != null) {
                    byte[] bytes = data.getByteArrayExtra("byte");
                    if (bytes != null && bytes.length > 0) {
                        headBitmap = BitmapUtils.byteArray2Bitmap(bytes);
                        uploadPhoto(headBitmap);
                    }
                } else if (resultCode == 0x3) {
                    ToasUtils.Utils.showTxt(mContext, "\u60a8\u624b\u673a\u6682\u4e0d\u652f\u6301\u6b64\u529f\u80fd");
                }
                break;

            case 888:
                // data is read as soon as either result code matches; an empty phone or location
                // updates nothing and shows no toast.
                if (resultCode == RESULT_CODE_PHONE) {
                    String phone = data.getStringExtra("phone");
                    if (!TextUtils.isEmpty(phone)) {
                        tv_phone.setText(phone);
                        ToasUtils.Utils.showTxt(mContext, "\u63d0\u4ea4\u6210\u529f");
                    }

                } else if (resultCode == RESULT_CODE_LOCATION) {
                    String location = data.getStringExtra("location");
                    if (!TextUtils.isEmpty(location)) {
                        tv_location.setText(location);
                        ToasUtils.Utils.showTxt(mContext, "\u63d0\u4ea4\u6210\u529f");
                    }
                }
                break;
        }

    }

    /**
     * 裁剪图片方法实现
     *
     * @param path
     */
    public static void startClipPictureActivity(Context context, String path) {
        // A null path opens nothing; context must be an Activity, since it is cast to one in order
        // to start the crop for a result.
        Intent mIntent = new Intent(context, ClipActivity.class);
        if (path != null) {
            mIntent.putExtra(EXTRA_KEY_IMAGE_PATH, path);
            ((Activity) context).startActivityForResult(mIntent, REQUEST_CODE_CLIP_IMG);
        }
    }

    /**
     * 上传头像
     */
    public void uploadPhoto(Bitmap mBitmap) {
        // Writes the bitmap to Constants.PHOTO_PATH as <member id>.jpg, for example 42.jpg, and
        // uploads that file.
        File mFile = FileUtil.mUtils.savePhotoToSDCard(Constants.PHOTO_PATH, app.getMember().getId() + ".jpg", mBitmap, true);
        mDialog.setTxtMsg("\u63d0\u4ea4\u4e2d......");
        mDialog.show();
        // Marks the pending request as an avatar upload so that success shows headBitmap and a 410
        // failure shows its own toast.
        requestType = TYPE_HEAD;
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("memberId",
                "" + app.info.getMember().getId()));
        mAbsHttpHelp.requestUpdateHeadPic(mHandler, params, mFile, 11);
    }

    @Override
    protected void onDestroy() {
        // Frees the cropped avatar's pixel memory once the screen is gone; the null check and
        // isRecycled guard against an avatar that was never picked or is already freed.
        if (headBitmap != null && !headBitmap.isRecycled()) {
            headBitmap.recycle();
            headBitmap = null;
        }
        // Only asks the VM to collect; it does not force a collection.
        System.gc();
        super.onDestroy();
    }
}
