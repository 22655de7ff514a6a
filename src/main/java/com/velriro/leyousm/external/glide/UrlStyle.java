package com.velriro.leyousm.external.glide;

/**
 * Turns a plain image url plus the view size into the url that is actually loaded.
 */
public interface UrlStyle {
    /**
     * 处理图片地址
     *
     * @param imgUrl   不带样式的url地址
     * @param width    view的宽度
     * @param height   View的高度
     * @param isStyle  是否加样式
     * @param isSuffix 图片后缀
     * @return
     */
    String getUrl(String imgUrl, int width, int height, boolean isStyle, String isSuffix);
}
