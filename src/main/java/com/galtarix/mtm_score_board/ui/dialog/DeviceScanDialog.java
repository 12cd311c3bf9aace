/*
 * Lists score boards found over Bluetooth, lets the user pick one and connects to it.
 * show(implType) opens the dialog and registers a ScoreBoardDeviceFinder. A window focus change
 * then turns Bluetooth on if needed and starts every registered finder; devices that are not
 * already connected or listed go into the adapter. Tapping an entry registers this dialog's
 * handlers on the device, starts the connector and shows a waiting progress dialog, and connection
 * callbacks lead to checkFinish, which closes the dialog once the last device tried reports. The
 * flags m_IsDeviceSearching, m_IsConnecting and m_BtEnablingOnProgress stop focus changes from
 * restarting work already in flight.
 */
package com.galtarix.mtm_score_board.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.galtarix.mtm_score_board.application.MTMApplication;

import com.galtarix.library.communication.device.DeviceInfo;
import com.galtarix.library.communication.device.Manager;
import com.galtarix.library.communication.device.profile.ImplementationType;
import com.galtarix.library.communication.devicefinder.ErrorCode;
import com.galtarix.library.communication.transport.bluetooth.BluetoothManipulator;
import com.galtarix.library.scoreboard.MultiScoreBoard;
import com.galtarix.library.scoreboard.MultiScoreBoardConnectionManager;
import com.galtarix.library.scoreboard.ScoreBoardDevice;
import com.galtarix.library.scoreboard.ScoreBoardDeviceConnector;
import com.galtarix.library.scoreboard.ScoreBoardDeviceFeatureInterface;
import com.galtarix.library.scoreboard.ScoreBoardDeviceFinderEventHandler;
import com.galtarix.library.ui.UiThreadWork;
import com.galtarix.library.ui.dialog.AdvancedProgressDialog;
import com.galtarix.library.util.CommonUtils;
import com.galtarix.library.util.UiUtils;
import com.galtarix.mtm_score_board.R;
import com.galtarix.mtm_score_board.communication.ScoreBoardDeviceFinder;
import com.galtarix.mtm_score_board.ui.adapter.DeviceListAdapter;

import java.lang.ref.WeakReference;
import java.util.Set;

public class DeviceScanDialog extends Dialog {
    private static final String TAG = DeviceScanDialog.class.getSimpleName();

    private AdvancedProgressDialog m_ProgressBarDialog;
    /**
     * Set true once a finder's search starts, and false when searching finishes, fails or is
     * stopped; onWindowFocusChanged and the rescan button read it so that a second search is not
     * started.
     */
    boolean m_IsDeviceSearching = false;
    /**
     * True from a successful connect request until a failure callback or finishDialogAction; while
     * it is set, focus changes neither clear the list nor restart scanning.
     */
    boolean m_IsConnecting = false;
    /**
     * Guards the API 33+ enable request, so repeated focus changes while that request is pending
     * do not issue another one.
     */
    boolean m_BtEnablingOnProgress = false;

    private ProgressBar progress_icon;
    private LinearLayout btn_OK;
    private LinearLayout m_Btn_all_connect;
    private ImageButton m_Btn_rescan;
    /**
     * Set when rescan is pressed during a search; onSearchingFinished then starts a fresh search
     * with a cleared list.
     */
    private boolean m_RescanFlag = false;

    private boolean m_BluetoothOption = true;

    private String m_DeviceBrand = null;
    private String m_DeviceModelName = null;

    /**
     * Devices recorded by connectToDevice; onStop removes this dialog's handlers from each of
     * them, and checkFinish compares against the last one registered.
     */
    private Manager<ScoreBoardDevice> m_ConnectingTriedDevices = new Manager<>();

    private DeviceListAdapter mDeviceListAdapter = null;

    private ListView mNewDeviceListView;

    /**
     * Finders added by configureBluetoothScan; searchDevices and stopSearchingDevices run over all
     * of them.
     */
    private Manager<ScoreBoardDeviceFinder> m_scoreBoardDeviceFinderManager = new Manager<>();

