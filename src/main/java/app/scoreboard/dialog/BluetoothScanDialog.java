/*
 * Shows a dialog that scans for scoreboard devices, lists what it finds and connects to the one
 * the user taps. startSearch only registers a ScoreBoardDeviceFinder in searchTasks, and the scan
 * itself starts in onWindowFocusChanged, after Bluetooth is switched on if needed. Finder
 * callbacks add each new address to deviceAdapter, and defaultResult resets the searching state. A
 * tap runs connectDevice, which records the handler in connectedDevices and shows an
 * AdvancedProgressDialog that blocks until finishDialog reports a result. The searching,
 * connecting and activatingBluetooth flags are shared by UI and callback paths and decide whether
 * a focus change starts a new scan.
 */
package app.scoreboard.dialog;

import android.app.Activity;
import android.app.Dialog;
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

import app.util.UiUtils;
import com.galtarix.library.communication.device.profile.ImplementationType;
import com.galtarix.library.communication.devicefinder.ErrorCode;
import app.bluetooth3.BluetoothManager;
import app.color.ElementRegistry;
import app.color.CommandResultFactory;
import app.textlimit.CallbackTask;
import device.DeviceState;
import callback.ListenerList;
import com.galtarix.library.ui.dialog.AdvancedProgressDialog;
import app.ui.DeviceListAdapter;
import app.util.MiscUtils;

import com.galtarix.library.scoreboard.ScoreBoardConnectionHelper;
import com.galtarix.library.scoreboard.ScoreBoardDevice;
import com.galtarix.library.scoreboard.ScoreBoardDeviceFeatureInterface;
import com.galtarix.library.scoreboard.ScoreBoardDeviceHandler;
import com.galtarix.mtm_score_board.R;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Set;

import scoreboard.device.ScoreBoardDeviceFinder;

/**
 * 스코어보드 검색과 연결을 위한 dialog.
 */
public class BluetoothScanDialog extends Dialog {
    private static final String TAG = BluetoothScanDialog.class.getSimpleName();

    private LinearLayout okButton;
    private LinearLayout connectAllButton;
    private ImageButton rescanButton;

    /**
     * Set once every finder has started and cleared by a full stop, by onStart and by a finder's
     * defaultResult; while it is set, a focus change leaves the list alone.
     */
    boolean searching = false;
    /**
     * True from a successful connect request until a failure callback or finishDialog; it keeps
     * defaultResult from hiding the spinner and stops focus changes from rescanning.
     */
    boolean connecting = false;
    /**
     * Guards the SDK 33+ enable request, because focus can change several times before the
     * Bluetooth callback arrives.
     */
    boolean activatingBluetooth = false;

    private ProgressBar progressIcon;
    private ListView deviceListView;
    private AdvancedProgressDialog connectingDialog;

    /**
     * Set when rescan is tapped during a search; defaultResult checks it, then clears the list and
     * searches again.
     */
    private boolean restartSearchPending = false;
    /**
     * Never reassigned in this class, so searches and Bluetooth activation always run when the
     * dialog gets focus.
     */
    private boolean autoSearch = true;
    /**
     * Filled in onCreate from Build and compared only in the Bluetooth-on paths of
     * onWindowFocusChanged.
     */
    private String deviceBrand = null;
    private String deviceModel = null;

    /**
     * Every handler a connect was attempted on, in order; only an immediate failure removes one.
     * showConnectResult closes the dialog only for the last entry.
     */
    private ListenerList<ScoreBoardDeviceHandler> connectedDevices = new ListenerList<>();
    private DeviceListAdapter deviceAdapter = null;

    /**
     * One finder per startSearch call; searchDevices, stopSearchingDevices and onStop walk all of
     * them in order.
     */
    private ListenerList<ScoreBoardDeviceFinder> searchTasks = new ListenerList<>();

    /**
     * Registered and removed together with connectionListener; both battery callbacks ignore their
     * reports.
     */
    private ScoreBoardDeviceFeatureInterface.ScoreBoardDeviceFeatureListener deviceFeatureListener = new ScoreBoardDeviceFeatureInterface.ScoreBoardDeviceFeatureListener() {
        @Override
        public void onBatteryLevelReported(ScoreBoardDeviceFeatureInterface sbdfi, int batteryLevel, boolean isCharging) {
        }

        @Override
        public void onLowBatteryWarning(ScoreBoardDeviceFeatureInterface sbdfi, int value) {
        }
    };

