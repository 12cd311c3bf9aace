/*
 * Session-less callbacks for received bytes and send results.
 */
package com.galtarix.library.communication.connection;

public interface DataEventHandler {

    void received(byte[] data);
    void sent(int result);

}
