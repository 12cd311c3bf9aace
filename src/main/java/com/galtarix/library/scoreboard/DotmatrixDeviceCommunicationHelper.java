/*
 * Pushes layout XML to connected dot-matrix scoreboards while a spinner dialog blocks the screen.
 * Both batch methods validate their input, check MultiScoreBoardConnectionManager for connected
 * boards and show the dialog. They then call the per-board setDisplayLayout for each board that
 * implements DotMatrixFeatureInterface. That method registers an event handler, so the dialog
 * closes either at once or when the board reports the end of the bulk transfer or an error. The
 * retrieve methods build the board-to-XML maps that the map-based method expects.
 */
package com.galtarix.library.scoreboard;

import android.app.Activity;
import android.app.ProgressDialog;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import com.galtarix.library.communication.device.DeviceInfo;
import com.galtarix.library.communication.devicefinder.ErrorCode;
import com.galtarix.library.scoreboard.layout.LayoutManager;
import com.galtarix.library.scoreboard.layout.PojoBase;
import com.galtarix.library.scoreboard.message.ScoreBoardProtocolMessage;
import com.galtarix.library.ui.dialog.ErrorReportDialog;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DotmatrixDeviceCommunicationHelper {
    private final static String TAG = DotmatrixDeviceCommunicationHelper.class.getSimpleName();

    /**
     * Each map entry pairs a board with the XML meant for it, so boards with different screen
     * sizes can receive different layouts.
     */
    public static int setDisplayLayout(Map<MultiScoreBoard, String> generateLayoutObjList,
                                       String message, final String errReportDialogTitle, Activity activity) {
        if (generateLayoutObjList == null) {
            return ErrorCode.INVALID_PARAMETER.getCode();
        }

        List<MultiScoreBoard> connectedDevices = MultiScoreBoardConnectionManager.getInstance().
                retrieveElementsList();
        // This check runs before the dialog is created, so the early returns never show it.
        if (connectedDevices.size() <= 0) {
            return ErrorCode.DEVICE_IS_NOT_CONNECTED.getCode();
        }

        final ProgressDialog syncScreenProgressDialog = new ProgressDialog(activity);
        syncScreenProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        syncScreenProgressDialog.setMessage(message);
        syncScreenProgressDialog.setCanceledOnTouchOutside(false);
        syncScreenProgressDialog.show();

        // Stays UNSUPPORTED_RESOURCE unless some entry's board is dot-matrix; after that it holds
        // the last board's result. For example, a failure followed by a success returns SUCCESS.
        int errCode = ErrorCode.UNSUPPORTED_RESOURCE.getCode();

        for (Map.Entry<MultiScoreBoard, String> entry : generateLayoutObjList.entrySet()) {
            if (entry.getKey() instanceof DotMatrixFeatureInterface) {
                errCode = setDisplayLayout(syncScreenProgressDialog, entry.getKey(),
                        entry.getValue(), errReportDialogTitle, activity);
            }
        }

        // The dialog is closed here only when no board was dot-matrix, since then no per-board
        // call has taken charge of it; an empty map also ends up here.
        if (errCode == ErrorCode.UNSUPPORTED_RESOURCE.getCode()) {
            syncScreenProgressDialog.dismiss();
        }

        return errCode;
    }

    /**
     * Follows the same flow as the map version, but one XML string goes to every connected
     * dot-matrix board.
     */
    public static int setDisplayLayout(String generateLayoutObj,
                                       String message, final String errReportDialogTitle, Activity activity) {
        if (generateLayoutObj == null) {
            return ErrorCode.INVALID_PARAMETER.getCode();
        }

        List<MultiScoreBoard> connectedDevices = MultiScoreBoardConnectionManager.getInstance().
                retrieveElementsList();
        if (connectedDevices.size() <= 0) {
            return ErrorCode.DEVICE_IS_NOT_CONNECTED.getCode();
        }

        final ProgressDialog syncScreenProgressDialog = new ProgressDialog(activity);
        syncScreenProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        syncScreenProgressDialog.setMessage(message);
        syncScreenProgressDialog.setCanceledOnTouchOutside(false);
        syncScreenProgressDialog.show();

        int errCode = ErrorCode.UNSUPPORTED_RESOURCE.getCode();

        for (MultiScoreBoard scoreBoard : connectedDevices) {
            if (scoreBoard instanceof DotMatrixFeatureInterface) {
                errCode = setDisplayLayout(syncScreenProgressDialog, scoreBoard,
                        generateLayoutObj, errReportDialogTitle, activity);
            }
        }

        // Same rule as above: the dialog is closed here only if no connected board was dot-matrix.
        if (errCode == ErrorCode.UNSUPPORTED_RESOURCE.getCode()) {
            syncScreenProgressDialog.dismiss();
        }

        return errCode;
    }

    /**
     * Sends one layout to one board. It returns SUCCESS both when the board finishes at once and
     * on BLOCKING_IO, where the handler closes the dialog later. The board is cast to
     * DotMatrixFeatureInterface without a check, and the activity must be a FragmentActivity for
     * the error dialog.
     */
    public static int setDisplayLayout(final ProgressDialog syncScreenProgressDialog, MultiScoreBoard scoreBoardObj,
                                       String layoutObj, final String errReportDialogTitle, Activity activity) {
        ScoreBoardDeviceFeatureInterface.ScoreBoardDeviceEventHandler eventHandler = new ScoreBoardDeviceFeatureInterface.ScoreBoardDeviceEventHandler() {
            @Override
            public void onReportReceived(ScoreBoardDeviceFeatureInterface device,
                                         ScoreBoardProtocolMessage.Command command, int errCode) {
                // A successful report for any command other than SEND_BULK_DATA_END leaves the
                // handler registered and the dialog showing.
                if (errCode == ErrorCode.SUCCESS.getCode()) {
                    if (command == ScoreBoardProtocolMessage.Command.SEND_BULK_DATA_END) {
                        ScoreBoardDevice scoreboard = (ScoreBoardDevice) device;
                        scoreboard.unregisterEventHandler(this);
                        syncScreenProgressDialog.dismiss();
                    }
                } else {
                    // Any failed report ends the wait: the handler removes itself and the dialog
                    // is cancelled, which also runs any cancel listener set on it.
                    ScoreBoardDevice scoreboard = (ScoreBoardDevice) device;
                    scoreboard.unregisterEventHandler(this);
                    syncScreenProgressDialog.cancel();
                }
            }

            @Override
            public void onErrorOccurred(ScoreBoardDevice device, ScoreBoardProtocolMessage.Command command, int errCode) {
                device.unregisterEventHandler(this);
                syncScreenProgressDialog.cancel();
            }
        };

        // Registered before sending, so the handler is already in place for any report the send
        // triggers.
        scoreBoardObj.registerEventHandler(eventHandler);

        Log.d(TAG, "----------- setDisplayLayout ----------------");
        try {
            ErrorCode err = ErrorCode.convert(((DotMatrixFeatureInterface) scoreBoardObj).applyDisplayLayout(layoutObj));
            // SUCCESS means the send completed synchronously, so the handler is no longer needed
            // and the dialog closes now.
            if (err == ErrorCode.SUCCESS) {
                scoreBoardObj.unregisterEventHandler(eventHandler);
                syncScreenProgressDialog.dismiss();
            // Synchronous operation failed; BLOCKING_IO waits for the event handler
            } else if (err != ErrorCode.BLOCKING_IO) {
                scoreBoardObj.unregisterEventHandler(eventHandler);
                syncScreenProgressDialog.cancel();
                ErrorReportDialog.newInstance(errReportDialogTitle, err.getCode(), err.name())
                        .show(((FragmentActivity) activity).getSupportFragmentManager(), TAG);
                return err.getCode();
            }

        } catch (UnsupportedEncodingException e) {
            // An encoding failure cleans up the same way and maps to INTERNAL_REQUEST_FAILED, but
            // shows no error dialog.
            Log.e(TAG, "", e);
            scoreBoardObj.unregisterEventHandler(eventHandler);
            syncScreenProgressDialog.cancel();
            return ErrorCode.INTERNAL_REQUEST_FAILED.getCode();
        }
        return ErrorCode.SUCCESS.getCode();
    }

    /**
     * For each connected dot-matrix board, asks LayoutManager for the given layout id matched to
     * the board's version number and screen width and height, and keys the resulting XML by board.
     */
    public static HashMap<MultiScoreBoard, String> retrieveMultiDeviceLayoutXml(LayoutManager.LayoutId id) {
        HashMap<MultiScoreBoard, String> generateLayoutList = new HashMap<MultiScoreBoard, String>();

        for (MultiScoreBoard scoreboard : MultiScoreBoardConnectionManager.getInstance().retrieveElementsList()) {
            if (scoreboard instanceof DotMatrixFeatureInterface) {
                DeviceInfo deviceInfo = scoreboard.getInfo();
                PojoBase generateObj = LayoutManager.getLayout(id, deviceInfo.versionNumber, deviceInfo.screenWidth, deviceInfo.screenHeight);
                // Boards with no matching layout are logged and left out, so the map can hold
                // fewer boards than are connected; an empty map makes the map-based
                // setDisplayLayout return UNSUPPORTED_RESOURCE.
                if (generateObj == null) {
                    Log.e(TAG, "DeviceName=" + scoreboard.getInfo().name + " LayoutId" + id.name() + " Obj null");
                    continue;
                }
                generateLayoutList.put(scoreboard, generateObj.toXml());
            }
        }
        
       return generateLayoutList;
    }

    /**
     * Does the same per-board lookup, but for the given team id's notification layout.
     */
    public static HashMap<MultiScoreBoard, String> retrieveMultiDeviceNotiLayoutXml(String teamId) {
        HashMap<MultiScoreBoard, String> generateLayoutList = new HashMap<MultiScoreBoard, String>();

        for (MultiScoreBoard scoreboard : MultiScoreBoardConnectionManager.getInstance().retrieveElementsList()) {
            if (scoreboard instanceof DotMatrixFeatureInterface) {
                DeviceInfo deviceInfo = scoreboard.getInfo();
                PojoBase notiLayoutObj = LayoutManager.getNotificationLayout(teamId, 
                        deviceInfo.versionNumber, deviceInfo.screenWidth, deviceInfo.screenHeight);
                if (notiLayoutObj == null) {
                    Log.e(TAG, "DeviceName=" + scoreboard.getInfo().name + " Notification Obj null");
                    continue;
                }
                generateLayoutList.put(scoreboard, notiLayoutObj.toXml());
            }
        }
        
       return generateLayoutList;
    }
    
    /**
     * Every dot-matrix board gets the same XML string, with no per-device lookup.
     */
    public static HashMap<MultiScoreBoard, String> retrieveMultiDeviceXml(String layoutXml) {
        HashMap<MultiScoreBoard, String> generateLayoutList = new HashMap<MultiScoreBoard, String>();
        for (MultiScoreBoard scoreboard : MultiScoreBoardConnectionManager.getInstance().retrieveElementsList()) {
            if (scoreboard instanceof DotMatrixFeatureInterface) {
                generateLayoutList.put(scoreboard, layoutXml);
            }
        }
        return generateLayoutList;
    }
}
