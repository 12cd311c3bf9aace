/*
 * A ServerBase built without an event handler whose start and stop do nothing and return 0, with
 * m_Session never assigned.
 */
package com.galtarix.mtm_score_board.communication.device.server;

import com.galtarix.library.communication.connection.ConnectionInfo;
import com.galtarix.library.communication.connection.Session;
import com.galtarix.library.communication.device.ServerBase;

public class NetScoreBoardServer extends ServerBase {
    private Session m_Session = null;

    public NetScoreBoardServer(ConnectionInfo connectionInfo) throws Exception {
        super(connectionInfo, null);
    }

    @Override
    public int start() {
        return 0;
    }

    @Override
    public int stop() {
        return 0;
    }
}