    /**
     * The context must be an Activity, or the cast throws ClassCastException; getOwnerActivity is
     * then used for every runOnUiThread call. The adapter holds the application context instead.
     */
    public BluetoothScanDialog(Context context) {
        super(context);

        setOwnerActivity((Activity) context);
        deviceAdapter = new DeviceListAdapter(context.getApplicationContext());
    }

    /**
     * Needs the views looked up in onCreate, so it runs as its last step.
     */
    private void setupClickListeners() {
        connectAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        ((LinearLayout) findViewById(R.id.button_2)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling closes the dialog, and onStop then stops every finder.
                cancel();
            }
        });

        rescanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A running search is stopped rather than restarted here; the restart waits until
                // defaultResult sees restartSearchPending.
                if (searching) {
                    restartSearchPending = true;
                    stopSearchingDevices();
                } else {
                    deviceAdapter.clear();
                    // The list was cleared just above, so no second clear is requested.
                    searchDevices(false);
                }
            }
        });
    }

    /**
     * Matches by Bluetooth address, ignoring case, so "AA:BB" and "aa:bb" count as the same
     * device.
     */
    private boolean isDeviceInAdapter(ScoreBoardDeviceHandler device) {
        List<ScoreBoardDeviceHandler> devices = deviceAdapter.getDevices();
        for (ScoreBoardDeviceHandler sd : devices) {
            if (device.getState().connection.address.equalsIgnoreCase(sd.getState().connection.address)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The pattern is wrapped as the regex ".*pattern.*", so "XY-1" matches a bonded name "My XY-1
     * board", and regex characters in the pattern keep their regex meaning.
     */
    private void connectBondedDevices(String pattern) {
        Set<BluetoothDevice> devices = BluetoothManager.getInstance().getAdapter().getBondedDevices();

        for (BluetoothDevice bd : devices) {
            if (bd.getName().matches(".*" + pattern + ".*")) {
                // Each match gets the default profile with connect type HW. A null handler from
                // createDevice is skipped, as is any address already held by ElementRegistry.
                DeviceState config = ScoreBoardDevice.getDefaultProfile();
                config.connectType = ImplementationType.HW;
                ScoreBoardDeviceHandler device = ScoreBoardDeviceFinder.createDevice(config, bd);
                if (device != null) {
                    if (!isDeviceConnected(device)) {
                        deviceAdapter.addDevice(device);
                    }
                }
            }
        }
    }

    /**
     * Shows the spinner, optionally empties the list and starts each finder in order. At the first
     * failure it logs, sets searching to false and returns false without starting the rest. With
     * no finders it returns true and leaves searching as it was.
     */
    private boolean searchDevices(boolean clearNeeded) {
        showProgress();
        deviceListView.setEnabled(true);
        if (clearNeeded) {
            deviceAdapter.clear();
        }
        deviceAdapter.notifyDataSetChanged();

        for (ScoreBoardDeviceFinder task : searchTasks.getAll()) {
            ErrorCode result = task.start();
            if (result == ErrorCode.SUCCESS) {
                searching = true;
            } else {
                searching = false;
                Log.w(TAG, "searchDevices failed " + task.getDeviceConfig().name + " : " + result);
                return false;
            }
        }

        return true;
    }

    /**
     * Mirrors searchDevices: stops finders in order, and at the first failure leaves searching
     * true and returns false.
     */
    private boolean stopSearchingDevices() {
        hideProgress();

        for (ScoreBoardDeviceFinder task : searchTasks.getAll()) {
            ErrorCode result = task.stop();

            if (result == ErrorCode.SUCCESS) {
                searching = false;
            } else {
                searching = true;
                Log.w(TAG, "stopSearchingDevices failed " + task.getDeviceConfig().name);
                return false;
            }
        }

        return true;
    }

    /**
     * 현재 연결된 ScoreBoardDevice 에 대해 listener 들을 제거한다.
     */
    private void unregisterDeviceHandlers() {
        Log.d(TAG, "unregisterHandlersForScoreBoardDevice");

        // Listeners are detached, but the handlers stay in connectedDevices.
        for (ScoreBoardDeviceHandler device : connectedDevices.getAll()) {
            Log.d(TAG, "unregister current=" + device.getState().name + " " + device);
            device.removeListener(connectionListener);
            device.removeFeatureListener(deviceFeatureListener);
        }
    }

    /**
     * Compares against the elements held by ElementRegistry, using the same case-insensitive
     * address match as isDeviceInAdapter.
     */
    private boolean isDeviceConnected(ScoreBoardDeviceHandler device) {
        for (ScoreBoardDeviceHandler sd : ElementRegistry.getInstance().retrieveElementsList()) {
            if (device.getState().connection.address.equalsIgnoreCase(sd.getState().connection.address)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Calls super.show() because this class's show() does nothing. startSearch only creates the
     * finder; scanning begins once the window gains focus.
     */
    public void showDialog(ImplementationType connectType) {
        super.show();

        if (autoSearch) {
            startSearch(connectType);
        }
    }

    @Override
    public void dismiss() {
        Log.d(TAG, "dismiss");

        super.dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        deviceBrand = Build.BRAND;
        deviceModel = Build.MODEL;

        Window window = getWindow();
        // requestWindowFeature must come before setContentView, or Android throws an exception.
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_bluetooth_scan);

        getWindow().getAttributes();

        // Back cancels the dialog, but a touch outside it does not.
        setCanceledOnTouchOutside(false);
        setCancelable(true);

        progressIcon = (ProgressBar) findViewById(R.id.progress_icon);
        okButton = (LinearLayout) findViewById(R.id.btn_OK);
        connectAllButton = (LinearLayout) findViewById(R.id.btn_all_connect);
        rescanButton = (ImageButton) findViewById(R.id.btn_rescan);
        deviceListView = (ListView) findViewById(R.id.listview_device);
        deviceListView.setAdapter(deviceAdapter);
        deviceListView.setOnItemClickListener(itemClickListener);

        setupClickListeners();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        if (isShowing()) {
            dismiss();
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // Reset on every start so the next focus change runs a scan; the finders' actual state is
        // not consulted.
        searching = false;
    }

    @Override
    protected void onStop() {
        // Detaches the listeners, stops each finder and ignores their error codes, then closes any
        // connecting progress dialog.
        unregisterDeviceHandlers();

        for (ScoreBoardDeviceFinder task : searchTasks.getAll()) {
            task.stop();
        }

        if (connectingDialog != null  && isShowing()) {
            connectingDialog.dismiss();
        }
    }

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The list is disabled so that a second tap can't start another connect. position
            // indexes the adapter's device list directly.
            showProgress();
            hideRescanButton();
            deviceListView.setEnabled(false);

            ScoreBoardDeviceHandler device = deviceAdapter.getDevices().get(position);
            connectDevice(device);
        }
    };

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // Runs on focus loss as well as gain. When idle, every call clears the list and, with
        // Bluetooth on, searches again.
        if (searching || connecting)
            return;

        showProgress();
        deviceListView.setEnabled(true);
        deviceAdapter.clear();

        if (autoSearch) {
            if (!BluetoothManager.getInstance().isEnabled()) {
                // On SDK 33+ the enable request gets a listener and a weak reference to the owner
                // activity; if it fails, a toast is shown and the dialog closes. Older versions
                // toast first, call enableAdapter and only log a failure.
                if (Build.VERSION.SDK_INT >= 33) {
                    if (!activatingBluetooth) {
                        activatingBluetooth = true;
                        BluetoothManager.getInstance().enableBluetooth(new BluetoothManager.BluetoothStateListener() {
                            @Override
                            public void onStateChanged(boolean isSwitchedOn) {
                                if (isSwitchedOn) {
                                    // On that exact brand and model, bonded devices whose names
                                    // match are listed before the scan starts.
                                    if (deviceBrand.equalsIgnoreCase("NY") && deviceModel.equalsIgnoreCase("NYTBG")) {
                                        connectBondedDevices("MT-200");
                                    }
                                    searchDevices(false);
                                } else {
                                    Log.w(TAG, "Bluetooth activation failed");
                                    UiUtils.showShortToast(getOwnerActivity(), getContext().getString(R.string.turnning_bluetooth_on_failed));
                                    dismiss();
                                }

                                // Cleared after either outcome, so a later focus change can ask
                                // again.
                                activatingBluetooth = false;
                            }
                        }, new WeakReference<>(getOwnerActivity()));
                    }
                } else {
                    UiUtils.runToastOnUiThread(getOwnerActivity(), getContext().getString(R.string.turning_on_bluetooth), Toast.LENGTH_SHORT);
                    BluetoothManager.getInstance().enableAdapter(new BluetoothManager.BluetoothStateListener() {
                        @Override
                        public void onStateChanged(boolean isSwitchedOn) {
                            if (isSwitchedOn) {
                                if (deviceBrand.equalsIgnoreCase("NY") && deviceModel.equalsIgnoreCase("NYTBG")) {
                                    connectBondedDevices("MT-200");
                                }

                                searchDevices(false);
                            } else {
                                Log.w(TAG, "Bluetooth activation failed");
                            }
                        }
                    });
                }
            } else {
                if (deviceBrand.equalsIgnoreCase("NY") && deviceModel.equalsIgnoreCase("NYTBG")) {
                    connectBondedDevices("MT-200");
                }

                if (!connecting && !searching) {
                    searchDevices(false);
                }
            }
        }
    }

    /**
     * Each call adds another finder. resultFor handles each device found, and defaultResult ends a
     * search and handles a pending restart.
     */
    public void startSearch(ImplementationType connectType) {
        DeviceState config = ScoreBoardDevice.getDefaultProfile();
        config.connectType = connectType;

        ScoreBoardDeviceFinder task = new ScoreBoardDeviceFinder(config, new CommandResultFactory() {
            @Override
            public ErrorCode resultFor(ScoreBoardDeviceHandler deviceFound) {
                boolean isConnectedDevice = isDeviceConnected(deviceFound);
                // Same as isConnectedDevice || isDeviceInAdapter: a device is added only if its
                // address is neither held by ElementRegistry nor already listed.
                if (!(isConnectedDevice ? isConnectedDevice : isDeviceInAdapter(deviceFound))) {
                    deviceAdapter.addDevice(deviceFound);
                }

                CallbackTask task = new CallbackTask() {
                    @Override
                    public void runAction() {
                        deviceAdapter.notifyDataSetChanged();
                    }
                };

                // The refresh runs through a CallbackTask passed to MiscUtils.executeParallel
                // rather than being called here directly.
                MiscUtils.executeParallel(task);
                return ErrorCode.SUCCESS;
            }

            @Override
            public ErrorCode defaultResult() {
                // While connecting, the spinner belongs to the connect flow, so it is left
                // visible.
                if (!connecting) {
                    hideProgress();
                }

                searching = false;

                // The restart clears the list first; the flag is reset after searchDevices
                // returns.
                if (restartSearchPending) {
                    searchDevices(true);
                    restartSearchPending = false;
                }

                return ErrorCode.SUCCESS;
            }
        }, MTMApplication.scanSettings);
        searchTasks.add(task);
    }

    // 선택한 장치에 연결한다
    public void connectDevice(ScoreBoardDeviceHandler handler) {
        // Listeners are attached and the handler recorded before the request, so an early callback
        // already finds it as the last entry in connectedDevices.
        handler.addListener(connectionListener);
        handler.addFeatureListener(deviceFeatureListener);

        connectedDevices.add(handler);

        int result = ScoreBoardConnectionHelper.connectDevice(handler);
        if (result == ErrorCode.SUCCESS.getValue()) {
            connecting = true;

            String message = handler.getState().name + getContext().getString(R.string.connecting_to);
            // Its background task spins with Thread.yield until onResultReported clears
            // waitingForResult, or until cancellation returns CANCELED. reportedResult starts as
            // FAILURE.
            connectingDialog = (AdvancedProgressDialog) new AdvancedProgressDialog (getContext(), message, false, true) {
                // Volatile because the background loop reads it while another thread writes it.
                private volatile boolean waitingForResult = true;
                private int reportedResult = ErrorCode.FAILURE.getValue();

                @Override
                protected void onPostExecute(Integer result) {
                    Log.d(TAG, "Finally result=" + ErrorCode.fromValue(result));
                    super.onPostExecute(result);
                }

                @Override
                protected void onResultReported(ErrorCode result) {
                    Log.d(TAG, "onResultReported=" + result);
                    reportedResult = result.getValue();
                    waitingForResult = false;
                }

                @Override
                protected Integer doInBackground(Void... params) {
                    while (waitingForResult) {
                        if (isCancelled()) {
                            return ErrorCode.CANCELED.getValue();
                        }
                        Thread.yield();
                    }

                    Log.d(TAG, "doInBackground finished !");
                    return reportedResult;
                }
            }.execute();
        } else {
            Log.w(TAG, "Trying to connect failed " + result);
            // On an immediate failure the handler is dropped from connectedDevices and its
            // listeners are detached. The list is re-enabled before the result is shown.
            connectedDevices.remove(handler);
            handler.removeListener(connectionListener);
            handler.removeFeatureListener(deviceFeatureListener);
            deviceListView.setEnabled(true);
            hideProgress();
            showRescanButton();
            // The device name and a failure string are joined into one long toast.
            UiUtils.runToastOnUiThread(getOwnerActivity(), handler.getState().name + getContext().getString(R.string.connection_failed), Toast.LENGTH_LONG);
        }
    }

    // 연결 리스너
    ScoreBoardDeviceHandler.DeviceEventListener connectionListener = new ScoreBoardDeviceHandler.DeviceEventListener() {

        // The two failure callbacks re-enable the list and clear connecting before reporting.
        // onConnected and onDeviceReady both report success, so a device that fires both shows two
        // toasts. Disconnect callbacks only log. Every method is synchronized on this listener.
        @Override
        protected synchronized void onConnectFailed(ScoreBoardDeviceHandler device, int errorCode) {
            Log.w(TAG, "a2dp trial failed");
            deviceListView.setEnabled(true);

            connecting = false;
            showConnectResult(device.getState().name + getContext().getString(R.string.connection_failed), device);
        }

        @Override
        protected synchronized void onConnected(ScoreBoardDeviceHandler device) {
            Log.d(TAG, "A2dpConnected");

            showConnectResult(device.getState().name + getContext().getString(R.string.bluetooth_scan_dialog_connected_msg), device);
        }

        @Override
        protected synchronized void onDisconnected(ScoreBoardDeviceHandler device) {
            Log.d(TAG, "A2dpDisconnected");
        }

        @Override
        protected synchronized void onDeviceReady(ScoreBoardDeviceHandler device) {
            Log.d(TAG, "SppConnected");

            showConnectResult(device.getState().name + getContext().getString(R.string.bluetooth_scan_dialog_connected_msg), device);
        }

        @Override
        protected synchronized void onDisconnectResult(ScoreBoardDeviceHandler device, int errorCode) {
            Log.w(TAG, "spp trial failed");
            deviceListView.setEnabled(true);

            connecting = false;
            showConnectResult(device.getState().name + getContext().getString(R.string.connection_failed), device);
        }

        @Override
        protected synchronized void onSppDisconnected(ScoreBoardDeviceHandler device) {
            Log.d(TAG, "SppDisconnected");
        }
    };

    /**
     * Goes through runOnUiThread because finder callbacks call it too; the rescan-button helpers
     * set visibility directly.
     */
    private void hideProgress() {
        getOwnerActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressIcon.setVisibility(View.INVISIBLE);
            }
        });
    }

    private void hideRescanButton() {
        rescanButton.setVisibility(View.INVISIBLE);
    }

    private void showProgress() {
        getOwnerActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressIcon.setVisibility(View.VISIBLE);
            }
        });
    }

    private void showRescanButton() {
        rescanButton.setVisibility(View.VISIBLE);
    }

    /**
     * Always shows the toast, but closes the dialog only when deviceTry is the newest entry in
     * connectedDevices. For example, with [A, B] a late callback for A only toasts. A failure
     * callback for the newest device also reaches finishDialog.
     */
    private void showConnectResult(final String message, final ScoreBoardDeviceHandler deviceTry) {
        getOwnerActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "checkFinish");
                Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();

                if (connectedDevices.getLast().equals(deviceTry)) {
                    finishDialog();
                }
            }
        });
    }

    /**
     * showConnectResult calls this from the UI thread, where runOnUiThread runs the block at once.
     * It releases the waiting AdvancedProgressDialog before dismissing.
     */
    private void finishDialog() {
        getOwnerActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "finishDialogAction");
                hideProgress();
                showRescanButton();
                // Cleared before the dialog closes, so later focus or finder callbacks treat the
                // dialog as idle.
                connecting = false;
                connectingDialog.reportResult(ErrorCode.SUCCESS);
                dismiss();
            }
        });
    }

    @Override
    public void show() {
        // Blocks plain show(); callers must use showDialog, which supplies the connect type.
        Log.e(TAG, "Not allowed");
    }
}
