/*
 * Shows a shop's share link as a QR code, lets the user save that image into the DCIM folder and
 * then open it, and fills the share popup with the same link. The bean and type go into the
 * arguments in newInstance and are read back in onCreate; onCreateView then runs initTopBar,
 * findBiyid, setListener and setData, in that order, because setData needs iv_pic and creates the
 * dialog that savePhoto uses. Saving runs on a worker thread that reports to mHandler, which
 * updates the button and the path text. The saveSuccess flag decides whether the button saves or
 * opens the saved file.
 */
package com.velriro.leyousm.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velriro.leyousm.R;
import com.velriro.leyousm.activity.ActionBarTwo_FragmentActivity;
import com.velriro.leyousm.base.BaseFragment;
import com.velriro.leyousm.bean.BaseBean;
import com.velriro.leyousm.bean.Commonbean;
import com.velriro.leyousm.external.shareSDK.InfoItem;
import com.velriro.leyousm.external.shareSDK.PopWindowsShareHelp;
import com.velriro.leyousm.utils.BitmapUtils;
import com.velriro.leyousm.utils.DisplayUtil;
import com.velriro.leyousm.utils.EncodingHandler;
import com.velriro.leyousm.utils.ImageUtils;
import com.velriro.leyousm.utils.StringUtils;
import com.velriro.leyousm.utils.ToasUtils;
import com.velriro.leyousm.widget.SmallLoadingDialog;
import com.google.zxing.WriterException;

import java.io.File;
import java.util.Date;

public class Detail_model_code_Fragment extends BaseFragment implements ActionBarTwo_FragmentActivity.ShowShare {

    private ImageView iv_pic;
    private TextView tv_save, tv_path;

    private String filePath;

    private Commonbean mBean;

    private int type;
    private Bitmap mBitmap;
    private boolean saveSuccess = false;

    /**
     * The bean is stored only when it is non-null, and it must be a Commonbean, because onCreate
     * casts it to that type.
     */
    public static Detail_model_code_Fragment newInstance(int type, BaseBean mBean) {
        Detail_model_code_Fragment mFragment = new Detail_model_code_Fragment();
        Bundle args = new Bundle();
        if (mBean != null) {
            args.putSerializable("bean", mBean);
        }
        args.putInt("type", type);
        mFragment.setArguments(args);
        return mFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        type = getArguments().getInt("type");
        mBean = (Commonbean) getArguments().getSerializable("bean");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The view field is inflated and set up only once and then reused, so a recreated view
        // keeps its QR bitmap and its save state. It is detached from any old parent first,
        // because a view that still has a parent can't be added to a new container.
        if (view == null) {
            view = inflater.inflate(R.layout.gpz_detail_code, container, false);
            initTopBar();
            findBiyid();
            setListener();
            setData();
        }
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        return view;
    }

    @Override
    public void initTopBar() {
        mShareHelp = PopWindowsShareHelp.getInstant();
        // The listener fills the InfoItem only when a bean is present; otherwise the item is left
        // as it came in.
        mShareHelp.setmShareItemClickListener(new PopWindowsShareHelp.OnShareItemClickListener() {

            @Override
            public void OnShareInitData(Context context, InfoItem mInfoItem) {
                if (mBean != null) {
                    String source_url = StringUtils.mUtils.getHTTP_LXQ_Share_shop(mBean.getId());
                    mInfoItem.setmBannerType(23);
                    // Both sides are 120dp in pixels, so the shared image is square.
                    int pic_w = DisplayUtil.dip2px(mContext, 120);
                    mInfoItem.setImg_width(pic_w);
                    mInfoItem.setImg_height(pic_w);
                    mInfoItem.setmKeyID("" + mBean.getId());
                    mInfoItem.setmTitle(mBean.getShopName());
                    mInfoItem.setmContent(mResources.getString(R.string.txt_share_gg, "店铺"));
                    mInfoItem.setmTime(StringUtils.mUtils.getData(new Date()));
                    mInfoItem.setmCommentCount(null);
                    mInfoItem.setmSourceFrom(getResources().getString(R.string.app_name));
                    // The share image is a second QR code of the same URL at size 300. If encoding
                    // throws, the image bytes are left unset, but the title, URL and other fields
                    // are still filled in.
                    try {
                        mInfoItem.setType(2);
                        mInfoItem.setmBitmapImg(BitmapUtils.bitmap2ByteArray(EncodingHandler.createQRCode(source_url, 300)));
                    } catch (WriterException e) {
                        e.printStackTrace();
                    }
                    mInfoItem.setmUserName(null);
                    mInfoItem.setmSourceUrl(source_url);
                    mInfoItem.setmHeadPath(source_url);
                }
            }
        });
    }

