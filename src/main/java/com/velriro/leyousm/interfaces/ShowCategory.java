/*
 * Callback that hands a BaseFragment over through showCategory.
 */
package com.velriro.leyousm.interfaces;

import com.velriro.leyousm.base.BaseFragment;

public interface ShowCategory {
	public void showCategory(BaseFragment bfragment);
}
