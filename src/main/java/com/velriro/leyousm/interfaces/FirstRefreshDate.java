/*
 * Refresh hooks for loading a tab's data the first time it is shown. Each is overloaded to take no
 * argument, a BaseBean result, an int code or a raw result string.
 */
package com.velriro.leyousm.interfaces;

import com.velriro.leyousm.bean.BaseBean;

/***
 * 
 * @Description: 用于实现点击TAB项第一次加载数据的
 * @see 使用注意点：在实现FirstRefreshDate接口的fragment中的FragmentAdapter.addData(list, isReFresh)这个方法中的isReFresh参数
 *      设一个默认值，如果布尔值为真则刷新适配器里面的数据 并将默认值变为假（这样在ReFresh刷新时出现异常则会使下一次刷新不加载数据）,如果为假则加载数据
 * 
 */

public interface FirstRefreshDate {
	public void ReFreshDate();

	public void ReFreshDate(BaseBean result);

	public void ReFreshDate(int what);

	public void ReFreshDate(String resultStr);
}