    @Override
    public void findBiyid() {
        iv_pic = (ImageView) view.findViewById(R.id.ic_pic);
        // The preview is a fixed 300dp square; the 600x600 bitmap from setData is scaled into it.
        int w_h_ = DisplayUtil.dip2px(mContext, 300);
        iv_pic.setLayoutParams(new LinearLayout.LayoutParams(w_h_, w_h_));
        tv_save = (TextView) view.findViewById(R.id.tv_save);
        tv_path = (TextView) view.findViewById(R.id.tv_path);
    }

    @Override
    public void setListener() {
        tv_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first tap saves the image. Once the flag is set, each later tap opens the
                // stored file instead of saving again.
                if (!saveSuccess) {
                    savePhoto();
                } else {
                    toPhoto(filePath);
                }
            }
        });
        iv_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show();
            }
        });
    }

    /**
     * Returns before showing the dialog when there is no bean. The file is named shop name, then
     * the code-name of the current milliseconds, then "_code.jpg", under the default DCIM path.
     * The result goes to mHandler as what 1 with the path, or as what 0.
     */
    private void savePhoto() {
        if (mBean == null) {
            return;
        }
        mDialog.setTxtMsg("保存中.....");
        mDialog.show();
        new Thread(new Runnable() {
            @Override
            public void run() {
                StringBuilder mBuilder = new StringBuilder();
                mBuilder.append(mBean.getShopName()).append("_").append(StringUtils.mUtils.getCodeName(System.currentTimeMillis())).append("_code.jpg");
                printlnOut("fileName--" + mBuilder.toString());
                filePath = ImageUtils.mUtils.getDCIMDefaultPath() + "/" + mBuilder.toString();
                String path = ImageUtils.mUtils.saveToLocal(mContext, mBitmap, filePath);
                // The media scan is asked for even when saveToLocal returned null.
                ContentResolverPhoto(filePath);
                // obtainMessage targets mHandler, so the result is handled on that handler's
                // thread and not on the worker thread.
                Message msg = mHandler.obtainMessage();
                if (path != null) {
                    msg.obj = path;
                    msg.what = 1;
                } else {
                    msg.what = 0;
                }
                mHandler.sendMessage(msg);
            }
        }).start();
    }

    /**
     * A Handler made without a Looper binds to the looper of the thread that constructs the
     * fragment. Both cases set the flag and button text through saveSuccess; only case 1 shows the
     * saved path. The dialog is dismissed after either outcome.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    saveSuccess(false);
                    tv_path.setVisibility(View.GONE);
                    ToasUtils.Utils.showTxt(mContext, "保存失败\n有可能存储空间不足,请稍后重试！");
                    break;
                case 1:
                    saveSuccess(true);
                    tv_path.setVisibility(View.VISIBLE);
                    tv_path.setText("保存路径：\n" + msg.obj.toString());
                    ToasUtils.Utils.showTxt(mContext, "保存成功");
                    break;
            }
            dismissDialog();
            return false;
        }
    });

    /**
     * Has the media scanner add the saved file, so galleries list it.
     */
    private void ContentResolverPhoto(String filePath) {
        // The null callback means no completion notice comes back from the scan.
        MediaScannerConnection.scanFile(mContext, new String[] {filePath}, new String[] {"image/jpeg"}, null);
    }

    @Override
    public void setData() {
        // The dialog is created here, before any save can start, because savePhoto shows it.
        mDialog = new SmallLoadingDialog(mContext);
        if (mBean != null) {
            try {
                // The code holds the same shop URL that the share popup uses. If encoding throws,
                // mBitmap stays null and the image view stays empty.
                mBitmap = EncodingHandler.Create2DCode(StringUtils.mUtils.getHTTP_LXQ_Share_shop(mBean.getId()), 600, 600);
                iv_pic.setImageBitmap(mBitmap);
            } catch (WriterException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void show() {
        // The activity's decor view serves as the anchor for the share popup.
        View view = getActivity().getWindow().getDecorView();
        mShareHelp.initPopWindows(mContext, view);

    }

    /**
     * Keeps the flag and the button label in step.
     */
    private void saveSuccess(boolean isSuccess) {
        saveSuccess = isSuccess;
        if (isSuccess) {
            tv_save.setText("查看保存的图片");
        } else {
            tv_save.setText("保存到手机相册");
        }
    }

    private void toPhoto(String filePath) {
        // Does nothing when the path is empty or does not name an existing regular file. Otherwise
        // it asks for any app that can view images.
        if (!TextUtils.isEmpty(filePath)) {
            File file = new File(filePath);
            if (file != null && file.isFile()) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                Uri uri = Uri.fromFile(file);
                intent.setDataAndType(uri, "image/*");
                startActivity(intent);
            }
        }

    }

}
