/*
 * Extends GameResult with one record ID of its own. The constructor forwards every argument to
 * GameResult unchanged.
 */
package com.galtarix.mtm_score_board.db.model;

import com.galtarix.library.record_manager.model.GameResult;

/**
 * This is subclass of GameResult with an additional record id
 */
public class MtmGameResult extends GameResult {
    /**
     * It starts as null and stays null until setBastatRecordId is called, because the constructor
     * never sets it.
     */
    private String bastatRecordId = null;

    public MtmGameResult(int gameId, String teamName, String matchLocationInfo,
                         String startDate, String firstTeamName, String secondTeamName,
                         String dynamicPeriod, boolean ownTeamIsHomeTeam,
                         int ownTeamScore, int opponentTeamScore, int recordStatus)
    {
        super(gameId, teamName, matchLocationInfo, startDate, firstTeamName, secondTeamName,
                dynamicPeriod, ownTeamIsHomeTeam, ownTeamScore, opponentTeamScore, recordStatus);
    }

    public String getBastatRecordId() {
        return bastatRecordId;
    }

    public void setBastatRecordId(String bastatRecordId) {
        this.bastatRecordId = bastatRecordId;
    }
}
