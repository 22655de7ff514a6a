/*
 * Launches a camera screen, sends each captured or album-picked photo into a multi-tool image
 * editor, and opens a preview screen with the saved image path. The camera and album callbacks
 * both end in showEditMultipleCommponent. That method hands the editor the shared delegate field,
 * so both flows finish in the same handler. Each step dismisses the previous screen's wait hub and
 * activity before it shows the next component.
 */
package com.velriro.leyousm.external.StickerCamera;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.velriro.leyousm.widget.NewDataToast;

import org.lasque.tusdk.TuSdkGeeV1;
import org.lasque.tusdk.core.TuSdkResult;
import org.lasque.tusdk.core.utils.TLog;
import org.lasque.tusdk.core.utils.hardware.CameraHelper;
import org.lasque.tusdk.impl.activity.TuFragment;
import org.lasque.tusdk.impl.components.TuAlbumMultipleComponent;
import org.lasque.tusdk.impl.components.TuEditMultipleComponent;
import org.lasque.tusdk.impl.components.camera.TuCameraFragment;
import org.lasque.tusdk.impl.components.camera.TuCameraOption;
import org.lasque.tusdk.modules.components.TuSdkComponent;
import org.lasque.tusdk.modules.components.TuSdkHelperComponent;
import org.lasque.tusdk.modules.components.edit.TuEditActionType;

/**
 * 图片编辑 (第二步)
 * 调用图片编辑控制器示例
 */
public class RichEditComponentSample implements TuCameraFragment.TuCameraFragmentDelegate {
    /**
     * 入口
     * @param activity
     */
    public void showSample(Activity activity)
    {
        // 显示相机
        showCamera(activity);
    }

    /**
     * 显示相机
     *
     * @param activity
     */
    private void showCamera(Activity activity) {
        // Stops early when there is no activity, or when the camera helper reports (and alerts
        // about) an unsupported camera.
        if (activity == null || CameraHelper.showAlertIfNotSupportCamera(activity))
            return;

        // 相机参数
        TuCameraOption option = new TuCameraOption();
        // 不保存到临时文件，也不保存到系统相册
        option.setSaveToTemp(false);
        // The camera result goes straight to onTuCameraFragmentCaptured, which passes its image,
        // SQL info and file on to the editor.
        option.setSaveToAlbum(false);
        // 相机输出图片压缩比例
        option.setOutputCompress(100);
        // 是否启动滤镜
        option.setEnableFilters(true);
        // 是否默认选中第一个滤镜
        option.setShowFilterDefault(false);
        // 是否保存上次成像后使用的滤镜
        option.setSaveLastFilter(true);
        // 是否拍照后自动选择当前分组的第一个滤镜
        option.setAutoSelectGroupDefaultFilter(true);
        // 是否支持滤镜大师
        option.setEnableFiltersHistory(true);
        // 是否开启高级滤镜 (在线)
        option.setEnableOnlineFilter(true);

        // 是否在滤镜上显示滤镜标题
        option.setDisplayFiltersSubtitles(false);

        // 是否在相册上显示图片海报
        option.setDisplayAlbumPoster(true);

        // 是否开启人脸识别
        option.enableFaceDetection = true;

        // 获取相机组件实例
        TuCameraFragment fragment = option.fragment();

        // 设置 delegate
        fragment.setDelegate(this);

        // 设置组件内部的实例
        TuSdkHelperComponent componentHelper = new TuSdkHelperComponent(activity);

        // 使用 nav controller 包裹相机
        componentHelper.presentModalNavigationActivity(fragment, true);
    }

    /**
     * 编辑组件完成回调
     */
    TuSdkComponent.TuSdkComponentDelegate delegate = new TuSdkComponent.TuSdkComponentDelegate() {
        // One instance serves both the camera and album flows, because showEditMultipleCommponent
        // always registers this field with the editor.
        @Override
        public void onComponentFinished(TuSdkResult result, Error error, TuFragment lastFragment) {
            TLog.d("onEditMultipleComponentReaded: %s | %s", result, error);
            // The wait hub is dismissed before the activity is closed, the same order used in
            // every other callback here.
            lastFragment.hubDismissRightNow();

            // 关闭并退出到第一个控制器
            lastFragment.dismissActivityWithAnim();

            if (result != null) {// 获取保存成功后的图片
                String path = result.imageSqlInfo.path;
                if (!TextUtils.isEmpty(path)) {
                    Intent mIntent = new Intent(lastFragment.getContext(), TuComponentListActivity.class);
                    mIntent.putExtra("imgPath", path);
                    lastFragment.getContext().startActivity(mIntent);
                    lastFragment.onDetach();
                }
            }
        }
    };


