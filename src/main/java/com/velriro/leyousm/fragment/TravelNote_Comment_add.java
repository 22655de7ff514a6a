/*
 * Lets a user write a comment on a travel diary, attach up to four photos and submit it. Photos
 * picked in PhotoPickActivity are handed to FlexLayoutPhoto. The layout compresses each photo and
 * calls back into requestUpload, and upload results are written back into the layout; deleting a
 * photo calls requestDelPic. On submit, requestData checks the diary id and the text, builds the
 * form, collects photo ids from the tags of the layout's children, and posts it. A result code of
 * 1 sends a local refresh broadcast and closes the screen. requestData relies on mDialog from
 * setData and on mId, which initTopBar reads from the launching intent.
 */
package com.velriro.leyousm.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.velriro.leyousm.AppContext;
import com.velriro.leyousm.R;
import com.velriro.leyousm.base.base.AbsAppCompatActivity;
import com.velriro.leyousm.bean.ResultRoot;
import com.velriro.leyousm.bean.UploadFileBean;
import com.velriro.leyousm.external.okhttp.OkHttpUtil;
import com.velriro.leyousm.external.okhttp.OkhttpParseResultImpl;
import com.velriro.leyousm.external.okhttp.upload.UploadInfo;
import com.velriro.leyousm.external.okhttp.upload.UploadListener;
import com.velriro.leyousm.external.okhttp.upload.UploadManager;
import com.velriro.leyousm.external.photomultiselect.ImageInfo;
import com.velriro.leyousm.external.photomultiselect.PhotoPickActivity;
import com.velriro.leyousm.external.toolbar.BackTopBarPresenter;
import com.velriro.leyousm.utils.FastJsonTools;
import com.velriro.leyousm.utils.LogFactory;
import com.velriro.leyousm.utils.StringUtils;
import com.velriro.leyousm.utils.UrlBuffer;
import com.velriro.leyousm.widget.NewDataToast;
import com.velriro.leyousm.widget.SmallLoadingDialog;
import com.velriro.leyousm.widget.flexboxlayout.FlexLayoutPhoto;
import com.velriro.leyousm.widget.flexboxlayout.FlexboxLayout;
import com.lzy.okhttputils.model.HttpParams;

import java.io.File;
import java.util.List;

import okhttp3.Response;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * 游记评论添加页面
 */
public class TravelNote_Comment_add extends AbsAppCompatActivity implements EasyPermissions.PermissionCallbacks {

    /**
     * Upper limit on comment length, used both for the live counter's colour and to reject a
     * submission.
     */
    private final static int TXT_LENGTH = 140;
    /**
     * Travel diary id taken from the launching intent's "id" extra; requestData refuses to submit
     * while it is empty.
     */
    private String mId;
    //输入区
    private EditText edt_content;
    //文字字数
    private TextView tv_conent_length;
    /**
     * 显示上传图片的外层布局
     */
    private FlexLayoutPhoto mFlexLayoutPhoto;

    //数据解析
    OkhttpParseResultImpl mParseResult = new OkhttpParseResultImpl() {

        @Override
        public void parseSuccessResult(Object mObj, int type) {
            if (mObj != null) {
                ResultRoot mResultRoot = (ResultRoot) mObj;
                if (mResultRoot != null) {
                    if (mResultRoot.getResultCode() == 1) {
                        setResultSuccess();
                    } else {
                        NewDataToast.makeText(mContext, mResultRoot.getResultMsg());
                    }
                } else {
                    NewDataToast.makeText(mContext, getString(R.string.request_net_fail));
                }
            }
        }
    };

    @Override
    public int getContextResourceId() {
        return R.layout.activity_travel_comment_add;
    }

    @Override
    public void initTopBar() {
        topBarManagerImpl = new BackTopBarPresenter(this, "我要评论");
        mId = getIntent().getStringExtra("id");

    }

    @Override
    public void findBiyid() {
        edt_content = (EditText) findViewById(R.id.edt_content);
        tv_conent_length = (TextView) findViewById(R.id.tv_conent_length);
        initFlexlayout();
    }

