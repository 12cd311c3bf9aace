/*
 * Holds one player's lineup entry as a mutable bean: side, back number, name, position, user id
 * and entry number. Each field has a plain getter and setter that copy nothing and check nothing.
 * @Keep stops code shrinking from removing or renaming the class and its members.
 */
package com.galtarix.library.record_manager.model.raw;

import androidx.annotation.Keep;

@Keep
public class Entry
{
    /**
     * Read through is_home_team() rather than a get-prefixed getter, and written through
     * setIs_home_team; false on a new instance.
     */
    private boolean is_home_team;
    private int player_back_numger;
    private String player_name;
    private String position;
    private int user_id;
    private int entry_number;


    public int getEntry_number()
    {
        return entry_number;
    }


    public int getPlayer_back_numger()
    {
        return player_back_numger;
    }


    public String getPlayer_name()
    {
        return player_name;
    }


    public String getPosition()
    {
        return position;
    }


    public int getUser_id()
    {
        return user_id;
    }


    public boolean is_home_team()
    {
        return is_home_team;
    }


    public void setEntry_number(int entry_number)
    {
        this.entry_number = entry_number;
    }


    public void setIs_home_team(boolean is_home_team)
    {
        this.is_home_team = is_home_team;
    }


    public void setPlayer_back_numger(int player_back_numger)
    {
        this.player_back_numger = player_back_numger;
    }


    public void setPlayer_name(String player_name)
    {
        this.player_name = player_name;
    }


    public void setPosition(String position)
    {
        this.position = position;
    }


    public void setUser_id(int user_id)
    {
        this.user_id = user_id;
    }

}
