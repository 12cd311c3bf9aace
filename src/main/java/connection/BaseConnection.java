/*
 * Adds one IdentifiedConnection handle with id 0 on top of ConnectionBase. startConnection creates
 * the handle and announces it to the response handler. sendBytes, sendValue and closeHandle all
 * use that handle, so they pass null if called before startConnection. readValue and writeValue
 * are handed to subclass hooks, and verifyResult checks the result of sendCommand(0).
 */
package connection;

public abstract class BaseConnection extends ConnectionBase{

    public enum ResultCode {
        NONE(-1),
        SUCCESS(0),
        CONNECT_TRIAL_FAILED(31);

        private int code;

        ResultCode(int result) {
            code = result;
        }

        public int getCode() {
            return code;
        }
    }

    /**
     * Stays null until startConnection runs.
     */
    private IdentifiedConnection handle = null;

    public BaseConnection(ConnectionInfo info, ResponseHandler handler, DataSender sender){
        super(info, handler, sender);
    }

    /**
     * Sends command 0 and reports failure to the handler unless it returns 0 (SUCCESS). The error
     * code sent is ErrorCode.FAILURE (com.galtarix.library.communication.devicefinder), not a value of this enum.
     */
    protected void verifyResult(){
        if(ResultCode.SUCCESS.getCode() != sendCommand(0)){
            notifyFailure();
        }
    }
    protected void startConnection(){
        // The handle wraps this object, so it carries this connection's handler and sender.
        handle = new IdentifiedConnection( 0, this);
        notifyResponse(handle, null );
    }

    protected abstract int sendCommand(int id);

    @Override
    public int readValue(int id) {
        return onReadCommand(id);
    }

    @Override
    public int writeValue(int data) {
        // Written data is handled by the onReadValue hook.
        return onReadValue(data);
    }

    protected abstract int onReadValue(int value);

    protected abstract int onReadCommand(int id);


    protected void sendBytes( byte[] data){
        sendData(handle, data);
    }

    protected void sendValue( int value){
        sendValue(handle, value);
    }

    protected void closeHandle(){
        notifyClose(handle);
    }
}
