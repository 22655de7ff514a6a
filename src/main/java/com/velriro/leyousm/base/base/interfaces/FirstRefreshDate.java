package com.velriro.leyousm.base.base.interfaces;

/**
 * <br> <strong>功能描述</strong><br>
 * 判断是否第一次启动
 * ChangeFragment 判断Fragment 是否继承此接口，如果继承了就调用 onRefreshDate(Object mObj)方法
 */
public interface FirstRefreshDate {

    /**
     * ChangeFragment calls this 100 ms after every switch, always passing null.
     */
    public void onRefreshDate(Object mObj);
}
