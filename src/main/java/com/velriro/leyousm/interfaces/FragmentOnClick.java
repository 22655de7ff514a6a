/*
 * Callback that forwards a click as the clicked position.
 */
package com.velriro.leyousm.interfaces;

public interface FragmentOnClick {
	public void fragmentOnClick(int pos);
}
