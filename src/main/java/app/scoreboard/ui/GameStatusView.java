/*
 * Fills one game status row from a GameStatusHistory. The message goes to the home or away text,
 * and the score badge is blue for home, pink for away, or grey when the entry has an edit marker.
 * A serve ball marks the scoring side, and the message is the player label from buildPlayerLabel
 * followed by getmGsSkName.
 */
package app.scoreboard.ui;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.galtarix.library.record_manager.model.GameStatus;
import com.galtarix.library.scoreboard.ScoreBoardDeviceFeatureInterface;
import com.galtarix.library.ui.game.GameTransmissionView;
import com.galtarix.library.ui.gongsabanjang.Constants;
import com.galtarix.mtm_score_board.R;

import app.court.SportType;
import app.scoreboard.history.GameStatusHistory;

public class GameStatusView extends GameTransmissionView {

    public GameStatusView(Context context) {
        super(context);
    }

    /**
     * For PICKOFF the label puts the bracketed number first, so number 7 and name A give "[7] A ",
     * while every other sport gives "A ". The sport type must not be null, because a switch on a
     * null enum throws NullPointerException.
     */
    private String buildPlayerLabel(@NonNull GameStatusHistory history) {
        String messageTypePlayer = "[" + history.getmGsNumber() + "] " + history.getmGsPlayerName() + " ";
        String nameLabel = history.getmGsPlayerName() + " ";

        SportType sportType = history.getSportType();
        switch (sportType) {
            case PICKOFF:
                return messageTypePlayer;

            default:
                return nameLabel;
        }
    }

    @Override
    public void setData(GameStatus gameStatus) {
        // The argument must be a GameStatusHistory, or this cast throws ClassCastException.
        GameStatusHistory history = (GameStatusHistory) gameStatus;

        ScoreBoardDeviceFeatureInterface.ScoreBoardTeam scoringSide = history.getScoringSide();

        String msg;

        if (gameStatus.isHome()) {
            mTv_Score.setBackgroundResource(R.drawable.blue_round);

            msg = buildPlayerLabel((GameStatusHistory)gameStatus);

            msg +=   gameStatus.getmGsSkName();
            mTv_Home_Msg.setText(msg);
            mTv_Away_Msg.setText(Constants.EMPTY);
        } else {
            mTv_Score.setBackgroundResource(R.drawable.pink_round);
            msg = buildPlayerLabel((GameStatusHistory)gameStatus);
            msg += gameStatus.getmGsSkName();
            mTv_Home_Msg.setText(Constants.EMPTY);
            mTv_Away_Msg.setText(msg);
        }

        if(gameStatus instanceof GameStatusHistory) {
            // This check comes after the home or away colour is set, so the grey edit background
            // replaces it.
            if(((GameStatusHistory) gameStatus).hasEditMarker()) {
                mTv_Score.setBackgroundResource(R.drawable.grey_round);
            }
        }

        // A null scoring side hides both serve balls.
        if(scoringSide != null) {
            // Any non-null side other than HOME shows the right ball.
            if(scoringSide == ScoreBoardDeviceFeatureInterface.ScoreBoardTeam.HOME) {
                findViewById(R.id.left_serve_ball).setVisibility(View.VISIBLE);
                findViewById(R.id.right_serve_ball).setVisibility(View.INVISIBLE);
            } else {
                findViewById(R.id.right_serve_ball).setVisibility(View.VISIBLE);
                findViewById(R.id.left_serve_ball).setVisibility(View.INVISIBLE);
            }
        } else {
            findViewById(R.id.left_serve_ball).setVisibility(View.INVISIBLE);
            findViewById(R.id.right_serve_ball).setVisibility(View.INVISIBLE);
        }

        mTv_Score.setText(gameStatus.getmGsScore());
    }

}
