package com.velriro.leyousm.base.base.interfaces;

/**
 * <br> <strong>功能描述</strong><br>最上面的下拉刷新框架
 */
public interface SwipeRefresh {

    /***
     *<strong>功能描述</strong><br>下拉刷新 布局
     */
    public void initSwipeRefreshLay();

    /**
     * <strong>功能描述</strong><br>
     * 刷新
     *
     * @param isLoadMore false 初始化数据
     *                   true 下拉加载
     * @return value 获取值
     */
    public int getSwipeRefreshLayIsLoadType(boolean isLoadMore);

    /**
     *<strong>功能描述</strong><br>
     * onSwipeRefreshFinish
     */
    public void onSwipeRefreshFinish();

    /**
     *<strong>功能描述</strong><br>
     * 刷新监听执行
     *
     * @param isLoadType false 初始化数据
                   true 下拉加载
     */
    public void   isSwipeRefreshLayLoadMore(int  isLoadType);
    
    /**
     *<strong>功能描述</strong><br>
     * 初始化 监听
     */
    public void   initSwipeRefreshLayListener();
}
