/*
 * Shows a three-choice menu for one match row and applies the picked status change. Each choice
 * turns off the row's play button if the match was Playing, writes the new status into the shared
 * MatchInfo, reports the old and new status through the activity's status listener, and closes
 * with cancel(). The first choice also moves the row's order spinner on by one. The other two also
 * send status-timer and space-character commands for the court through ScoreBoardController.
 */
package app.scoreboard.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import adapter.StatusBoardAdapter.StatusBoardViewHolder;
import app.model.MatchInfo;
import app.scoreboard.MatchBoard.MatchState;

import com.galtarix.library.scoreboard.ScoreBoardController;
import com.galtarix.mtm_score_board.R;
import com.galtarix.mtm_score_board.ui.activity.statusBoard.StatusBoardActivity;

import java.lang.ref.WeakReference;

public class ChoiceMenuDialog extends Dialog implements View.OnClickListener {
    private static final String TAG = ChoiceMenuDialog.class.getSimpleName();
    private TextView choice1Text;
    private TextView choice2Text;
    private TextView choice3Text;
    /**
     * Held by reference, so the status and matchOrder written here change the caller's MatchInfo
     * object directly.
     */
    private MatchInfo matchState;
    private StatusBoardViewHolder scheduleRow;

    private WeakReference<StatusBoardActivity> activity;

    /**
     * gameIndex and matchIndex are used only as arguments to sendSpaceChar in the second and third
     * choices.
     */
    private int gameIndex;
    private int matchIndex;

    /**
     * The activity is read through the weak reference here, as the dialog's context, and again on
     * every click to reach the status listener, so it must still be alive when a choice is tapped.
     */
    public ChoiceMenuDialog(WeakReference<StatusBoardActivity> activity, MatchInfo matchState, StatusBoardViewHolder scheduleRow, int gameIndex, int matchIndex) {
        super(activity.get());
        this.activity = activity;
        this.matchState = matchState;
        this.scheduleRow = scheduleRow;

        this.gameIndex = gameIndex;
        this.matchIndex = matchIndex;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_choice_menu);

        choice1Text = findViewById(R.id.dialog_choice1_text);
        choice2Text = findViewById(R.id.dialog_choice2_text);
        choice3Text = findViewById(R.id.dialog_choice3_text);

        choice1Text.setText(R.string.prepare_match_text);
        choice2Text.setText(R.string.scheduler_finished_text);
        choice3Text.setText(R.string.collecting_results);

        choice1Text.setOnClickListener(this);
        choice2Text.setOnClickListener(this);
        choice3Text.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.dialog_choice1_text:

                // The same check opens every branch, so the row's play button is deselected
                // whenever the match leaves the Playing state through this menu.
                if (matchState.status == MatchState.Playing)
                    scheduleRow.playButton.setSelected(false);

                MatchState previousState = matchState.status;
                // currentState may become FinishSchedule below while matchState.status stays
                // PrepareGame, so the listener can be told a different state than the one stored.
                MatchState currentState = matchState.status = MatchState.PrepareGame;

                Spinner matchOrderSpinner = scheduleRow.orderSpinner;

                // move on to the next match order, or finish the schedule after the last one
                int orderSpinnerIndex = matchOrderSpinner.getSelectedItemPosition();
                // With 3 orders and position 1 selected, position 2 is selected and its item
                // becomes matchOrder. At position 2 nothing moves and the listener gets
                // FinishSchedule. The adapter items must be Integer or the cast fails.
                if (orderSpinnerIndex < matchOrderSpinner.getAdapter().getCount() - 1) {
                    orderSpinnerIndex++;
                    matchOrderSpinner.setSelection(orderSpinnerIndex);
                    matchState.matchOrder = (Integer) matchOrderSpinner.getSelectedItem();
                } else {
                    currentState = MatchState.FinishSchedule;
                }

                activity.get().getStatusListener()
                        .onMatch(matchState.row, matchState.column, matchState.courtNum, matchState.matchOrder,
                        matchState.timer, previousState, currentState);

                cancel();
                break;

            case R.id.dialog_choice2_text:

                if (matchState.status == MatchState.Playing)
                    scheduleRow.playButton.setSelected(false);

                previousState = matchState.status;
                matchState.status = currentState = MatchState.FinishSchedule;
                activity.get().getStatusListener()
                        .onMatch(matchState.row, matchState.column, matchState.courtNum, matchState.matchOrder,
                        matchState.timer, previousState, currentState);
                // Unlike the first choice, finishing the schedule also sends commands for the
                // court after the listener has been told.
                ScoreBoardController.sendStatusTimerToFirst(matchState.courtNum);
                ScoreBoardController.sendSpaceChar(gameIndex, matchIndex, matchState.courtNum);
                cancel();
                break;

            case R.id.dialog_choice3_text:

                if (matchState.status == MatchState.Playing)
                    scheduleRow.playButton.setSelected(false);

                previousState = matchState.status;
                // Recording follows the same order as finishing: deselect, store, notify the
                // listener, then send the court commands.
                matchState.status = currentState = MatchState.Recording;

                activity.get().getStatusListener()
                        .onMatch(matchState.row, matchState.column, matchState.courtNum, matchState.matchOrder,
                        matchState.timer, previousState, currentState);

                ScoreBoardController.sendStatusTimerToFirst(matchState.courtNum);
                ScoreBoardController.sendSpaceChar(gameIndex, matchIndex, matchState.courtNum);
                cancel();
                break;

        }
    }
}
