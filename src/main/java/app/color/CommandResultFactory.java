/*
 * Abstract contract that maps a device handler to an ErrorCode and also supplies a separate
 * default ErrorCode; subclasses provide both.
 */
package app.color;

import com.galtarix.library.scoreboard.ScoreBoardDeviceHandler;

import com.galtarix.library.communication.devicefinder.ErrorCode;

public abstract class CommandResultFactory {
    public abstract ErrorCode resultFor(ScoreBoardDeviceHandler deviceHandler);
    public abstract ErrorCode defaultResult();
}
