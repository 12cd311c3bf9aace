/*
 * Empty subclass of DefaultConnection that adds only a static enabled flag.
 */
package app.bluetooth4;

import connection.DefaultConnection;

public class LegacyBluetoothConnection extends DefaultConnection {
    public static boolean enabled;

    public LegacyBluetoothConnection() {}
}
