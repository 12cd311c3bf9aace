/*
 * Wraps another Connection and tags it with an int id. The handler and sender are read from the
 * wrapped connection once, at construction, so later changes there are not seen. Reads, info and
 * writeValue go straight to the wrapped connection. writeWithId and send both pass this wrapper's
 * own id, so the id given to writeWithId is ignored.
 */
package connection;

public class IdentifiedConnection implements Connection {
	private static final Object TAG = IdentifiedConnection.class.getSimpleName();

    private Connection       connection = null;
	private int              id         = 0;
	private ResponseHandler  handler    = null;
	private DataSender       sender     = null;

	/**
	 * conn must be non-null, because its handler and sender are read here.
	 */
	public IdentifiedConnection(int id, Connection conn){
		this.id         = id;
		this.connection = conn;
		this.handler    = conn.getHandler();
		this.sender     = conn.getSender();
	}

	@Override
	public int readValue(int id) {
		return connection.readValue(id);
	}

	@Override
	public DataSender getSender() {
		return sender;
	}

	@Override
	public ConnectionInfo getInfo() {
		return connection.getInfo();
	}

	@Override
	public int writeWithId(int connectionId, Object data) {
		return connection.writeWithId(this.id, data);
	}

	@Override
	public int writeValue( int data) {
		return connection.writeValue( data);
	}

	@Override
	public ResponseHandler getHandler() {
		return handler;
	}
	
	public int getId(){
		return this.id;
	}

	/**
	 * Same as writeWithId, without the unused id argument.
	 */
	public int send(Object data) {
		return connection.writeWithId( this.id, data);
	}


}
