/*
 * Renders one status-board row per match and lets the user edit and control that match from it.
 * getView binds a row's court label, match-order editor and buttons to a MatchItem, and every
 * handler writes straight into that shared item, so changes survive redraws. Play and reset clicks
 * update the item's status and report the old and new state to the activity's status listener. The
 * status button opens a ChoiceMenuDialog for the item, and spinner mode swaps the free-text order
 * field for a picker over the item's player ids.
 */
package adapter;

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

import com.galtarix.mtm_score_board.R;
import com.galtarix.mtm_score_board.ui.activity.statusBoard.StatusBoardActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import app.scoreboard.MatchBoard.MatchState;

import app.model.MatchInfo;

import app.scoreboard.dialog.ChoiceMenuDialog;

public class StatusBoardAdapter extends BaseAdapter {
    private static final String TAG = StatusBoardAdapter.class.getSimpleName();
    private WeakReference<StatusBoardActivity> activityRef;
    /**
     * addItem appends items and clear removes them. Neither notifies the list, so rows only
     * refresh after notifyDataSetChanged.
     */
    private List<MatchItem> items = new ArrayList<MatchItem>();
    private boolean spinnerMode = false;
    /**
     * Holds the most recently opened edit dialog; each status click replaces it.
     */
    private ChoiceMenuDialog editDialog;
    private int courtNumber;
    private int gameType;

