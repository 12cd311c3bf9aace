/*
 * Communication profile a connection uses, with UNKOWN as the catch-all.
 */
package com.galtarix.library.communication.connection;

public enum CommunicationType {

    SPP_INSECURE,
    SPP_SECURE,

    A2DP,

    ATTRIBUTE,

    UNKOWN,

}
