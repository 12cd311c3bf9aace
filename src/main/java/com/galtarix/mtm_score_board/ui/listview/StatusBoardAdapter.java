/*
 * Binds one list row per court on a status board, showing the court title, a match order entry,
 * and play, reset and settings buttons. Each row's data lives in a StatusBoardAdapterDataStruct
 * held in mListItem. The click handlers change that struct in place and report each status change
 * to the activity's user action listener with the row, column, court number, match order and
 * timer. In loaded-data mode the free-text editor gives way to a spinner filled from the struct's
 * matchOrderList. The activity is held weakly, but getView and the handlers call it directly, so
 * they need it alive.
 */
package com.galtarix.mtm_score_board.ui.listview;

import android.content.Context;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.galtarix.library.data.StatusBoardDataStruct;
import com.galtarix.library.gamesystem.StatusBoardGameSystem;
import com.galtarix.mtm_score_board.R;
import com.galtarix.mtm_score_board.ui.activity.statusBoard.StatusBoardActivity;
import com.galtarix.mtm_score_board.ui.dialog.StatusBoardSettingDialog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class StatusBoardAdapter extends BaseAdapter {
    private static final String TAG = StatusBoardAdapter.class.getSimpleName();

    /**
     * Row data in display order. addItem, addItemAll and clear do not call notifyDataSetChanged,
     * so the caller must, or the list keeps showing the old rows.
     */
    private List<StatusBoardAdapterDataStruct> mListItem = new ArrayList<>();;
    /**
     * Chooses between the spinner (true) and the free-text editor (false) for the match order;
     * only setLoadedDataMode changes it.
     */
    private boolean m_IsLoadedDataMode = false;
    private WeakReference<StatusBoardActivity> m_StatusBoardActivityWeakReference;
    /**
     * The most recently opened settings dialog; each settings button press replaces it with a new
     * one.
     */
    private StatusBoardSettingDialog m_StatusBoardSettingDialog;

    /**
     * Grid size, passed unchanged to every settings dialog this adapter opens.
     */
    private int m_RowNumber;
    private int m_ColumnNumber;

    /**
     * Copies every base field through the super constructor and adds the match orders that the
     * spinner offers in loaded-data mode; the base struct itself is not kept.
     */
    public static class StatusBoardAdapterDataStruct extends StatusBoardDataStruct {
        public List<Integer> matchOrderList;

        public StatusBoardAdapterDataStruct(StatusBoardDataStruct dataStruct, List<Integer> matchOrderList) {
            super(dataStruct.row, dataStruct.column,
                    dataStruct.courtNum, dataStruct.courtNameSuffix,
                    dataStruct.matchNumber, dataStruct.matchTitle,
                    dataStruct.matchOrder, dataStruct.status, dataStruct.timer);
            this.matchOrderList = matchOrderList;
        }
    }

    /**
     * Holds the UI elements of a list row so a recycled row view can be rebound.
     */
    public static class StatusBoardUIStruct {
        /**
         * Position the row view was created for; rebinding a recycled view to another position
         * leaves it unchanged.
         */
        public int index;

        public TextView courtText;
        public ImageButton playButton;
        public ImageButton resetButton;
        public ImageButton stopButton;

        public EditText matchOrderEditor;
        public Spinner matchOrderSpinner;

        public StatusBoardUIStruct(int index,
                                   TextView courtText,
                                   ImageButton playButton,
                                   ImageButton resetButton,
                                   ImageButton stopButton,
                                   EditText matchOrderEditor,
                                   Spinner matchOrderSpinner) {
            this.index = index;
            this.courtText = courtText;
            this.playButton = playButton;
            this.resetButton = resetButton;
            this.stopButton = stopButton;
            this.matchOrderEditor = matchOrderEditor;
            this.matchOrderSpinner = matchOrderSpinner;
        }
    }

    /**
     * Starts with no rows; rows arrive through addItem or addItemAll.
     */
    public StatusBoardAdapter(WeakReference<StatusBoardActivity> statusBoardActivityWeakReference, int rowNumber, int columnNumber) {
        m_StatusBoardActivityWeakReference = statusBoardActivityWeakReference;

        m_RowNumber = rowNumber;
        m_ColumnNumber = columnNumber;
    }

    @Override
    public int getCount() {
        return mListItem.size();
    }

    @Override
    public Object getItem(int position) {
        return mListItem.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Recycled row views reuse their cached StatusBoardUIStruct. The spinner adapter and all
     * listeners are replaced on every call, so each closes over this position's struct and not the
     * one the view showed before.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Log.d(TAG, "getView " + position + " itemView=" + convertView);
        final StatusBoardAdapterDataStruct currentStatusBoardDataStruct = mListItem.get(position);
        currentStatusBoardDataStruct.log();

        StatusBoardUIStruct statusBoardUIStruct;

        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater)m_StatusBoardActivityWeakReference.get().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.listview_status_board, null);

            TextView courtText = (TextView) convertView.findViewById(R.id.text_status_board_courtnum);
            EditText matchOrderEditText = (EditText) convertView.findViewById(R.id.edit_text_status_board_match_order);
            Spinner matchOrderSpinnerView = (Spinner) convertView.findViewById(R.id.edit_text_status_board_match_order_spinner);
            ImageButton playtimeButton = (ImageButton) convertView.findViewById(R.id.image_status_board_playtime);
            ImageButton timeResetButton = (ImageButton) convertView.findViewById(R.id.image_status_board_timereset);
            ImageButton playStatusButton = (ImageButton) convertView.findViewById(R.id.image_status_board_playstatus);

            statusBoardUIStruct = new StatusBoardUIStruct(position,
                    courtText, playtimeButton, timeResetButton, playStatusButton,
                    matchOrderEditText, matchOrderSpinnerView);
            // The struct is tagged on the row and on the playstatus button. The struct calls that
            // button stopButton, and it opens the settings dialog.
            convertView.setTag(statusBoardUIStruct);
            playStatusButton.setTag(statusBoardUIStruct);
        } else {
            statusBoardUIStruct = (StatusBoardUIStruct) convertView.getTag();
        }

        statusBoardUIStruct.courtText.setText(currentStatusBoardDataStruct.courtTitle);
        final Spinner matchOrderSpinner = statusBoardUIStruct.matchOrderSpinner;
        final EditText matchOrderEditor = statusBoardUIStruct.matchOrderEditor;
        // Match Source(Spinner)
        ArrayAdapter<Integer> adapter = new ArrayAdapter(convertView.getContext(), R.layout.spinner_item);
        // A fresh, empty adapter is made on each bind. In edit mode, or when matchOrderList is
        // null, the spinner stays empty.
        adapter.setDropDownViewResource(R.layout.spinner_dropdown);
        matchOrderSpinner.setAdapter(adapter);
        matchOrderSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Integer item = (Integer) parent.getItemAtPosition(position);
                Log.d(TAG, "MatchOrder selected court=" + currentStatusBoardDataStruct.courtNum + " new match order=" +
                        item + " index=" + position + " id=" + id);
                // The chosen value is written straight into the struct; nothing is reported to the
                // activity here.
                currentStatusBoardDataStruct.matchOrder = item;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                Log.d(TAG, "MatchOrder nothing selected court=" + currentStatusBoardDataStruct.courtNum);
            }
        });
        // Load or Edit match order
        if (isLoadedDataMode()) {
            // Loaded mode hides the editor and shows the spinner. The editor still receives the
            // current order below, so it is up to date if the mode switches back.
            matchOrderEditor.setVisibility(View.GONE);
            matchOrderSpinner.setVisibility(View.VISIBLE);

            if (currentStatusBoardDataStruct.matchOrderList != null) {
                // The spinner index is derived from the value, so matchOrderList must hold 1, 2, 3
                // and so on in order. With list [1, 2, 3] and matchOrder 3 the index is 2, and the
                // value 3 shows.
                adapter.clear();
                adapter.addAll(currentStatusBoardDataStruct.matchOrderList);

                // In matchOrder index is matchOrder-1
                matchOrderSpinner.setSelection(currentStatusBoardDataStruct.matchOrder-1);
            }
        } else {
            matchOrderEditor.setVisibility(View.VISIBLE);
            matchOrderSpinner.setVisibility(View.GONE);
        }
        // Set default matchOrder
        matchOrderEditor.setText(Integer.toString(currentStatusBoardDataStruct.matchOrder));

        final ImageButton playIcon = statusBoardUIStruct.playButton;
        ImageButton resetButton = statusBoardUIStruct.resetButton;
        ImageButton stopButton = statusBoardUIStruct.stopButton;

        // The selected state marks Playing; every other status shows the button unselected.
        if (currentStatusBoardDataStruct.status == StatusBoardGameSystem.Status.Playing) {
            playIcon.setSelected(true);
        } else {
            playIcon.setSelected(false);
        }

        playIcon.setOnClickListener(new View.OnClickListener() {
            // Taken from the struct's current status on each click. Between Playing and Pause the
            // toggle follows it. Any other status starts play.
            private StatusBoardGameSystem.Status m_OldStatus = currentStatusBoardDataStruct.status;

            @Override
            public void onClick(View v) {
                // Examples: Playing becomes Pause, Pause becomes Playing, and any other status
                // such as PrepareGame becomes Playing.
                m_OldStatus = currentStatusBoardDataStruct.status;
                StatusBoardGameSystem.Status newStatus;
                if (currentStatusBoardDataStruct.status == StatusBoardGameSystem.Status.Playing ||
                    currentStatusBoardDataStruct.status == StatusBoardGameSystem.Status.Pause) {
                    if (m_OldStatus == StatusBoardGameSystem.Status.Playing) {
                        v.setSelected(false);
                        newStatus = StatusBoardGameSystem.Status.Pause;
                    } else {
                        v.setSelected(true);
                        newStatus = StatusBoardGameSystem.Status.Playing;
                    }
                } else {
                    v.setSelected(true);
                    newStatus = StatusBoardGameSystem.Status.Playing;
                }

                Log.d(TAG, "playIcon onClick oldStatus=" + m_OldStatus + " newStatus=" + newStatus);
                // The struct is updated before the listener call, and the listener gets both the
                // previous and the new status.
                currentStatusBoardDataStruct.status = newStatus;
                m_StatusBoardActivityWeakReference.get().getStatusBoardUserActionListener()
                        .onStatusChanged(currentStatusBoardDataStruct.row,
                                currentStatusBoardDataStruct.column,
                                currentStatusBoardDataStruct.courtNum,
                                currentStatusBoardDataStruct.matchOrder,
                                currentStatusBoardDataStruct.timer, m_OldStatus, newStatus);
                m_OldStatus = newStatus;
            }
        });

        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Captured before the overwrite so that the listener receives the status the row
                // had.
                StatusBoardGameSystem.Status oldStatus = currentStatusBoardDataStruct.status;

                // Reset goes to PrepareGame from any status.
                playIcon.setSelected(false);
                // The play icon is unselected first, to match PrepareGame, which is not Playing.
                currentStatusBoardDataStruct.status = StatusBoardGameSystem.Status.PrepareGame;
                m_StatusBoardActivityWeakReference.get().getStatusBoardUserActionListener()
                        .onStatusChanged(currentStatusBoardDataStruct.row,
                                currentStatusBoardDataStruct.column,
                                currentStatusBoardDataStruct.courtNum,
                                currentStatusBoardDataStruct.matchOrder,
                                currentStatusBoardDataStruct.timer,
                                oldStatus, StatusBoardGameSystem.Status.PrepareGame);
            }
        });

        stopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new dialog is built on each press from this row's data struct and UI struct,
                // together with the grid size.
                m_StatusBoardSettingDialog = new StatusBoardSettingDialog(m_StatusBoardActivityWeakReference,
                        currentStatusBoardDataStruct, statusBoardUIStruct, m_RowNumber, m_ColumnNumber);
                m_StatusBoardSettingDialog.show();
            }
        });

        matchOrderEditor.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the Done action is handled. Returning false in every case leaves the event
                // unconsumed, so the editor's default Done handling still runs.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    // Empty text or text that is not an int leaves matchOrder unchanged.
                    if(matchOrderEditor.getText().toString().length() != 0){
                        try {
                            // Integer.parseInt accepts a leading sign, so "-2" is stored as -2,
                            // while "abc" throws and returns before the toast. The new order is
                            // stored in the struct only; no listener call reports it.
                            currentStatusBoardDataStruct.matchOrder = Integer.parseInt(matchOrderEditor.getText().toString());
                        } catch (NumberFormatException e) {
                            return false;
                        }
                        // The toast shows the court title and the order just stored.
                        Toast.makeText(m_StatusBoardActivityWeakReference.get(), currentStatusBoardDataStruct.courtTitle + " 의 경기번호 수정됨 ->" + currentStatusBoardDataStruct.matchOrder, Toast.LENGTH_LONG).show();
                    }
                }
                return false;
            }
        });

        return convertView;
    }

    public void addItem(StatusBoardAdapterDataStruct item) {
        mListItem.add(item);
    }

    public void addItemAll(List<StatusBoardAdapterDataStruct> dataList) {
        mListItem.addAll(dataList);
    }

    public boolean isLoadedDataMode() {
        return m_IsLoadedDataMode;
    }

    /**
     * notifyDataSetChanged makes the visible rows rebind, so the editor and spinner swap at once.
     */
    public void setLoadedDataMode(boolean isLoadedDataMode) {
        m_IsLoadedDataMode = isLoadedDataMode;
        notifyDataSetChanged();
    }

    /**
     * Does not call notifyDataSetChanged; the caller has to.
     */
    public void clear() {
        mListItem.clear();
    }
}
