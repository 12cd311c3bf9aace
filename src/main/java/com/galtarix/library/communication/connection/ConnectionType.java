/*
 * Transport used for a connection, with UNKOWN as the catch-all.
 */
package com.galtarix.library.communication.connection;

public enum ConnectionType {

    BLUETOOTH_CLASSIC,
    BLUETOOTH_LOW_ENERGY,
    IOTIVITY,

    UNKOWN,

}
