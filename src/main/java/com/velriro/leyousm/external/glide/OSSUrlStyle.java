package com.velriro.leyousm.external.glide;

import android.text.TextUtils;

import java.util.Locale;

public class OSSUrlStyle implements UrlStyle {

    private OSSUrlStyle() {
    }

    private static class OSSUrlStyleInstance {
        private static final OSSUrlStyle INSTANCE = new OSSUrlStyle();
    }

    public static OSSUrlStyle getInstance() {
        return OSSUrlStyleInstance.INSTANCE;
    }

    @Override
    public String getUrl(String imgUrl, int width, int height, boolean isStyle, String suffix) {
        return isAddStyle(imgUrl, width, height, isStyle, suffix);
    }

    /**
     * 是否加阿里云样式
     *
     * @param imgUrl
     * @param width
     * @param height
     * @return
     */
    public String isAddStyle(String imgUrl, int width, int height, boolean isStyle, String suffix) {
        // Without the style flag the url is returned unchanged, whatever size and suffix are
        // passed.
        return isStyle ? getOSS_Pic_Add_Style(imgUrl, width, height, suffix) : imgUrl;
    }

    /**
     * 得到加过样式的阿里云地址
     *
     * @param noStyleUrl
     * @param picW
     * @param picH
     * @return
     */
    public String getOSS_Pic_Add_Style(String noStyleUrl, int picW, int picH, String suffix) {
        return noStyleUrl + getOSSPicStyle(picW, picH, suffix);
    }

    /**
     * 给阿里云加样式
     *
     * @param picW     阿里云图片宽，不大于 0 时不拼接宽
     * @param picH     阿里云图片高，不大于 0 时不拼接高
     * @param suffixs
     * @return
     */
    public String getOSSPicStyle(int picW, int picH, String suffixs) {
        // Uses a fixed quality of 90.
        return getOSSPicStyle(picW, picH, 90, suffixs);
    }

    /**
     * 给阿里云加样式
     *
     * @param picW     阿里云图片宽
     * @param picH     阿里云图片高
     * @param quality  阿里云 图片裁剪 品质
     * @param suffixs
     * @return
     */
    public String getOSSPicStyle(int picW, int picH, int quality, String suffixs) {
        // Example: 200 by 100 with png gives "@1e_200w_100h_1c_0i_2o_90Q_1x.png".
        String[] mStrArray = getPicWidthandHeight(picW, picH);
        String w = mStrArray[0];
        String h = mStrArray[1];
        String format = "@1e_%1$s%2$s1c_0i_2o_%3$dQ_1x.%4$s";
        // With no width the crop part is dropped: height 100 gives "@100h_2o_90Q.jpg", and no size
        // at all gives "@2o_90Q.jpg".
        if (TextUtils.isEmpty(w)) {
            format = "@%1$s%2$s2o_%3$dQ.%4$s";
        }
        return String.format(Locale.getDefault(), format, w, h, quality, suffixs);
    }

    /**
     * 拼接 地址宽高
     *
     * @param picW
     * @param picH
     * @return 首位String表示宽，后位String表示高
     */
    private String[] getPicWidthandHeight(int picW, int picH) {
        String splicing_pic_w = "";
        String splicing_pic_h = "";
        if (picW > 0) {
            splicing_pic_w = picW + "w_";
        }
        if (picH > 0) {
            splicing_pic_h = picH + "h_";
        }
        return new String[]{splicing_pic_w, splicing_pic_h};
    }
}
