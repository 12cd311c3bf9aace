/*
 * Offers two connection targets in a full-screen dialog: a hardware board or another phone.
 * Picking one opens DialogHelper's scanning dialog for the matching ImplementationType (HW or APP)
 * and then dismisses this dialog. The phone option depends on
 * MTMApplication.ALLOW_CLIENT_CONNECTING_DISPLAY_MODE. When that flag is off, the button is only
 * dimmed and a click shows a toast instead of scanning.
 */
package com.galtarix.mtm_score_board.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.galtarix.mtm_score_board.application.MTMApplication;

import com.galtarix.library.communication.device.profile.ImplementationType;
import com.galtarix.mtm_score_board.R;

public class BluetoothConnectDialog extends Dialog implements View.OnClickListener {
    private static final String TAG = BluetoothConnectDialog.class.getSimpleName();

    private ImageButton btn_connect_board;
    private ImageButton btn_connect_phone;
    private LinearLayout btn_OK;

    public BluetoothConnectDialog(@NonNull Activity activity) {
        super(activity);
        // Records the activity so that getOwnerActivity() can hand it to DialogHelper when a scan
        // starts.
        setOwnerActivity(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // requestWindowFeature above must come before this call.
        setContentView(R.layout.dialog_bluetooth_connect);

        WindowManager.LayoutParams params = getWindow().getAttributes();
        setCanceledOnTouchOutside(false);
        setCancelable(true);

        btn_OK = (LinearLayout)this.findViewById(R.id.btn_OK);
        btn_connect_board = (ImageButton)this.findViewById(R.id.btn_connect_board);
        btn_connect_phone = (ImageButton)this.findViewById(R.id.btn_connect_phone);
        if (!MTMApplication.ALLOW_CLIENT_CONNECTING_DISPLAY_MODE) {
            // The button is dimmed rather than disabled, so clicks still reach onClick, which
            // explains the refusal with a toast.
            btn_connect_phone.setAlpha(0.35f);
        }

        btn_OK.setOnClickListener(this);
        btn_connect_board.setOnClickListener(this);
        btn_connect_phone.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch(view.getId()) {
            case R.id.btn_OK :
                dismiss();
                break;
            case R.id.btn_connect_board:
                // The scanning dialog is shown while this one is still up, and this one is then
                // closed.
                DialogHelper.showScanningDialog(getOwnerActivity(), ImplementationType.HW);
                dismiss();
                break;
            case R.id.btn_connect_phone:
                if ( MTMApplication.ALLOW_CLIENT_CONNECTING_DISPLAY_MODE ) {
                    // app to app mode.
                    DialogHelper.showScanningDialog(getOwnerActivity(), ImplementationType.APP);
                    dismiss();
                } else {
                    // The dialog stays open, so the user can still choose the board.
                    Toast.makeText(getContext(), R.string.service_disallow, Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }
}
