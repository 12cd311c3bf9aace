/*
 * Connection that does nothing: reads and writes return 0 and every accessor returns null, so
 * callers must handle null sender, handler and info.
 */
package connection;

public class NullConnection implements Connection{
    @Override
    public int readValue(int valueId) {
        return 0;
    }

    @Override
    public DataSender getSender() {
        return null;
    }

    @Override
    public ConnectionInfo getInfo() {
        return null;
    }

    @Override
    public int writeWithId(int id, Object data) {
        return 0;
    }

    @Override
    public int writeValue(int data) {
        return 0;
    }

    @Override
    public ResponseHandler getHandler() {
        return null;
    }
}
