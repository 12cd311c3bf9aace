/*
 * Shows a text-entry dialog whose field is prefilled from the stored notification preference, and
 * hands the confirmed text back to the hosting activity. The host is captured in onAttach as an
 * InputDialogListener, and the fragment framework runs onAttach before onCreateDialog, so the
 * listener is set before either button can be pressed. onCreateDialog inflates the layout and
 * attaches a LimitationTextWatcher whose callback rewrites a length label on each reported change.
 * It then wraps everything in an AlertDialog with confirm and cancel buttons that forward to the
 * listener.
 */
package com.galtarix.mtm_score_board.ui.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.galtarix.library.ui.LimitationTextWatcher;
import com.galtarix.library.util.PreferenceHelper;
import com.galtarix.mtm_score_board.R;
import com.galtarix.mtm_score_board.data.PreferenceKey;

public class InputDialog extends DialogFragment
{
    /**
     * The activity that creates an instance of this dialog fragment must
     * implement this interface in order to receive event callbacks.
     * Each method passes the DialogFragment in case the host needs to query it.
     */
    public interface InputDialogListener
    {
        void onInputDialogPositiveClick(DialogFragment dialog, String noticeMessage);
        void onInputDialogNegativeClick(DialogFragment dialog);
    }

    /**
     * Holds the host activity cast in onAttach. The button handlers still check it for null before
     * calling it.
     */
    private InputDialogListener m_UserDialogListener;
    /**
     * Written from the watcher callback on each reported change, so it must be assigned before the
     * watcher is attached.
     */
    private TextView m_LengthHelper;
    private EditText m_NotificationInput;

    /**
     * Arguments passed through setArguments are kept by the framework when the fragment is
     * recreated, unlike constructor parameters.
     */
    public static InputDialog newInstance(int value)
    {
        InputDialog dialog = new InputDialog();

        // Supply num input as an argument.
        Bundle args = new Bundle();
        args.putInt("num", value);
        dialog.setArguments(args);

        return dialog;
    }

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);

        try
        {
            // An activity that does not implement InputDialogListener fails here at attach time,
            // not later on a button press. The exception is rethrown with the activity's
            // description in the message.
            m_UserDialogListener = (InputDialogListener)activity;
        }
        catch (ClassCastException e)
        {
            throw new ClassCastException(activity.toString() + " must implement NoticeDialogListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        // No parent is passed because AlertDialog.Builder.setView places the view inside the
        // dialog's own layout.
        View contentView = getActivity().getLayoutInflater().inflate(R.layout.layout_notification_input, null);
        m_NotificationInput = (EditText)contentView.findViewById(R.id.notification_input);
        m_LengthHelper = (TextView)contentView.findViewById(R.id.length_helper);

        LimitationTextWatcher inputWatcher = new LimitationTextWatcher(m_NotificationInput,
                                                                       7.0f,
                                                                       3,
                                                                       new LimitationTextWatcher.Callback()
                                                                       {
                                                                           @Override
                                                                           public void onInfoChanged(final float startValue,
                                                                                                     final float currentLength,
                                                                                                     final int currentLineCount,
                                                                                                     final int maxLength,
                                                                                                     final float ratioValue,
                                                                                                     final float currentRatio)
                                                                           {
                                                                               // The float length is truncated toward zero by the
                                                                               // int cast, so a reported 4.9 shows as 4.
                                                                               m_LengthHelper.setText(String.format(getString(R.string.length_helper_text_format),
                                                                                                                    (int) currentLength,
                                                                                                                    maxLength));
                                                                           }
                                                                       });
        // The watcher is attached before the stored text is set below, and setText notifies
        // registered TextWatchers, so the prefilled value also passes through the watcher.
        m_NotificationInput.addTextChangedListener(inputWatcher);

        // Seeds the label with fixed numbers so it is not blank before any change is reported. The
        // watcher callback overwrites it afterwards.
        m_LengthHelper.setText(String.format(getString(R.string.length_helper_text_format),
                                             23,
                                             3));

        // Falls back to an empty string when no value has been stored under this key, so the field
        // starts empty on first use.
        String previousNotificationValue = PreferenceHelper.getPreferences().getString(PreferenceKey.NOTIFICATION_KEY.name(), "");
        m_NotificationInput.setText(previousNotificationValue);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.notification_input_title);

        // Set the layout for the dialog
        builder.setView(contentView)
               // Add action buttons
               .setPositiveButton(R.string.dialog_confirm, new DialogInterface.OnClickListener()
               {
                   @Override
                   public void onClick(DialogInterface dialog,
                                       int id)
                   {
                       if (m_UserDialogListener != null)
                       {
                           // Reads the field at click time, so the host receives whatever was
                           // typed, not the prefilled value.
                           m_UserDialogListener.onInputDialogPositiveClick(InputDialog.this,
                                                                           m_NotificationInput.getText().toString());
                       }
                   }
               })
               .setNegativeButton(R.string.dialog_cancel, new DialogInterface.OnClickListener()
               {
                   public void onClick(DialogInterface dialog,
                                       int id)
                   {
                       if (m_UserDialogListener != null)
                       {
                           m_UserDialogListener.onInputDialogNegativeClick(InputDialog.this);
                       }
                   }
               });

        // AlertDialog dismisses itself after either button's listener returns, so the handlers do
        // not call dismiss.
        return builder.create();
    }
}
