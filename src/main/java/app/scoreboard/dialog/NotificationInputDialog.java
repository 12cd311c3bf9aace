package app.scoreboard.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.textlimit.LineLimitWatcher;
import app.util.PreferencesHolder;
import com.galtarix.mtm_score_board.data.PreferenceKey;

import com.galtarix.mtm_score_board.R;

/**
 * Lets the user edit the notification text, pre-filled from preferences. The result goes to the
 * host activity.
 */
public class NotificationInputDialog extends DialogFragment {
    /* The activity that creates an instance of this dialog fragment must
     * implement this interface in order to receive event callbacks.
     * Each method passes the DialogFragment in case the host needs to query it. */
    public interface NotificationInputListener {
        void onNotificationConfirmed(DialogFragment dialog, String newContent);
        void onNotificationCancelled(DialogFragment dialog);
    }

    private EditText notificationInput;
    private TextView lengthHelperView;

    // Use this instance of the interface to deliver action events
    private NotificationInputListener listener;

    /**
     * "num" is stored in the arguments but is not read in this class.
     */
    public static NotificationInputDialog newInstance(int num) {
        NotificationInputDialog f = new NotificationInputDialog();

        // Supply num input as an argument.
        Bundle args = new Bundle();
        args.putInt("num", num);
        f.setArguments(args);

        return f;
    }

    /**
     * The host activity must implement NotificationInputListener, or attaching throws
     * ClassCastException.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Verify that the host activity implements the callback interface
        try {
            // Instantiate the NoticeDialogListener so we can send events to the host
            listener = (NotificationInputListener) activity;
        } catch (ClassCastException e) {
            // The activity doesn't implement the interface, throw exception
            throw new ClassCastException(activity.toString()
                    + " must implement NoticeDialogListener");
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Build the dialog and set up the button click handlers
        LayoutInflater inflater = getActivity().getLayoutInflater();

        // A null parent is used because the view goes inside the AlertDialog's own layout.
        View view = inflater.inflate(R.layout.layout_notification_input, null);
        notificationInput = view.findViewById(R.id.notification_input);
        lengthHelperView = view.findViewById(R.id.length_helper);
        LineLimitWatcher lineLimitWatcher = new LineLimitWatcher(notificationInput, 7.0F,
                3, new LineLimitWatcher.LineCallback() {
            @Override
            public void onLineUpdate(float remainPixels, float remainEm, int remainCursor, int chars, float width, float paddingWidth) {
                lengthHelperView.setText(String.format(getString(R.string.length_helper_text_format), (int)remainEm, (int)chars));
            }
        });
        // Here we add a TextWatcher to our TextView.
        notificationInput.addTextChangedListener(lineLimitWatcher);

        // The fixed 23 and 3 are shown until the line watcher reports actual counts.
        lengthHelperView.setText(String.format(getString(R.string.length_helper_text_format), 23, 3));

        // An unset preference gives an empty input field.
        String contents = PreferencesHolder.getPreferences().getString(PreferenceKey.NOTIFICATION_KEY.name(), "");
        notificationInput.setText(contents);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.notification_input_title);

        // Inflate and set the layout for the dialog
        // Pass null as the parent view because its going in the dialog layout
        builder.setView(view)
                // Add action buttons
                .setPositiveButton(R.string.dialog_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // Both buttons skip the callback when no listener is attached. The dialog
                        // closes either way.
                        if(listener != null) {
                            listener.onNotificationConfirmed(NotificationInputDialog.this, notificationInput.getText().toString());
                        }
                    }
                })
                .setNegativeButton(R.string.dialog_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        if(listener != null) {
                            listener.onNotificationCancelled(NotificationInputDialog.this);
                        }
                    }
                });

        // Create the AlertDialog object and return it
        return builder.create();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
