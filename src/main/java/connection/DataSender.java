/*
 * Sends bytes or an int for an identified connection and returns an int status.
 */
package connection;

abstract public class DataSender {
    public abstract int sendBytes(IdentifiedConnection connection, byte[] data);
    public abstract int sendValue( IdentifiedConnection connection, int value);
}
