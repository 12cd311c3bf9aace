package com.galtarix.library.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.galtarix.library.android.GlobalContextHolder;
import com.galtarix.library.android.R;

/**
 * Two-button alert whose clicks go to the host activity, which must implement
 * NoticeDialogListener.
 */
public class AlertDialogFragment extends DialogFragment {

    NoticeDialogListener m_Listener;
    private String m_Title;
    private String m_Content;
    private String m_Positive;
    private String m_Negative;

    /**
     * Uses the app's confirm and cancel strings as the button labels.
     */
    public AlertDialogFragment(String title, String content) {
        this(title,
                content,
                GlobalContextHolder.getApplicationResources().getString(R.string.dialog_confirm),
                GlobalContextHolder.getApplicationResources().getString(R.string.dialog_cancel));
    }

    /**
     * The texts travel in the arguments, so the system can recreate the dialog with the no-argument
     * constructor after a rotation or a process restore.
     */
    public AlertDialogFragment(String title, String content, String positive, String negative) {
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("content", content);
        args.putString("positive", positive);
        args.putString("negative", negative);
        setArguments(args);
    }

    public AlertDialogFragment() {
    }


    public interface NoticeDialogListener {
        public void onDialogPositiveClick(DialogFragment dialog);
        public void onDialogNegativeClick(DialogFragment dialog);
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        m_Title = getArguments().getString("title");
        m_Content = getArguments().getString("content");
        m_Positive = getArguments().getString("positive");
        m_Negative = getArguments().getString("negative");
        // Use the Builder class for convenient dialog construction
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // m_Listener is set in onAttach, which runs before the dialog is created, so the click
        // handlers call it without a null check.
        builder.setTitle(m_Title)
                .setMessage(m_Content)
                .setPositiveButton(m_Positive, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Send the positive button event back to the host activity
                        m_Listener.onDialogPositiveClick(AlertDialogFragment.this);
                    }
                })
                .setNegativeButton(m_Negative, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Send the negative button event back to the host activity
                        m_Listener.onDialogNegativeClick(AlertDialogFragment.this);
                    }
                });
        // Create the AlertDialog object and return it
        return builder.create();
    }

    // Override the Fragment.onAttach() method to instantiate the NoticeDialogListener
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Verify that the host activity implements the callback interface
        try {
            // Instantiate the NoticeDialogListener so we can send events to the host
            m_Listener = (NoticeDialogListener) activity;
        } catch (ClassCastException e) {
            // The activity doesn't implement the interface, throw exception
            throw new ClassCastException(activity.toString()
                    + " must implement NoticeDialogListener");
        }
    }
}
