/*
 * Modal dialog asking whether to leave the application. onCreate inflates the layout and wires
 * both buttons to this class. On a press the dialog first informs the optional callback and then
 * cancels itself. The exit button also finishes the parent Activity given to the constructor.
 */
package com.galtarix.mtm_score_board.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.galtarix.mtm_score_board.R;

/**
 * Dialog object for asking to application exit.
 */

public class ExitDialog extends Dialog implements View.OnClickListener {

    // logging tag
    private static final String TAG = ExitDialog.class.getSimpleName();

    /**
     * Both methods are invoked before cancel() runs, and only when a non-null callback was
     * supplied.
     */
    public interface ExitDialogCallback {
        void onCancelButtonPressed();
        void onExitButtonPressed();
    }

    // parent object
    private Activity m_ParentActivity;
    private ExitDialogCallback m_ExitDialogCallback;

    // button
    private LinearLayout btn_done, btn_close;

    public ExitDialog(Activity parentActivity, ExitDialogCallback exitDialogCallback) {
        super(parentActivity);
        m_ParentActivity = parentActivity;
        m_ExitDialogCallback = exitDialogCallback;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // This must come before setContentView, because Android rejects window features requested
        // after content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_main_sub);

        WindowManager.LayoutParams lpWindow = getWindow().getAttributes();

        // dialog outside touch
        setCanceledOnTouchOutside(false);

        // dialog close event
        setCancelable(true);

        // button handler
        btn_done = (LinearLayout)findViewById(R.id.button_1);
        btn_done.setOnClickListener(this);
        btn_close = (LinearLayout)findViewById(R.id.button_2);
        btn_close.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // After the callback, button_1 only closes the dialog, and the parent Activity keeps
            // running.
            case R.id.button_1:
                if (m_ExitDialogCallback != null) {
                    m_ExitDialogCallback.onCancelButtonPressed();
                }
                cancel();
                break;

            case R.id.button_2:
                if (m_ExitDialogCallback != null) {
                    m_ExitDialogCallback.onExitButtonPressed();
                }
                cancel();
                // Finishing after cancel() closes this dialog before its owning Activity goes
                // away.
                m_ParentActivity.finish();
                break;
        }
    }
}
