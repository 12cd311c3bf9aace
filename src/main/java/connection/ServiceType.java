/*
 * Service kinds stored in ConnectionInfo.serviceType.
 */
package connection;

public enum ServiceType {
    SPP_INSECURE,
    SPP_SECURE,
    A2DP,
    ATTRIBUTE,
    UNKOWN,

}
