/*
 * Renders a QR code for an article bundle, lets the user save it to the device's DCIM folder and
 * open the saved file, and opens a share popup. The base-class hooks build the screen: onCreate
 * reads the arguments, findBiyid binds the views, setData encodes the code into mBitmap, and
 * setListener wires the taps. Saving runs on a background thread that posts result 1 or 0 to
 * mHandler. On the main thread the handler updates saveSuccess, the save button label and the path
 * text. The share helper's callback fills its InfoItem from mBean's inner ArticleBean when the
 * popup asks for content.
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
import com.velriro.leyousm.base.BaseFragment2;
import com.velriro.leyousm.bean.ArticleBean;
import com.velriro.leyousm.bean.BaseBean;
import com.velriro.leyousm.bean.BundleBean;
import com.velriro.leyousm.external.shareSDK.InfoItem;
import com.velriro.leyousm.external.shareSDK.PopWindowsShareHelp;
import com.velriro.leyousm.utils.DisplayUtil;
import com.velriro.leyousm.utils.EncodingHandler;
import com.velriro.leyousm.utils.ImageUtils;
import com.velriro.leyousm.utils.StringUtils;
import com.velriro.leyousm.utils.ToasUtils;
import com.velriro.leyousm.widget.SmallLoadingDialog;
import com.google.zxing.WriterException;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 文章二维码
 */
public class Article_code_Fragment extends BaseFragment2 implements ActionBarTwo_FragmentActivity.ShowShare {

    /**
     * QR bitmap made in setData; it stays null when there is no bean or encoding throws, and
     * savePhoto still hands it to saveToLocal.
     */
    private Bitmap mBitmap;

    private int type;

    private BundleBean mBean;

    private ImageView iv_pic;

    private TextView tv_save;
    private TextView tv_share;
    private TextView tv_path;

    /**
     * Copied from the bundle in onCreate and used as both the share source URL and head path; null
     * when no bean was passed.
     */
    private String url;

    /**
     * The bean is stored only when non-null, and onCreate casts it to BundleBean, so callers must
     * pass a BundleBean or null or the cast throws.
     */
    public static Article_code_Fragment newInstance(int type, BaseBean mBean) {
        Article_code_Fragment f = new Article_code_Fragment();
        Bundle b = new Bundle();
        if (mBean != null) {
            b.putSerializable("bean", mBean);
        }
        b.putInt("type", type);
        f.setArguments(b);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        type = getArguments().getInt("type");
        mBean = (BundleBean) getArguments().getSerializable("bean");
        if (mBean != null) {
            url = mBean.getUrl();
        }

    }

