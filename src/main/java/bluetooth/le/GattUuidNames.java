package bluetooth.le;

import com.galtarix.library.scoreboard.ScoreboardUuids;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Readable names of the GATT services and characteristics BleManager writes to, for its log
 * lines. Lookups take the lower-case UUID text; an unknown UUID is returned as it was given.
 */
public class GattUuidNames {
    private static final Map<String, String> services = new HashMap<>();
    private static final Map<String, String> characteristics = new HashMap<>();

    static {
        services.put(key(ScoreboardUuids.SERVICE_ID_NET.toString()), "Scoreboard");
        services.put(key(ScoreboardUuids.SERVICE_ID_MTMDISPLAY.toString()), "Display");
        characteristics.put(key(ScoreboardUuids.CHARACTERISTIC_ID_SPP_TX.toString()), "SPP TX");
        characteristics.put(key(ScoreboardUuids.CHARACTERISTIC_ID_MTMDISPLAY_SPP_TX.toString()), "Display SPP TX");
    }

    private static String key(String uuid) {
        return uuid.toLowerCase(Locale.US);
    }

    public static String getServiceName(String uuid) {
        String name = services.get(uuid);
        return name != null ? name : uuid;
    }

    public static String getCharacteristicName(String uuid) {
        String name = characteristics.get(uuid);
        return name != null ? name : uuid;
    }
}
