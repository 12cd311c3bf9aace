/*
 * Declares the calls a UI component uses to list the Android permissions it needs, request them,
 * receive the results and report which were granted or denied.
 */
package com.galtarix.library.ui;

public interface PermissionReqquiredInterface {
    String[] requiredPermissions();
    String permissionRequestMessage();
    void onPermissionRequestFailed(String permission);
    void onPermissionRequestCompleted();
    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
    boolean checkAndRequestPermissions();
    boolean isPermitted(String permission);
    boolean hasAnyDeniedPermissions();
}