    @Override
    public View setContext(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.gpz_detail_code, container, false);
    }

    @Override
    public void initTopBar() {


        // The callback below changes mInfoItem only when mBean and its inner bean both exist;
        // otherwise the item is left as the helper supplied it.
        mShareHelp = PopWindowsShareHelp.getInstant();
        mShareHelp.setmShareItemClickListener(new PopWindowsShareHelp.OnShareItemClickListener() {
            @Override
            public void OnShareInitData(Context context, InfoItem mInfoItem) {

                if (mBean != null) {
                    // The inner bean must be an ArticleBean, or this cast throws.
                    ArticleBean mNewBean = (ArticleBean) mBean.getmBean();
                    if (mNewBean != null) {
                        String source_url = StringUtils.mUtils.getLHXS_WZ_PIC(mNewBean.getArticleId(), mNewBean.getIsfrontcover());
                        int pic_w = DisplayUtil.dip2px(mContext, 120);

                        mInfoItem.setImg_width(pic_w);
                        // Height is three quarters of the width: if dip2px gives 240 px, the
                        // height is 240 * 3 / 4 = 180.
                        mInfoItem.setImg_height(pic_w * 3 / 4);
                        mInfoItem.setmBannerType(-1);
                        mInfoItem.setmKeyID(mBean.getId() + "");

                        mInfoItem.setmTitle(mBean.getTitle());
                        mInfoItem.setmContent(mResources.getString(R.string.txt_share_kk_p, "文章"));
                        mInfoItem.setmTime(StringUtils.mUtils.getData(new Date()));
                        mInfoItem.setmCommentCount(null);
                        mInfoItem.setmSourceFrom(getResources().getString(R.string.app_name));
                        mInfoItem.setType(1);
                        mInfoItem.setmUserName(null);

                        mInfoItem.setmSourceUrl(url);
                        mInfoItem.setmHeadPath(url);

                        // Image and thumbnail both point at the same article picture URL, and the
                        // update calls pass those stored values back to the item.
                        mInfoItem.setmImageURL_STRING(source_url);
                        mInfoItem.setmThumbnaiURL_STRING(source_url);
                        mInfoItem.updateImageURL(mInfoItem.getmImageURL_STRING());
                        mInfoItem.updateThumbnaiURL(mInfoItem.getmThumbnaiURL_STRING());
                    }
                }

            }
        });
    }

    /**
     * Chooses what a save tap does. It is written only by the handler, so it turns true only after
     * saveToLocal returned a path, and a failed save resets it.
     */
    private boolean saveSuccess = false;
    /**
     * Written on the save thread before the result is posted, so the handler and later taps see
     * the path that was tried.
     */
    private String filePath;

    @Override
    public void findBiyid() {
        iv_pic = (ImageView) view.findViewById(R.id.ic_pic);
        // Square 300 dp image; the LinearLayout params mean the view's parent has to accept
        // LinearLayout layout params.
        int w_h_ = DisplayUtil.dip2px(mContext, 300);
        iv_pic.setLayoutParams(new LinearLayout.LayoutParams(w_h_, w_h_));
        tv_save = (TextView) view.findViewById(R.id.tv_save);
        tv_share = (TextView) view.findViewById(R.id.tv_share);
        tv_path = (TextView) view.findViewById(R.id.tv_path);

        tv_share.setVisibility(View.VISIBLE);
    }

    @Override
    public void setListener() {
        tv_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                View view = getActivity().getWindow().getDecorView();
                mShareHelp.initPopWindows(mContext, view);

            }
        });


        tv_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // First tap saves; once a save has succeeded, taps open the saved file instead of
                // saving again.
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
     * Shows the loading dialog, then builds the file name and writes the file off the main thread,
     * reporting back only through mHandler.
     */
    private void savePhoto() {
        mDialog.setTxtMsg("保存中.....");
        mDialog.show();

        new Thread(new Runnable() {
            @Override
            public void run() {
                //保存在相册
                StringBuilder mBuilder = new StringBuilder();
                // Without a bean or inner ArticleBean there is nothing to save, so report failure;
                // a null title is appended as the text "null".
                if (mBean == null || mBean.getmBean() == null) {
                    mHandler.sendEmptyMessage(0);
                    return;
                }
                String title = ((ArticleBean) mBean.getmBean()).getTitle();
                if (!StringUtils.mUtils.isEmptys(title)) {
                    // Strips all whitespace, so a title "My Title" yields a name like
                    // "MyTitle_<time>_code.jpg".
                    title = title.replaceAll("\\s*", "");
                }
                mBuilder.append(title);
                mBuilder.append("_");
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd-HH:mm", Locale.getDefault());
                String fileName_time = StringUtils.mUtils.getData(sdf, System.currentTimeMillis());
                mBuilder.append(fileName_time);
                mBuilder.append("_code.jpg");

                printlnOut("fileName--" + mBuilder.toString());

                filePath = ImageUtils.mUtils.getDCIMDefaultPath() + "/" + mBuilder.toString();
                String path = ImageUtils.mUtils.saveToLocal(mContext, mBitmap, filePath);

                // The media scan is asked for even when saveToLocal returned null.
                ContentResolverPhoto(filePath);
                // what 1 carries the saved path in obj; what 0 means nothing was saved.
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
     * Created with the fragment, so it runs on that thread's looper and can touch views. Every
     * message, including unknown codes, ends by dismissing the dialog.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {

            switch (msg.what) {
                case 1:
                    saveSuccess(true);
                    tv_path.setVisibility(View.VISIBLE);
                    tv_path.setText("保存路径：\n" + msg.obj.toString());
                    ToasUtils.Utils.showTxt(mContext, "保存成功");
                    break;
                case 0:
                    saveSuccess(false);
                    tv_path.setVisibility(View.GONE);
                    ToasUtils.Utils.showTxt(mContext, "保存失败\n有可能存储空间不足,请稍后重试！");
                    break;

                default:
                    break;
            }
            dismissDialog();
            return false;
        }
    });

    /**
     * 让媒体扫描收录已保存的图片
     *
     * @param catalogName 图片文件的地址
     */
    private void ContentResolverPhoto(String catalogName) {
        // The null callback means the scan result is not observed; the image/jpeg type matches the
        // .jpg name savePhoto builds.
        MediaScannerConnection.scanFile(mContext, new String[] {catalogName}, new String[] {"image/jpeg"}, null);
    }

    @Override
    public void setData() {
        // The dialog is created here, so setData must have run before a save tap calls mDialog.
        mDialog = new SmallLoadingDialog(mContext);
        if (mBean != null) {
            try {
                // Encodes the share link built from the bean id, not the url field, into a 600 x
                // 600 code; on WriterException the image stays empty.
                mBitmap = EncodingHandler.Create2DCode(StringUtils.mUtils.getHTTP_LXQ_Share_shop(mBean.getId()), 600, 600);
                iv_pic.setImageBitmap(mBitmap);
            } catch (WriterException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Share entry point for the host activity; it opens the same popup as the share button.
     */
    @Override
    public void show() {
        View view = getActivity().getWindow().getDecorView();
        mShareHelp.initPopWindows(mContext, view);
    }

    private void saveSuccess(boolean isSuccess) {
        this.saveSuccess = isSuccess;
        if (isSuccess) {
            tv_save.setText("查看保存的图片");
        } else {
            tv_save.setText("保存到手机相册");
        }
    }

    /**
     * 打开相册中的图片
     *
     * @param path
     */
    private void toPhoto(String path) {
        // Does nothing when the path is empty or is not a regular file, which covers a save whose
        // file was never written.
        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            if (file != null && file.isFile()) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.fromFile(file), "image/*");
                startActivity(intent);
            }
        }
    }

}
