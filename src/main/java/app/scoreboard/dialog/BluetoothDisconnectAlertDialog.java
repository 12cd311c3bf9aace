/*
 * Shows a full-screen alert after a device connection is lost, with the error text and two
 * choices: scan for devices again, or reconnect to the same device at once. Callers use
 * showForDevice, which shows the dialog and then stores the device that the reconnect button acts
 * on. Reconnecting registers a one-shot device listener and makes sure Bluetooth is on, through
 * enableBluetooth on API 33 and above or enableAdapter below that. It then calls reconnect(),
 * whose progress task waits until that listener reports the outcome. A failed attempt opens a new
 * instance of this dialog for the same device.
 */
package app.scoreboard.dialog;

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

import app.bluetooth3.BluetoothManager;
import app.resources.ContextHolder;
import com.galtarix.library.communication.devicefinder.ErrorCode;
import app.model.BoardModeHolder;
import com.galtarix.library.ui.dialog.AdvancedProgressDialog;
import app.util.MiscUtils;
import app.util.UiUtils;

import com.galtarix.library.scoreboard.ScoreBoardDeviceHandler;
import com.galtarix.mtm_score_board.R;

import java.lang.ref.WeakReference;

public class BluetoothDisconnectAlertDialog extends Dialog
{

	private static final String tag = BluetoothDisconnectAlertDialog.class.getSimpleName();
	private LinearLayout scanDevicesButton;
	private LinearLayout reconnectButton;
	/**
	 * Null until showForDevice runs; the reconnect button's listener reads it when tapped.
	 */
	private ScoreBoardDeviceHandler device;
	private Activity activity;
	/**
	 * Null until reconnect() runs; the device listener reads it when an event arrives.
	 */
	private AdvancedProgressDialog connectCallback;

	private TextView contentText = null;

	public BluetoothDisconnectAlertDialog(Activity activity)
	{
		super(activity);
		this.activity = activity;
	}
	
	/**
	 * Starts the connection, then runs a task that only waits. The task ends when a device
	 * listener calls reportResult() or when it is cancelled. result starts as FAILURE, so a cancelled
	 * wait reports failure.
	 */
	private void reconnect()
	{
		device.startConnect();

		String connectingSuffix = ContextHolder.getResources()
				.getString(R.string.connecting_to);

		// The title is the device state's name followed by the connecting_to string.
		connectCallback = new AdvancedProgressDialog(activity,
				device.getState().name + connectingSuffix, false, true)
		{
			// result is written before the volatile waiting flag, so the loop in doInBackground
			// that sees waiting false also sees the new result, even though the two run on
			// different threads.
			private volatile boolean waiting = true;
			private ErrorCode result = ErrorCode.FAILURE;

			@Override
			protected void onResultReported(ErrorCode result)
			{
				this.result = result;
				this.waiting = false;
			}

			@Override
			protected Integer doInBackground(Void... params)
			{
				// Wait until the device listener reports the connection result
				while (waiting && !this.isCancelled())
				{
					// Spins rather than blocking, giving up the CPU on each pass until a result or
					// a cancel arrives.
					Thread.yield();
				}
				return result.getValue();
			}
		};

		MiscUtils.executeParallel(connectCallback);
	}

	public void showForDevice(String errMessage, final ScoreBoardDeviceHandler device)
	{
		// Nothing is shown or stored when the activity is finishing, so device keeps its earlier
		// value.
		if (activity.isFinishing())
			return;

		// The first show() runs onCreate, which assigns contentText; setting the text before this
		// would dereference a null field.
		super.show();
		contentText.setText(errMessage);
		this.device = device;

		Intent intent = activity.getIntent();
		if (intent != null)
		{
			// Hidden only when the launching intent's sportTypeId equals SHOT_CLOCK. A missing
			// extra defaults to UNKNOWN and leaves the button visible, and a null intent leaves
			// visibility as it was.
			if (intent.getIntExtra("sportTypeId", BoardModeHolder.SportType.UNKNOWN.code) == BoardModeHolder.SportType.SHOT_CLOCK.code) findViewById(R.id.btn_immediately_reconnect).setVisibility(View.GONE);
			else findViewById(R.id.btn_immediately_reconnect).setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_bluetooth_disconnect_alert);

		setCanceledOnTouchOutside(false);
		setCancelable(true);

		contentText = (TextView) findViewById(R.id.dialog_bluetooth_disconnect_content);
		scanDevicesButton = (LinearLayout) findViewById(R.id.scan_devices);
		reconnectButton = (LinearLayout) findViewById(R.id.btn_immediately_reconnect);

		scanDevicesButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				BluetoothScanLauncher.requestPermissionsAndShow(activity);
				BluetoothDisconnectAlertDialog.this.dismiss();
			}
		});

		reconnectButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Each callback removes this listener, so it acts on one result only. It reads
				// connectCallback when the event arrives, and skips it if reconnect() has not set it.
				device.addListener(new ScoreBoardDeviceHandler.DeviceEventListener()
				{
					@Override
					protected void onDeviceReady(ScoreBoardDeviceHandler device) {
						if (connectCallback != null)
							connectCallback.reportResult(ErrorCode.SUCCESS);
						device.removeListener(this);
					}

					@Override
					protected void onDisconnectResult(ScoreBoardDeviceHandler device, int errorCode) {
						if (connectCallback != null)
							connectCallback.reportResult(ErrorCode.FAILURE);
						device.removeListener(this);

						String connectionFailedSuffix = ContextHolder.getResources().getString(R.string.connection_failed);
						// The new alert's text is the state name followed by connection_failed,
						// and it offers the same two choices again.
						new BluetoothDisconnectAlertDialog(activity).showForDevice(device.getState().name + connectionFailedSuffix, device);
					}
				});

				// If Bluetooth is already on, the connection starts now; otherwise reconnect()
				// runs later from the state listener, once enabling succeeds.
				if (BluetoothManager.getInstance().isEnabled())
				{
					reconnect();
				}
				else
				{
					if (Build.VERSION.SDK_INT >= 33)
					{
						BluetoothManager.BluetoothStateListener l = new BluetoothManager.BluetoothStateListener()
						{
							@Override
							public void onStateChanged(boolean enabled)
							{
								if(enabled) {
									reconnect();
								}
								else {
									UiUtils.runToastOnUiThread(activity, getContext().getString(R.string.turnning_bluetooth_on_failed), Toast.LENGTH_SHORT);
									BluetoothDisconnectAlertDialog.this.dismiss();
								}
							}
						};

						BluetoothManager.getInstance().enableBluetooth(l, new WeakReference<>(activity));
					}
					else
					{
						// Below API 33, a toast is shown first, and the listener reacts only to
						// enabled; a disabled report does nothing further here.
						UiUtils.runToastOnUiThread(activity, getContext().getString(R.string.turning_on_bluetooth), Toast.LENGTH_SHORT);
						BluetoothManager.getInstance().enableAdapter(new BluetoothManager.BluetoothStateListener()
						{
							@Override
							public void onStateChanged(boolean enabled)
							{
								if (enabled)
									reconnect();
							}
						});
					}
				}

				// Dismissed at once in every branch; the reconnect work goes on through the
				// listeners, which still reach this dialog's fields.
				BluetoothDisconnectAlertDialog.this.dismiss();
			}
		});
	}
}
