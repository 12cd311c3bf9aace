/*
 * Adds a read-only record id, an empty string by default, to ResultResponseLitiv.
 */
package com.galtarix.mtm_score_board.http.api.response.litiv;

public class MatchResponseLitiv extends ResultResponseLitiv{
    String record_id = "";
    public String getRecord_id() {
        return record_id;
    }
}