    public StatusBoardAdapter(WeakReference<StatusBoardActivity> activity, int courtNumber, int gameType) {
        super();
        this.activityRef = activity;
        this.courtNumber = courtNumber;
        this.gameType = gameType;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Log.d(TAG, "getView " + position + " itemView=" + convertView);
        final MatchItem item = items.get(position);
        item.logMatch();
        StatusBoardViewHolder holder;
        View view = convertView;
        // A new row caches its views in a holder that is tagged on both the row and the status
        // button, and recycled rows fetch the holder from the row tag. The holder's courtNum is
        // the position the row was first built for and is not updated on reuse.
        if (view == null) {
            LayoutInflater vi = (LayoutInflater) activityRef.get().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = vi.inflate(R.layout.listview_status_board, null);

            TextView courtLabel = (TextView) view.findViewById(R.id.text_status_board_courtnum);
            EditText orderEdit = (EditText) view.findViewById(R.id.edit_text_status_board_match_order);
            Spinner orderSpinner = (Spinner) view.findViewById(R.id.edit_text_status_board_match_order_spinner);
            ImageButton playButton = (ImageButton) view.findViewById(R.id.image_status_board_playtime);
            ImageButton resetButton = (ImageButton) view.findViewById(R.id.image_status_board_timereset);
            ImageButton statusButton = (ImageButton) view.findViewById(R.id.image_status_board_playstatus);
            holder = new StatusBoardViewHolder(position, courtLabel, playButton, resetButton, statusButton, orderEdit, orderSpinner);
            view.setTag(holder);
            statusButton.setTag(holder);

        } else {
            holder = (StatusBoardViewHolder) view.getTag();
        }

        holder.courtLabel.setText(item.courtKey);
        Spinner spinner = holder.orderSpinner;
        EditText orderEdit = holder.orderEdit;

        // A fresh, empty adapter and new listeners are attached on every bind, so a recycled row
        // drops the previous item's options and handlers.
        ArrayAdapter<Integer> aa = new ArrayAdapter<Integer>(view.getContext(), R.layout.spinner_item);
        aa.setDropDownViewResource(R.layout.spinner_dropdown);
        spinner.setAdapter(aa);

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // Stores the selected value itself, not its index. With player ids [5, 7, 9],
                // picking index 1 sets matchOrder to 7.
                Integer new_match_order = (Integer) adapterView.getItemAtPosition(position);
                Log.d(TAG, "MatchOrder selected court=" + item.courtNum + " new match order=" + new_match_order + " index=" + position + " id=" + id);
                item.matchOrder = new_match_order;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                Log.d(TAG, "MatchOrder nothing selected court=" + item.courtNum);
            }
        });

        if (isSpinnerMode()) {
            orderEdit.setVisibility(View.GONE);
            spinner.setVisibility(View.VISIBLE);

            // Without player ids the spinner stays empty. Selection uses matchOrder - 1, so
            // matchOrder 3 selects index 2.
            if (item.playerIds != null) {
                aa.clear();
                aa.addAll(item.playerIds);
                spinner.setSelection(item.matchOrder - 1);
            }
        } else {
            orderEdit.setVisibility(View.VISIBLE);
            spinner.setVisibility(View.GONE);
        }
        // The text field is filled even when hidden, so leaving spinner mode shows the current
        // order.
        orderEdit.setText(Integer.toString(item.matchOrder));

        final ImageButton playButton = holder.playButton;
        final ImageButton resetButton = holder.resetButton;
        final ImageButton statusButton = holder.statusButton;

        // The play button's selected state mirrors whether the match is Playing.
        if (item.status == MatchState.Playing) {
            playButton.setSelected(true);
        } else {
            playButton.setSelected(false);
        }

        playButton.setOnClickListener(new View.OnClickListener() {

            // Read only by the log line below. It starts as the item's status at bind time and
            // afterwards holds the last state this listener set.
            private MatchState status;

            {
                status = item.status;
            }

            //indicate whether game is on not
            @Override
            public void onClick(View view) {
                MatchState oldState = item.status;
                MatchState newState;
                // From Playing or Pause it toggles on the item's current status. From any other
                // state it always starts Playing.
                if (oldState == MatchState.Playing || oldState == MatchState.Pause) {
                    if (oldState == MatchState.Playing) {
                        view.setSelected(false);
                        newState = MatchState.Pause;
                    } else {
                        view.setSelected(true);
                        newState = MatchState.Playing;
                    }
                } else {
                    newState = MatchState.Playing;
                    view.setSelected(true);
                }
                Log.d(TAG, "playIcon onClick oldStatus=" + status + " newStatus=" + newState);
                item.status = newState;
                // Passes the item's previous status and the new state to the activity's status
                // listener.
                activityRef.get().getStatusListener().onMatch(item.row, item.column, item.courtNum, item.matchOrder, item.timer, oldState, newState);
                status = newState;
            }

        });

        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reset moves to PrepareGame whatever the current state is, clears the play
                // button's selection, and reports the change the same way a play click does.
                MatchState oldState = item.status;
                playButton.setSelected(false);
                MatchState newState = item.status = MatchState.PrepareGame;
                activityRef.get().getStatusListener().onMatch(item.row, item.column, item.courtNum, item.matchOrder, item.timer, oldState, newState);
            }
        });

        final StatusBoardViewHolder finalHolder = holder;
        statusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog receives the item, this row's holder, and the court number and game
                // type the adapter was built with.
                editDialog = new ChoiceMenuDialog(activityRef, item, finalHolder, courtNumber, gameType);
                editDialog.show();
            }
        });

        orderEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the Done action commits. Empty or non-numeric text leaves matchOrder
                // unchanged and shows no toast. For example, "12" sets 12 and shows a toast with
                // the court key and the new number.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    if (orderEdit.getText().toString().length() == 0) return false;
                    try {
                        item.matchOrder = Integer.parseInt(orderEdit.getText().toString());
                    } catch (NumberFormatException e) {
                        return false;
                    }
                    Toast.makeText(activityRef.get(), item.courtKey + " 의 경기번호 수정됨 ->" + item.matchOrder, Toast.LENGTH_LONG).show();

                }
                // Returning false leaves the action unconsumed, so the editor's default Done
                // handling still runs.
                return false;
            }
        });

        return view;
    }

    /**
     * Redraws every row so each one switches between the text field and the spinner.
     */
    public void setSpinnerMode(boolean mode) {
        spinnerMode = mode;
        notifyDataSetChanged();
    }

    public void addItem(MatchItem listViewItem) {
        items.add(listViewItem);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void clear() {
        items.clear();
    }

    public boolean isSpinnerMode() {
        return spinnerMode;
    }

    /**
     * Copies the MatchInfo fields through the super constructor and keeps the given id list
     * itself, not a copy.
     */
    public static class MatchItem extends MatchInfo {
        public List<Integer> playerIds;

        public MatchItem(MatchInfo ms, List<Integer> ids) {
            super(ms.row, ms.column, ms.courtNum, ms.courtName, ms.matchNumber, ms.matchTitle, ms.matchOrder, ms.status, ms.timer);
            this.playerIds = ids;
        }
    }

    /**
     * Caches a row's child views so rebinding skips the view lookups.
     */
    public static class StatusBoardViewHolder {
        public int courtNum;
        public TextView courtLabel;
        public ImageButton playButton;
        public ImageButton resetButton;
        public ImageButton statusButton;
        public EditText orderEdit;
        public Spinner orderSpinner;

        public StatusBoardViewHolder(int num, TextView label, ImageButton playb, ImageButton resetb, ImageButton statusb,
                                     EditText orderE, Spinner orderS) {
            this.courtNum = num;
            this.courtLabel = label;
            this.playButton = playb;
            this.resetButton = resetb;
            this.statusButton = statusb;
            this.orderEdit = orderE;
            this.orderSpinner = orderS;
        }
    }
}
