/*
 * Tracks the grant state of the permissions a subclass declares and reports request results back
 * to it through abstract hooks. onCreate seeds each required permission as not granted, and the
 * permission result callback marks granted ones true, reports each denial, then reports overall
 * completion. checkAndRequestPermissions starts a request through PermissionUtil with the
 * subclass's list and message, and the query methods read the same map.
 */
package com.galtarix.library.util;

import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public abstract class PermissionRequiredActivity extends AppCompatActivity {

    private static final String TAG = PermissionRequiredActivity.class.getSimpleName();

    // Permissions
    // True - has permission
    // False - does not have permission
    private HashMap<String, Boolean> m_PermittedPermissions = new HashMap<>();

    /**
     * onCreate iterates this result, so it must not return null.
     */
    abstract public String[] requiredPermissions();
    abstract public String permissionRequestMessage();
    abstract public void onPermissionRequestCompleted(boolean abGranted);

    abstract public void onPermissionRequestFailed(String permission);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String[] permissions = requiredPermissions();
        for (String permission : permissions) {
            m_PermittedPermissions.put(permission, false);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        boolean permission_granted = true;

        // Only PERMISSION_REQUEST updates the map. For any other code, completion is still reported as
        // true.
        if (requestCode == PermissionUtil.PERMISSION_REQUEST) {
            // An empty result array, which the platform delivers when a request is interrupted,
            // counts as not granted.
            permission_granted = grantResults.length > 0;
            for (int i = 0; i < permissions.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    // Entries only ever change to true: a later denial leaves an earlier grant in
                    // place, and a granted permission outside the required list is added to the
                    // map.
                    m_PermittedPermissions.put(permissions[i], true);
                } else {
                    onPermissionRequestFailed(permissions[i]);
                    permission_granted = false;
                }
            }
        }

        // Runs once per result, after every onPermissionRequestFailed call for that result.
        onPermissionRequestCompleted(permission_granted);
    }

    public boolean checkAndRequestPermissions() {
        return PermissionUtil.checkAndRequestPermissions(this, requiredPermissions(), permissionRequestMessage());
    }

    /**
     * Stops at the first entry still false; an empty map yields false.
     */
    public synchronized boolean hasAnyDeniedPermissions() {
        boolean bHasDenied = false;
        Iterator hashMapIter = m_PermittedPermissions.entrySet().iterator();

        while (hashMapIter.hasNext()) {
            Map.Entry element = (Map.Entry)hashMapIter.next();
            if (!(Boolean)element.getValue()) {
                bHasDenied = true;
                break;
            }
        }
        return bHasDenied;
    }

    public boolean isPermitted(String permission) {
        if (m_PermittedPermissions.containsKey(permission)) {
            return m_PermittedPermissions.get(permission);
        } else {
            return false;
        }
    }

    public boolean hasPermissionRequired(String permission) {
        // True for any key in the map, including a permission added by a grant result though it
        // was not in the required list.
        if (m_PermittedPermissions.containsKey(permission)) {
            return true;
        } else {
            return false;
        }
    }
}
