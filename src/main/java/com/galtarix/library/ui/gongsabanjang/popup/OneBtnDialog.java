/*
 * BaseNotiDialog subclass whose factory stores the same code and layout arguments, so onCreateView
 * runs unchanged while initLayout also looks up a second button.
 */
package com.galtarix.library.ui.gongsabanjang.popup;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Button;

import com.galtarix.library.R;

public class OneBtnDialog extends BaseNotiDialog {

    private static final String TAG = OneBtnDialog.class.getSimpleName();

    Button mBtnNegative;

    public static OneBtnDialog newInstance(int code, int layout) {
        OneBtnDialog dialog = new OneBtnDialog();
        Bundle bundle = new Bundle();
        bundle.putInt("code", code);
        bundle.putInt("layout_id", layout);

        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    protected void initLayout(LayoutInflater inflater, ViewGroup container) {
        // mRootView is null until the super call inflates it, so the lookup below must come after
        // it.
        super.initLayout(inflater, container);
        mBtnNegative = (Button)mRootView.findViewById(R.id.btn_positive);
        // todo : negative btn
    }

}
