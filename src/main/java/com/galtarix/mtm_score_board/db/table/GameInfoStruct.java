/*
 * Holds one game's scoreboard state as a mutable record: two team names plus point scores, set
 * scores, the current set number, a serve flag and foul counts for each side. It can be built
 * empty, from team names only, or from a full set of values, and every field then has a plain
 * getter and setter. No value is checked or limited, so negative counts, a set number of zero or
 * null names are stored exactly as given.
 */
package com.galtarix.mtm_score_board.db.table;

public class GameInfoStruct {
    private String m_HomeTeamName;
    private String m_GuestTeamName;
    private int m_HomeTeamScore;
    private int m_GuestTeamScore;
    private int m_HomeTeamSetScore;
    private int m_GuestTeamSetScore;
    private int m_Set;
    private boolean m_Serve;
    private int m_HomeTeamFoul;
    private int m_GuestTeamFoul;

    /**
     * Default state: both names are empty strings rather than null, all scores and fouls are zero,
     * the set counter starts at 1 rather than 0, and the serve flag starts as true.
     */
    public GameInfoStruct()
    {
        m_HomeTeamName = "";
        m_GuestTeamName = "";
        m_HomeTeamScore = 0;
        m_GuestTeamScore = 0;
        m_HomeTeamSetScore = 0;
        m_GuestTeamSetScore = 0;
        m_Set = 1;
        m_Serve = true;
        m_HomeTeamFoul = 0;
        m_GuestTeamFoul = 0;
    }

    /**
     * Calls this() first so that zero scores, set 1 and serve true are in place before the two
     * names are replaced; a null name passed here replaces the empty-string default.
     */
    public GameInfoStruct(String home, String guest)
    {
        this();
        m_HomeTeamName = home;
        m_GuestTeamName = guest;
    }

    /**
     * Does not chain to this(), so no field keeps a default; each value is copied straight from
     * its argument, e.g. set 0 and a home score of -1 are stored unchanged.
     */
    public GameInfoStruct(String home, String guest,
            int home_score, int guest_score,
            int home_set, int guest_set, int set,
            boolean serve, int home_foul, int guest_foul) {

        m_HomeTeamName = home;
        m_GuestTeamName = guest;
        m_HomeTeamScore = home_score;
        m_GuestTeamScore = guest_score;
        m_HomeTeamSetScore = home_set;
        m_GuestTeamSetScore = guest_set;
        m_Set = set;
        m_Serve = serve;
        m_HomeTeamFoul = home_foul;
        m_GuestTeamFoul = guest_foul;
    }

    public String getHomeTeamName() {
        return m_HomeTeamName;
    }

    public void setHomeTeamName(String homeTeamName) {
        this.m_HomeTeamName = homeTeamName;
    }

    public String getGuestTeamName() {
        return m_GuestTeamName;
    }

    public void setGuestTeamName(String guestTeamName) {
        this.m_GuestTeamName = guestTeamName;
    }

    public int getHomeTeamScore() {
        return m_HomeTeamScore;
    }

    public void setHomeTeamScore(int home_score) {
        this.m_HomeTeamScore = home_score;
    }

    public int getGuestTeamScore() {
        return m_GuestTeamScore;
    }

    public void setGuestTeamScore(int away_score) {
        this.m_GuestTeamScore = away_score;
    }

    public int getHomeTeamSetScore() {
        return m_HomeTeamSetScore;
    }

    public void setHomeTeamSetScore(int home_set) {
        this.m_HomeTeamSetScore = home_set;
    }

    public int getGuestTeamSetScore() {
        return m_GuestTeamSetScore;
    }

    public void setGuestTeamSetScore(int away_set) {
        this.m_GuestTeamSetScore = away_set;
    }

    public int getSet() {
        return m_Set;
    }

    public void setSet(int set) {
        this.m_Set = set;
    }

    /**
     * Only the boolean is stored; the code here does not say which team a true value stands for.
     */
    public boolean getServe() { return m_Serve; }

    public void setServe(boolean serve) {
        this.m_Serve = serve;
    }

    public int getHomeTeamFoul() {
        return m_HomeTeamFoul;
    }

    public void setHomeTeamFoul(int home_foul) {
        this.m_HomeTeamFoul = home_foul;
    }

    public int getGuestTeamFoul() {
        return m_GuestTeamFoul;
    }

    public void setGuestTeamFoul(int away_foul) {
        this.m_GuestTeamFoul = away_foul;
    }
}
