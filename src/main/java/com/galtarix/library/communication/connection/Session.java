/*
 * Represents one logical channel on a parent Connection, identified by an integer id. Connect,
 * disconnect and info calls go straight to the parent, and every write goes to the parent tagged
 * with this session's own id. Handlers are either passed in or copied from the parent when the
 * session is created.
 */
package com.galtarix.library.communication.connection;

public class Session implements Connection {

    private static final Object TAG = Session.class.getSimpleName();

    private int m_Id = -1;
    private Connection m_ParentConnection = null;
    private ConnectionStateEventHandler m_StateEventHandler = null;
    private ConnectionDataEventHandler m_Connection_DataEventHandler = null;

    public Session(
            int id,
            Connection parentConnection,
            ConnectionStateEventHandler stateEventHandler,
            ConnectionDataEventHandler dataEventHandler) {
        m_Id = id;
        m_ParentConnection = parentConnection;
        m_StateEventHandler = stateEventHandler;
        m_Connection_DataEventHandler = dataEventHandler;
    }

    /**
     * Takes the parent's handlers at creation. parentConnection must not be null, because its
     * getters are called here.
     */
    public Session(int id, Connection parentConnection) {
        m_Id = id;
        m_ParentConnection = parentConnection;
        m_StateEventHandler = parentConnection.getStateEventHandler();
        m_Connection_DataEventHandler = parentConnection.getDataEventHandler();
    }

    public int getId() {
        return m_Id;
    }

    public Connection getConnection() {
        return m_ParentConnection;
    }

    /**
     * Connecting or disconnecting through a session acts on the whole parent connection.
     */
    @Override
    public int connect(int timeout) {
        return m_ParentConnection.connect(timeout);
    }

    @Override
    public int disconnect(int timeout) {
        return m_ParentConnection.disconnect(timeout);
    }

    @Override
    public ConnectionInfo getInfo() {
        return m_ParentConnection.getInfo();
    }

    public int write(Object data) {
        return m_ParentConnection.write(m_Id, data);
    }

    /**
     * The id argument is ignored and the session's own id is always used, so a write through a
     * Session cannot reach another session.
     */
    @Override
    public int write(int id, Object data) {
        return m_ParentConnection.write(m_Id, data);
    }

    @Override
    public ConnectionStateEventHandler getStateEventHandler() {
        return m_StateEventHandler;
    }

    @Override
    public ConnectionDataEventHandler getDataEventHandler() {
        return m_Connection_DataEventHandler;
    }

}
