/*
 * Callback that deletes a MessageBean and passes its list position along with it.
 */
package com.velriro.leyousm.interfaces;

import com.velriro.leyousm.bean.MessageBean;

public interface DelteMessage {
	public void del(MessageBean msg,int position);
}
