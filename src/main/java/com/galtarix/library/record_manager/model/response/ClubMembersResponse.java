/*
 * Read-only holder for a club's name, creation time, id and member list; there are no setters
 * here, so unset fields read as null or 0.
 */
package com.galtarix.library.record_manager.model.response;

import androidx.annotation.Keep;

import java.util.ArrayList;

@Keep
public class ClubMembersResponse
{
    private String club_name;
    private String created_time;
    private int id;
    /**
     * Elements are typed as Object, so callers must cast each member before use.
     */
    private ArrayList<Object> members;


    public String getClub_name()
    {
        return club_name;
    }


    public String getCreated_time()
    {
        return created_time;
    }


    public int getId()
    {
        return id;
    }


    public ArrayList<Object> getMembers()
    {
        return members;
    }
}
