/*
 * A three-choice menu for one status-board cell that moves its match to prepare-next,
 * finished-schedule or recording state. Each choice deselects the cell's play button if the match
 * was playing and keeps the previous status. It then writes the new status into the
 * StatusBoardDataStruct and reports the change through the activity's user action listener before
 * cancelling. The finish and record choices also turn off the court's timer and the timer comma
 * for the row and column given to the constructor.
 */
package com.galtarix.mtm_score_board.ui.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.galtarix.library.data.StatusBoardDataStruct;
import com.galtarix.library.gamesystem.StatusBoardGameSystem;
import com.galtarix.library.scoreboard.MultiScoreBoardCommunicationHelper;
import com.galtarix.mtm_score_board.R;
import com.galtarix.mtm_score_board.ui.activity.statusBoard.StatusBoardActivity;
import com.galtarix.mtm_score_board.ui.listview.StatusBoardAdapter;

import java.lang.ref.WeakReference;

public class StatusBoardSettingDialog extends Dialog implements View.OnClickListener {
    private static final String TAG = StatusBoardSettingDialog.class.getSimpleName();

    private TextView m_PrepareGameText;
    private TextView m_FinishAllGameText;
    private TextView m_RecordGameDataText;

    /**
     * The same activity is the dialog's context in the constructor and is dereferenced on each
     * click to reach the listener.
     */
    private WeakReference<StatusBoardActivity> m_StatusBoardActivityWeakReference;
    /**
     * Holds the caller's object, not a copy, so the status and matchOrder written here land on it
     * directly.
     */
    private StatusBoardDataStruct m_StatusBoardDataStruct;
    private StatusBoardAdapter.StatusBoardUIStruct m_StatusBoardUIStruct;
    /**
     * Used only for turning off the status timer comma; the listener is given the data struct's
     * own row and column instead.
     */
    private int m_RowNumber;
    private int m_ColumnNumber;

