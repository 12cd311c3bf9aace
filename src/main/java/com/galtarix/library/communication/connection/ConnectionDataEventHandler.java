/*
 * Callback pair for inbound bytes and send completion, each tagged with the Session involved.
 */
package com.galtarix.library.communication.connection;

public abstract class ConnectionDataEventHandler {

    public abstract int received(Session session, byte[] data);
    public abstract int sent(Session session, int result);


}
