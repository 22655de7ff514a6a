/*
 * Callback contract for reading the current Categorytype selection and reporting a new category
 * choice.
 */
package com.velriro.leyousm.interfaces;

import com.velriro.leyousm.bean.Categorytype;

public interface Category {
	public Categorytype getClassType();
	public void changeCategory(int pos_f,String txt_f,int pos_c,Categorytype cltype);
}
