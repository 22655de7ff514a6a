/*
 * Single callback that reports an operation's outcome as an int code.
 */
package com.velriro.leyousm.interfaces;

public interface CompleteState {
	/**
	 * 完成信息（0：成功，1：失败，2：完成删除选中的信息）
	 * @param state
	 */
	public void completeState(int state);
}
