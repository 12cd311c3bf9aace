package app.color;

import com.galtarix.library.scoreboard.ScoreBoardDeviceHandler;

import result.ResultCode;

/**
 * Maps a device handler to a result, with defaultResult as the fallback.
 */
public abstract class CommandResultFactory {
    public abstract ResultCode resultFor(ScoreBoardDeviceHandler deviceHandler);
    public abstract ResultCode defaultResult();
}
