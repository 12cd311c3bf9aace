/*
 * Describes a connection target: its transport type, communication profile, address and, for BLE,
 * the service and characteristic UUIDs.
 */
package com.galtarix.library.communication.connection;

import java.util.UUID;

public class ConnectionInfo {

    public ConnectionType connectionType;

    public CommunicationType communicationType;

    /**
     * Starts empty. The copy constructor also turns a null address into an empty string.
     */
    public String address = "";

    public UUID bleServiceId = null;
    public UUID bleSppCharacteristicId = null;

    public ConnectionInfo() {
        super();
    }

    /**
     * Builds an independent copy. The enum values are shared, the address and UUIDs are rebuilt,
     * and reassigning fields on the source later does not affect this copy. UUIDs that are null in
     * the source stay null here.
     */
    public ConnectionInfo(ConnectionInfo other) {
        this.connectionType = other.connectionType;
        this.communicationType = other.communicationType;
        if (null == other.address) {
            this.address = "";
        } else {
            this.address = new String(other.address);
        }
        if (null != other.bleServiceId) {
            this.bleServiceId = UUID.fromString(other.bleServiceId.toString());
        }
        if (null != other.bleSppCharacteristicId) {
            this.bleSppCharacteristicId = UUID.fromString(other.bleSppCharacteristicId.toString());
        }
    }

    /**
     * Both enum fields must be set, because getClass is called on them. The UUIDs are not printed.
     */
    @Override
    public String toString() {
        return new String(
                connectionType.getClass().getSimpleName() + " " + connectionType + '\n' +
                communicationType.getClass().getSimpleName() + " " + communicationType + '\n' +
                "address" + " " + address + '\n');
    }
}
