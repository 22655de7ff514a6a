package com.velriro.leyousm.base.base.interfaces;

import android.view.View;

/**
 * BaseFragment's default OnClick does nothing and returns null.
 */
public interface MenuBtnOnClick {
    /***
     * <strong>功能描述</strong><br>OnClick
     * mObj 如果是点击 刷新时 根据判断mObj 是否是同类名的类指针  如果是执行刷新方法
     *
     * @param v
     */
    public Object OnClick(View v, Object mObj);
}
