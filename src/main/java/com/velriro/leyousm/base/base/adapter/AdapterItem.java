package com.velriro.leyousm.base.base.adapter;

import android.support.annotation.LayoutRes;
import android.view.View;

/**
 * Description：适配器Item接口
 * 使用时 继承此接口
 */
public interface AdapterItem<T> {
    /**
     * 获取布局文件的id
     *
     * @return
     */
    @LayoutRes int getLayoutResId();

    /**
     * 绑定控件
     *
     * @param root 布局的根view
     */
    void bindViews(View root);

    /**
     * 设置控件
     */
    void setViews();

    /**
     * 处理数据相关
     *
     * @param model
     * @param position
     */
    void handleData(T model, int position);

}
