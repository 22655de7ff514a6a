/*
 * Checks once, when the class loads, whether android.databinding.ObservableList can be loaded, and
 * stores the answer in SUPPORT_DATABINDING.
 */
package com.velriro.leyousm.base.base.adapter;

/**
 * Description： 用于判断是否已经引入dataBinding库。
 * <br>利用反射dataBinding库中的ObservableList来确认是否已经完成dataBinding的引用。
 */

public class DataBindingJudgement {
    public static  final boolean SUPPORT_DATABINDING;

    static {
        boolean supportDataBinding;
        try {
            Class.forName("android.databinding.ObservableList");
            supportDataBinding = true;
        } catch (ClassNotFoundException e) {
            supportDataBinding = false;
        }
        SUPPORT_DATABINDING = supportDataBinding;
    }
}
