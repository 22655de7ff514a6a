/*
 * Single-method contract that starts a payment.
 */
package com.velriro.leyousm.interfaces;

public interface PayModel {
	public void pay();
}
