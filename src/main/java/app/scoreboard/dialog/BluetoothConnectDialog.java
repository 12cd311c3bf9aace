/*
 * Shows a full-screen, untitled dialog with an OK button and two connect buttons, and the dialog
 * itself handles clicks for all three by view id. The board button starts a scan with
 * ImplementationType.HW and closes the dialog. The phone button does the same with
 * ImplementationType.APP, but only while MTMApplication.serviceAllowed is true; otherwise it shows
 * a toast and the dialog stays open.
 */
package app.scoreboard.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.galtarix.mtm_score_board.application.MTMApplication;

import com.galtarix.mtm_score_board.R;

import com.galtarix.library.communication.device.profile.ImplementationType;

public class BluetoothConnectDialog extends Dialog implements android.view.View.OnClickListener {

	private static final String tag = BluetoothConnectDialog.class.getSimpleName();
	private LinearLayout okButton;
	private ImageButton connectBoardButton;
	private ImageButton connectPhoneButton;

	public BluetoothConnectDialog(Activity activity) {
		super(activity);
		// Stored so that getOwnerActivity() in onClick returns the activity the scan launcher
		// needs.
		setOwnerActivity(activity);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_OK :
			dismiss();
			break;

		case R.id.btn_connect_board :
			BluetoothScanLauncher.startScan(getOwnerActivity(), ImplementationType.HW);
			dismiss();
			break;

		case R.id.btn_connect_phone :
			// When the service is disallowed, the dialog is not dismissed, so the user can still
			// pick the board or OK.
			if (MTMApplication.serviceAllowed)
			{
				BluetoothScanLauncher.startScan(getOwnerActivity(), ImplementationType.APP);
				dismiss();
			}
			else Toast.makeText(getContext(), R.string.service_disallow, Toast.LENGTH_SHORT).show();
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// requestWindowFeature must come before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_bluetooth_connect);

		getWindow().getAttributes();
		setCanceledOnTouchOutside(false);
		setCancelable(true);

		okButton = findViewById(R.id.btn_OK);
		connectBoardButton = findViewById(R.id.btn_connect_board);
		connectPhoneButton = findViewById(R.id.btn_connect_phone);
		
		// The button is only dimmed, not disabled, so a tap still reaches onClick and shows the
		// service_disallow toast.
		if (!MTMApplication.serviceAllowed) connectPhoneButton.setAlpha(0.35f);
		
		okButton.setOnClickListener(this);
		connectBoardButton.setOnClickListener(this);
		connectPhoneButton.setOnClickListener(this);
	}


}
