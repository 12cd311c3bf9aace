/*
 * Holds a lineup entry's id, position, user id, back number, name, side and entry number in
 * private fields with no methods, so other classes can reach them only through reflection.
 */
package com.galtarix.library.record_manager.model.response;

import androidx.annotation.Keep;

@Keep
public class EntryResponse
{
    private int id;
    private String positon;
    private int user_id;
    private int player_back_numger;
    private String player_name;
    private boolean is_home_team;
    private int entry_numger;
}
