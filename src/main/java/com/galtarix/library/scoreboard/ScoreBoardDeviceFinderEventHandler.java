/*
 * Callback contract for a scoreboard search: one method is called with a found device and one when
 * searching finishes, and each returns an ErrorCode to its caller.
 */
package com.galtarix.library.scoreboard;

import com.galtarix.library.communication.devicefinder.ErrorCode;

public abstract class ScoreBoardDeviceFinderEventHandler {
    public abstract ErrorCode onScoreBoardFound(ScoreBoardDevice scoreBoardDevice);
    public abstract ErrorCode onSearchingFinished();
}
