/*
 * Common contract for connections: reading and writing values, writing with an id, and access to
 * info, sender and handler.
 */
package connection;

public interface Connection {

    int readValue( int valueId);

    DataSender getSender();

    ConnectionInfo getInfo();

    int writeWithId(int id,Object data);

    int writeValue(int data);

    ResponseHandler getHandler();
}
