/*
 * Describes a connection target by transport, service type, address and two UUIDs, with a copy
 * constructor and a text form for logging.
 */
package connection;

import java.util.UUID;

public class ConnectionInfo {


    public TransportType transportType;
    public ServiceType serviceType;
    public String address = "";
    public UUID serviceId = null;
    public UUID instanceId = null;

    public ConnectionInfo() {
        super();
    }

    public String toString(){

        // Needs both transportType and serviceType set; after the no-argument constructor they are
        // null and getClass throws NullPointerException.
        String strConnType = transportType.getClass().getSimpleName() + " " + transportType + '\n' + serviceType.getClass().getSimpleName() + " " + serviceType + '\n' + "address " + address + '\n';
        return strConnType;

    }

    /*copy constructor*/
    public ConnectionInfo(ConnectionInfo other){
        // Enum constants are shared, not copied.
        this.transportType = other.transportType;
        this.serviceType = other.serviceType;
        // A null address is stored as an empty string, so the copy never holds a null address.
        if(other.address == null){
            this.address = "";
        }else {
            this.address = new String(other.address);

        }

        if( other.serviceId != null){
            // Rebuilding the UUID from its text gives an equal object; null ids stay null.
            this.serviceId = UUID.fromString(other.serviceId.toString());

        }

        if( other.instanceId != null){
            this.instanceId = UUID.fromString(other.instanceId.toString());

        }

    }
}
