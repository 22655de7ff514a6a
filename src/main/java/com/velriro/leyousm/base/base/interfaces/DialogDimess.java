/*
 * Single callback for closing a dialog the implementer shows.
 */
package com.velriro.leyousm.base.base.interfaces;

public interface DialogDimess {
    /**
     * 关闭dialog
     */
    public void dismissDialog();
}
