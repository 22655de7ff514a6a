/*
 * Fluent holder of one permission request: the permissions to ask for, the request code, the two
 * hint texts and the PermissionAuth callback. AbsCheckPermissionsActivity reads it in
 * checkPermissions, calling PermissionAuthSuccess when every permission is already granted, and
 * reads it again in onPermissionsDenied for the hint and the cancel button.
 */
package com.velriro.leyousm.base.base.permission;

import android.content.DialogInterface;

public class PermissionAuthResult {

    private PermissionAuth permissionAuthSuccess;


    private String[] permissionsAuthorityArray = new String[0];

    /**
     * request code
     */
    private int permissionRequestCode = 0;

    /**
     * message
     */
    private String requestPermissionHint = "应用程序需要访问您手机功能，您才可以使用此功能";


    /**
     * message
     */
    private String deniedPermissionHint = "如果没有此权限，您将无法使用此功能，请点击设置按钮，在应用的权限管理内允许相应权限";

    /**
     * Stays null until setPermissionAuthSuccess is called, so a result built without a callback
     * gives the denied-permission dialog no cancel listener.
     */
    private DialogInterface.OnClickListener negativeButtonOnClickListener;

    /**
     * Private, so instances come only from builder().
     */
    private PermissionAuthResult() {

    }

    public PermissionAuth getPermissionAuthSuccess() {
        return permissionAuthSuccess;
    }

    /**
     * Also replaces the cancel listener, which reads the field at click time and skips
     * PermissionAuthCancel when the callback is null, so setPermissionAuthSuccess(null) still
     * installs a listener that does nothing.
     */
    public PermissionAuthResult setPermissionAuthSuccess(PermissionAuth permissionAuthSuccess) {
        this.permissionAuthSuccess = permissionAuthSuccess;
        this.negativeButtonOnClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (PermissionAuthResult.this.permissionAuthSuccess != null) {
                    PermissionAuthResult.this.permissionAuthSuccess.PermissionAuthCancel();
                }

            }
        };
        return this;
    }

    public static PermissionAuthResult builder() {
        return new PermissionAuthResult();
    }

    public DialogInterface.OnClickListener getNegativeButtonOnClickListener() {
        return negativeButtonOnClickListener;
    }

    public String[] getPermissionsAuthorityArray() {
        return permissionsAuthorityArray;
    }

    /**
     * The array defaults to empty, but a null argument is stored as null; calling with no
     * arguments stores an empty varargs array.
     */
    public PermissionAuthResult setPermissionsAuthorityArray(String... permissionsAuthorityArray) {
        if (permissionsAuthorityArray != null) {
            this.permissionsAuthorityArray = null;
        }
        this.permissionsAuthorityArray = permissionsAuthorityArray;
        return this;
    }

    public int getPermissionRequestCode() {
        return permissionRequestCode;
    }

    public PermissionAuthResult setPermissionRequestCode(int permissionRequestCode) {
        this.permissionRequestCode = permissionRequestCode;
        return this;
    }

    public String getRequestPermissionHint() {
        return requestPermissionHint;
    }

    public PermissionAuthResult setRequestPermissionHint(String requestPermissionHint) {
        this.requestPermissionHint = requestPermissionHint;
        return this;
    }

    public String getDeniedPermissionHint() {
        return deniedPermissionHint;
    }

    public PermissionAuthResult setDeniedPermissionHint(String deniedPermissionHint) {
        this.deniedPermissionHint = deniedPermissionHint;
        return this;
    }
}