    /**
     * The camera screen is closed first, and the same fragment then hosts the editor.
     */
    @Override
    public void onTuCameraFragmentCaptured(TuCameraFragment fragment, TuSdkResult result) {
        // 关闭等待提示框
        fragment.hubDismissRightNow();

        // 关闭并退出到第一个控制器
        fragment.dismissActivityWithAnim();
        TLog.d("onTuCameraFragmentCaptured: %s", result);

        // 显示简单的多选编辑控制器
        showEditMultipleCommponent(fragment, result);
    }

    /**
     * 显示编辑多选控制器
     *
     * @param fragment
     * @param result
     */
    private void showEditMultipleCommponent(TuFragment fragment, TuSdkResult result) {
        // The editor is tied to the shared delegate field, so finishing an edit always leads to
        // the preview screen.
        TuEditMultipleComponent component = TuSdkGeeV1.editMultipleCommponent(fragment, delegate);

        // These disableModule calls remove the listed tools from the editor; the sharpness call
        // below works the same way.
        component.componentOption().editMultipleOption().disableModule(TuEditActionType.TypeSmudge);
        component.componentOption().editMultipleOption().disableModule(TuEditActionType.TypeSkin);
        component.componentOption().editMultipleOption().disableModule(TuEditActionType.TypeAdjust);
        component.componentOption().editMultipleOption().disableModule(TuEditActionType.TypeWipeFilter);
        component.componentOption().editMultipleOption().disableModule(TuEditActionType.TypeAperture);
        component.componentOption().editMultipleOption().disableModule(TuEditActionType.TypeHolyLight);
        component.componentOption().editMultipleOption().disableModule(TuEditActionType.TypeVignette);
        // The editor output compression matches the camera's value of 100.
        component.componentOption().editMultipleOption().setOutputCompress(100);
        // 禁用锐化
        component.componentOption().editMultipleOption().disableModule(TuEditActionType.TypeSharpness);

        // 显示组件
        component.setImage(result.image)
                .setImageSqlInfo(result.imageSqlInfo)
                .setTempFilePath(result.imageFile)
                .setAutoDismissWhenCompleted(true)
                .showComponent();
    }

    /**
     * Only logs the result and returns false; the editor is opened from
     * onTuCameraFragmentCaptured.
     */
    @Override
    public boolean onTuCameraFragmentCapturedAsync(TuCameraFragment fragment, TuSdkResult result) {
        TLog.d("onTuCameraFragmentCapturedAsync: %s", result);
        return false;
    }

    /**
     * Album requests close the camera and open the album component, whose finish handler feeds the
     * picked image into the same editor.
     */
    @Override
    public void onTuAlbumDemand(TuCameraFragment fragment) {
        // 关闭等待提示框
        fragment.hubDismissRightNow();

        // 关闭并退出到第一个控制器
        fragment.dismissActivityWithAnim();

        // 启动相册多选组件
        TuAlbumMultipleComponent comp = TuSdkGeeV1
                .albumMultipleCommponent(fragment.getActivity(),
                        new TuSdkComponent.TuSdkComponentDelegate() {
                            @Override
                            public void onComponentFinished(TuSdkResult result,
                                                            Error error, TuFragment lastFragment) {
                                TLog.d("onAlbumCommponentReaded: %s | %s", result, error);
                                // The editor is hosted on the album's last fragment, so nothing
                                // follows when that fragment is null.
                                if (lastFragment != null) {
                                    // 滤镜处理等待
                                    lastFragment.hubDismissRightNow();
                                    // 关闭图片选组组件
                                    lastFragment.dismissActivityWithAnim();
                                    // 显示简单的多选编辑控制器
                                    showEditMultipleCommponent(lastFragment, result);
                                }
                            }
                        }, 1);
        // 完成后自动关闭组件
        comp.setAutoDismissWhenCompleted(true).showComponent();
    }

    /**
     * Logs the failure and shows a toast on the failing fragment's context, asking the user to
     * restart editing.
     */
    @Override
    public void onComponentError(TuFragment fragment, TuSdkResult result,
                                 Error error) {
        TLog.d("onComponentError: fragment - %s, result - %s, error - %s", fragment, result, error);
        NewDataToast.makeText(fragment.getContext(), "图片保存错误，请重新启动编辑功能");
    }


}
