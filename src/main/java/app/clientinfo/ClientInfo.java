package app.clientinfo;

import com.google.auto.value.AutoValue;

//These are all the details about the device and OS that model the
// state as it applies to devices.
@AutoValue

public abstract class ClientInfo {

    // Android OS Major Release - see {@link android.os.Build.VERSION_CODES}.
    public abstract Integer getSdkVersion();

    // Device model name or commercial name
    public abstract String getModel();

    // Hardware name.
    public abstract String getHardware();

    // Device name
    public abstract String getDevice();

    // Phone Product Code
    public abstract String getProduct();

    //  OS Build ID.
    public abstract String getOsBuild();

    //  Manufacturer.
    public abstract String getManufacturer();

    // Build fingerprint string
    public abstract String getFingerprint();

    /**
     * Every call returns a new builder; fields left unset stay null because build() does no
     * checks.
     */
    public static ClientInfoBuilder builder() {
        return new ClientInfoValue.ClientInfoValueBuilder();
    }

    /**
     * Setters return the builder for chaining; values are read only when build() is called.
     */
    @AutoValue.Builder
    public abstract static class ClientInfoBuilder {
        // Android OS Major Release
        public abstract ClientInfoBuilder setSdkVersion(Integer androidSdkVersion);

        // Device model name or commercial name
        public abstract ClientInfoBuilder setModel(String model);

        // Hardware name.
        public abstract ClientInfoBuilder setHardware(String hardware);

        // Device name
        public abstract ClientInfoBuilder setDevice(String device);

        //  Phone Product Code
        public abstract ClientInfoBuilder setProduct(String product);

        //  OS Build
        public abstract ClientInfoBuilder setOsBuild(String osBuild);

        //  manufacturer.
        public abstract ClientInfoBuilder setManufacturer(String manufacturer);

        // Build fingerprint string.
        public abstract ClientInfoBuilder setFingerprint(String fingerprint);

        /**
         * Can be called more than once; each call gives a new instance made from the current
         * values.
         */
        public abstract ClientInfo build();
    }
}
