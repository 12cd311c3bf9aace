/*
 * Keeps one process-wide boolean flag per device handler in a static map, where a handler with no
 * entry reads as false.
 */
package app.color;

import java.util.HashMap;
import java.util.Map;

public class ElementFlags {
    private static Map<com.galtarix.library.scoreboard.ScoreBoardDeviceHandler, Boolean> elementMap = new HashMap<>();

    /**
     * Returns false for handlers that were never set or have been cleared; a stored null value
     * also reads as false.
     */
    public static Boolean getFlag(com.galtarix.library.scoreboard.ScoreBoardDeviceHandler element) {
        Boolean value = elementMap.get(element);
        if (value == null) {
            value = false;
        }
        return value;
    }

    public static void setFlag(com.galtarix.library.scoreboard.ScoreBoardDeviceHandler element, Boolean value) {
        elementMap.put(element, value);
    }

    public static void clearFlag(com.galtarix.library.scoreboard.ScoreBoardDeviceHandler element) {
        elementMap.remove(element);
    }
}
