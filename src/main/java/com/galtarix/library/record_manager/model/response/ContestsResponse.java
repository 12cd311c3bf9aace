/*
 * Read-only holder for a contest: its id, name, sport type, location text, start and end values, a
 * sequence number and a list of category ids. The getters are camel-case, while the fields are
 * snake-case.
 */
package com.galtarix.library.record_manager.model.response;

import androidx.annotation.Keep;

import java.util.ArrayList;

@Keep
public class ContestsResponse
{
    private ArrayList<Integer> contest_category;
    /**
     * Start and end are ints here, unlike the long or string used for match dates in the other
     * classes.
     */
    private int end_date;
    private int sport_type_id;
    private int start_date;
    private int id;
    private int sequence;
    private String contest_name;
    private String location_info;


    public ArrayList<Integer> getContestCategory()
    {
        return contest_category;
    }


    public String getContestName()
    {
        return contest_name;
    }


    public int getEndDate()
    {
        return end_date;
    }


    public int getId()
    {
        return id;
    }


    public String getLocationInfo()
    {
        return location_info;
    }


    public int getSequence()
    {
        return sequence;
    }


    public int getSportTypeId()
    {
        return sport_type_id;
    }


    public int getStartDate()
    {
        return start_date;
    }
}
