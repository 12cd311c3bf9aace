/*
 * Parses a match event's stored JSON text and returns the first object of its event data array.
 */
package com.galtarix.mtm_score_board.data;

import com.galtarix.library.data.EventJsonHelper;
import com.galtarix.mtm_score_board.db.table.MATCH_EVENT;

import org.json.JSONException;
import org.json.JSONObject;

public class MtmMatchEventHelper
{
    public static JSONObject extractEventData(MATCH_EVENT matchEvent) throws JSONException
    {
        String eventData = matchEvent.getEventData();
        JSONObject jsonObject = new JSONObject(eventData);
        // Throws JSONException if the key is missing, isn't an array, or the array is empty;
        // entries after the first are ignored.
        jsonObject = jsonObject.getJSONArray(EventJsonHelper.EVENT_DATA_KEY).getJSONObject(0);
        return jsonObject;
    }
}
