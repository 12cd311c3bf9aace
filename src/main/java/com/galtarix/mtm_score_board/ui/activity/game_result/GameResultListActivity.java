/*
 * Lists the logged-in user's saved matches for one sport and lets the user open, upload or delete
 * them. retrieveGameResults turns each MATCH of that sport into a list row and GetGameResult binds
 * the rows to the list view. Tapping a row opens GameHistoryActivity. Long-pressing a row that is
 * not yet uploaded opens an operation dialog. Upload turns the match's stored events into
 * GameEvent objects and sends them; a match with no server id is created online first. Delete
 * opens DeleteRecordDialog, which removes rows from the same mGameResults list this activity
 * shows. The dialog forwards its dismissal here, and the adapter is then refreshed.
 */
package com.galtarix.mtm_score_board.ui.activity.game_result;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import androidx.appcompat.app.AlertDialog;

import com.galtarix.mtm_score_board.application.MTMApplication;

import app.util.UiUtils;

import app.matchdb.MatchRepository;
import app.model.BoardModeHolder;
import app.model.MatchEvents;
import app.scoreboard.history.GameResultItem;
import app.scoreboard.history.PlayerStatsHistory;
import app.ui.GameResultListAdapter;

import com.galtarix.library.communication.devicefinder.ErrorCode;

import com.galtarix.library.record_manager.PrefsController;
import com.galtarix.library.record_manager.model.GameResult;
import com.galtarix.library.record_manager.model.raw.GameEvent;
import com.galtarix.library.record_manager.model.raw.Matches;
import com.galtarix.library.ui.game_result.GameResultActivityBase;
import com.galtarix.library.util.RandomUtil;
import com.galtarix.mtm_score_board.R;
import com.galtarix.mtm_score_board.db.table.MATCH;
import com.galtarix.mtm_score_board.db.table.MATCH_EVENT;
import com.galtarix.mtm_score_board.db.table.USER;
import com.google.firebase.analytics.FirebaseAnalytics;

import com.galtarix.mtm_score_board.data.MtmMatchEventHelper;

import com.galtarix.library.ui.dialog.DialogBase;

import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;

import org.json.JSONException;

import analytics.Analytics;
import org.json.JSONObject;
import org.json.JSONArray;
import com.galtarix.library.android.GlobalContextHolder;
import session.SessionManager;

