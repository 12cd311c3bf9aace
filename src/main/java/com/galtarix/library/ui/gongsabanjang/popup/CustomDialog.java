/*
 * Dialog with no title that shows the progress_bar layout; the no-title feature is requested
 * before setContentView, as Android requires.
 */
package com.galtarix.library.ui.gongsabanjang.popup;

import android.app.Dialog;
import android.content.Context;
import androidx.annotation.NonNull;
import android.view.Window;

import com.galtarix.library.R;

public class CustomDialog extends Dialog {
    public CustomDialog(@NonNull Context context) {
        super(context);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.progress_bar);
    }
}
