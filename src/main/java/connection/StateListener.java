package connection;

/**
 * Receives start, stop and progress events, with progress given as an int code.
 */
public interface StateListener {
    void onStart();
    void onStop();
    void onProgress( int code);
}
