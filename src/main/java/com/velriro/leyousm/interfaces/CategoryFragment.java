/*
 * Callback contract for reading the current Classtype selection and reporting a new category
 * choice.
 */
package com.velriro.leyousm.interfaces;

import com.velriro.leyousm.bean.Classtype;

public interface CategoryFragment {
	public Classtype getClassType();
	public void changeCategory(int pos_f,String txt_f,int pos_c,Classtype cltype);
}
