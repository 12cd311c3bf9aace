/*
 * Callbacks for a session being established, a connection attempt failing with an error code, and
 * a session ending.
 */
package com.galtarix.library.communication.connection;

public abstract class ConnectionStateEventHandler {

    public abstract void connected(Session session, Object userData);

    public abstract void connectionFailed(int errorCode);

    public abstract void disconnected(Session session);


}
