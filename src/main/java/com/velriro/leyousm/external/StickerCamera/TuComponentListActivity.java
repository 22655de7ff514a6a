/*
 * Shows the edited image given by the imgPath intent extra, and offers share, shoot-again and
 * close buttons. Sharing queries installed ACTION_SEND image handlers. It keeps only activities
 * whose package or class name contains one of the mAppList fragments, then builds a chooser
 * limited to those targets. imgPath is set only by setData, so sharing does nothing when the extra
 * is missing.
 */
package com.velriro.leyousm.external.StickerCamera;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.LabeledIntent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.velriro.leyousm.R;
import com.velriro.leyousm.base.base.AbsAppCompatActivity;
import com.velriro.leyousm.external.glide.GlideImageHelp;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoView;

public class TuComponentListActivity extends AbsAppCompatActivity implements View.OnClickListener {

    /**
     * Lowercase fragments are compared by substring against lowercased package and class names, so
     * a short entry can match many apps.
     */
    private List<String> mAppList = new ArrayList<>();
    /**
     * Created fresh on each share attempt that has resolve results; cleared in onDestroy.
     */
    private List<LabeledIntent> targetedShareIntents;//分享信息列表
    private PhotoView iv_img;
    private String imgPath;

    @Override
    public int getContextResourceId() {
        return R.layout.tucomponent_activity;
    }

    @Override
    public void initTopBar() {

    }

    @Override
    public void findBiyid() {
        // 这里我只加了这几个类型，可自己添加
        mAppList.add("com.tencent.wblog");//腾讯微博
        mAppList.add("com.qzone");       //qzone
        mAppList.add("com.tencent.mm");//微信
        mAppList.add("com.sina.weibo");//新浪微博
        mAppList.add("tencent.mobileqq");//QQ
        // Any package or activity class name containing mms matches this entry.
        mAppList.add("mms");

        iv_img = (PhotoView) findViewById(R.id.iv_img);

    }

    @Override
    public void setListener() {
        findViewById(R.id.iv_share).setOnClickListener(this);
        findViewById(R.id.iv_camera).setOnClickListener(this);
        findViewById(R.id.iv_close).setOnClickListener(this);
    }

    @Override
    public void setData() {
        // Without the image view, imgPath is never read, so the share button stays a no-op.
        if (iv_img == null)
            return;
        imgPath = getIntent().getStringExtra("imgPath");
        if (!TextUtils.isEmpty(imgPath))
            GlideImageHelp.getInstance().display(mContext, "file://" + imgPath, iv_img);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_share) {//分享
            if (TextUtils.isEmpty(imgPath))
                return;
            // A file Uri is built from the raw path and sent as EXTRA_STREAM to each matched
            // target.
            initShareIntent(Uri.fromFile(new File(imgPath)));
        } else if (v.getId() == R.id.iv_camera) {//继续拍摄
            // The new camera is presented from this activity before finishing it, so the activity
            // is still alive when the camera is shown.
            RichEditComponentSample sample = new RichEditComponentSample();
            sample.showSample(this);
            finish();
        } else if (v.getId() == R.id.iv_close) {
            finish();
        }
    }

    /**
     * 弹出分享框
     *
     * @param uri
     */
    private void share(Uri uri) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        if (uri != null) {
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
            shareIntent.setType("image/*");
            startActivity(Intent.createChooser(shareIntent, "分享"));
        }
    }

    /**
     * 指定某些应用（已安装）进行分享
     *
     * @param uri
     */
    private void initShareIntent(Uri uri) {
        // Set only when a target is added, which makes remove(0) below work on a non-empty list.
        boolean found = false;
        // 设置分享的内容的类型：图片
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/*");

        // 找到所有可将数据发送到的应用集合。
        List<ResolveInfo> resInfo = getPackageManager().queryIntentActivities(share, 0);
        // With no handlers at all, found stays false and no chooser or message appears.
        if (!resInfo.isEmpty()) {
            targetedShareIntents = new ArrayList<LabeledIntent>();
            for (ResolveInfo info : resInfo) {
                // Skips any handler whose resolve label or activity label contains 收藏.
                if (!info.loadLabel(getPackageManager()).toString().contains("收藏")
                        && !info.activityInfo.loadLabel(getPackageManager()).toString().contains("收藏")) {
                    for (String pagName : mAppList) {
                        // The break below stops at the first matching fragment, so each activity
                        // gets at most one intent.
                        if (info.activityInfo.packageName.toLowerCase().contains(pagName)
                                || info.activityInfo.name.toLowerCase().contains(pagName)) {
                            found = true;
                            Intent targeted = new Intent(Intent.ACTION_SEND);
                            targeted.putExtra(Intent.EXTRA_STREAM, uri);
                            targeted.setType("image/*");
                            targeted.addCategory(Intent.CATEGORY_DEFAULT);
                            // The package, class name and component all point at the same
                            // activity, so each target opens exactly that handler.
                            targeted.setPackage(info.activityInfo.packageName);
                            targeted.setClassName(info.activityInfo.packageName, info.activityInfo.name);
                            targeted.setComponent(new ComponentName(info.activityInfo.packageName, info.activityInfo.name));
                            // The resolve label and icon make the chooser show each app as itself.
                            targetedShareIntents.add(new LabeledIntent(targeted, info.activityInfo.packageName,
                                    info.loadLabel(getPackageManager()), info.icon));
                            break;
                        }
                    }
                }

            }
        }
        if (found) {
            // 弹出指定应用的分享选择框
            Intent chooserIntent = Intent.createChooser(targetedShareIntents.remove(0), "选择分享");
            LabeledIntent[] extraIntents = targetedShareIntents.toArray(new LabeledIntent[targetedShareIntents.size()]);
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, extraIntents);
            try {
                startActivity(chooserIntent);
            } catch (ActivityNotFoundException ex) {
                // A missing target shows a toast instead of crashing the activity.
                Toast.makeText(this, "找不到该分享应用组件", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the share intents built during this activity's life.
        if (targetedShareIntents != null) {
            targetedShareIntents.clear();
            targetedShareIntents = null;
        }
    }

}
