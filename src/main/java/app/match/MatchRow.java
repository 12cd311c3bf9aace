/*
 * Carries one scheduled match read from a spreadsheet row: number, court, order on that court,
 * type, group, and the two teams with their players. toString prints every field for logging.
 */
package app.match;

import java.io.Serializable;

/**
 * Int fields stay 0 and String fields stay null until set. ExcelMatchReader leaves them that way
 * for blank or missing cells.
 */
public class MatchRow implements Serializable {
    /**
     * 対戦マッチ番号
     */
    private int matchNumber;

    /**
     * 対戦コート番号
     */
    private int courtNumber;


    /**
     * 対戦コート内の試合順
     */
    private int courtMatchOrder;

    /**
     * 対戦マッチ種別
     */
    private String matchType;

    /**
     * 対戦マッチ組
     */
    private String matchGroup;

    /**
     * 対戦チームＡ
     */
    private String teamA;

    /**
     * 対戦チームＡ選手
     */
    private String teamAPlayers;

    /**
     * 対戦チームＢ
     */
    private String teamB;

    /**
     * 対戦チームＢ選手
     */
    private String teamBPlayers;

    public int getCourtMatchOrder() {
        return courtMatchOrder;
    }

    public int getCourtNumber() {
        return courtNumber;
    }

    public String getMatchGroup() {
        return matchGroup;
    }

    public int getMatchNumber() {
        return matchNumber;
    }

    public void setCourtMatchOrder(int courtMatchOrder) {
        this.courtMatchOrder = courtMatchOrder;
    }

    public void setCourtNumber(int courtNumber) {
        this.courtNumber = courtNumber;
    }

    public void setMatchGroup(String matchGroup) {
        this.matchGroup = matchGroup;
    }

    public void setMatchNumber(int matchNumber) {
        this.matchNumber = matchNumber;
    }

    /**
     * matchType, the team fields and the player fields have setters but no getters here, and
     * toString is the only method in this class that reads them.
     */
    public void setMatchType(String matchType) {
        this.matchType = matchType;
    }

    public void setTeamA(String teamA) {
        this.teamA = teamA;
    }

    public void setTeamAPlayers(String teamAPlayers) {
        this.teamAPlayers = teamAPlayers;
    }

    public void setTeamB(String teamB) {
        this.teamB = teamB;
    }

    public void setTeamBPlayers(String teamBPlayers) {
        this.teamBPlayers = teamBPlayers;
    }

    @Override
    public String toString() {
        // Fields are joined as name=value pairs separated by single spaces, with null strings
        // printed as "null", e.g. "matchNumber=1 courtNumber=2 courtMatchOrder=1 matchType=null
        // ...".
        StringBuilder sb = new StringBuilder();
        sb
                .append("matchNumber=").append(matchNumber)
                .append(" courtNumber=").append(courtNumber)
                .append(" courtMatchOrder=").append(courtMatchOrder)
                .append(" matchType=").append(matchType)
                .append(" matchGroup=").append(matchGroup)
                .append(" teamA=").append(teamA)
                .append(" teamAPlayers=").append(teamAPlayers)
                .append(" teamB=").append(teamB)
                .append(" teamBPlayers=").append(teamBPlayers);
        return sb.toString();
    }
}
