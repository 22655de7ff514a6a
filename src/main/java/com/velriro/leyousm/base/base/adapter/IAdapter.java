package com.velriro.leyousm.base.base.adapter;

import android.support.annotation.NonNull;

import java.util.List;

/**
 * Description：Adapter的接口，定义好需要实现的接口
 */

public interface IAdapter<T> {

    /**
     * Receives a type produced by getItemType and must return a non-null AdapterItem for that
     * type.
     */
    @NonNull
    AdapterItem createItem(Object type);

    /**
     * 此方法只是为了方便或者节省datatype branch语句。
     * 是否提供此方法，允许开发者选择。
     * 此方法主要用于处理当多个数据类型和AdapterItem类型不为one to one的情况。
     * @param entity
     * @param itemDataType
     * @return
     */
    @NonNull
    Object getConvertedData(T entity, Object itemDataType);

    /**
     * 获取每个item的类型
     * @param o
     * @return
     */
    Object getItemType(T o);

    /**
     * 设置数据，这种模式只是用于没有头和尾的场景。
     * @param data
     */
    void setData(@NonNull List<T> data);

    /**
     * 添加数据
     * @param data
     */
    void addData(@NonNull List<T> data, boolean append);

    void notifyDataSetChanged();

    List<T> getData();

    int getCurrentPosition();
}
