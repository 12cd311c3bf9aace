/*
 * Receives responses with the connection that answered, error codes, and close events.
 */
package connection;

public abstract class ResponseHandler{
		public abstract void onResponse( IdentifiedConnection connection, Object data);
        public abstract void onError(int errCode);
        public abstract void onClose( IdentifiedConnection connection);
}
