/*
 * Callback contract for reading the shared Classtype_; Model_Class_COUPON reads it on construction
 * and calls changeCategory when a child row is picked.
 */
package com.velriro.leyousm.interfaces;

import com.velriro.leyousm.bean.Classtype_;

public interface CategoryFragment_ {
	public Classtype_ getClassType();
	public void changeCategory(int pos_f,String txt_f,int pos_c,Classtype_ cltype);
}
