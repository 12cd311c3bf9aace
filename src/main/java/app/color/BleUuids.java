/*
 * Holds fixed UUID constants for a service, an alternate service entry, a characteristic, a
 * descriptor and a command, each parsed from its string once when the class loads; the class is
 * abstract so it is not instantiated directly.
 */
package app.color;

import java.util.UUID;

public abstract class BleUuids {
    public static final UUID serviceUuid = UUID.fromString("11223344-5566-7788-99AA-BBCCDDEEFF00");

    public static final UUID serviceUuidAlt = UUID.fromString("11223344-5566-7788-99AA-BBCCDDEEFF00");
    public static final UUID characteristicUuid = UUID.fromString("3b2d3062-bc3f-4bf8-912c-02543f160842");

    public static final UUID descriptorUuid = UUID.fromString("00004a5b-0000-1000-8000-00805f9b34fb");

    public static final UUID commandUuid = UUID.fromString("f9aae631-3ede-4999-b21a-640cdeea611c");
}
