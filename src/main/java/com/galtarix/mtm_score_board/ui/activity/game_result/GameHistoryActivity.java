/*
 * Shows the detail screen for one saved match, filling in hooks that the base activity calls: load
 * the game for a set, load its per-set status history, turn a quarter label back into a set
 * number, and supply the pager adapter. The sport type is read from the launching intent before
 * super.onCreate runs, so it is set before the base class starts its own setup. The adapter reads
 * the sport's layout option and builds two pages from the loaded game (mGame) and its statuses
 * (mGameStatuses): a sport-specific stats summary and a per-set status pager. A quarter label is
 * built as the set number plus "Q", and extractSetNumberFromQuarterString parses that same form
 * back.
 */
package com.galtarix.mtm_score_board.ui.activity.game_result;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.galtarix.mtm_score_board.application.MTMApplication;

import app.util.UiUtils;

import app.model.BoardModeHolder;
import app.scoreboard.history.ArrangedSetGame;
import app.scoreboard.history.GameStatusHistory;
import app.scoreboard.ui.BasketballRecordingStatsView;
import app.scoreboard.ui.GameStatusPagerView;
import app.scoreboard.ui.RecordingStatsDetailView;
import app.scoreboard.ui.RecordingStatsExtendedView;

import com.galtarix.library.record_manager.RecordManagerHelper;
import com.galtarix.library.record_manager.model.Game;
import com.galtarix.library.record_manager.model.GameStatus;
import com.galtarix.library.ui.game.GameTransmissionVpView;
import com.galtarix.library.ui.recoding_stats.GameHistoryActivityBase;
import com.galtarix.library.ui.recoding_stats.RecordingStatsView;
import com.galtarix.mtm_score_board.R;
import com.google.firebase.analytics.FirebaseAnalytics;

import com.galtarix.library.data.MatchOptionManager;
import com.galtarix.mtm_score_board.data.GameResultRepOptionManager;

import java.util.ArrayList;

import org.json.JSONException;

import analytics.Analytics;
import org.json.JSONObject;

public class GameHistoryActivity extends GameHistoryActivityBase {

    private static final String TAG = GameHistoryActivity.class.getSimpleName();
    /**
     * Read from the launching intent in onCreate; it picks the stats view class, the layout option
     * and the set number returned for the overtime label.
     */
    private BoardModeHolder.SportType sportType;

    /**
     * 하루경기를 마친 후에 저장된 시간 단위별 경기 결과들을 불러온다.
     *
     */
    @Override
    protected Game retrieveGame(int gmID, int setNumber) {
        Game game;
        // The set key passed to GetGame is the set number followed by the unit string resource, so
        // set 2 becomes "2" plus that unit.
        game = new ArrangedSetGame();
        game.setmGmID(gmID);
        return game.GetGame(getApplicationContext(), setNumber + getString(R.string.record_manager_set_number_unit));
    }

    /**
     * Game Status 정보를 가져온다.
     *
     */
    @Override
    protected ArrayList<GameStatus> retrieveGameStatus(int gmID, int setNumber) {
        // Casts mGame to ArrangedSetGame, so the game must already be loaded as that type before
        // statuses are fetched. The quarter label is the set number plus "Q", so set 3 becomes
        // "3Q".
        GameStatus gameStatus = new GameStatusHistory(((ArrangedSetGame) mGame).getSportType());
        gameStatus.setmGsGameID(gmID);
        gameStatus.setmGsQuarter(String.valueOf(setNumber) + "Q");
    return gameStatus.GetGameHistory(mContext, mGame.getmHomeTeam().getmTmID(), mGame.getmGuestTeam().getmTmID());
}

    @Override
    protected int extractSetNumberFromQuarterString(String quarterStr) {
        // Labels "1Q" to "7Q" map to 1 to 7. The "연장" label maps to getSetsPerGame(), which is 5
        // for basketball, 3 for futsal and 0 otherwise. Any other label gives 0.
        switch (quarterStr) {
            case "1Q":
                return 1;
            case "2Q":
                return 2;
            case "3Q":
                return 3;
            case "4Q":
                return 4;
            case "5Q":
                return 5;
            case "6Q":
                return 6;
            case "7Q":
                return 7;
            case "연장":
                return getSetsPerGame();
            default:
                return 0;
        }
    }

    @Override
    protected PagerAdapter retrievePagerAdapter() {
        return new SetPagerAdapter();
    }

