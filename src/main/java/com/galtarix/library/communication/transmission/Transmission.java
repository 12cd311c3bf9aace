/*
 * Minimal transport contract where send takes any message and receive takes none, each returning
 * an int code.
 */
package com.galtarix.library.communication.transmission;

public interface Transmission {
    int receive();
    int send(Object message);
}
