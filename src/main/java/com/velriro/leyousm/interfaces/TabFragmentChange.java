/*
 * Callback given the previous and the new TabFragment when the current tab changes.
 */
package com.velriro.leyousm.interfaces;

import com.velriro.leyousm.bean.TabFragment;

public interface TabFragmentChange {
	public void ChangeFragment(TabFragment old, TabFragment now);
}
