/*
 * Static helpers that push display layouts as XML to connected scoreboards. Devices come from the
 * ElementRegistry list, and only those that also implement ScoreBoardLayoutInterface are used. The
 * build methods pair each device with XML chosen by its version and screen size, with a
 * notification, or with one shared string. The send methods show a spinner ProgressDialog and hand
 * each device to sendLayoutWithDialog, which closes the dialog either right after a synchronous
 * send or later from a temporary feature listener.
 */
package com.galtarix.library.scoreboard;

import android.app.Activity;
import android.app.ProgressDialog;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import com.galtarix.library.scoreboard.ScoreBoardDeviceFeatureInterface.ScoreBoardDeviceFeatureListener;
import com.galtarix.library.scoreboard.layout.Layout;
import com.galtarix.library.scoreboard.layout.ScoreboardLayouts;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.color.ElementRegistry;
import device.DeviceState;
import app.device.protocol.CommandMessage.CommandType;
import com.galtarix.library.ui.dialog.ErrorReportDialog;
import com.galtarix.library.communication.devicefinder.ErrorCode;

public class ScoreBoardHelper {
    private final static String TAG = "c";

    public static HashMap<ScoreBoardDevice, String> buildLayoutMap(ScoreboardLayouts.LayoutType layoutId) {
        HashMap<ScoreBoardDevice, String> map = new HashMap<>();

        List<ScoreBoardDevice> objects = ElementRegistry.getInstance().retrieveElementsList();

        for (ScoreBoardDevice object : objects) {
            if (!(object instanceof ScoreBoardLayoutInterface)) {
                continue;
            }

            DeviceState state = object.getState();
            // A layout is chosen per device from its version and screen size, so devices in the
            // same map may get different XML.
            Layout layout = ScoreboardLayouts.getLayout(layoutId, state.version, state.screenWidth, state.screenHeight);

            // Devices without a matching layout are logged and left out, so the map can end up
            // empty.
            if (layout == null) {
                Log.e(TAG, "DeviceName=" + object.getState().name + " LayoutId" + layoutId.name() + " Obj null");
                continue;
            }

            map.put(object, layout.toXml());
        }

        return map;
    }

    public static HashMap<ScoreBoardDevice, String> buildNotificationMap(String value) {
        HashMap<ScoreBoardDevice, String> map = new HashMap<>();

        List<ScoreBoardDevice> objects = ElementRegistry.getInstance().retrieveElementsList();
        for (ScoreBoardDevice object : objects) {
            if (!(object instanceof ScoreBoardLayoutInterface)) {
                continue;
            }

            DeviceState state = object.getState();
            Layout layout = ScoreboardLayouts.getNotificationLayout(value, state.version, state.screenWidth, state.screenHeight);

            if (layout == null) {
                Log.e(TAG, "DeviceName=" + object.getState().name + " Notification Obj null");
                continue;
            }

            map.put(object, layout.toXml());
        }

        return map;
    }

    /**
     * Every layout-capable device gets the same string, and other devices are left out.
     */
    public static HashMap<ScoreBoardDevice, String> mapForAllDevices(String xml) {
        HashMap<ScoreBoardDevice, String> devices = new HashMap<>();

        List<ScoreBoardDevice> objects = ElementRegistry.getInstance().retrieveElementsList();

        for (ScoreBoardDevice object : objects) {
            if (!(object instanceof ScoreBoardLayoutInterface)) {
                continue;
            }

            devices.put(object, xml);
        }

        return devices;
    }

