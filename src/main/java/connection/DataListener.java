/*
 * Callback for incoming data, either as raw bytes or as one int.
 */
package connection;

public interface DataListener {
    void onBytes(byte[] data);
    void onValue(int data);
}
