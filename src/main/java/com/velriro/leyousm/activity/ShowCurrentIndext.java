/*
 * Declares a callback that receives a current position as an int.
 */
package com.velriro.leyousm.activity;

interface  ShowCurrentIndext{
	public void setCurrent(int position);
}
