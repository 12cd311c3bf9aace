package app.util;

import java.util.UUID;

/**
 * Hands out an identifier string. A non-zero sessionId wins as its decimal text. Otherwise a
 * random UUID is made on first request, when allowed, and kept in static state until reset()
 * clears both.
 */
public class DeviceIdHolder {
    private static int sessionId;
    private static UUID deviceUuid;

    public static String getDeviceId(boolean generateOnNotFound) {
        if (sessionId != 0) {
            return String.valueOf(sessionId);
        } else if (deviceUuid == null) {
            if (generateOnNotFound) {
                deviceUuid = UUID.randomUUID();
            } else {
                // Without generateOnNotFound and with no stored UUID, the caller gets an empty
                // string rather than null.
                return "";
            }
        }

        return deviceUuid.toString();
    }

    public static void reset() {
        sessionId = 0;
        deviceUuid = null;
    }
}
