/*
 * Pushes display layouts as XML to connected dot-matrix scoreboards and shows a spinner dialog
 * while each transfer runs. The retrieve methods build a map from each connected dot-matrix device
 * to an XML string. That string is a stored layout matched to the device's firmware version and
 * screen size, a notification layout, or one shared text. Both public senders pass each device to
 * the per-device overload, which registers a one-off event handler that closes the dialog on
 * completion or error. Every method skips devices that do not implement DotMatrixFeatureInterface.
 */
package com.galtarix.mtm_score_board.scoreboard;

import com.galtarix.library.scoreboard.ScoreBoardDeviceFeatureInterface;

import android.app.Activity;
import android.app.ProgressDialog;
import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import android.util.Log;

import com.galtarix.library.communication.device.DeviceInfo;
import com.galtarix.library.communication.devicefinder.ErrorCode;
import com.galtarix.library.scoreboard.ScoreBoardDevice;
import com.galtarix.library.scoreboard.message.ScoreBoardProtocolMessage;
import com.galtarix.library.ui.dialog.ErrorReportDialog;
import com.galtarix.mtm_score_board.communication.device.DotMatrixFeatureInterface;
import com.galtarix.mtm_score_board.communication.device.MultiScoreBoard;
import com.galtarix.mtm_score_board.communication.device.MultiScoreBoardConnectionManager;
import com.galtarix.mtm_score_board.scoreboard.layout.LayoutManager;
import com.galtarix.mtm_score_board.scoreboard.layout.PojoBase;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DotmatrixDeviceCommunicationHelper {
    private static final String TAG = "DotmatrixDeviceCommunicationHelper";

    /**
     * Sends each map entry's XML to its key device under one dialog. A null map gives
     * INVALID_PARAMETER and an empty connected-device list gives DEVICE_IS_NOT_CONNECTED, both
     * before any dialog is shown.
     */
    public static int setDisplayLayout(Map<MultiScoreBoard, String> elements, String message, String dialogTitle,
                                       Activity activity) {
        if (elements == null) {
            return ErrorCode.INVALID_PARAMETER.getCode();
        }

        List<MultiScoreBoard> deviceList =
                MultiScoreBoardConnectionManager.getInstance().retrieveElementsList();
        if (deviceList.size() <= 0) {
            return ErrorCode.DEVICE_IS_NOT_CONNECTED.getCode();
        }

        final ProgressDialog syncScreenProgressDialog = new ProgressDialog(activity);
        syncScreenProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        syncScreenProgressDialog.setMessage(message);
        syncScreenProgressDialog.setCanceledOnTouchOutside(false);
        syncScreenProgressDialog.show();

        // Starts as UNSUPPORTED_RESOURCE so that a map with no dot-matrix keys can be recognised
        // below. Otherwise each sent entry overwrites it, so the returned code is that of the last
        // dot-matrix entry in the map's iteration order.
        int result = ErrorCode.UNSUPPORTED_RESOURCE.getCode();
        for (Map.Entry<MultiScoreBoard, String> data : elements.entrySet()) {
            if (data.getKey() instanceof DotMatrixFeatureInterface) {
                result = setDisplayLayout(syncScreenProgressDialog, data.getKey(), data.getValue(), dialogTitle, activity);
            }
        }

        // Nothing was sent, so no event handler will ever close the dialog; it has to be dismissed
        // here.
        if (result == ErrorCode.UNSUPPORTED_RESOURCE.getCode()) {
            syncScreenProgressDialog.dismiss();
        }
        return result;
    }

    /**
     * Same flow as the map overload, but one XML string goes to every connected dot-matrix device.
     */
    public static int setDisplayLayout(String xml, String message, String dialogTitle, Activity activity) {
        if (xml == null) {
            return ErrorCode.INVALID_PARAMETER.getCode();
        }

        List<MultiScoreBoard> deviceList = MultiScoreBoardConnectionManager.getInstance().retrieveElementsList();
        if (deviceList.size() <= 0) {
            return ErrorCode.DEVICE_IS_NOT_CONNECTED.getCode();
        }

        final ProgressDialog syncScreenProgressDialog = new ProgressDialog(activity);
        syncScreenProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        syncScreenProgressDialog.setMessage(message);
        syncScreenProgressDialog.setCanceledOnTouchOutside(false);
        syncScreenProgressDialog.show();

        int result = ErrorCode.UNSUPPORTED_RESOURCE.getCode();
        for (MultiScoreBoard device: MultiScoreBoardConnectionManager.getInstance().retrieveElementsList()) {
            if (device instanceof DotMatrixFeatureInterface) {
                result = setDisplayLayout(syncScreenProgressDialog, device, xml, dialogTitle, activity);
            }
        }

        // As in the map overload, with no dot-matrix device connected nothing else would close the
        // dialog.
        if (result == ErrorCode.UNSUPPORTED_RESOURCE.getCode()) {
            syncScreenProgressDialog.dismiss();
        }
        return result;
    }

    /**
     * Sends one layout to one device and ties the dialog to the outcome. The device is cast to
     * DotMatrixFeatureInterface without a check, and activity is cast to FragmentActivity for the
     * error dialog. When several devices share one dialog, whichever device finishes or fails
     * first closes it.
     */
    public static int setDisplayLayout(@NonNull final ProgressDialog syncScreenProgressDialog, MultiScoreBoard device,
                                        String layoutXml, final String dialogTitle, Activity activity) {
        // Successful reports for commands other than SEND_BULK_DATA_END are intermediate steps and
        // are ignored. The end command dismisses the dialog, and any failed report or error
        // cancels it. Each closing path unregisters the handler so it serves a single transfer.
        ScoreBoardDeviceFeatureInterface.ScoreBoardDeviceEventHandler eventHandler = new ScoreBoardDeviceFeatureInterface.ScoreBoardDeviceEventHandler() {
            @Override
            public void onReportReceived(ScoreBoardDeviceFeatureInterface device, ScoreBoardProtocolMessage.Command command, int result) {
                if (result == ErrorCode.SUCCESS.getCode()) {
                    if (command == ScoreBoardProtocolMessage.Command.SEND_BULK_DATA_END) {
                        ((ScoreBoardDevice) device).unregisterEventHandler(this);
                        syncScreenProgressDialog.dismiss();
                    }
                } else {
                    ((ScoreBoardDevice) device).unregisterEventHandler(this);
                    syncScreenProgressDialog.cancel();
                }
            }

            @Override
            public void onErrorOccurred(ScoreBoardDevice device, ScoreBoardProtocolMessage.Command message, int result) {
                device.unregisterEventHandler(this);
                syncScreenProgressDialog.cancel();
            }
        };

        // Registered before applyDisplayLayout so that reports arriving while that call is still
        // running are not lost.
        device.registerEventHandler(eventHandler);
        Log.d(TAG, "----------- setDisplayLayout ----------------");
        try {
            // SUCCESS means the layout was applied at once, so the handler is dropped immediately.
            // BLOCKING_IO means the transfer continues in the background, so the handler stays
            // registered and SUCCESS is returned. Any other code is shown to the user in an error
            // dialog and returned.
            ErrorCode resultEnum = ErrorCode.convert(((DotMatrixFeatureInterface) device).applyDisplayLayout(layoutXml));
            if (resultEnum == ErrorCode.SUCCESS) {
                device.unregisterEventHandler(eventHandler);
                syncScreenProgressDialog.dismiss();
            } else if (resultEnum != ErrorCode.BLOCKING_IO) {
                device.unregisterEventHandler(eventHandler);
                syncScreenProgressDialog.cancel();
                ErrorReportDialog.newInstance(dialogTitle, resultEnum.getCode(), resultEnum.name())
                        .show(((FragmentActivity) activity).getSupportFragmentManager(), TAG);
                return resultEnum.getCode();
            }
        } catch (UnsupportedEncodingException e) {
            Log.e(TAG, "", e);
            device.unregisterEventHandler(eventHandler);
            syncScreenProgressDialog.cancel();
            return ErrorCode.INTERNAL_REQUEST_FAILED.getCode();
        }
        return ErrorCode.SUCCESS.getCode();
    }

    /**
     * Looks up the layout separately for each device by its version and screen size, so one id can
     * yield different XML per device. Devices without a matching layout are logged and left out,
     * so the map can be smaller than the device list or empty.
     */
    @NonNull
    public static HashMap<MultiScoreBoard, String> retrieveMultiDeviceLayoutXml(LayoutManager.LayoutId id) {
        HashMap<MultiScoreBoard, String> originalXml = new HashMap<>();
        List<MultiScoreBoard> dotmatrixDeviceList = MultiScoreBoardConnectionManager.getInstance().retrieveElementsList();


        for (MultiScoreBoard device: dotmatrixDeviceList) {
            if (device instanceof DotMatrixFeatureInterface) {
                DeviceInfo info = device.getInfo();
                PojoBase originalLayout = LayoutManager.getLayout(id, info.versionNumber, info.screenWidth, info.screenHeight);
                if (originalLayout == null) {
                    Log.e(TAG, "DeviceName=" + device.getInfo().name + " LayoutId" + id.name() + " Obj null");
                    continue;
                }
                originalXml.put(device, originalLayout.toXml());
            }
        }
        return originalXml;
    }

    /**
     * Same as retrieveMultiDeviceLayoutXml, but for notification layouts looked up by string id.
     */
    @NonNull
    public static HashMap<MultiScoreBoard, String> retrieveMultiDeviceNotiLayoutXml(String id) {
        HashMap<MultiScoreBoard, String> originalXml = new HashMap<>();
        List<MultiScoreBoard> dotmatrixDeviceList = MultiScoreBoardConnectionManager.getInstance().retrieveElementsList();


        for (MultiScoreBoard device: dotmatrixDeviceList) {
            if (device instanceof DotMatrixFeatureInterface) {
                DeviceInfo info = device.getInfo();
                PojoBase originalLayout = LayoutManager.getNotificationLayout(id, info.versionNumber, info.screenWidth, info.screenHeight);
                if (originalLayout == null) {
                    Log.e(TAG, "DeviceName=" + device.getInfo().name + " Notification Obj null");
                    continue;
                }
                originalXml.put(device, originalLayout.toXml());
            }
        }
        return originalXml;
    }

    /**
     * Maps one XML text to every connected dot-matrix device, in the form the map overload of
     * setDisplayLayout takes.
     */
    @NonNull
    public static HashMap<MultiScoreBoard, String> retrieveMultiDeviceXml(String xmlText) {
        HashMap<MultiScoreBoard, String> originalXml = new HashMap<>();
        List<MultiScoreBoard> dotmatrixDeviceList = MultiScoreBoardConnectionManager.getInstance().retrieveElementsList();

        for (MultiScoreBoard device: dotmatrixDeviceList) {
            if (device instanceof DotMatrixFeatureInterface) {
                originalXml.put(device, xmlText);
            }
        }
        return originalXml;
    }
}