    public static int sendLayoutWithDialog(
            final ProgressDialog progressDialog,
            final ScoreBoardDevice deviceHandler,
            final String xml,
            final String deviceType,
            final Activity activity
    ) {

        // Registered before sending so that results arriving after sendLayoutXml returns still
        // reach it; it removes itself when it closes the dialog.
        final ScoreBoardDeviceFeatureListener listener = new ScoreBoardDeviceFeatureListener() {
            @Override
            public void onCommandResult(
                    ScoreBoardDeviceFeatureInterface target,
                    CommandType commandType,
                    int value
            ) {
                // A success on any step other than SEND_BULK_DATA_END leaves the listener and
                // dialog in place, and any non-success code cancels the dialog.
                if (value == ErrorCode.SUCCESS.getCode()) {
                    if (commandType == CommandType.SEND_BULK_DATA_END) {
                        ((ScoreBoardDeviceHandler)target).removeFeatureListener(this);
                        progressDialog.dismiss();
                    }
                } else {
                    ((ScoreBoardDeviceHandler)target).removeFeatureListener(this);
                    progressDialog.cancel();
                }
            }

            @Override
            public void onBulkTransferFailed(ScoreBoardDeviceHandler target, CommandType type, int value) {
                target.removeFeatureListener(this);
                progressDialog.cancel();
            }
        };

        deviceHandler.addFeatureListener(
                listener
        );

        Log.d(TAG, "----------- setDisplayLayout ----------------");

        try {
            // There are three outcomes. SUCCESS closes the dialog at once. BLOCKING_IO leaves the
            // dialog open and the listener registered, and SUCCESS is returned for now. Any other
            // code cancels the dialog, shows an error dialog and returns that code.
            ErrorCode result = ErrorCode.fromCode(((ScoreBoardLayoutInterface)deviceHandler).sendLayoutXml(xml));

            if (result == ErrorCode.SUCCESS) {
                deviceHandler.removeFeatureListener(listener);
                progressDialog.dismiss();
            } else if (result != ErrorCode.BLOCKING_IO) {
                deviceHandler.removeFeatureListener(
                        listener
                );

                progressDialog.cancel();

                // The activity must be a FragmentActivity for this cast to succeed.
                ErrorReportDialog.newInstance(deviceType, result.getCode(), result.name())
                        .show(((FragmentActivity) activity).getSupportFragmentManager(), TAG);

                return result.getCode();
            }

            return ErrorCode.SUCCESS.getCode();
        } catch (UnsupportedEncodingException e) {
            // An encoding failure cleans up like an error but shows no error dialog, and it falls
            // through to INTERNAL_REQUEST_FAILED.
            Log.e(TAG, "", e);

            deviceHandler.removeFeatureListener(
                    listener
            );

            progressDialog.cancel();
        }

        return ErrorCode.INTERNAL_REQUEST_FAILED.getCode();
    }

    public static int sendLayoutToDevices(
            final String xml,
            final String message,
            final String deviceType,
            final Activity activity
    ) {
        if (xml == null) {
            return ErrorCode.INVALID_PARAMETER.getCode();
        }

        // Checked before the dialog exists, so these early returns leave nothing on screen.
        if (ElementRegistry.getInstance().retrieveElementsList().size() <= 0) {
            return ErrorCode.DEVICE_IS_NOT_CONNECTED.getCode();
        }

        final ProgressDialog dialog = new ProgressDialog(activity);
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setMessage(message);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        int result = ErrorCode.UNSUPPORTED_RESOURCE.getCode();

        // All devices share one dialog, so the first device that dismisses or cancels it closes it
        // for the rest. result keeps only the last layout-capable device's code.
        for (ScoreBoardDevice deviceObject : ElementRegistry.getInstance().retrieveElementsList()) {
            if (!(deviceObject instanceof ScoreBoardLayoutInterface)) {
                continue;
            }

            result = sendLayoutWithDialog(dialog, deviceObject, xml, deviceType, activity);
        }

        // A result still at UNSUPPORTED_RESOURCE means no device was layout-capable, e.g. two
        // connected devices without layout support; the dialog is closed here because no listener
        // will close it.
        if (result == ErrorCode.UNSUPPORTED_RESOURCE.getCode()) {
            dialog.dismiss();
        }

        return result;
    }

    public static int sendLayoutMapToDevices(
            Map<ScoreBoardDevice, String> deviceLayoutMap,
            final String message,
            final String deviceType,
            final Activity activity
    ) {
        if (deviceLayoutMap == null) {
            return ErrorCode.INVALID_PARAMETER.getCode();
        }

        // Connection is judged from the registry, not from the map, and the map's keys are used
        // even if they are not in the registry.
        if (ElementRegistry.getInstance().retrieveElementsList().size() <= 0) {
            return ErrorCode.DEVICE_IS_NOT_CONNECTED.getCode();
        }

        final ProgressDialog dialog = new ProgressDialog(activity);
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setMessage(message);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        int result = ErrorCode.UNSUPPORTED_RESOURCE.getCode();

        // Same loop as sendLayoutToDevices, except each device gets its own XML from the map.
        for (Map.Entry entry : deviceLayoutMap.entrySet()) {
            if (!(entry.getKey() instanceof ScoreBoardLayoutInterface)) {
                continue;
            }

            result = sendLayoutWithDialog(dialog, (ScoreBoardDevice) entry.getKey(), (String) entry.getValue(), deviceType, activity);
        }

        if (result == ErrorCode.UNSUPPORTED_RESOURCE.getCode()) {
            dialog.dismiss();
        }

        return result;
    }

}
