package com.velriro.leyousm.base.base.interfaces;

/**
 * <br> <strong>功能描述</strong><br>提示页面
 */
public interface ShowHint {


    /**
     * 网络错误
     */
    public void showErrorNet();

    /**
     * 解析错误
     */
    public void showErrorParse();

    /**
     * 显示错误信息
     * @param message
     */
    public void showError(String message);
}
