/*
 * Read-only holder for a user's id, nick name and four id lists: arranged, marked and played
 * matches, and clubs. Unlike TokenAuthResponse.UserInfo, every list here holds Integer ids only.
 * The getters return the stored lists themselves rather than copies, so edits by a caller change
 * this object.
 */
package com.galtarix.library.record_manager.model.response;

import androidx.annotation.Keep;

import java.util.ArrayList;

@Keep
public class UserResponse
{
    private ArrayList<Integer> arranged_matches;
    private ArrayList<Integer> clubs;
    private ArrayList<Integer> marked_matches;
    private ArrayList<Integer> played_matches;
    private String nick_name;
    private int id;


    public ArrayList<Integer> getArranged_matches()
    {
        return arranged_matches;
    }


    public ArrayList<Integer> getClubs()
    {
        return clubs;
    }


    public int getId()
    {
        return id;
    }


    public ArrayList<Integer> getMarked_matches()
    {
        return marked_matches;
    }


    public String getNick_name()
    {
        return nick_name;
    }


    public ArrayList<Integer> getPlayed_matches()
    {
        return played_matches;
    }
}
