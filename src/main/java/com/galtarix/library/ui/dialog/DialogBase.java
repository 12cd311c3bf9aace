/*
 * A dialog fragment that inflates a caller-given layout and fills it from the arguments bundle: a
 * title, two content texts and up to three button labels. Subclasses can supply their own content
 * through handleContentView; if it returns null, the default text views are filled instead. Each
 * button up to the button type's count is found by tag, labelled and routed to onButtonClicked,
 * which closes the dialog by default.
 */
package com.galtarix.library.ui.dialog;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.galtarix.library.android.R;

public  class DialogBase   extends DialogFragment {
    private static final String TAG = DialogBase.class.getSimpleName();

    /**
     * Set only by the two-argument constructor; the no-argument one leaves 0 and null, so
     * subclasses must pass both.
     */
    protected int m_DialogLayoutId;
    protected DialogButtonType m_ButtonType;

    public DialogBase() {
        super();
    }

    public DialogBase(int layoutId, DialogButtonType buttonType)    {
        super();
        m_DialogLayoutId = layoutId;
        m_ButtonType = buttonType;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The title bar is removed before any content is added, as Window requires for
        // requestFeature; the layout's own dialog_title view shows the title.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        Bundle args = getArguments();
        // Each missing key falls back to an empty string, so absent texts show blank.
        String title = args.getString("title", "");
        String content1 = args.getString("mainContent", "");
        String content2 = args.getString("subContent", "");
        String buttons[] = new String[ButtonNumbers.MaxButtonNumber];
        buttons[0] = args.getString("button1", "");
        buttons[1] = args.getString("button2", "");
        buttons[2] = args.getString("button3", "");

        View v = inflater.inflate(m_DialogLayoutId, container, false);

        TextView titleView = (TextView) v.findViewById(R.id.dialog_title);
        if (titleView != null) {
            titleView.setText(title);
        }

        FrameLayout contentLayout = (FrameLayout)v.findViewById(R.id.content_area);
        // A non-null view means the subclass filled content_area itself, and the two default text
        // views are then left untouched.
        View contentSubView = handleContentView(contentLayout);
        if (contentSubView == null) {
            TextView contentView1 = (TextView) v.findViewById(R.id.dialog_main_content_text);
            if (contentView1 != null) {
                contentView1.setText(content1);
            }

            TextView contentView2 = (TextView) v.findViewById(R.id.dialog_sub_content_text);
            if (contentView2 != null) {
                contentView2.setText(content2);
            }

        }

        // Only the first ButtonCount tags are wired. With TWO_BUTTON, button1 and button2 get
        // labels and listeners, and any button3 label is ignored.
        for (int i=0;i<m_ButtonType.ButtonCount;i++) {
            LinearLayout button  = (LinearLayout) v.findViewWithTag(DialogButtonType.ButtonTags[i]);
            if (button == null) {
                Log.w(TAG, "No button found");
                continue;
            }

            // The label is looked up by tag inside each button, so every tagged button needs a
            // child tagged dialog_button_text.
            TextView buttonText = (TextView) button.findViewWithTag("dialog_button_text");

            buttonText.setText(buttons[i]);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    onButtonClicked(view);
                }
            });
        }

        return v;
    }

    protected void onButtonClicked(View view) {
        dismiss();
    }

    protected View handleContentView(ViewGroup viewGroup) {
        return null;
    };

    public enum DialogButtonType {
        ONE_BUTTON(ButtonNumbers.OneButton),
        TWO_BUTTON(ButtonNumbers.TwoButton),
        THREE_BUTTON(ButtonNumbers.MaxButtonNumber);

        private DialogButtonType(int count) {
            ButtonCount = count;
        }

        /**
         * The tags match the argument keys button1 to button3, so index i links a layout button to
         * its label.
         */
        public static String [] ButtonTags = { "button1", "button2", "button3"};

        public int ButtonCount;
    }

    private static  class ButtonNumbers {
        public static final int OneButton = 1;
        public static final int TwoButton = 2;
        public static final int MaxButtonNumber = 3;
    }

}