public class GameResultListActivity extends GameResultActivityBase implements
        DialogInterface.OnDismissListener {

    private static final String TAG = GameResultListActivity.class.getSimpleName();

    /**
     * Read from the intent in onCreate. It filters which matches are listed, picks where each
     * row's score comes from and sets the sport id sent with uploads.
     */
    private BoardModeHolder.SportType sportType;

    /**
     * Stays null unless analytics is enabled.
     */
    private FirebaseAnalytics analytics;

    /**
     * Holds a reference to the activity's row list together with one position. Removing the entry
     * at that position changes what the list adapter shows once it is notified.
     */
    @SuppressLint("ValidFragment")
    public static class DeleteRecordDialog extends DialogBase {

        private ArrayList<GameResult> gameResults;
        private int position;

        public DeleteRecordDialog(int layoutId, DialogButtonType type,
                                  ArrayList<GameResult> gameResults, int position) {
            super(layoutId, type);
            this.gameResults = gameResults;
            this.position = position;
        }

        /**
         * Builds a two-button dialog. Its arguments carry an empty title, the two content texts, a
         * cancel label for button 1 and a delete label for button 2.
         */
        public static DeleteRecordDialog newDeleteDialog(String mainContent, String subContent,
                                                         ArrayList<GameResult> gameResults,
                                                         int position) {
            DeleteRecordDialog dialog = new DeleteRecordDialog(
                    R.layout.dialog_main_sub_portrait, DialogButtonType.TWO_BUTTON,
                    gameResults, position);
            Bundle bundle = new Bundle();
            bundle.putString("title", "");
            bundle.putString("mainContent", mainContent);
            bundle.putString("subContent", subContent);
            bundle.putString("button1", GlobalContextHolder.getApplicationContext().getString(R.string.dialog_cancel));
            bundle.putString("button2", GlobalContextHolder.getApplicationContext().getString(R.string.delete_text));
            dialog.setArguments(bundle);

            return dialog;
        }

        @Override
        protected void onButtonClicked(View v) {
            super.onButtonClicked(v);

            switch (v.getId()) {
                // Cancel only closes the dialog and leaves the list untouched.
                case R.id.button_1:
                    dismiss();
                    break;

                case R.id.button_2: {
                    // The row is removed only when deleteSafely reports success. A failed delete
                    // is logged and the row stays, and a missing match also leaves the row. The
                    // dialog is dismissed in every case, so the activity's refresh still runs.
                    MATCH match = MatchRepository.getMatch(gameResults.get(position).getmGrGameID());
                    if (match != null) {
                        if (!MatchRepository.deleteSafely(match)) {
                            Log.w(TAG, "Delete failed " + match.getId());
                        } else {
                            gameResults.remove(position);
                        }
                    }
                    dismiss();
                }
                break;

                default:
                    break;
            }
        }

        /**
         * Passes the dismissal on to what getActivity() returns, if that is an OnDismissListener.
         */
        @Override
        public void onDismiss(DialogInterface dialog) {
            androidx.fragment.app.FragmentActivity parentFrg = getActivity();
            // When the host is GameResultListActivity, its onDismiss calls notifyDataSetChanged,
            // so a removed row disappears from the screen.
            if (parentFrg instanceof DialogInterface.OnDismissListener) {
                ((DialogInterface.OnDismissListener) parentFrg).onDismiss(dialog);
            }
        }
    }

    /**
     * Puts the single event card into a JSONArray and returns its string form.
     */
    protected String serializeEventData(JSONObject eventData) {
        // For example, an event object {"k":1} becomes the string [{"k":1}].
        JSONArray dataSource = new JSONArray();
        dataSource.put(eventData);
        return dataSource.toString();
    }

    /**
     * Builds one GameEvent per stored event of the row's match, carrying its sequence, set number,
     * event type, time and wrapped data. It returns null if the match is missing or if any single
     * event fails to parse, so one bad event discards the whole batch.
     */
    private ArrayList<GameEvent> buildGameEvents(GameResult gameResult) {
        MATCH match = MatchRepository.getMatch(gameResult.getmGrGameID());
        if (match == null) {
            Log.e(TAG, ErrorCode.INTERNAL_REQUEST_FAILED.name());
            return null;
        }

        ArrayList<GameEvent> gameEvents = new ArrayList<>();
        try {
            for (MATCH_EVENT matchEvent :
                    MatchRepository.getMatchEvents(match.getId())) {
                Log.d(TAG, "matchEvent=" + matchEvent.toString());
                // 최초 event.data 값은 json object라 json array로 감싸기 위해 여기서 바꿔야 한다.
                JSONObject eventDataJson = MtmMatchEventHelper.extractEventData(matchEvent);

                GameEvent gameEvent = new GameEvent();
                gameEvent.setMatch_event_seq(matchEvent.getSequence());
                gameEvent.setMatch_set_number(matchEvent.getMatchSet());
                // getString throws JSONException when the event key is absent; the catch below
                // then abandons every event gathered so far.
                gameEvent.setEvent_id(MatchEvents.EventType.codeOf(
                        eventDataJson.getString(
                                MatchEvents.eventKey)));
                gameEvent.setEvent_time(matchEvent.getEventTime());

                gameEvent.setEvent_data(serializeEventData(eventDataJson));
                gameEvents.add(gameEvent);
            }
        } catch (JSONException e) {
            Log.e(TAG, "Creating match event failed\n" + e);
            Log.e(TAG, ErrorCode.INTERNAL_REQUEST_FAILED.name());
            return null;
        }
        // Gson is used here only to print the built list to the debug log.
        com.google.gson.Gson gson = new com.google.gson.Gson();
        Log.d(TAG, "\ngameEvents=" + gson.toJson(gameEvents));

        return gameEvents;
    }

    /**
     * Returns null when the row at position is null, after showing a toast. Otherwise it returns
     * an unshown dialog for the caller to display.
     */
    private AlertDialog showOperationDialog(final int position) {
        final GameResult gameResult = mGameResults.get(position);
        if (gameResult == null) {
            UiUtils.showShortToast(GameResultListActivity.this, "Invalid index of game results " +
                    position);
            return null;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.choose_operation);
        builder.setNegativeButton(getString(R.string.dialog_cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface myDialog, int which) {
                        // The dialog closes by itself
                    }
                }).setItems(R.array.result_activity_operation_choice,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface myDialog, int which) {
                        // which is the index into the result_activity_operation_choice array: 0
                        // starts an upload and 1 opens the delete confirmation.
                        switch (which) {
                            case 0: // Upload
                                if (uploadGameResult(gameResult) != ErrorCode.SUCCESS)
                                {
                                    UiUtils.showShortToast(GameResultListActivity.this,
                                            "기록을 올리는데 실패 했습니다");
                                }
                                break;

                            case 1: // Delete
                                // Passes mGameResults itself rather than a copy, so a delete edits
                                // the list the adapter displays. The fragment tag is the position
                                // as text.
                                DeleteRecordDialog.newDeleteDialog(
                                        getString(R.string.delete_record_asking_text),
                                        getString(R.string.delete_warning_text),
                                        mGameResults,
                                        position).show(
                                        getSupportFragmentManager(), String.valueOf(position));
                                break;
                        }
                    }
                });
        AlertDialog dialog = builder.create();
        // Styles the choice list with header and footer dividers, a 2dp divider converted to
        // pixels, and the dialog box background colour.
        dialog.getListView().setHeaderDividersEnabled(true);
        dialog.getListView().setFooterDividersEnabled(true);
        dialog.getListView().setDivider(
                new ColorDrawable(getResources().getColor(R.color.colorHint)));
        dialog.getListView().setDividerHeight((int) UiUtils.dpToPx(2.0F));
        dialog.getListView().setBackgroundColor(getResources().getColor(R.color.colorDialog_Box));
        return dialog;
    }

    /**
     * Returns INTERNAL_REQUEST_FAILED only when the events could not be built. Otherwise it
     * returns SUCCESS after calling either upload path, without reading any result from that call.
     */
    protected ErrorCode uploadGameResult(GameResult gameResult) {
        // Retrieve the list of game events for the match associated with gameResult
        ArrayList<GameEvent> gameEvents = buildGameEvents(gameResult);
        if (gameEvents == null) {
            return ErrorCode.INTERNAL_REQUEST_FAILED;
        }

        // A null server id means the match has no online copy yet, so match info is built from the
        // local record and the match is created before its events are sent. Otherwise the events
        // go to the existing server match.
        if (gameResult.getGrGameServerID() == null) {
            createMatchOnlineAndUploadGameEvents(
                    retrieveMatchInfo(gameResult.getmGrGameID()), gameResult, gameEvents);
        } else {
            uploadGameEvents(gameResult, gameEvents);
        }
        return ErrorCode.SUCCESS;
    }

    /**
     * 일일한 경기에 대한 리스트을 화면상에 초기화 한다.
     */
    @Override
    protected void GetGameResult() {
        // A null result is replaced with an empty list so the adapter always gets a list. A new
        // adapter is built on every call, including the one after an upload finishes.
        mGameResults = retrieveGameResults();
        if (mGameResults == null) {
            mGameResults = new ArrayList<>();
        }
        mLvGameResult.setAdapter(new GameResultListAdapter(mContext, mGameResults, this));
    }

    // 클릭시에는 해당 경기에 대해서 상세 쿼터별 및 전체 기록을 볼 수 있도록 화면을 오픈한다.
    @Override
    public void onClick(final int index) {
        // The match id is sent as a string under "game_ID", together with this screen's sport
        // type.
        GameResult gameResult = (GameResult) mLvGameResult.getItemAtPosition(index);
        Intent intent = new Intent(mContext, GameHistoryActivity.class);
        intent.putExtra("game_ID", String.valueOf(gameResult.getmGrGameID()));
        intent.putExtra("sportTypeIntent", sportType);
        startActivity(intent);
    }

    @Override
    protected void progressIndividualRecordsOnServer(int matchServerId, int matchId) {
        // Stores the server id on the local match. If the update throws, the error message is
        // shown and the list is not rebuilt. On success a completion message is shown and the rows
        // are reloaded to reflect the new state.
        MATCH lastMatch = MatchRepository.getMatch(matchId);
        lastMatch.setServerId(matchServerId);
        try {
            lastMatch.update();
        } catch (SQLException e) {
            e.printStackTrace();

            showBaseDialog(e.getMessage());
            return;
        }

        showBaseDialog("기록 전송 완료\n\n왼쪽 상단 원형 마크가\n녹색이 됩니다");
        GetGameResult();
    }

    @Override
    protected void uploadPlayerEntries(GameResult gameResult) {
        // Delegates entirely to the base class's updateServerScore.
        super.updateServerScore(gameResult);
    }

    /**
     * Loads the team history for the home team (isHome true) or the guest team, and reads the
     * pickoff count from the first entry returned.
     */
    private int getPickoffScore(MATCH match, boolean isHome) {
        PlayerStatsHistory plHistory = new PlayerStatsHistory(match.getId());
        plHistory.setmPgGameID(match.getId()); // 게임 id 를 넣어 둔다.
        return ((PlayerStatsHistory) plHistory.GetTeamGameHistory(
                getApplicationContext(), isHome).get(0)).getPickoffs();
    }

    @Override
    protected ArrayList<GameResult> retrieveGameResults() {
        ArrayList<GameResult> gameResults = new ArrayList<>();

        // With no logged-in user, an empty list is returned and GetGameResult shows an empty
        // screen.
        USER currentUser = (USER) SessionManager.getInstance().userStore.get();
        if (currentUser == null) {
            Log.w(TAG, "No user logged in");
            return gameResults;
        }

        Collection<MATCH> matches = currentUser.getMatches();
        // Row dates are eight digits: four for the year, then two each for the month and day.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");

        for (MATCH match : matches) {
            // Skips matches of other sports by comparing the match's sport code with this screen's
            // sport id.
            if (match.getSportType().code != sportType.id) {
                continue;
            }

            int homeScore;
            int guestScore;
            // Set-based sports show sets won, so a badminton match won two sets to one shows "2"
            // and "1". PICKOFF shows each team's pickoff count. Every other sport shows the plain
            // point score.
            if (sportType == BoardModeHolder.SportType.JOKGU ||
                    sportType == BoardModeHolder.SportType.NET ||
                    sportType == BoardModeHolder.SportType.BADMINTON ||
                    sportType == BoardModeHolder.SportType.TABLE_TENNIS) {
                homeScore = match.getHomeTeamSetScore();
                guestScore = match.getGuestTeamSetScore();

            }  else if (sportType == BoardModeHolder.SportType.PICKOFF) {
                homeScore = getPickoffScore(match, true);
                guestScore = getPickoffScore(match, false);

            } else {
                homeScore = match.getHomeTeamScore();
                guestScore = match.getGuestTeamScore();
            }

            // Scores are stored as strings. The row keeps the match's local id, which later
            // lookups such as getmGrGameID use to find the MATCH again.
            gameResults.add(new GameResultItem(
                    match.getId(), match.getTitle(), dateFormat.format(match.getMatchDate()),
                    match.getHomeTeamName(), match.getGuestTeamName(),
                    String.valueOf(homeScore),
                    String.valueOf(guestScore),
                    match.isSync(), 0, 0, 0));
        }

        return gameResults;
    }

    @Override
    protected Matches retrieveMatchInfo(int matchId) {
        MATCH match = MatchRepository.getMatch(matchId);
        if (match == null) {

            Log.e(TAG, ErrorCode.INTERNAL_REQUEST_FAILED.name());
            return null;
        }
        Matches matches = new Matches();
        // The local date in milliseconds is turned into whole seconds, so 1,700,000,000,000 ms
        // becomes 1,700,000,000.
        matches.setMatch_date(match.getMatchDate().getTime() / 1000L) ;
        // A fresh random 12-character id expression is generated on each call, so repeated calls
        // for the same match give different values.
        matches.setId_expression(RandomUtil.generateRandomStr(12));
        matches.setSport_type_id(sportType.id);
        matches.setTitle(match.getTitle());
        matches.setHome_team(-1);
        matches.setGuest_team(-1);
        // The marker is the user id stored in preferences, while the marker's display name comes
        // from the match record.
        matches.setMarker(
                PrefsController.getInstance(getApplicationContext()).getUserID());
        matches.setMarker_extra_text_info(match.getMarker().getUserName());
        matches.setReferee_text_info("");
        matches.setLocation_extra_text_info("");
        return matches;
    }

    @Override
    public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
        // No impl
    }

    @Override
    public void onLongClick(final int index) {
        // Rows already uploaded ignore long presses, so only rows not yet synced can be uploaded
        // or deleted.
        if(mGameResults.get(index).ismGrUploaded()) {
            return;
        }

        showOperationDialog(index).show();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Runs when DeleteRecordDialog forwards its dismissal, so a row removed from mGameResults
        // stops showing.
        BaseAdapter adapter = (BaseAdapter) mLvGameResult.getAdapter();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Read after super.onCreate. It is used by row loading, by the intent for
        // GameHistoryActivity and by uploads.
        sportType = BoardModeHolder.getSportType(getIntent());

        UiUtils.setImmersive(this, true);

        // The analytics instance and both log calls exist only when analytics is enabled in the
        // application.
        if (MTMApplication.analyticsEnabled) {
            analytics = FirebaseAnalytics.getInstance(this);

            Analytics.logEvent(analytics, getClass().getSimpleName(),
                    Analytics.AnalyticsMenu.Result.name(),
                    Analytics.AnalyticsEvent.GameResult.category,
                    Analytics.AnalyticsEvent.GameResult.label);

            Analytics.logAction(analytics, Analytics.AnalyticsAction.ResultSportType.name(),
                    sportType.toString());
        }
    }
}
