package app.util;

import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.galtarix.library.util.PermissionUtil;

import java.util.HashMap;

/**
 * Base activity for screens that need runtime permissions. Subclasses list the permissions and the
 * rationale message, then call checkPermissions(). The combined outcome arrives in
 * onPermissionsResult, and each refused permission also goes to onPermissionDenied.
 * permissionResults starts with every required permission set to false and records the grants from
 * PERMISSION_REQUEST results.
 */
public abstract class PermissionActivity extends AppCompatActivity {

    private HashMap<String, Boolean> permissionResults = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This runs inside super.onCreate from the subclass, so getRequiredPermissions() must not
        // depend on fields the subclass sets later in its own onCreate.
        for (String permission : getRequiredPermissions()) {
            permissionResults.put(permission, false);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        boolean allPermissionResults = true;

        // Only PERMISSION_REQUEST updates the map. The summary also reflects the current grant state.
        if (requestCode == PermissionUtil.PERMISSION_REQUEST) {
            for (int i = 0; i < permissions.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    permissionResults.put(permissions[i], true);
                } else {
                    onPermissionDenied(permissions[i]);
                    allPermissionResults = false;
                }
            }
        }

        // Re-checking the live grant state means the summary is false whenever any required
        // permission is missing, whatever request code came back.
        for (String permission : getRequiredPermissions()) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                allPermissionResults = false;
            }
        }

        onPermissionsResult(allPermissionResults);
    }

    public boolean checkPermissions() {
        // Passes the required permissions and message to PermissionUtil and returns its boolean
        // result.
        return PermissionUtil.checkAndRequestPermissions(this, getRequiredPermissions(), getPermissionMessage());
    }

    public abstract void onPermissionsResult(boolean permissionsGranted);

    public abstract void onPermissionDenied(String permission);

    public abstract String getPermissionMessage();

    public abstract String[] getRequiredPermissions();
}