    @Override
    public void setListener() {
        this.findViewById(R.id.btn_commit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestData();
            }
        });
        edt_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String content = s.toString();
                if (!TextUtils.isEmpty(content)) {
                    content = content.replace("\\s", "");
                    if (content.length() > 0) {
                        int len = content.length();
                        tv_conent_length.setText(String.format("%1$d/%2$d", len, TXT_LENGTH));
                        if (len > TXT_LENGTH) {
                            tv_conent_length.setTextColor(Color.RED);
                        } else {
                            tv_conent_length.setTextColor(Color.GRAY);
                        }
                    }
                }
            }
        });
    }

    @Override
    public void setData() {
        // The dialog is created only once, so later setData calls reuse it; requestData calls it
        // without a null check.
        if (mDialog == null) {
            mDialog = new SmallLoadingDialog(this);
        }
    }

    /**
     * 请求添加评论
     */
    public void requestData() {
        // Checks run in this order: a missing diary id, then empty text (the field's hint is shown
        // as the message), then a length above TXT_LENGTH. Only when all pass is the loading
        // dialog shown and the post sent.
        if (TextUtils.isEmpty(mId)) {
            NewDataToast.makeText(mContext, "数据错误");
        } else {
            String content = edt_content.getText().toString();
            if (TextUtils.isEmpty(content)) {
                NewDataToast.makeText(mContext, edt_content.getHint().toString());
            } else if (content.length() > TXT_LENGTH) {
                NewDataToast.makeText(mContext, "输入长度超过" + TXT_LENGTH);
            } else {
                mDialog.setTxtMsg("提交数据....");
                mDialog.show();
                HttpParams params_comment = new HttpParams();
                //游记Id
                params_comment.put("tripDiaryId", "" + mId);
                //用户id
                params_comment.put("memberId", "" + AppContext.app.getMember().getId());
                //评论内容
                params_comment.put("content", content);

                //捆绑已经上传的照片
                setUpLoadFileParam(params_comment);


                // The response is parsed into ResultRoot and handed to mParseResult.
                requestAPIPost(UrlBuffer.getHttpPath("app/tripdiarycomment/tripdiarycomment-add"),
                        params_comment, ResultRoot.class, mParseResult, this);
            }
        }
    }


    /**
     * 设置上传的附件
     *
     * @param mParams
     */
    private void setUpLoadFileParam(HttpParams mParams) {
        // The last child of the flexbox is left out of the loop. With three children only the
        // first two are examined, and with one child no photo parameter is added.
        int count = mFlexLayoutPhoto.getmFlexboxLayout().getChildCount() - 1;
        boolean isUpLoadFile = false;
        if (count > 0) {
            isUpLoadFile = true;

        }
        if (mParams != null && isUpLoadFile) {
            StringBuilder mBuilder = new StringBuilder();//用来存储所有的参数id
            for (int i = 0; i < count; i++) {
                View view = mFlexLayoutPhoto.getmFlexboxLayout().getChildAt(i);
                Object mObject = view.getTag();
                ImageInfo mInfo = (ImageInfo) mObject;
                // Only tagged ImageInfo entries whose isUpload() returns false contribute a
                // photoId, and ids are joined with commas, so 12 and 15 give "12,15".
                if (mInfo != null && !mInfo.isUpload()) {
                    if (mBuilder.length() > 0) {
                        mBuilder.append(",");
                    }
                    mBuilder.append(mInfo.photoId);
                }
            }
            //设置上传的文件参数
            if (mBuilder.length() > 0) {
                // commentPics is added only when at least one id was collected.
                mParams.put("commentPics", mBuilder.toString());
            }
        }
    }

    /**
     * 返回成功的数据
     */
    private void setResultSuccess() {
        // Sends a local broadcast so that any registered comment list can refresh, then finishes
        // this activity.
        Intent intent = new Intent();
        intent.setAction("action_refresh_travel_comment_list");
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
        this.finish();

    }

    private void initFlexlayout() {
        FlexboxLayout mFlexboxLayout = (FlexboxLayout) findViewById(R.id.flexbox_layout);
        mFlexLayoutPhoto = new FlexLayoutPhoto(mFlexboxLayout);
        // Limits the layout to four photos.
        mFlexLayoutPhoto.setMAX_COUNT(4);
        mFlexLayoutPhoto.setAddItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectPhoto();
            }
        });
        // Deleting a photo in the layout asks the server to delete its attachment; once an image
        // has been compressed, its file path is uploaded.
        mFlexLayoutPhoto.setmHandler(new FlexLayoutPhoto.FlexLayoutHandler() {
            @Override
            public void FlexItemDel(long photoId) {
                requestDelPic(photoId);
            }

            @Override
            public void FlexItemCompress(String filPath) {
                requestUpload(filPath);
            }
        });
    }

    /**
     * Carries request code 102, so EasyPermissions runs this method again once the storage
     * permission requested below is granted.
     */
    @AfterPermissionGranted(102)
    private void selectPhoto() {
        if (EasyPermissions.hasPermissions(mContext, android.Manifest.permission.READ_EXTERNAL_STORAGE)) {
            // A negative remaining count is clamped to 0, which toAddPhoto treats as no room, so
            // it does nothing.
            int remainCount = mFlexLayoutPhoto.getRemainCount();
            if (remainCount <= 0) {
                remainCount = 0;
            }
            toAddPhoto(remainCount);
        } else {
            EasyPermissions.requestPermissions(this, getString(R.string.premission_hint_select_photo),
                    102, android.Manifest.permission.READ_EXTERNAL_STORAGE);
        }
    }

    /**
     * 进入添加照片页面
     *
     * @param max
     */
    private void toAddPhoto(int max) {
        if (max > 0) {
            Intent mIntent = new Intent(mContext, PhotoPickActivity.class);
            mIntent.putExtra("EXTRA_MAX", max);
            // Request code 1002 is matched in onActivityResult to receive the picked images.
            startActivityForResult(mIntent, 1002);
        }
    }

    /**
     * 删除照片
     *
     * @param upLoadfileId
     */
    private void requestDelPic(long upLoadfileId) {
        // Ids of 0 or below are skipped, so a photo without a server id sends no request.
        if (upLoadfileId > 0) {
            HttpParams mParams = new HttpParams();
            mParams.put("attachmentId", "" + upLoadfileId);
            // No callbacks are passed, so the outcome of the delete is not observed here.
            OkHttpUtil.getInstance().requestPost(OkHttpUtil.getInstance().getURl("/app/picUpload/deleteFile"),
                    mParams, null, null, null, null, this, 201);
        }
    }

    /**
     * 上传文件
     *
     * @param filePath
     */
    private void requestUpload(final String filePath) {
        // Every upload sends pathCode 1, and the file goes in the form field "file".
        HttpParams mParams = new HttpParams("pathCode", "1");
        UploadManager.getInstance(mContext).addTask(OkHttpUtil.getInstance().getURl("/app/picUpload/uploadFile"),
                new File(filePath), "file", mParams, new UploadListener<ResultRoot>() {
                    @Override
                    public void onProgress(UploadInfo uploadInfo) {
                    }

                    @Override
                    public void onFinish(ResultRoot resultRoot) {
                        // Success needs result code 1 and a non-empty resultObj that parses to
                        // UploadFileBean. Any other code marks the photo as failed. A null result,
                        // or a resultObj that is empty or does not parse, leaves the photo's state
                        // untouched.
                        if (resultRoot != null) {
                            if (resultRoot.getResultCode() == 1) {
                                //上传成功
                                String mObj = resultRoot.getResultObj();
                                if (!StringUtils.mUtils.isEmptys(mObj)) {
                                    UploadFileBean mUploadInfo = FastJsonTools.getObject(mObj, UploadFileBean.class);
                                    if (mUploadInfo != null) {
                                        update(filePath, mUploadInfo, true);
                                    }
                                }
                            } else {
                                update(filePath, null, false);
                            }
                        }
                    }

                    @Override
                    public void onError(UploadInfo uploadInfo, String errorMsg, Exception e) {
                        // A network or parsing error marks the photo as failed.
                        LogFactory.createLog().i(errorMsg);
                        update(filePath, null, false);
                    }

                    @Override
                    public ResultRoot parseNetworkResponse(Response response) throws Exception {
                        // Reads the body as text and parses it to ResultRoot; an empty body gives
                        // null, which onFinish ignores.
                        String mResultStr = response.body().string();
                        ResultRoot mRoot = null;
                        if (!StringUtils.mUtils.isEmptys(mResultStr)) {
                            mRoot = FastJsonTools.getObject(mResultStr, ResultRoot.class);
                        }
                        return mRoot;
                    }

                    // Finds the photo by its local file path, so the layout can mark it as
                    // uploaded with the server info or as failed.
                    private void update(String filePath, UploadFileBean fileName, boolean isSuccess) {
                        if (mFlexLayoutPhoto != null) {
                            mFlexLayoutPhoto.updatePicState(filePath, fileName, isSuccess);
                        }
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        /*************处理添加图片******************/
        if (requestCode == 1002) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    // Each selected ImageInfo goes to the layout, which compresses it and then
                    // calls FlexItemCompress to start its upload.
                    List<ImageInfo> mData = (List<ImageInfo>) data.getSerializableExtra("data");
                    if (mData != null && !mData.isEmpty()) {
                        //开始对图片进行新增操作，并上传图片
                        for (ImageInfo mInfo : mData) {
                            if (mFlexLayoutPhoto != null) {
                                mFlexLayoutPhoto.imageCompressAndUpload(mInfo);
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        LogFactory.createLog().i("requestCode--" + requestCode + "--权限授予成功");
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // When the user has denied storage permanently, this explains that images cannot be
        // uploaded and offers a button to the app settings.
        EasyPermissions.checkDeniedPermissionsNeverAskAgain(this,
                "如果没有此权限，您将无法上传图片，请点击设置按钮，在应用信息界面里的权限管理内，允许读取手机存储权限；",
                R.string.setting, android.R.string.cancel, perms);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the system result to EasyPermissions, which calls the granted or denied callbacks
        // and runs selectPhoto again through its annotation.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }
}
