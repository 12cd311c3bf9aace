/*
 * Transport kinds stored in ConnectionInfo.transportType.
 */
package connection;

public enum TransportType {
    BLUETOOTH_CLASSIC,
    BLUETOOTH_LOW_ENERGY,
    IOTIVITY,
    UNKOWN
}
