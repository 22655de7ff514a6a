/*
 * Callback pair reporting whether a permission request succeeded or was cancelled.
 */
package com.velriro.leyousm.base.base.permission;

public interface PermissionAuth {

	/**
	 * 权限授予失败
	 */
	public void PermissionAuthCancel();

	/**
	 * 权限授予成功
	 */
	public void PermissionAuthSuccess();


}
