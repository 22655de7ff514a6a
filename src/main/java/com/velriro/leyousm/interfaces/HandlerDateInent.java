/*
 * Pull-to-refresh handler: it reports whether a refresh is running and handles pull-down refresh
 * and pull-up load requests from an AbPullToRefreshView.
 */
package com.velriro.leyousm.interfaces;

import com.velriro.leyousm.external.pullview.AbPullToRefreshView;

public interface  HandlerDateInent {
	public boolean isReFreshing();
	/**
	 * 下拉刷新数据逻辑处理
	 * @param view
	 */
	public void getRequestRefreshDate(AbPullToRefreshView view);
	/**
	 * 上拉加载数据逻辑处理
	 * @param view
	 */
	public void getRequestLoadDate(AbPullToRefreshView view);
	
}