    /**
     * Registered and unregistered together with the connection handler; both battery callbacks are
     * empty, so battery events are ignored here.
     */
    private ScoreBoardDeviceFeatureInterface.ScoreBoardDeviceEventHandler m_ScoreBoardMessageHandler = new ScoreBoardDeviceFeatureInterface.ScoreBoardDeviceEventHandler() {
        @Override
        public void onBatteryLevelReceived(ScoreBoardDeviceFeatureInterface device, int percentage, boolean isAc) {
        }

        @Override
        public void onBatteryWarningReceived(ScoreBoardDeviceFeatureInterface device, int percentage) {
        }
    };

    private AdapterView.OnItemClickListener mDeviceClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Disables the list and hides rescan so no second device can be picked while this
            // attempt runs; the failure paths enable the list again.
            showProgressIcon();
            hideScanButton();
            mNewDeviceListView.setEnabled(false);
            final ScoreBoardDevice selectedDevice = mDeviceListAdapter.getDeviceItems().get(position);
            connectToDevice(selectedDevice);
        }
    };

    /**
     * Connect and failure callbacks all go to checkFinish with a toast made of the device name
     * plus a connected or failed string; disconnect callbacks only log.
     */
    ScoreBoardDevice.ScoreBoardDeviceConnectionHandler m_ScoreBoardConnectionEventHandler = new ScoreBoardDevice.ScoreBoardDeviceConnectionHandler() {
        @Override
        protected synchronized void onSppConnected(ScoreBoardDevice device) {
            Log.d(TAG, "SppConnected");
            checkFinish(device.getInfo().name + getContext().getString(R.string.bluetooth_scan_dialog_connected_msg), device);
        }

        @Override
        protected synchronized void onSppConnectionFailed(ScoreBoardDevice device, int reason) {
            Log.w(TAG, "spp trial failed");
            // Selection is re-enabled and the connecting flag cleared before checkFinish, so the
            // user can pick another device if the dialog stays open.
            mNewDeviceListView.setEnabled(true);
            m_IsConnecting = false;
            checkFinish(device.getInfo().name + getContext().getString(R.string.connection_failed), device);
        }

        @Override
        protected synchronized void onSppDisconnected(ScoreBoardDevice device) {
            Log.d(TAG, "SppDisconnected");
        }

        @Override
        protected synchronized void onA2dpConnected(ScoreBoardDevice device) {
            Log.d(TAG, "A2dpConnected");
            checkFinish(device.getInfo().name + getContext().getString(R.string.bluetooth_scan_dialog_connected_msg), device);

        }

        @Override
        protected synchronized void onA2dpConnectFailed(ScoreBoardDevice device, int reason) {
            Log.w(TAG, "a2dp trial failed");
            mNewDeviceListView.setEnabled(true);
            m_IsConnecting = false;
            checkFinish(device.getInfo().name + getContext().getString(R.string.connection_failed), device);
        }

        @Override
        protected synchronized void onA2dpDisconnected(ScoreBoardDevice device) {
            Log.d(TAG, "A2dpDisconnected");
        }
    };

    public DeviceScanDialog(Context context) {
        super(context);

        // Needs an Activity context: getOwnerActivity is used below for runOnUiThread and toasts,
        // and any other Context type fails this cast.
        setOwnerActivity((Activity) context);

        // Created before onCreate, so the adapter already exists when show(implType) registers a
        // finder whose callback adds items to it.
        mDeviceListAdapter = new DeviceListAdapter(context.getApplicationContext());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 변수 생성
        m_DeviceBrand = Build.BRAND;
        // Brand and model are compared in onWindowFocusChanged to decide whether matching bonded
        // devices are added to the list.
        m_DeviceModelName = Build.MODEL;


        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_bluetooth_scan);
        getWindow().getAttributes();

        setCanceledOnTouchOutside(false);
        // Back cancels the dialog, which leads to onStop cleaning up finders and handlers; touches
        // outside it are ignored.
        setCancelable(true);

        // 뷰 생성
        progress_icon = (ProgressBar) findViewById(R.id.progress_icon);
        btn_OK = (LinearLayout) findViewById(R.id.btn_OK);
        m_Btn_all_connect = (LinearLayout) findViewById(R.id.btn_all_connect);
        m_Btn_rescan = (ImageButton) findViewById(R.id.btn_rescan);
        mNewDeviceListView = (ListView) findViewById(R.id.listview_device);

        // 블루투스 리스트 생성
        mNewDeviceListView.setAdapter(mDeviceListAdapter);
        mNewDeviceListView.setOnItemClickListener(mDeviceClickListener);
        initClickListeners();
    }

    private void initClickListeners() {
        m_Btn_all_connect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        // Calls cancel(), so this button closes the dialog the same way the back key does.
        LinearLayout m_Btn_cancel = (LinearLayout) findViewById(R.id.button_2);
        m_Btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DeviceScanDialog.this.cancel();
            }
        });
        m_Btn_rescan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // During a search the list is not cleared here; the search is stopped, and
                // m_RescanFlag makes onSearchingFinished search again with resetAddresses true,
                // which clears it at that point.
                if (m_IsDeviceSearching) {
                    m_RescanFlag = true;
                    stopSearchingDevices();
                } else {
                    mDeviceListAdapter.clear();
                    searchDevices(false);
                }
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reset so that the first focus change after the dialog starts is free to launch a search.
        m_IsDeviceSearching = false;
    }

    @Override
    protected void onStop() {
        // Removes this dialog's handlers from every tried device and stops every finder while the
        // dialog closes.
        unregisterHandlersForScoreBoardDevice();
        for (ScoreBoardDeviceFinder finder : m_scoreBoardDeviceFinderManager.retrieveElementsList()) {
            finder.stopSearchingDevices();
        }

        // The progress dialog is dismissed only while this dialog still reports isShowing.
        if (m_ProgressBarDialog != null) {
            if (isShowing()) {
                m_ProgressBarDialog.dismiss();
            }
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // Runs on focus gain and loss alike, since hasFocus is not read; the early return keeps a
        // running search or connection from being restarted.
        if (m_IsDeviceSearching || m_IsConnecting) {
            return;
        }

        showProgressIcon();
        mNewDeviceListView.setEnabled(true);
        // Each pass clears the list and rebuilds it from matching bonded devices and a new search.
        mDeviceListAdapter.clear();

        if (m_BluetoothOption == false) {
            return;
        }

        // On API 33 (TIRAMISU) and later, enableBluetooth is used with a listener and a weak
        // reference to the owner activity; older versions show a toast and call
        // enableBluetoothForce. In both branches a successful activation adds bonded devices when
        // the brand and model match, then searches.
        if (BluetoothManipulator.getInstance().isBluetoothEnabled() == false) {
            int currentApiVersion = Build.VERSION.SDK_INT;
            if (currentApiVersion >= Build.VERSION_CODES.TIRAMISU) {
                if (m_BtEnablingOnProgress == false) {
                    m_BtEnablingOnProgress = true;
                    BluetoothManipulator.getInstance().enableBluetooth(new BluetoothManipulator.BluetoothAdapterStateListener() {
                        @Override
                        public void onBluetoothActivationStateChanged(boolean activated) {
                            if (activated) {
                                if (m_DeviceBrand.equalsIgnoreCase("NY") && m_DeviceModelName.equalsIgnoreCase("NYTBG")) {
                                    searchBondedDevices("MT-200");
                                }

                                searchDevices(false);
                            } else {
                                Log.w(TAG, "Bluetooth activation failed");
                                // On API 33+, a failed activation shows a toast and closes the
                                // dialog; the older branch below only logs.
                                UiUtils.showToast(getOwnerActivity(), getContext().getString(R.string.turnning_bluetooth_on_failed));
                                DeviceScanDialog.this.dismiss();
                            }

                            // Cleared after either outcome so a later focus change can ask again.
                            m_BtEnablingOnProgress = false;
                        }
                    }, new WeakReference<>((Activity) getOwnerActivity()));
                }
            } else {
                UiUtils.showToast((Activity) getOwnerActivity(), getContext().getString(R.string.turning_on_bluetooth), Toast.LENGTH_SHORT);

                BluetoothManipulator.getInstance().enableBluetoothForce(new BluetoothManipulator.BluetoothAdapterStateListener() {
                    @Override
                    public void onBluetoothActivationStateChanged(boolean activated) {
                        if (activated) {
                            if (m_DeviceBrand.equalsIgnoreCase("NY") && m_DeviceModelName.equalsIgnoreCase("NYTBG")) {
                                searchBondedDevices("MT-200");
                            }

                            searchDevices(false);
                        } else {
                            Log.w(TAG, "Bluetooth activation failed");
                        }
                    }
                });
            }
        } else {
            // Bluetooth already on: the same brand and model test as in the callbacks above,
            // followed by a search when neither flag is set.
            if (m_DeviceBrand.equalsIgnoreCase("NY") && m_DeviceModelName.equalsIgnoreCase("NYTBG")) {
                searchBondedDevices("MT-200");
            }
            if (m_IsConnecting == false && m_IsDeviceSearching == false) {
                searchDevices(false);
            }
        }
    }


    /**
     * Adds bonded devices whose name contains pattern, skipping any that convert to null or that
     * are already connected.
     */
    private void searchBondedDevices(String pattern) {
        BluetoothAdapter bluetoothAdapter = BluetoothManipulator.getInstance().getBluetoothAdapter();

        Set<BluetoothDevice> pairedDevices = bluetoothAdapter.getBondedDevices();
        ScoreBoardDevice scoreBoardDevice;

        for (BluetoothDevice bondedDevice : pairedDevices) {
            // pattern is placed inside a regular expression, so its characters are read as regex
            // syntax; "MT-200" contains no special characters outside brackets and matches
            // literally.
            if (bondedDevice.getName().matches(".*" + pattern + ".*")) {
                DeviceInfo deviceInfo = MultiScoreBoard.retrieveDefaultDeviceInfo();
                // Each bonded match is typed as HW, whatever type was passed to show.
                deviceInfo.implType = ImplementationType.HW;
                scoreBoardDevice = ScoreBoardDeviceFinder.convertScoreBoard(deviceInfo, bondedDevice);
                if (scoreBoardDevice == null) {
                    continue;
                }

                if (hasConnected(scoreBoardDevice)) {
                    continue;
                }

                mDeviceListAdapter.addItem(scoreBoardDevice);
            }
        }
    }

    /**
     * Starts each finder in registration order and stops at the first failure. With two finders
     * where the second returns an error, the first is already searching, m_IsDeviceSearching ends
     * false and false is returned. With no finders it returns true and leaves the flag unchanged.
     */
    private boolean searchDevices(boolean resetAddresses) {
        showProgressIcon();
        mNewDeviceListView.setEnabled(true);
        if (resetAddresses) {
            mDeviceListAdapter.clear();
        }
        // resetAddresses true clears the list first; in either case the adapter is refreshed.
        mDeviceListAdapter.notifyDataSetChanged();

        ErrorCode errorCode;
        for (ScoreBoardDeviceFinder scoreBoardDeviceFinder : m_scoreBoardDeviceFinderManager.retrieveElementsList()) {
            errorCode = scoreBoardDeviceFinder.searchDevices();
            if (errorCode != ErrorCode.SUCCESS) {
                m_IsDeviceSearching = false;
                Log.w(TAG, "searchDevices failed " + scoreBoardDeviceFinder.getDeviceInfo().name + " : " + errorCode);
                return false;
            }

            m_IsDeviceSearching = true;
        }

        return true;
    }

    /**
     * Works like searchDevices in reverse: the flag goes false after each successful stop, and the
     * first failure sets it back to true and returns false without reaching the later finders.
     */
    private boolean stopSearchingDevices() {
        hideProgressIcon();

        ErrorCode errorCode;
        for (ScoreBoardDeviceFinder scoreBoardDeviceFinder : m_scoreBoardDeviceFinderManager.retrieveElementsList()) {
            errorCode = scoreBoardDeviceFinder.stopSearchingDevices();
            if (errorCode != ErrorCode.SUCCESS) {
                m_IsDeviceSearching = true;
                Log.w(TAG, "stopSearchingDevices failed " + scoreBoardDeviceFinder.getDeviceInfo().name);
                return false;
            }

            m_IsDeviceSearching = false;
        }

        return true;
    }

    /**
     * Entries are matched by connection address, ignoring case, so a device found again by the
     * search is not added twice.
     */
    private boolean isContainedInListView(ScoreBoardDevice newDevice) {
        for (ScoreBoardDevice currentDevice : mDeviceListAdapter.getDeviceItems()) {
            if (newDevice.getInfo().connectionInfo.address.equalsIgnoreCase(currentDevice.getInfo().connectionInfo.address)) {
                return true;
            }
        }

        return false;
    }

    /**
     * True when the address matches, ignoring case, any device held by
     * MultiScoreBoardConnectionManager.
     */
    private boolean hasConnected(ScoreBoardDevice scoreBoardDevice) {
        for (ScoreBoardDevice connectedDevice : MultiScoreBoardConnectionManager.getInstance().retrieveElementsList()) {
            if (scoreBoardDevice.getInfo().connectionInfo.address.equalsIgnoreCase(connectedDevice.getInfo().connectionInfo.address)) {
                return true;
            }
        }

        return false;
    }

    private void hideProgressIcon() {
        // Posted to the owner activity's UI thread, so finder and connection callbacks can call it
        // whatever thread they run on.
        getOwnerActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progress_icon.setVisibility(View.INVISIBLE);
            }
        });
    }

    private void showProgressIcon() {
        getOwnerActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progress_icon.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Handlers are registered and the device recorded before the connector is called, so callbacks
     * fired during connect already reach this dialog. If the result differs from the SUCCESS code,
     * the device is removed from the record, the list and rescan button come back, and checkFinish
     * posts the failure toast. Otherwise m_IsConnecting is set and a progress dialog is shown.
     */
    public void connectToDevice(ScoreBoardDevice scoreBoardDevice) {
        int result;
        scoreBoardDevice.registerConnectionHandler(m_ScoreBoardConnectionEventHandler);
        scoreBoardDevice.registerEventHandler(m_ScoreBoardMessageHandler);

        m_ConnectingTriedDevices.registerElement(scoreBoardDevice);

        result = ScoreBoardDeviceConnector.connect(scoreBoardDevice);
        if (result != ErrorCode.SUCCESS.getCode()) {
            Log.w(TAG, "Trying to connect failed " + result);
            m_ConnectingTriedDevices.unregisterElement(scoreBoardDevice);
            mNewDeviceListView.setEnabled(true);
            showScanButton();
            hideProgressIcon();
            checkFinish(scoreBoardDevice.getInfo().name + getContext().getString(R.string.connection_failed), scoreBoardDevice);
            return;
        }

        m_IsConnecting = true;
        String progressTitle = scoreBoardDevice.getInfo().name + getContext().getString(R.string.connecting_to);
        // The progress task polls in doInBackground until onResultReported clears m_Run, or
        // returns CANCELED if the task is cancelled first.
        m_ProgressBarDialog = (AdvancedProgressDialog) new AdvancedProgressDialog(getContext(), progressTitle, false, true) {
            // volatile so that the write in onResultReported is seen by the loop in
            // doInBackground, which runs on a background thread.
            private volatile boolean m_Run = true;
            // Stays FAILURE unless onResultReported supplies a code.
            private int m_ResultCode = ErrorCode.FAILURE.getCode();

            @Override
            protected void onResultReported(ErrorCode resultCode) {
                Log.d(TAG, "onResultReported=" + resultCode);

                m_ResultCode = resultCode.getCode();
                m_Run = false;
            }

            @Override
            protected Integer doInBackground(Void... params) {
                while (m_Run) {
                    if (isCancelled()) {
                        return ErrorCode.CANCELED.getCode();
                    }
                    // Hints the scheduler to let other threads run between checks of the loop.
                    Thread.yield();
                }

                Log.d(TAG, "doInBackground finished !");
                return m_ResultCode;
            }

            @Override
            protected void onPostExecute(Integer resultCode) {
                Log.d(TAG, "Finally result=" + ErrorCode.convert(resultCode));
                super.onPostExecute(resultCode);
            }
        }.execute();
    }

    private void showScanButton() {
        m_Btn_rescan.setVisibility(View.VISIBLE);
    }

    private void hideScanButton() {
        m_Btn_rescan.setVisibility(View.INVISIBLE);
    }

    /**
     * Shows the toast for every callback, but dismisses only when the device equals the last one
     * registered in m_ConnectingTriedDevices. A result for an earlier attempt therefore does not
     * close the dialog after the user has picked another device.
     */
    private void checkFinish(final String toastMessage, final ScoreBoardDevice scoreBoardDevice) {
        getOwnerActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "checkFinish");
                Toast.makeText(getContext(), toastMessage, Toast.LENGTH_LONG).show();

                if (m_ConnectingTriedDevices.getLastRegisteredElement().equals(scoreBoardDevice)) {
                    finishDialogAction();
                }
            }
        });
    }

    /**
     * Resets the scan UI and the connecting flag, reports SUCCESS to the progress dialog and
     * closes this dialog; it is reached after a failure callback for the last tried device as well
     * as after a success.
     */
    private void finishDialogAction() {
        getOwnerActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "finishDialogAction");
                hideProgressIcon();
                showScanButton();
                m_IsConnecting = false;

                m_ProgressBarDialog.reportResult(ErrorCode.SUCCESS);

                DeviceScanDialog.this.dismiss();
            }
        });
    }

    private void unregisterHandlersForScoreBoardDevice() {
        Log.d(TAG, "unregisterHandlersForScoreBoardDevice");

        // Covers every device recorded by connectToDevice, whether or not its attempt succeeded.
        for (ScoreBoardDevice scoreBoardDevice : m_ConnectingTriedDevices.retrieveElementsList()) {
            Log.d(TAG, "unregister current=" + scoreBoardDevice.getInfo().name + " " + scoreBoardDevice);

            scoreBoardDevice.unregisterConnectionHandler(m_ScoreBoardConnectionEventHandler);
            scoreBoardDevice.unregisterEventHandler(m_ScoreBoardMessageHandler);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        // Closes the dialog if its window is detached while it is still showing.
        super.onDetachedFromWindow();
        if (isShowing()) {
            dismiss();
        }
    }

    @Override
    public void show() {
        Log.e(TAG, "Not allowed");
    }

    /**
     * Each call registers one more finder, and every later search uses all registered finders.
     */
    public void show(ImplementationType implType) {
        super.show();

        if (m_BluetoothOption) {
            configureBluetoothScan(implType);
        }
    }


    /**
     * Builds a finder from the default DeviceInfo with the given implementation type and the
     * name-prefix filter, then registers it; its callbacks fill the list and handle the end of a
     * search.
     */
    public void configureBluetoothScan(ImplementationType implType) {
        DeviceInfo deviceInfo = MultiScoreBoard.retrieveDefaultDeviceInfo();
        deviceInfo.implType = implType;
        ScoreBoardDeviceFinder scoreBoardDeviceFinder = new ScoreBoardDeviceFinder(deviceInfo, new ScoreBoardDeviceFinderEventHandler() {
            @Override
            public ErrorCode onScoreBoardFound(final ScoreBoardDevice newDevice) {

                // Devices that are connected or already listed are skipped, but the refresh below
                // is still posted.
                boolean connected = DeviceScanDialog.this.hasConnected(newDevice);

                if (connected == false) {
                    // Connected device is not included in device list
                    if (DeviceScanDialog.this.isContainedInListView(newDevice) == false) {
                        DeviceScanDialog.this.mDeviceListAdapter.addItem(newDevice);
                    }
                }

                // The item is added on whatever thread calls onScoreBoardFound, and
                // notifyDataSetChanged is handed to UiThreadWork so the ListView refresh is done
                // as UI work.
                CommonUtils.executeAsyncTask(new UiThreadWork() {
                    @Override
                    public void desiredUiWork() {
                        // Refresh listView device items list
                        DeviceScanDialog.this.mDeviceListAdapter.notifyDataSetChanged();
                    }
                });

                return ErrorCode.SUCCESS;
            }

            @Override
            public ErrorCode onSearchingFinished() {
                // While a connection is in progress the spinner stays, because it then stands for
                // that connection.
                if (m_IsConnecting == false) {
                    hideProgressIcon();
                }

                // Cleared before the rescan check so that searchDevices(true) can set it to true
                // again for the new search.
                m_IsDeviceSearching = false;
                if (m_RescanFlag) {
                    searchDevices(true);
                    m_RescanFlag = false;
                }

                return ErrorCode.SUCCESS;
            }
        }, MTMApplication.FILTER_DEVICE_NAME_MAGIC_PREFIX);

        m_scoreBoardDeviceFinderManager.registerElement(scoreBoardDeviceFinder);
    }

    @Override
    public void dismiss() {
        Log.d(TAG, "dismiss");
        super.dismiss();
    }
}
