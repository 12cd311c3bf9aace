/*
 * One-button notice dialog fragment. A factory stores either a code or a literal message, plus a
 * layout id, in the arguments bundle. onCreateView then inflates that layout on a transparent
 * window with no title and picks the text. The positive button reports back through the host
 * activity, which onAttach requires to implement DialogListener. Subclasses can override
 * initLayout to find more views and positiveClickProcess to change what the click does.
 */
package com.galtarix.library.ui.gongsabanjang.popup;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import androidx.fragment.app.DialogFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.galtarix.library.R;
import com.galtarix.library.ui.gongsabanjang.Debug;

public class BaseNotiDialog extends DialogFragment {
    private static final String TAG = BaseNotiDialog.class.getSimpleName();
    protected View mRootView;
    protected int mLayout;
    Button mBtnPositive;
    TextView mTvMsg;
    TextView mTvMsg2;
    protected DialogListener mDialogListener;

    /**
     * The public no-argument constructor lets the framework re-create the fragment after a
     * configuration change, with its arguments restored from the saved state.
     */
    public BaseNotiDialog() {
        super();
    }

    public static BaseNotiDialog newInstance(int code, int layout) {
        BaseNotiDialog dialog = new BaseNotiDialog();
        Bundle bundle = new Bundle();
        bundle.putInt("code", code);
        bundle.putInt("layout_id", layout);

        dialog.setArguments(bundle);
        return dialog;
    }

    public static BaseNotiDialog newInstance(String msg, int layout) {
        BaseNotiDialog dialog = new BaseNotiDialog();
        Bundle bundle = new Bundle();
        bundle.putString("MESSAGE", msg);
        bundle.putInt("layout_id", layout);

        dialog.setArguments(bundle);
        return dialog;
    }

    protected void initLayout(LayoutInflater inflater, ViewGroup container) {
        mRootView = inflater.inflate(mLayout, container, false);
        mBtnPositive = (Button) mRootView.findViewById(R.id.btn_positive);
        mTvMsg = (TextView) mRootView.findViewById(R.id.tv_msg);
        mTvMsg2 = (TextView) mRootView.findViewById(R.id.tv_msg2);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            mDialogListener = (DialogListener) activity;
        } catch (ClassCastException e) {
            // The exception is rethrown with the host's name, so a host that lacks the interface
            // fails at attach time with a clear message.
            throw new ClassCastException(activity.toString() + " must implement DialogListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getArguments().containsKey("layout_id")) {
            mLayout = getArguments().getInt("layout_id");
            // Window features must be requested before content is set, which is why this call
            // happens before the view is returned.
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            initLayout(inflater, container);

            // When only a MESSAGE was stored, code reads as the default 0, which is not in eMsg,
            // so the MESSAGE branch wins and the second line stays empty. A code listed in eMsg
            // takes precedence over any message. For example, QUARTER_END (2002) with no message
            // takes both lines from Debug.
            int code = getArguments().getInt("code");
            String msg;
            String msg2 = "";
            if (Debug.isErrorCode(code)) {
                msg = Debug.getErrorMessage(code);
            } else if (getArguments().getString("MESSAGE") != null) {
                msg = getArguments().getString("MESSAGE");
            } else {
                msg = Debug.getNotiMsg(code);
                msg2 = Debug.getNotiMsg2(code);
            }
            if (mTvMsg != null)
                mTvMsg.setText(msg);
            if (mTvMsg2 != null)
                mTvMsg2.setText(msg2);

            // A POSITIVE_BUTTON argument, when present, replaces the layout's button text. The
            // button itself is not null-checked, so the layout must contain btn_positive.
            String btnPostviveText = getArguments().getString("POSITIVE_BUTTON", null);
            if (btnPostviveText != null) {
                mBtnPositive.setText(btnPostviveText);
            }
            mBtnPositive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    positiveClickProcess();
                }
            });

        } else {
            Log.e(TAG, "No layout id passed");
            // Returning null leaves the dialog without a content view.
            return null;
        }
        return mRootView;
    }

    protected void positiveClickProcess() {
        if (mDialogListener != null) mDialogListener.onDoPositiveClick(BaseNotiDialog.this);
    }

    public interface DialogListener {
        void onDoPositiveClick(BaseNotiDialog dialog);

        void onDoNegativeClick(BaseNotiDialog dialog);
    }

}