    public StatusBoardSettingDialog(final WeakReference<StatusBoardActivity> weakReference, StatusBoardDataStruct data, StatusBoardAdapter.StatusBoardUIStruct uiStruct, final int rowNumber, final int columnNumber) {
        super(weakReference.get());
        m_StatusBoardActivityWeakReference = weakReference;
        m_StatusBoardDataStruct = data;
        m_StatusBoardUIStruct = uiStruct;
        m_RowNumber = rowNumber;
        m_ColumnNumber = columnNumber;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout's three generic choice texts are relabelled for this menu.
        setContentView(R.layout.dialog_choice_menu);

        m_PrepareGameText = (TextView)findViewById(R.id.dialog_choice1_text);
        m_FinishAllGameText = (TextView)findViewById(R.id.dialog_choice2_text);
        m_RecordGameDataText = (TextView)findViewById(R.id.dialog_choice3_text);

        m_PrepareGameText.setText(R.string.prepare_match_text);
        m_FinishAllGameText.setText(R.string.scheduler_finished_text);
        m_RecordGameDataText.setText(R.string.collecting_results);

        m_PrepareGameText.setOnClickListener(this);
        m_FinishAllGameText.setOnClickListener(this);
        m_RecordGameDataText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Prepare next game: advances the match order spinner when a later entry exists.
            case R.id.dialog_choice1_text: {
                if (m_StatusBoardDataStruct.status == StatusBoardGameSystem.Status.Playing)
                    m_StatusBoardUIStruct.playButton.setSelected(false);

                // Captured before the overwrite so the listener is told the actual transition.
                final StatusBoardGameSystem.Status prevStatus = m_StatusBoardDataStruct.status;
                m_StatusBoardDataStruct.status = StatusBoardGameSystem.Status.PrepareGame;

                final Spinner matchOrderSpinner = m_StatusBoardUIStruct.matchOrderSpinner;
                int matchOrderSelectedIndex = matchOrderSpinner.getSelectedItemPosition();
                int matchOrderCount = matchOrderSpinner.getAdapter().getCount();
                StatusBoardGameSystem.Status nextStatus = StatusBoardGameSystem.Status.PrepareGame;

                /*
                * 다음 경기 버튼을 클릭했으나, 남은 경기 순번이 없는경우: 경기종료 상태로 전환
                * */
                if (matchOrderSelectedIndex < matchOrderCount - 1) {
                    // With five orders, index 2 moves the selection to index 3 and stores that
                    // entry, which must be an Integer, as the new matchOrder.
                    matchOrderSpinner.setSelection(matchOrderSelectedIndex + 1);
                    m_StatusBoardDataStruct.matchOrder = (Integer)matchOrderSpinner.getSelectedItem();
                }
                else {
                    // At the last index matchOrder is left as it was and only the reported next
                    // status differs; m_StatusBoardDataStruct.status stays PrepareGame.
                    nextStatus = StatusBoardGameSystem.Status.FinishSchedule;
                }
                StatusBoardActivity statusBoardActivity = m_StatusBoardActivityWeakReference.get();
                // The listener receives the cell's coordinates, court, match order and timer along
                // with both statuses.
                statusBoardActivity.getStatusBoardUserActionListener().onStatusChanged(
                        m_StatusBoardDataStruct.row, m_StatusBoardDataStruct.column,
                        m_StatusBoardDataStruct.courtNum,
                        m_StatusBoardDataStruct.matchOrder,
                        m_StatusBoardDataStruct.timer,
                        prevStatus, nextStatus);
                cancel();
                break;
            }

            case R.id.dialog_choice2_text: {
                if (m_StatusBoardDataStruct.status == StatusBoardGameSystem.Status.Playing)
                    m_StatusBoardUIStruct.playButton.setSelected(false);

                final StatusBoardGameSystem.Status prevStatus = m_StatusBoardDataStruct.status;
                m_StatusBoardDataStruct.status = StatusBoardGameSystem.Status.FinishSchedule;

                StatusBoardActivity statusBoardActivity = m_StatusBoardActivityWeakReference.get();
                statusBoardActivity.getStatusBoardUserActionListener().onStatusChanged(
                        m_StatusBoardDataStruct.row, m_StatusBoardDataStruct.column,
                        m_StatusBoardDataStruct.courtNum,
                        m_StatusBoardDataStruct.matchOrder,
                        m_StatusBoardDataStruct.timer,
                        prevStatus, StatusBoardGameSystem.Status.FinishSchedule);

                // Finishing the schedule also stops the court's timer and clears the timer comma
                // at this dialog's row and column.
                MultiScoreBoardCommunicationHelper.setTimerTurnOff(m_StatusBoardDataStruct.courtNum);
                MultiScoreBoardCommunicationHelper.turnStatusTimerCommaOff(m_RowNumber, m_ColumnNumber, m_StatusBoardDataStruct.courtNum);

                cancel();
                break;
            }

            case R.id.dialog_choice3_text: {
                if (m_StatusBoardDataStruct.status == StatusBoardGameSystem.Status.Playing)
                    m_StatusBoardUIStruct.playButton.setSelected(false);

                final StatusBoardGameSystem.Status prevStatus = m_StatusBoardDataStruct.status;
                m_StatusBoardDataStruct.status = StatusBoardGameSystem.Status.Recording;

                StatusBoardActivity statusBoardActivity = m_StatusBoardActivityWeakReference.get();
                statusBoardActivity.getStatusBoardUserActionListener().onStatusChanged(
                        m_StatusBoardDataStruct.row, m_StatusBoardDataStruct.column,
                        m_StatusBoardDataStruct.courtNum,
                        m_StatusBoardDataStruct.matchOrder,
                        m_StatusBoardDataStruct.timer,
                        prevStatus, StatusBoardGameSystem.Status.Recording);

                // Recording stops the court timer and clears the comma in the same way as
                // finishing.
                MultiScoreBoardCommunicationHelper.setTimerTurnOff(m_StatusBoardDataStruct.courtNum);
                MultiScoreBoardCommunicationHelper.turnStatusTimerCommaOff(m_RowNumber, m_ColumnNumber, m_StatusBoardDataStruct.courtNum);

                cancel();
                break;
            }
        }
    }
}
