/*
 * Asks the user to confirm breaking a Bluetooth connection in a full-screen dialog. The disconnect
 * button calls the listener given at construction and then cancels the dialog; the cancel button
 * only cancels it. The listener is called without a null check, so callers must supply one.
 */
package com.galtarix.mtm_score_board.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.galtarix.mtm_score_board.R;

public class BluetoothDisconnectDialog extends Dialog {

    public interface BluetoothDisconnectEventListener {
        void onBreakOffConnection();
    }

    private static final String TAG = BluetoothDisconnectDialog.class.getSimpleName();

    Context mContext;
    LinearLayout btn_disconnect;
    LinearLayout btn_cancel;

    /**
     * Called only from the disconnect button; cancelling by button or back key does not reach it.
     */
    private BluetoothDisconnectEventListener m_BluetoothDisconnectEventListener = null;


    public BluetoothDisconnectDialog(Context context, BluetoothDisconnectEventListener eventListener) {
        super(context);
        mContext = context;
        m_BluetoothDisconnectEventListener = eventListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Must come before setContentView below.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.dialog_bluetooth_disconnect);

        WindowManager.LayoutParams params = getWindow().getAttributes();

        setCanceledOnTouchOutside(false);
        // Outside touches are ignored; the back key cancels without calling the listener.
        setCancelable(true);

        btn_cancel = (LinearLayout) findViewById(R.id.btn_cancel);
        btn_disconnect = (LinearLayout) findViewById(R.id.btn_disconnect);

        btn_cancel.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View view) {
                cancel();
            }
        });

        btn_disconnect.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View view) {
                // The listener runs before cancel(), so it runs while the dialog is still showing.
                m_BluetoothDisconnectEventListener.onBreakOffConnection();
                cancel();
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.d(TAG, "onStart");
    }
}
