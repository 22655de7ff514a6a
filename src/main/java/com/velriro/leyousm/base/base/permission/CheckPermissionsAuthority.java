package com.velriro.leyousm.base.base.permission;

/**
 * permission check callback interface
 *
 */
public interface CheckPermissionsAuthority {
    /**
     * check permissions
     *
     * @param mPermissionAuth
     */
    void checkPermissions(PermissionAuthResult mPermissionAuth);

    /**
     * Supplies the hint and cancel listener used when permissions are denied.
     */
    PermissionAuthResult getPermissionAuthResult();

}
