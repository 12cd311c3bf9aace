/*
 * Reports a lost scoreboard connection and offers two ways back: opening the connect dialog to
 * scan again, or reconnecting at once to the device cached by show(). A reconnect first registers
 * a handler on that device and turns Bluetooth on if needed. It then calls connect() and runs a
 * progress dialog that waits in the background until the handler reports success or failure. On
 * failure the handler shows a new instance of this dialog for the same device, so the user can try
 * again. show(String, ScoreBoardDevice) must come before any click, since the reconnect handler
 * uses the cached device.
 */
package com.galtarix.mtm_score_board.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galtarix.library.android.GlobalContextHolder;
import com.galtarix.library.communication.devicefinder.ErrorCode;
import com.galtarix.library.communication.transport.bluetooth.BluetoothManipulator;
import com.galtarix.library.data.MatchOptionManager;
import com.galtarix.library.scoreboard.ScoreBoardDevice;
import com.galtarix.library.ui.dialog.AdvancedProgressDialog;
import com.galtarix.library.util.CommonUtils;
import com.galtarix.library.util.UiUtils;
import com.galtarix.mtm_score_board.R;

import java.lang.ref.WeakReference;

public class BluetoothDisconnectionReportDialog extends Dialog {
    private static final String TAG = BluetoothDisconnectionReportDialog.class.getSimpleName();

    private TextView m_ContentTextView = null;
    private LinearLayout m_ScanDevicesButton;
    private LinearLayout m_ReconnectImmediatelyButton;
    /**
     * Set only by show(), and read by the reconnect button and connectProcess.
     */
    private ScoreBoardDevice m_DisconnectedDeviceCache;

    /**
     * Created by connectProcess; the connection handler reports into it, so connectProcess must
     * have run before a connection result arrives.
     */
    private AdvancedProgressDialog m_ProgressDialog;

    private Activity m_ParentActivity;

    public BluetoothDisconnectionReportDialog(Activity parentActivity) {
        super(parentActivity);
        m_ParentActivity = parentActivity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_bluetooth_disconnect_alert);

        setCanceledOnTouchOutside(false);
        setCancelable(true);

        m_ContentTextView = (TextView)findViewById(R.id.dialog_bluetooth_disconnect_content);
        m_ScanDevicesButton = (LinearLayout)findViewById(R.id.scan_devices);
        m_ReconnectImmediatelyButton = (LinearLayout)findViewById(R.id.btn_immediately_reconnect);

