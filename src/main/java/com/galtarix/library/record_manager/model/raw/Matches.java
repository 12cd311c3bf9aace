/*
 * Mutable bean describing one match: title, date, sport and location ids, the two team ids and
 * their scores, the last event sequence and set number, a marker id, deleted and finished flags,
 * and free-text location, marker and referee notes. Every field has a getter and setter that store
 * and return values unchanged, with no range or null checks, so a caller may set a score, flag or
 * sequence to any value. @Keep keeps the class and member names through code shrinking.
 */
package com.galtarix.library.record_manager.model.raw;

import androidx.annotation.Keep;

@Keep
public class Matches
{
    private String title;
    /**
     * Stored as a long, unlike the string match_date in MatchResponse and PlayedMatch, so moving a
     * date between them needs a conversion; 0 until set.
     */
    private long match_date;
    private int sport_type_id;
    private int location_info_id;
    /**
     * last_event_seq and last_set_number are plain counters with no link to GameEvent inside this
     * class, so a caller that adds events must update them itself if they should track the latest
     * one.
     */
    private int last_event_seq;
    private int last_set_number;
    /**
     * A single int, while CreateMatchResponse carries markers as a list of ids.
     */
    private int marker;
    /**
     * Team ids and team scores are separate fields, so changing home_team leaves home_team_score
     * as it was, and the same holds for the guest side.
     */
    private int home_team;
    private int home_team_score;
    private int guest_team;
    private int guest_team_score;
    /**
     * Both flags are false on a new instance and are read with is_deleted() and is_finished()
     * rather than get-prefixed getters.
     */
    private boolean is_deleted;
    private boolean is_finished;
    private String marker_extra_text_info;
    private String location_extra_text_info;
    private String referee_text_info;
    private String id_expression;


    public int getGuest_team()
    {
        return guest_team;
    }


    public int getGuest_team_score()
    {
        return guest_team_score;
    }


    public int getHome_team()
    {
        return home_team;
    }


    public int getHome_team_score()
    {
        return home_team_score;
    }


    public String getId_expression()
    {
        return id_expression;
    }


    public int getLast_event_seq()
    {
        return last_event_seq;
    }


    public int getLast_set_number()
    {
        return last_set_number;
    }


    public String getLocation_extra_text_info()
    {
        return location_extra_text_info;
    }


    public int getLocation_info_id()
    {
        return location_info_id;
    }


    public int getMarker()
    {
        return marker;
    }


    public String getMarker_extra_text_info()
    {
        return marker_extra_text_info;
    }


    public long getMatch_date()
    {
        return match_date;
    }


    public String getReferee_text_info()
    {
        return referee_text_info;
    }


    public int getSport_type_id()
    {
        return sport_type_id;
    }


    public String getTitle()
    {
        return title;
    }


    public boolean is_deleted()
    {
        return is_deleted;
    }


    public boolean is_finished()
    {
        return is_finished;
    }


    public void setGuest_team(int guest_team)
    {
        this.guest_team = guest_team;
    }


    public void setGuest_team_score(int guest_team_score)
    {
        this.guest_team_score = guest_team_score;
    }


    public void setHome_team(int home_team)
    {
        this.home_team = home_team;
    }


    public void setHome_team_score(int home_team_score)
    {
        this.home_team_score = home_team_score;
    }


    public void setId_expression(String id_expression)
    {
        this.id_expression = id_expression;
    }


    public void setIs_deleted(boolean is_deleted)
    {
        this.is_deleted = is_deleted;
    }


    public void setIs_finished(boolean is_finished)
    {
        this.is_finished = is_finished;
    }


    public void setLast_event_seq(int last_event_seq)
    {
        this.last_event_seq = last_event_seq;
    }


    public void setLast_set_number(int last_set_number)
    {
        this.last_set_number = last_set_number;
    }


    public void setLocation_extra_text_info(String location_extra_text_info)
    {
        this.location_extra_text_info = location_extra_text_info;
    }


    public void setLocation_info_id(int location_info_id)
    {
        this.location_info_id = location_info_id;
    }


    public void setMarker(int marker)
    {
        this.marker = marker;
    }


    public void setMarker_extra_text_info(String marker_extra_text_info)
    {
        this.marker_extra_text_info = marker_extra_text_info;
    }


    public void setMatch_date(long match_date)
    {
        this.match_date = match_date;
    }


    public void setReferee_text_info(String referee_text_info)
    {
        this.referee_text_info = referee_text_info;
    }


    public void setSport_type_id(int sport_type_id)
    {
        this.sport_type_id = sport_type_id;
    }


    public void setTitle(String title)
    {
        this.title = title;
    }

}
