/*
 * Drives a client connection through two asynchronous stages. connect starts the transport, and
 * when a subclass reports the link is up through onConnectedToServer, prepareTransmission runs.
 * Only when the subclass then reports onTransmissionPrepareCompleted is a Session created and the
 * state handler told of the connection. Data and disconnect events from the subclass are forwarded
 * to the handlers with the current Session, and step results travel as raw integers defined by
 * ClientConnectionError.
 */
package com.galtarix.library.communication.connection;

public abstract class ClientConnection extends ConnectionBase {

    public static final int CLIENT_CONNECTION_ERROR_BASE = 30;

    /**
     * Raw values are NONE -1, SUCCESS 0 and CONNECT_TRIAL_FAILED 30 + 1 = 31.
     */
    public enum ClientConnectionError {
        NONE(-1),
        SUCCESS(0),
        CONNECT_TRIAL_FAILED(CLIENT_CONNECTION_ERROR_BASE + 1),
        ;

        private int m_RawValue;

        private ClientConnectionError(int m_RawValue) {
            this.m_RawValue = m_RawValue;
        }

        public int getRawValue() {
            return m_RawValue;
        }

        /**
         * Scans every constant in order. An unmatched value such as 5 gives NONE, and 31 gives
         * CONNECT_TRIAL_FAILED. It is an instance method, so a constant is needed to call it.
         */
        public ClientConnectionError getValue(int rawValue) {
            for (ClientConnectionError clientConnectionError : ClientConnectionError.values()) {
                if (clientConnectionError.getRawValue() == rawValue) {
                    return clientConnectionError;
                }
            }
            return NONE;
        }
    }

    /**
     * Stays null until preparation completes, so data or disconnect events forwarded before then
     * carry a null session.
     */
    private Session m_Session = null;

    public ClientConnection(
            ConnectionInfo connectionInfo,
            ConnectionStateEventHandler connectionStateEventHandler,
            ConnectionDataEventHandler connectionDataEventHandler) {
        super(connectionInfo, connectionStateEventHandler, connectionDataEventHandler);
    }

    @Override
    public int connect(int timeout) {
        return startConnecting(timeout);
    }

    @Override
    public int disconnect(int timeout) {
        return startDisconnecting(timeout);
    }

    protected void onConnectedToServer() {
        // Preparation is requested with a timeout of 0. Any raw code other than 0, for example 31,
        // is reported as a connection failure.
        if (ClientConnectionError.SUCCESS.getRawValue() != prepareTransmission(0)) {
            onConnectionFailed();
        }
    }

    protected void onDisconnectedToServer() {
        onDisconnected(m_Session);
    }

    protected void onTransmissionPrepareCompleted() {
        // Each completed preparation replaces the session with a new one of id 0, which takes this
        // connection's handlers.
        m_Session = new Session(0, this);
        onConnected(m_Session, null);
    }

    protected void onDataReceived(byte[] data) {
        onDataReceived(m_Session, data);
    }

    protected void onDataSent(int result) {
        onDataSent(m_Session, result);
    }

    /**
     * Subclasses return raw ClientConnectionError values here, with 0 meaning the step was
     * started.
     */
    protected abstract int startConnecting(int timeout);
    protected abstract int prepareTransmission(int timeout);
    protected abstract int startDisconnecting(int timeout);
}
