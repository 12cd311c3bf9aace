package connection;

/**
 * Receives connected, disconnected and connect-failed events, the failure with an int code.
 */
public interface StateListener {
    void onDisconnected();
    void onConnected();
    void onConnectFailed( int code);
}
