/*
 * Shows a full-screen, untitled dialog whose message is passed to show(String) and put into its
 * text view in onStart; the OK button cancels the dialog. The text is stored before super.show(),
 * so it is already set when onStart runs. Calling the plain show() shows the last stored text, or
 * null the first time.
 */
package com.galtarix.mtm_score_board.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.galtarix.mtm_score_board.R;

public class BatteryWarningDialog extends Dialog implements android.view.View.OnClickListener {
    private static final String TAG = CourtChangeDialog.class.getSimpleName();
    private String m_ContentText = null;
    private LinearLayout btn_OK;
    public BatteryWarningDialog(@NonNull Context context) {
        super(context);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // A window feature must be requested before setContentView, so this order is required.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_image);

        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Touches outside the dialog are ignored, while the back key still cancels it.
        setCanceledOnTouchOutside(false);
        setCancelable(true);

        btn_OK = (LinearLayout)this.findViewById(R.id.btn_OK);
        btn_OK.setOnClickListener(this);

    }

    public void show(String contentText){
        m_ContentText = contentText;
        super.show();
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs on every show, so each call to show(String) refreshes the text.
        TextView tv =  (TextView)getWindow().findViewById(R.id.txt_dialog_content);
        tv.setText(m_ContentText);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_OK:
                cancel();
                break;
            default:
                break;
        }
    }
}
