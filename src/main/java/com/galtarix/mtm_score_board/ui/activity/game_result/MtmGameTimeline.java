/*
 * Renders one row of a game's transmission timeline from an MtmMatchEvent. The player label goes
 * to the home or away text view, the score badge is tinted by side or turned grey for a special
 * record, and one of two serve ball markers is shown. Each call to setData rewrites every view it
 * touches, so a row reused by the list adapter keeps nothing from its earlier event.
 */
package com.galtarix.mtm_score_board.ui.activity.game_result;

import android.content.Context;

import com.galtarix.library.record_manager.model.GameStatus;
import com.galtarix.library.scoreboard.ScoreBoardDeviceFeatureInterface;
import com.galtarix.library.sport.SportId;
import com.galtarix.library.ui.game.GameTransmissionView;
import com.galtarix.library.ui.gongsabanjang.Constants;
import com.galtarix.mtm_score_board.R;
import com.galtarix.mtm_score_board.db.model.MtmMatchEvent;

public class MtmGameTimeline extends GameTransmissionView {

    public MtmGameTimeline(Context context) {
        super(context);
    }

    /**
     * Builds the player part of the label, with a trailing space so that setData can append the
     * getmGsSkName text directly. For example, number 7 and player name P give "[7] P " for a
     * PICKOFF event and "P " for any other sport.
     */
    private String createPlayerLabel(MtmMatchEvent aMatchEvent) {
        String PlayerAndSKName = "[" + aMatchEvent.getmGsNumber() + "] " + aMatchEvent.getmGsPlayerName() + " ";
        String playerOnly = aMatchEvent.getmGsPlayerName() + " ";

        SportId lSportType = aMatchEvent.getSportType();
        switch (lSportType) {
            case PICKOFF:
                return PlayerAndSKName;
            default:
                return playerOnly;
        }
    }

    @Override
    public void setData(GameStatus aGameStatus) {
        // The argument must be an MtmMatchEvent, otherwise this cast throws ClassCastException.
        MtmMatchEvent lMatchEvent = (MtmMatchEvent) aGameStatus;

        ScoreBoardDeviceFeatureInterface.ScoreBoardTeam lServe = lMatchEvent.getServe();

        // The label goes to the side of the event, and the other side is cleared so that a reused
        // row shows no earlier label.
        if (aGameStatus.isHome()) {
            mTv_Score.setBackgroundResource(R.drawable.blue_round);
            String lPlayer = createPlayerLabel(lMatchEvent) + aGameStatus.getmGsSkName();
            mTv_Home_Msg.setText(lPlayer);
            mTv_Away_Msg.setText(Constants.EMPTY);
        } else {
            mTv_Score.setBackgroundResource(R.drawable.pink_round);
            String lPlayer = createPlayerLabel(lMatchEvent) + aGameStatus.getmGsSkName();
            mTv_Home_Msg.setText(Constants.EMPTY);
            mTv_Away_Msg.setText(lPlayer);
        }

        // This runs after the side colour has been set, so a special record replaces blue or pink
        // with grey.
        if ((aGameStatus instanceof MtmMatchEvent) &&
            ((MtmMatchEvent) aGameStatus).isSpecialRecord()) {
            mTv_Score.setBackgroundResource(R.drawable.grey_round);
        }

        // With no serve side, both serve balls are hidden so a recycled row shows no earlier
        // marker.
        if (lServe != null) {
            // Any non-null serve value other than HOME shows the right ball.
            if (lServe == ScoreBoardDeviceFeatureInterface.ScoreBoardTeam.HOME) {
                findViewById(R.id.left_serve_ball).setVisibility(VISIBLE);
                findViewById(R.id.right_serve_ball).setVisibility(INVISIBLE);
            } else {
                findViewById(R.id.right_serve_ball).setVisibility(VISIBLE);
                findViewById(R.id.left_serve_ball).setVisibility(INVISIBLE);
            }
        } else {
            findViewById(R.id.left_serve_ball).setVisibility(INVISIBLE);
            findViewById(R.id.right_serve_ball).setVisibility(INVISIBLE);
        }

        mTv_Score.setText(aGameStatus.getmGsScore());
    }
}
