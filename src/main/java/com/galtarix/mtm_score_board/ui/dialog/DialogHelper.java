/*
 * Opens the app's dialogs from an Activity. The two Bluetooth dialogs first build the permission
 * list for the running API level and pass it to PermissionUtil. A true result there is treated as
 * a request still in progress, and the dialog is then not shown; nothing here reopens it
 * afterwards. The scan dialog is kept in a static field so closeScanningDialog can dismiss it
 * later. The exit dialog just forwards its callback.
 */
package com.galtarix.mtm_score_board.ui.dialog;

import android.Manifest;
import android.app.Activity;
import android.os.Build;

import com.galtarix.mtm_score_board.application.EventTracker;
import com.galtarix.mtm_score_board.application.MTMApplication;

import com.galtarix.library.android.GlobalContextHolder;
import com.galtarix.library.communication.device.profile.ImplementationType;
import com.galtarix.library.util.PermissionUtil;
import com.galtarix.mtm_score_board.R;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * {@link DialogHelper} can be used for generate various dialogs.
 */

public class DialogHelper {

    /* Instance variable to store scoreboard scan dialog. */
    private static DeviceScanDialog s_DeviceScanDialog;

    /**
     * Method for creating {@link ExitDialog}.
     */
    public static void showExitDialog(Activity parentActivity, boolean enableControl, ExitDialog.ExitDialogCallback callback) {
        // A fresh ExitDialog is created on each call and is not kept, so, unlike the scan dialog,
        // there is no helper to close it from outside.
        ExitDialog exitDialog = new ExitDialog(parentActivity, callback);
        exitDialog.show();
    }

    /**
     * Method for creating {@link BluetoothConnectDialog}.
     */
    public static void showConnectDialog(Activity parentActivity) {
        // It starts false, so the permission check below always runs. The same variable then
        // decides whether the dialog may open.
        boolean requestPermissionProgress = false;

        // Check permission before process Bluetooth scan.
        if (requestPermissionProgress == false) {
            String[] requiredPermission = {
                    Manifest.permission.BLUETOOTH,
                    Manifest.permission.BLUETOOTH_ADMIN,
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION
            };

            // The list is copied into an ArrayList because Arrays.asList returns a fixed-size
            // list, and the add calls below would otherwise throw UnsupportedOperationException.
            List<String> requiredPermissionList = new ArrayList<String>(Arrays.asList(requiredPermission));
            // Android 12 (API 31, S) made BLUETOOTH_SCAN and BLUETOOTH_CONNECT runtime
            // permissions, so they are added only on that level and above.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                requiredPermissionList.add(Manifest.permission.BLUETOOTH_SCAN);
                requiredPermissionList.add(Manifest.permission.BLUETOOTH_CONNECT);
            }

            String explanation = GlobalContextHolder.getApplicationResources().getString(R.string.bluetooth_permission_request_explanation);
            // A true result is taken as a permission request still pending, and it keeps the
            // dialog below from opening.
            requestPermissionProgress = PermissionUtil.checkAndRequestPermissions(parentActivity,requiredPermissionList.toArray(new String[0]),explanation);
        }

        if (requestPermissionProgress == false) {
            BluetoothConnectDialog dialog = new BluetoothConnectDialog(parentActivity);
            dialog.show();
        }
    }

    /**
     * Method for creating {@link DeviceScanDialog}.
     */
    public static void showScanningDialog(Activity parentActivity, ImplementationType implementationType) {
        boolean requestPermissionProgress = false;

        // Check permission before process Bluetooth scan.
        if (requestPermissionProgress == false) {
            List<String> requiredPermissionList;

            // Wrapping in a new ArrayList makes the list growable for the API-dependent additions
            // below.
            requiredPermissionList = new ArrayList<String>(Arrays.asList(
                Manifest.permission.BLUETOOTH,
                Manifest.permission.BLUETOOTH_ADMIN,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION
            )) { };

            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                requiredPermissionList.add(Manifest.permission.BLUETOOTH_SCAN);
                requiredPermissionList.add(Manifest.permission.BLUETOOTH_CONNECT);
            }

            String[] requiredPermission = requiredPermissionList.toArray(new String[0]);
            String explanation = GlobalContextHolder.getApplicationResources().getString(R.string.bluetooth_permission_request_explanation);
            requestPermissionProgress = PermissionUtil.checkAndRequestPermissions(parentActivity,requiredPermission,explanation);
        }

        // Request enabling the location service.
        if (requestPermissionProgress == false && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // On API 29 (Q) and above the location service is checked as well. The result is
            // negated, so a false return from the helper suppresses the dialog.
            requestPermissionProgress = !PermissionUtil.checkAndRequestEnableLocationService(parentActivity);
        }

        if (requestPermissionProgress == false) {
            // Only the latest instance is kept. A second call overwrites the reference, so
            // closeScanningDialog reaches only the dialog opened last.
            s_DeviceScanDialog = new DeviceScanDialog(parentActivity);
            s_DeviceScanDialog.show(implementationType);

            // Screen-view logging to Firebase Analytics happens only when the app-wide flag is
            // set, and only after the dialog was shown.
            if (MTMApplication.USE_FIREBASE_REPORT) {
                EventTracker.logScreenViewEvent
                        (FirebaseAnalytics.getInstance(parentActivity), DeviceScanDialog.class.getSimpleName(),
                                EventTracker.ContentType.Control_connect.name(),
                                EventTracker.Content.DeviceScanDialog.ContentId, EventTracker.Content.DeviceScanDialog.Level);
            }
        }
    }

    /**
     * Method for close scanning dialog.
     */
    public static void closeScanningDialog() {
        // The null check makes repeated calls do nothing. Clearing the field after dismiss means a
        // later close cannot dismiss the same dialog twice.
        if (s_DeviceScanDialog != null) {
            s_DeviceScanDialog.dismiss();
            s_DeviceScanDialog = null;
        }
    }
}
