/*
 * Mutable bean for one recorded match event: its id, the set it falls in, its sequence number, a
 * time value and a string payload, with getters and setters that do no checks. @Keep keeps it and
 * its members through code shrinking.
 */
package com.galtarix.library.record_manager.model.raw;

import androidx.annotation.Keep;

@Keep
public class GameEvent
{
    /**
     * Kept as an opaque string that nothing here parses or validates; it stays null until set.
     */
    private String event_data;
    private int match_set_number;
    private int event_id;
    private int match_event_seq;
    private int event_time;


    public String getEvent_data()
    {
        return event_data;
    }


    public int getEvent_id()
    {
        return event_id;
    }


    public int getEvent_time()
    {
        return event_time;
    }


    public int getMatch_event_seq()
    {
        return match_event_seq;
    }


    public int getMatch_set_number()
    {
        return match_set_number;
    }


    public void setEvent_data(String event_data)
    {
        this.event_data = event_data;
    }


    public void setEvent_id(int event_id)
    {
        this.event_id = event_id;
    }


    public void setEvent_time(int event_time)
    {
        this.event_time = event_time;
    }


    public void setMatch_event_seq(int match_event_seq)
    {
        this.match_event_seq = match_event_seq;
    }


    public void setMatch_set_number(int match_set_number)
    {
        this.match_set_number = match_set_number;
    }
}
