/*
 * Timer lifecycle contract: init, start with a MillisInFuture value, stop and reset.
 */
package com.velriro.leyousm.interfaces;

public interface Timers {

	public void initTimer();
	
	public void onStar(long MillisInFuture);
	
	public void onStop();

	public void reSet();

}
