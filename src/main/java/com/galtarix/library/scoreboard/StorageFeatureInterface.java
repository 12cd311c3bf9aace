/*
 * Storage contract: store returns an int status code and retrieve returns an opaque StorageInfo
 * marker.
 */
package com.galtarix.library.scoreboard;

public interface StorageFeatureInterface {
    int store();
    StorageInfo retrieve();

    interface StorageInfo{}
}
