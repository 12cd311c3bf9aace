/*
 * Pairs a DeviceControl.ClientType with a ClientInfo as a DeviceControl value.
 * ClientInfoWithTypeBuilder collects the two parts and build creates the instance. Equality, hash
 * and string form combine only those two parts, and either may be null.
 */
package app.clientinfo;

final class ClientInfoWithType extends DeviceControl {
    private final DeviceControl.ClientType clientType;
    private final ClientInfo androidClientInfo;

    /**
     * Neither argument is checked, so an unset builder field arrives here as null.
     */
    ClientInfoWithType(DeviceControl.ClientType clientType, ClientInfo androidClientInfo) {
        this.clientType = clientType;
        this.androidClientInfo = androidClientInfo;
    }

    /**
     * Compares the client type first, then the nested ClientInfo through its own equals; two nulls
     * count as equal for either part.
     */
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        } else if (!(o instanceof DeviceControl)) {
            return false;
        } else {
            DeviceControl.ClientType type = this.clientType;
            if (type == null) {
                if (((ClientInfoWithType) o).clientType != null) {
                    return false;
                }
            } else if (!type.equals(((ClientInfoWithType) o).clientType)) {
                return false;
            }

            ClientInfo info = this.androidClientInfo;
            if (info == null) {
                if (((ClientInfoWithType) o).androidClientInfo != null) {
                    return false;
                }
            } else if (!info.equals(((ClientInfoWithType) o).androidClientInfo)) {
                return false;
            }

            return true;
        }
    }

    /**
     * Same fold as ClientInfoValue, with two terms: a null part contributes 0, so with both null
     * the result is 1000003 * 1000003 after int wrap-around.
     */
    public int hashCode() {
        int infoHash = 0;
        DeviceControl.ClientType type = this.clientType;
        int typeHash;
        if (type == null) {
            typeHash = 0;
        } else {
            typeHash = type.hashCode();
        }

        ClientInfo info = this.androidClientInfo;
        if (info != null) {
            infoHash = info.hashCode();
        }

        return (typeHash ^ 1000003) * 1000003 ^ infoHash;
    }

    public ClientInfo getAndroidClientInfo() {
        return this.androidClientInfo;
    }

    public DeviceControl.ClientType getClientType() {
        return this.clientType;
    }

    /**
     * The nested ClientInfo prints through its own toString, so its fields appear inside this one.
     */
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("ClientInfo{");
        builder.append("clientType=");
        builder.append(this.clientType);
        builder.append(", ");
        builder.append("androidClientInfo=");
        builder.append(this.androidClientInfo);
        builder.append("}");
        return builder.toString();
    }

    /**
     * Both fields start null; build makes a new instance each call, and setters return the builder
     * for chaining.
     */
    static final class ClientInfoWithTypeBuilder extends DeviceControl.DeviceControlBuilder {
        private DeviceControl.ClientType clientType;
        private ClientInfo androidClientInfo;

        ClientInfoWithTypeBuilder() {
        }

        public DeviceControl build() {
            return new ClientInfoWithType(this.clientType, this.androidClientInfo);
        }

        public DeviceControl.DeviceControlBuilder setAndroidClientInfo(ClientInfo androidClientInfo) {
            this.androidClientInfo = androidClientInfo;
            return this;
        }

        public DeviceControl.DeviceControlBuilder setClientType(DeviceControl.ClientType clientType) {
            this.clientType = clientType;
            return this;
        }
    }
}
