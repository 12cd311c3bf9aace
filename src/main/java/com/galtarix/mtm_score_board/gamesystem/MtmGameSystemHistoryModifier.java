/*
 * Rolls back one team's point score on the cached match record and saves it. The display side is
 * first mapped to the home or guest team through the game system. The matching score field on the
 * cached MATCH is then overwritten, and the row count from update() chooses between a success and
 * a failure code.
 */
package com.galtarix.mtm_score_board.gamesystem;

import com.galtarix.library.communication.devicefinder.ErrorCode;
import com.galtarix.library.gamesystem.GameSystemBase;
import com.galtarix.library.gamesystem.GameSystemHistoryModifier;
import com.galtarix.library.scoreboard.ScoreBoardDeviceFeatureInterface;
import com.galtarix.mtm_score_board.db.table.MATCH;
import com.galtarix.mtm_score_board.statusSystem.MtmCache;

import java.sql.SQLException;

public class MtmGameSystemHistoryModifier extends GameSystemHistoryModifier {

    public MtmGameSystemHistoryModifier(GameSystemBase gameSystem) {
        super(gameSystem);
    }

    @Override
    protected ErrorCode rollbackScore(ScoreBoardDeviceFeatureInterface.DisplaySide side, int modifiedScoreOfNormalForm)
            throws SQLException {
        // Mapping through convertSide picks the team behind a left or right display side, so the
        // correct score field changes even after the teams swap sides.
        ScoreBoardDeviceFeatureInterface.ScoreBoardTeam homeSide = getGameSystem().convertSide(side);

        MATCH match = (MATCH) MtmCache.getInstance().Match.retrieveObject();
        if (ScoreBoardDeviceFeatureInterface.ScoreBoardTeam.HOME == homeSide) {
            match.setHomeTeamScore(modifiedScoreOfNormalForm);
        } else {
            match.setGuestTeamScore(modifiedScoreOfNormalForm);
        }

        // Any row count other than exactly one is reported as failure, yet the object from the
        // cache already holds the new score at that point; an SQLException from update() reaches
        // the caller.
        if (match.update() != 1) {
            return ErrorCode.INTERNAL_REQUEST_FAILED;
        }

        return ErrorCode.SUCCESS;
    }
}
