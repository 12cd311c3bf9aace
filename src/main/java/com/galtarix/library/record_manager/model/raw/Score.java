/*
 * Mutable holder for a pair of team scores and a finished flag, with getters and setters that
 * store values unchanged.
 */
package com.galtarix.library.record_manager.model.raw;

import androidx.annotation.Keep;

@Keep
public class Score
{
    private int home_team_score;
    private int guest_team_score;
    /**
     * Starts as true, so a new Score reports finished until setIs_finished(false) is called.
     */
    private boolean is_finished = true;


    /**
     * Reads, and setGust_team_score writes, the guest_team_score field.
     */
    public int getGust_team_score()
    {
        return guest_team_score;
    }


    public int getHome_team_score()
    {
        return home_team_score;
    }


    public boolean is_finished()
    {
        return is_finished;
    }


    public void setGust_team_score(int guest_team_score)
    {
        this.guest_team_score = guest_team_score;
    }


    public void setHome_team_score(int home_team_score)
    {
        this.home_team_score = home_team_score;
    }


    public void setIs_finished(boolean is_finished)
    {
        this.is_finished = is_finished;
    }
}
