/*
 * Subclasses ServerBase for a network scoreboard, passing the connection info and a null event
 * handler to the base constructor. start and stop return 0 without calling the base versions, so
 * no server work starts or stops through them.
 */
package com.galtarix.library.scoreboard;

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