    /**
     * Page 0 is the stats summary and page 1 is the set status pager. Any other position returns
     * null and adds nothing to the container.
     */
    private class SetPagerAdapter extends GameHistoryPagerAdapter {

        /**
         * Takes "set_unit" from the sport's option and falls back to " S" if the key is missing.
         * It passes that unit, the short extra-time unit and the game's arranged and current set
         * to RecordManagerHelper to get the column heads.
         */
        private ArrayList<String> buildHeadList(@NonNull JSONObject layoutCardData,
                                                @NonNull ArrangedSetGame setGame) {
            String setUnit;
            try {
                setUnit = layoutCardData.getString("set_unit");
            } catch (JSONException e) {
                Log.w(TAG, "", e);
                setUnit = " S";
            }
            return RecordManagerHelper.retrieveWholeHeadList(setUnit,
                    getString(R.string.extra_time_unit_short),
                    setGame.getArrangedSet(), setGame.getCurrentSet());
        }

        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // The option is looked up by converting this activity's sport code. If none exists,
            // the page is left empty and null is returned.
            JSONObject layoutCardData = GameResultRepOptionManager.retrieveOption(
                    MatchOptionManager.SportType.convertRawValue(sportType.code));
            if (layoutCardData == null) {
                return null;
            }
            ArrayList<String> headList = buildHeadList(layoutCardData, (ArrangedSetGame) mGame);

            View view;

            switch (position) {

                case 0:
                    RecordingStatsView statsView;
                    // PICKOFF uses the basketball stats view. Table tennis, badminton and jokgu
                    // use the extended view. Every other sport uses the detail view.
                    if (sportType == BoardModeHolder.SportType.PICKOFF) {
                        statsView = new BasketballRecordingStatsView(
                                GameHistoryActivity.this.mContext, layoutCardData, null);

                    } else if (sportType == BoardModeHolder.SportType.TABLE_TENNIS ||
                            sportType == BoardModeHolder.SportType.BADMINTON ||
                            sportType == BoardModeHolder.SportType.JOKGU) {
                        statsView = new RecordingStatsExtendedView(
                                GameHistoryActivity.this.mContext, layoutCardData);

                    } else {
                        statsView = new RecordingStatsDetailView(
                                GameHistoryActivity.this.mContext, layoutCardData, null);
                    }
                    statsView.setContent(mGame);
                    container.addView(statsView);
                    view = statsView;
                    break;

                case 1:
                    // This page shows the statuses that retrieveGameStatus loaded, under the heads
                    // from buildHeadList, labelled with the home and guest team names.
                    GameTransmissionVpView gameStatusPagerView = new GameStatusPagerView(
                            GameHistoryActivity.this.mContext, GameHistoryActivity.this,
                            headList, 5);
                    gameStatusPagerView.setContent(mGameStatuses);
                    gameStatusPagerView.setHomeName(mGame.getmHomeTeam().getmTmName());
                    gameStatusPagerView.setAwayName(mGame.getmGuestTeam().getmTmName());
                    container.addView(gameStatusPagerView);
                    view = gameStatusPagerView;
                    break;

                default:
                    return null;
            }

            return view;
        }
    }

    @Override
    protected void onCreate(Bundle args) {
        // Set before super.onCreate so the field already has a value when the base class begins
        // its setup.
        sportType = BoardModeHolder.getSportType(getIntent());

        super.onCreate(args);

        UiUtils.setImmersive(this, true);

        // 파베 기록
        if (MTMApplication.analyticsEnabled) {
            FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(this);
            Analytics.logEvent(firebaseAnalytics, getClass().getSimpleName(),
                    Analytics.AnalyticsMenu.Result.name(),
                    Analytics.AnalyticsEvent.GameHistory.category,
                    Analytics.AnalyticsEvent.GameHistory.label);
            Analytics.logAction(firebaseAnalytics,
                    Analytics.AnalyticsAction.ResultDetailSportType.name(),
                    sportType.toString());
        }
    }

    /**
     * This value serves as the overtime set number: 5 for basketball, 3 for futsal and 0 for any
     * other sport.
     */
    private int getSetsPerGame() {
        if (sportType == BoardModeHolder.SportType.BASKETBALL) {
            return 5;
        }
        if (sportType == BoardModeHolder.SportType.FUTSAL) {
            return 3;
        }
        return 0;
    }
}
