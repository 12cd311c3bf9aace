/*
 * Full-screen yes/no dialog that shows two players' names and scores and reports which button was
 * pressed. Each show method opens it, stores the callback and fills in the score summary;
 * showMatchFinished also relabels the title, question and button texts. Either button dismisses
 * the dialog and then passes the clicked view's id to the stored callback.
 */
package com.galtarix.mtm_score_board.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.galtarix.mtm_score_board.R;

public class CourtChangeDialog extends Dialog {
    private static final String TAG = CourtChangeDialog.class.getSimpleName();

    private CourtChangeDialogCallback m_Callback = null;

    private TextView m_ScoreSummaryTextView;

    public interface CourtChangeDialogCallback {
        public void onButtonSelected(int btnId);
    }

    public CourtChangeDialog(Context context) {
        super(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Must come before setContentView, because Android throws if a window feature is requested
        // after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_highlight);
        getWindow().getAttributes();
        setCanceledOnTouchOutside(false);
        // Neither back nor a touch outside closes the dialog, so the user has to answer with one
        // of the two buttons.
        setCancelable(false);

        m_ScoreSummaryTextView = (TextView) findViewById(R.id.dialog_courtchange_score_summary);

        View[] buttons = new  View[]
                {
                    findViewById(R.id.btn_yes),
                    findViewById(R.id.btn_no)
                };

        // Both buttons share one listener body: dismiss first, then report view.getId(). The
        // callback therefore gets R.id.btn_yes or R.id.btn_no and runs with the dialog already
        // closed; with a null callback the click only closes it.
        for (int i = 0; i < buttons.length; i++) {
            buttons[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                    if (m_Callback != null) {
                        m_Callback.onButtonSelected(view.getId());
                    }
                }
            });
        }
    }

    public void show(String player1, String player2, int player1Score, int player2Score, CourtChangeDialogCallback callback) {
        // Has to come before setText below: the first show() runs onCreate, which looks up
        // m_ScoreSummaryTextView, and until then that field is null.
        super.show();

        m_Callback = callback;

        // Format arguments go in the order player1, player1Score, player2Score, player2, so the
        // format string must take a string, two ints and a string in that order, e.g. "A", 6, 4,
        // "B".
        m_ScoreSummaryTextView.setText(
                String.format(getContext().getString(R.string.dialog_counrtchange_score_result_format),
                        player1,
                        player1Score,
                        player2Score,
                        player2));
    }

    public void showMatchFinished(String player1, String player2, int player1Score, int player2Score, CourtChangeDialogCallback callback) {
        super.show();

        m_Callback = callback;

        m_ScoreSummaryTextView.setText(
                String.format(getContext().getString(R.string.dialog_counrtchange_score_result_format),
                        player1,
                        player1Score,
                        player2Score,
                        player2));

        // These replaced texts stay on this instance, so a later show() on the same dialog keeps
        // the match-finished wording.
        TextView tv = (TextView) findViewById(R.id.dialog_courtchange_title);
        tv.setText(R.string.match_finished_text);
        tv = (TextView) findViewById(R.id.dialog_courtchange_content);
        tv.setText(R.string.dialog_courtchange_exit_menu_quetion_text);

        View view = findViewById(R.id.dialog_courtchange_left_button_text_view);
        tv = (TextView) view;
        tv.setText(R.string.dialog_courtchange_exit_menu_restart_game_text);

        view = findViewById(R.id.dialog_courtchange_right_button_text_view);
        tv = (TextView) view;
        tv.setText(R.string.dialog_courtchange_exit_menu_quit_text);
    }

}