        m_ScanDevicesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogHelper.showConnectDialog(m_ParentActivity);
                dismiss();
            }
        });

        m_ReconnectImmediatelyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The handler unregisters itself on both outcomes, so a later attempt on the same
                // device does not report into an old progress dialog.
                final ScoreBoardDevice.ScoreBoardDeviceConnectionHandler connectionHandler = new ScoreBoardDevice.ScoreBoardDeviceConnectionHandler() {
                    @Override
                    protected void onSppConnected(ScoreBoardDevice device) {
                        m_ProgressDialog.reportResult(ErrorCode.SUCCESS);
                        device.unregisterConnectionHandler(this);
                    }

                    @Override
                    protected void onSppConnectionFailed(ScoreBoardDevice device, int reason) {
                        m_ProgressDialog.reportResult(ErrorCode.FAILURE);
                        device.unregisterConnectionHandler(this);

                        String connectFailedString = GlobalContextHolder.getApplicationResources().getString(R.string.connection_failed);
                        // A fresh dialog is built because this one is dismissed straight after the
                        // reconnect click; the device is passed along so its reconnect button
                        // works again.
                        new BluetoothDisconnectionReportDialog(m_ParentActivity).show(device.getInfo().name + connectFailedString, device);
                    }
                };
                // Registered before Bluetooth is enabled or connect() is called, so no connection
                // result can arrive before the handler is in place.
                m_DisconnectedDeviceCache.registerConnectionHandler(connectionHandler);

                if (BluetoothManipulator.getInstance().isBluetoothEnabled()) {
                    connectProcess();
                } else {
                    // From Android 13 the listener is given a weak reference to the activity, and
                    // a refusal shows a toast and closes the dialog. On the older path, if Bluetooth
                    // stays off, only the toast appears.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        BluetoothManipulator.getInstance().enableBluetooth(new BluetoothManipulator.BluetoothAdapterStateListener() {
                            @Override
                            public void onBluetoothActivationStateChanged(boolean bluetoothEnabled) {
                                if (bluetoothEnabled) {
                                    connectProcess();
                                } else {
                                    // connectProcess never runs on this path, so the handler is
                                    // removed here to avoid leaving it registered on the device.
                                    m_DisconnectedDeviceCache.unregisterConnectionHandler(connectionHandler);
                                    UiUtils.showToast(m_ParentActivity, getContext().getString(R.string.turnning_bluetooth_on_failed),
                                            Toast.LENGTH_SHORT);

                                    dismiss();
                                }

                            }

                        },new WeakReference<Activity>(m_ParentActivity));
                    } else {
                        // The toast is shown before the forced enable starts; if Bluetooth stays
                        // off, the handler is only unregistered and this dialog is not dismissed
                        // again.
                        UiUtils.showToast(m_ParentActivity, getContext().getString(R.string.turning_on_bluetooth), Toast.LENGTH_SHORT);
                        BluetoothManipulator.getInstance().enableBluetoothForce(new BluetoothManipulator.BluetoothAdapterStateListener() {
                            @Override
                            public void onBluetoothActivationStateChanged(boolean bluetoothEnabled) {
                                if (bluetoothEnabled) {
                                    connectProcess();
                                } else {
                                    m_DisconnectedDeviceCache.unregisterConnectionHandler(connectionHandler);
                                }
                            }
                        });

                    }
                }

                // Runs right after the enable or connect is started, without waiting for the
                // outcome; the callbacks keep working through m_ParentActivity and the cached
                // device.
                dismiss();
            }
        });
    }

    public void show(String contentText, ScoreBoardDevice disconnectedDeviceCache) {
        // For a finishing activity nothing is shown and no device is cached.
        if (!m_ParentActivity.isFinishing()) {
            // The views are created when the dialog is first shown, so the text view found in
            // onCreate exists only after super.show().
            super.show();
            m_ContentTextView.setText(contentText);
            m_DisconnectedDeviceCache = disconnectedDeviceCache;

            Intent intent = m_ParentActivity.getIntent();
            if (intent != null) {
                // A missing "sportTypeId" extra falls back to UNKNOWN, which shows the button; for
                // SHOT_CLOCK the reconnect button is hidden, so only scanning is offered.
                int sportTypeId = intent.getIntExtra("sportTypeId", MatchOptionManager.SportType.UNKNOWN.RawValue);

                if (sportTypeId == MatchOptionManager.SportType.SHOT_CLOCK.RawValue) {
                    this.findViewById(R.id.btn_immediately_reconnect).setVisibility(View.GONE);
                } else {
                    this.findViewById(R.id.btn_immediately_reconnect).setVisibility(View.VISIBLE);
                }
            }
        }
    }

    private void connectProcess() {
        // The connection is started first, and the progress dialog is then built and run to wait
        // for the handler's result.
        m_DisconnectedDeviceCache.connect();
        String connectingString = GlobalContextHolder.getApplicationResources().getString(R.string.connecting_to);
        m_ProgressDialog = new AdvancedProgressDialog(m_ParentActivity, m_DisconnectedDeviceCache.getInfo().name + connectingString, false, true) {
            // Volatile because the result is written from the reporting callback and read by the
            // loop on the background thread.
            private volatile boolean m_Start = true;
            private volatile ErrorCode m_ResultCode = ErrorCode.FAILURE;

            @Override
            protected Integer doInBackground(Void... params) {
                // Spins with Thread.yield until a result is reported or the task is cancelled; a
                // cancel with no report returns the FAILURE code.
                while (m_Start && !isCancelled()) {
                    Thread.yield();
                }
                return m_ResultCode.getCode();
            }

            @Override
            protected void onResultReported(ErrorCode result) {
                // The code is stored before the flag is cleared, so when the loop exits it returns
                // the reported result.
                m_ResultCode = result;
                m_Start = false;
            }
        };

        CommonUtils.executeAsyncTask(m_ProgressDialog, new Void[]{});
    }
}
