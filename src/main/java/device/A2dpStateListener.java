package device;

/**
 * Outcome of an A2DP link attempt, told on the main thread.
 */
public interface A2dpStateListener {
    void onFailure();

    void onConnected();

    void onDisconnected();
}
