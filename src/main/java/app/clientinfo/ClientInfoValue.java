/*
 * Holds the eight device and OS fields behind ClientInfo. ClientInfoValueBuilder collects the
 * fields through chained setters, and build passes them in declaration order to the constructor.
 * equals, hashCode and toString then work field by field in that same order, treating null as a
 * legal value for every field.
 */
package app.clientinfo;

final class ClientInfoValue extends ClientInfo {
    private final Integer sdkVersion;
    private final String model;
    private final String hardware;
    private final String device;
    private final String product;
    private final String osBuild;
    private final String manufacturer;
    private final String fingerprint;

    /**
     * No field is checked, so any setter never called on the builder leaves null here.
     */
    ClientInfoValue(Integer sdkVersion, String model, String hardware, String device, String product, String osBuild, String manufacturer, String fingerprint) {
        this.sdkVersion = sdkVersion;
        this.model = model;
        this.hardware = hardware;
        this.device = device;
        this.product = product;
        this.osBuild = osBuild;
        this.manufacturer = manufacturer;
        this.fingerprint = fingerprint;
    }

    /**
     * Compares the eight fields in declaration order, null-safely, and returns false at the first
     * mismatch.
     */
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        } else if (!(o instanceof ClientInfo)) {
            return false;
        } else {
            Integer sdkValue;

            // Labeled blocks: leaving sdkVersionMatches by break continues to the model check,
            // while break mismatch skips to the final return false.
            mismatch:
            {
                sdkVersionMatches:
                {
                    sdkValue = this.sdkVersion;
                    if (sdkValue == null) {
                        if (((ClientInfoValue) o).sdkVersion == null) {
                            break sdkVersionMatches;
                        }
                    } else if (sdkValue.equals(((ClientInfoValue) o).sdkVersion)) {
                        break sdkVersionMatches;
                    }

                    return false;
                }

                String value = this.model;
                if (value == null) {
                    if (((ClientInfoValue) o).model != null) {
                        // Leaving mismatch lands on the return false at the end, the same result
                        // as the direct returns used for the other fields.
                        break mismatch;
                    }
                } else if (!value.equals(((ClientInfoValue) o).model)) {
                    return false;
                }

                value = this.hardware;
                if (value == null) {
                    if (((ClientInfoValue) o).hardware != null) {
                        return false;
                    }
                } else if (!value.equals(((ClientInfoValue) o).hardware)) {
                    return false;
                }

                value = this.device;
                if (value == null) {
                    if (((ClientInfoValue) o).device != null) {
                        return false;
                    }
                } else if (!value.equals(((ClientInfoValue) o).device)) {
                    return false;
                }

                value = this.product;
                if (value == null) {
                    if (((ClientInfoValue) o).product != null) {
                        return false;
                    }
                } else if (!value.equals(((ClientInfoValue) o).product)) {
                    return false;
                }

                value = this.osBuild;
                if (value == null) {
                    if (((ClientInfoValue) o).osBuild != null) {
                        return false;
                    }
                } else if (!value.equals(((ClientInfoValue) o).osBuild)) {
                    return false;
                }

                value = this.manufacturer;
                if (value == null) {
                    if (((ClientInfoValue) o).manufacturer != null) {
                        return false;
                    }
                } else if (!value.equals(((ClientInfoValue) o).manufacturer)) {
                    return false;
                }

                value = this.fingerprint;
                if (value == null) {
                    if (((ClientInfoValue) o).fingerprint != null) {
                        return false;
                    }
                } else if (!value.equals(((ClientInfoValue) o).fingerprint)) {
                    return false;
                }

                // Reached only when all eight fields are equal or both null.
                return true;
            }

            return false;
        }
    }

    /**
     * Null fields contribute 0; each field is folded in the order equals checks them, by XOR with
     * the running value after multiplying it by 1000003.
     */
    public int hashCode() {
        int fingerprintHash = 0;
        Integer sdkValue = this.sdkVersion;
        int sdkHash;
        if (sdkValue == null) {
            // sdkValue is reused to hold the hash as a boxed Integer, so sdkVersion 30 gives 30
            // here and intValue unboxes it below.
            sdkValue = 0;
        } else {
            sdkValue = sdkValue.hashCode();
        }

        sdkHash = sdkValue.intValue();
        String value = this.model;
        int modelHash;
        if (value == null) {
            modelHash = 0;
        } else {
            modelHash = value.hashCode();
        }

        value = this.hardware;
        int hardwareHash;
        if (value == null) {
            hardwareHash = 0;
        } else {
            hardwareHash = value.hashCode();
        }

        value = this.device;
        int deviceHash;
        if (value == null) {
            deviceHash = 0;
        } else {
            deviceHash = value.hashCode();
        }

        value = this.product;
        int productHash;
        if (value == null) {
            productHash = 0;
        } else {
            productHash = value.hashCode();
        }

        value = this.osBuild;
        int osBuildHash;
        if (value == null) {
            osBuildHash = 0;
        } else {
            osBuildHash = value.hashCode();
        }

        value = this.manufacturer;
        int manufacturerHash;
        if (value == null) {
            manufacturerHash = 0;
        } else {
            manufacturerHash = value.hashCode();
        }

        value = this.fingerprint;
        if (value != null) {
            fingerprintHash = value.hashCode();
        }

        // Int multiplication wraps on overflow, which only scrambles the hash further; the first
        // step for sdkVersion 30 is (30 ^ 1000003) * 1000003.
        return (((((((sdkHash ^ 1000003) * 1000003 ^ modelHash) * 1000003 ^ hardwareHash) * 1000003 ^ deviceHash) * 1000003 ^ productHash) * 1000003 ^ osBuildHash) * 1000003 ^ manufacturerHash) * 1000003 ^ fingerprintHash;
    }

    public String getDevice() {
        return this.device;
    }

    public String getFingerprint() {
        return this.fingerprint;
    }

    public String getHardware() {
        return this.hardware;
    }

    public String getManufacturer() {
        return this.manufacturer;
    }

    public String getModel() {
        return this.model;
    }

    public String getOsBuild() {
        return this.osBuild;
    }

    public String getProduct() {
        return this.product;
    }

    public Integer getSdkVersion() {
        return this.sdkVersion;
    }

    /**
     * A null field prints as "null"; the label is AndroidClientInfo, not the class name.
     */
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("AndroidClientInfo{");
        builder.append("sdkVersion=");
        builder.append(this.sdkVersion);
        builder.append(", ");
        builder.append("model=");
        builder.append(this.model);
        builder.append(", ");
        builder.append("hardware=");
        builder.append(this.hardware);
        builder.append(", ");
        builder.append("device=");
        builder.append(this.device);
        builder.append(", ");
        builder.append("product=");
        builder.append(this.product);
        builder.append(", ");
        builder.append("osBuild=");
        builder.append(this.osBuild);
        builder.append(", ");
        builder.append("manufacturer=");
        builder.append(this.manufacturer);
        builder.append(", ");
        builder.append("fingerprint=");
        builder.append(this.fingerprint);
        builder.append("}");
        return builder.toString();
    }

    /**
     * Every field starts null and a setter may be called again, with the last value winning; each
     * setter returns the builder for chaining.
     */
    static final class ClientInfoValueBuilder extends ClientInfo.ClientInfoBuilder {
        private Integer sdkVersion;
        private String model;
        private String hardware;
        private String device;
        private String product;
        private String osBuild;
        private String manufacturer;
        private String fingerprint;

        ClientInfoValueBuilder() {
        }

        /**
         * Creates a new instance on each call from the current field values, so later setter calls
         * do not change objects already built.
         */
        public ClientInfo build() {
            return new ClientInfoValue(this.sdkVersion, this.model, this.hardware, this.device, this.product, this.osBuild, this.manufacturer, this.fingerprint);
        }

        public ClientInfo.ClientInfoBuilder setDevice(String device) {
            this.device = device;
            return this;
        }

        public ClientInfo.ClientInfoBuilder setFingerprint(String fingerprint) {
            this.fingerprint = fingerprint;
            return this;
        }

        public ClientInfo.ClientInfoBuilder setHardware(String hardware) {
            this.hardware = hardware;
            return this;
        }

        public ClientInfo.ClientInfoBuilder setManufacturer(String manufacturer) {
            this.manufacturer = manufacturer;
            return this;
        }

        public ClientInfo.ClientInfoBuilder setModel(String model) {
            this.model = model;
            return this;
        }

        public ClientInfo.ClientInfoBuilder setOsBuild(String osBuild) {
            this.osBuild = osBuild;
            return this;
        }

        public ClientInfo.ClientInfoBuilder setProduct(String product) {
            this.product = product;
            return this;
        }

        public ClientInfo.ClientInfoBuilder setSdkVersion(Integer sdkVersion) {
            this.sdkVersion = sdkVersion;
            return this;
        }
    }
}
