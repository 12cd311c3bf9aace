/*
 * Chooses the control screen that opens after match options are set, using the sportType inherited
 * from MatchOptionSettingActivity2.
 */
package com.galtarix.mtm_score_board.ui.activity;

import com.galtarix.mtm_score_board.ui.activity.controllerMode.ControlActivity;
import com.galtarix.mtm_score_board.ui.activity.controllerMode.NetControlActivity;
import com.galtarix.mtm_score_board.ui.activity.controllerMode.ShotClockControlActivity;

import app.model.BoardModeHolder;

public class MatchOptionSettingActivity extends MatchOptionSettingActivity2 {
    /**
     * The tag uses the parent class's simple name, so log lines from this class appear under the
     * parent's tag.
     */
    private static final String TAG = MatchOptionSettingActivity2.class.getSimpleName();


    @Override
    protected Class getNextActivityClass() {

        // Net, table tennis and badminton share one net-style control screen.
        if (sportType == BoardModeHolder.SportType.NET ||
                sportType == BoardModeHolder.SportType.TABLE_TENNIS ||
                sportType == BoardModeHolder.SportType.BADMINTON)
            return NetControlActivity.class;
        else if (sportType == BoardModeHolder.SportType.SHOT_CLOCK)
            return ShotClockControlActivity.class;

        // Every other sport falls through to the general control screen, and so does a null
        // sportType.
        return ControlActivity.class;
    }

}
