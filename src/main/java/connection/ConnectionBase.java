/*
 * Keeps the info, response handler and data sender given at construction and offers protected
 * helpers that pass events to the handler or data to the sender. Each helper checks its target for
 * null first, so a connection built without a handler or sender drops those calls without any
 * error. The constructor is package-private, so only subclasses in this package can call it.
 * readValue, writeValue and writeWithId are left to subclasses.
 */
package connection;

import com.galtarix.library.communication.devicefinder.ErrorCode;

public abstract class ConnectionBase implements Connection {

    private ConnectionInfo info = null;
    private ResponseHandler handler = null;
    private DataSender sender = null;
    /**
     * Any argument may be null; the helpers below allow for that.
     */
    ConnectionBase( ConnectionInfo info, ResponseHandler handler, DataSender sender){
        this.info = info;
        this.handler = handler;
        this.sender = sender;


    }
    @Override
    public DataSender getSender() {
        return sender;
    }

    @Override
    public ConnectionInfo getInfo() {
        return info;
    }


    protected void notifyResponse(IdentifiedConnection connection, Object response){
        // Goes through getHandler rather than the field, so a subclass that overrides getHandler
        // receives these events instead.
        if( getHandler() != null){
            getHandler().onResponse(connection, response);
        }
    }

    protected void notifyFailure(){
        if( getHandler() != null){
            // Every failure reports the same ErrorCode.FAILURE code, with no detail.
            getHandler().onError( ErrorCode.FAILURE.getCode());
        }
    }

    protected void sendData( IdentifiedConnection handle,  byte[] data){
        if( getSender() != null){
            getSender().sendBytes(handle, data);
        }
    }

    protected void sendValue( IdentifiedConnection handle,  int value){
        if( getSender() != null){
            getSender().sendValue(handle, value);
        }
    }

    protected void notifyClose(IdentifiedConnection handle){
        if( getHandler() != null){
            getHandler().onClose(handle);
        }
    }


    @Override
    public ResponseHandler getHandler() {
        return handler;
    }
}
