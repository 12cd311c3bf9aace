package app.color;

/**
 * Both methods return an int result code, which callers compare with ErrorCode.SUCCESS.
 */
public interface RemoteControl {
    int stopPlayback();

    int sendCommand(int commandId);
}
