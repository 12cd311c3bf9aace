/*
 * Holds a match's counters, ids, guest score, flags, title, string date, and lists of marker,
 * team, player and event-history ids. The fields are private and the class has no methods, so
 * other classes can reach the values only through reflection; @Keep stops shrinking from removing
 * them.
 */
package com.galtarix.library.record_manager.model.response;

import androidx.annotation.Keep;

import java.util.ArrayList;

@Keep
public class MatchResponse
{


    private int last_event_seq;
    private int league_id;
    private int last_set_number;
    private int id;
    private int guest_team_score;
    private boolean is_deleted;
    private boolean is_finished;
    private int location_info_id;
    private int sport_type_id;
    private String title;
    private String match_date;
    private ArrayList<Integer> markers;
    private ArrayList<Integer> teams;
    private ArrayList<Integer> arranged_players;
    private ArrayList<Integer> players;
    private ArrayList<Integer> match_event_history;
}
