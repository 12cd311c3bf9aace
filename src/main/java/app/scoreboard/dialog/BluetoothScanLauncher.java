/*
 * Static entry points that check Bluetooth and location permissions, then open either
 * BluetoothConnectDialog or the scan dialog. Both build the same list: four base permissions, plus
 * BLUETOOTH_SCAN and BLUETOOTH_CONNECT on Android 12 (S) and later. A dialog opens only when
 * PermissionUtil.checkAndRequestPermissions returns false. startScan keeps its dialog in
 * currentDialog for dismissDialog and may log an analytics event.
 */
package app.scoreboard.dialog;

import android.Manifest;
import android.app.Activity;
import android.os.Build;

import com.galtarix.mtm_score_board.application.MTMApplication;

import com.galtarix.library.communication.device.profile.ImplementationType;
import analytics.Analytics;
import app.resources.ContextHolder;

import com.galtarix.library.util.PermissionUtil;
import com.galtarix.mtm_score_board.R;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Bluetooth 장치 검색 및 연결을 담당하는 다이얼로그를 실행하는 static member.
 */
public class BluetoothScanLauncher {

    /**
     * Holds the latest scan dialog; startScan overwrites it without closing the previous one.
     */
    private static BluetoothScanDialog currentDialog;

    /**
     * Does nothing when no scan dialog is held; otherwise it closes the dialog and drops the
     * reference.
     */
    public static void dismissDialog() {
        if (currentDialog != null) {
            currentDialog.dismiss();
            currentDialog = null;
        }
    }

    public static void requestPermissionsAndShow(Activity activity) {
        String[] requiredPermissions = {
                Manifest.permission.BLUETOOTH,
                Manifest.permission.BLUETOOTH_ADMIN,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION
        };

        List<String> permissionsToRequest = new ArrayList<>(Arrays.asList(requiredPermissions));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            permissionsToRequest.add(Manifest.permission.BLUETOOTH_SCAN);
            permissionsToRequest.add(Manifest.permission.BLUETOOTH_CONNECT);
        }

        String permissionExplanation = ContextHolder.getContext().getString(R.string.bluetooth_permission_request_explanation);

        // The connect dialog is created here but not kept, so dismissDialog can't reach it.
        if (!PermissionUtil.checkAndRequestPermissions(activity, permissionsToRequest.toArray(new String[0]), permissionExplanation)) {
            new BluetoothConnectDialog(activity).show();
        }
    }


    public static void startScan(Activity activity, ImplementationType connectType) {
        String[] BASIC_PERMISSIONS = {
                Manifest.permission.BLUETOOTH,
                Manifest.permission.BLUETOOTH_ADMIN,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION,

        };

        // 기존 권한에 버전별 권한을 추가한다
        List<String> permissionsToRequest = new ArrayList<>(Arrays.asList(BASIC_PERMISSIONS));

        // SDK 31 (Android 12) 이상
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            permissionsToRequest.add(Manifest.permission.BLUETOOTH_SCAN);
            permissionsToRequest.add(Manifest.permission.BLUETOOTH_CONNECT);
        }

        // 권한 요청
        String permissionExplanation = ContextHolder.getContext().getString(R.string.bluetooth_permission_request_explanation);
        if (!PermissionUtil.checkAndRequestPermissions(activity, permissionsToRequest.toArray(new String[0]), permissionExplanation)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // On Q and later, location services must also pass PermissionUtil's check, or no
                // dialog opens.
                if (!PermissionUtil.checkAndRequestEnableLocationService(activity)) return;
            }
            currentDialog = new BluetoothScanDialog(activity);
            currentDialog.showDialog(connectType);

            // The event is logged only when MTMApplication.analyticsEnabled is set, after the
            // dialog is shown.
            if (MTMApplication.analyticsEnabled) {
                FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(activity);
                Analytics.logEvent(
                        firebaseAnalytics,
                        BluetoothScanDialog.class.getSimpleName(),
                        Analytics.AnalyticsMenu.Control_connect.name(),
                        Analytics.AnalyticsEvent.DeviceScanDialog.category,
                        Analytics.AnalyticsEvent.DeviceScanDialog.label
                );
            }
        }
    }
}
