/*
 * Holds the connection description and the two event handlers shared by concrete connections. It
 * turns the protected on* notifications from subclasses into handler calls. Each notification
 * checks its handler for null first, so a connection may be built without a state or data handler
 * and those events are then dropped.
 */
package com.galtarix.library.communication.connection;

import com.galtarix.library.communication.devicefinder.ErrorCode;

public abstract class ConnectionBase implements Connection {

    private ConnectionInfo m_ConnectionInfo = null;
    private ConnectionStateEventHandler m_ConnectionStateEventHandler = null;
    private ConnectionDataEventHandler m_ConnectionDataEventHandler = null;

    /**
     * Package-private, so only classes in this package, such as ClientConnection and
     * ServerConnection, can extend it directly.
     */
    ConnectionBase(
            ConnectionInfo connectionInfo,
            ConnectionStateEventHandler connectionStateEventHandler,
            ConnectionDataEventHandler connectionDataEventHandler) {
        m_ConnectionInfo = connectionInfo;
        m_ConnectionStateEventHandler = connectionStateEventHandler;
        m_ConnectionDataEventHandler = connectionDataEventHandler;
    }

    /**
     * Convenience overload that writes with id 0. Subclasses may replace it, as BleSppConnection
     * does.
     */
    public int write(byte[] data) {
        return write(0, data);
    }

    @Override
    public ConnectionInfo getInfo() {
        return m_ConnectionInfo;
    }

    @Override
    public ConnectionStateEventHandler getStateEventHandler() {
        return m_ConnectionStateEventHandler;
    }

    @Override
    public ConnectionDataEventHandler getDataEventHandler() {
        return m_ConnectionDataEventHandler;
    }

    protected void onConnected(Session session, Object userData) {
        if (null != getStateEventHandler()) {
            getStateEventHandler().connected(session, userData);
        }
    }

    protected void onConnectionFailed() {
        if (null != getStateEventHandler()) {
            // The specific cause is not passed on: handlers only ever get the generic FAILURE code
            // from this path.
            getStateEventHandler().connectionFailed(ErrorCode.FAILURE.getCode());
        }
    }

    protected void onDisconnected(Session session) {
        if (null != getStateEventHandler()) {
            getStateEventHandler().disconnected(session);
        }
    }

    /**
     * Inbound bytes go to the data handler, not the state handler.
     */
    protected void onDataReceived(Session session, byte[] data) {
        if (null != getDataEventHandler()) {
            getDataEventHandler().received(session, data);
        }
    }

    protected void onDataSent(Session session, int result) {
        if (null != getDataEventHandler()) {
            getDataEventHandler().sent(session, result);
        }
    }
}
