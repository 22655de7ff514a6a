/*
 * Callback that carries a list position together with an int status value.
 */
package com.velriro.leyousm.interfaces;

public interface FocusInterfaces {

	public void focus(int position,int status);
}
