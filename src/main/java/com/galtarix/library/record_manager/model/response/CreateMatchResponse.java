/*
 * Read-only holder for a match record: ids, scores, event sequence and set counters, date, sport,
 * location, deleted and finished flags, free-text notes, and lists of marker and team ids. It
 * carries id and league_id, which Matches lacks. It replaces Matches' single marker and its
 * home_team/guest_team ints with the markers and teams lists, so mapping one to the other needs
 * explicit handling of those fields.
 */
package com.galtarix.library.record_manager.model.response;

import androidx.annotation.Keep;

import java.util.ArrayList;

@Keep
public class CreateMatchResponse
{
    private boolean is_deleted;
    private boolean is_finished;
    private int league_id;
    private int guest_team_score;
    private int home_team_score;
    private int id;
    private int last_event_seq;
    private int last_set_number;
    private int location_info_id;
    private int sport_type_id;
    private long match_date;
    /**
     * Both list getters hand back the stored list itself, so a caller that edits the returned list
     * changes this object; either list is null if never filled.
     */
    private ArrayList<Integer> markers;
    private ArrayList<Integer> teams;
    private String location_extra_text_info;
    private String marker_extra_text_info;
    private String referee_text_info;
    private String title;


    public int getGuest_team_score()
    {
        return guest_team_score;
    }


    public int getHome_team_score()
    {
        return home_team_score;
    }


    public int getId()
    {
        return id;
    }


    public int getLast_event_seq()
    {
        return last_event_seq;
    }


    public int getLast_set_number()
    {
        return last_set_number;
    }


    public int getLeague_id()
    {
        return league_id;
    }


    public String getLocation_extra_text_info()
    {
        return location_extra_text_info;
    }


    public int getLocation_info_id()
    {
        return location_info_id;
    }


    public String getMarker_extra_text_info()
    {
        return marker_extra_text_info;
    }


    public ArrayList<Integer> getMarkers()
    {
        return markers;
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


    public ArrayList<Integer> getTeams()
    {
        return teams;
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
}
