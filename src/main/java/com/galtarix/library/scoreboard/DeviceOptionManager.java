/*
 * Keeps a static, process-wide map from each scoreboard device to its mirror option. Entries leave
 * the map only through removeMirrorOption or clear.
 */
package com.galtarix.library.scoreboard;

import java.util.HashMap;
import java.util.Map;

public class DeviceOptionManager {
    private static Map<ScoreBoardDevice, Boolean> m_ScoreDeviceMirrorInformationMap =
            new HashMap<>();

    public static Boolean getMirrorOption(ScoreBoardDevice scoreBoard) {
        Boolean mirrorOption = m_ScoreDeviceMirrorInformationMap.get(scoreBoard);

        // A device that was never stored, or was stored with a null option, reads as false.
        if (mirrorOption == null) {
            return false;
        }

        return mirrorOption;
    }

    public static void putMirrorOption(ScoreBoardDevice scoreBoard, Boolean option) {
        m_ScoreDeviceMirrorInformationMap.put(scoreBoard, option);
    }

    public static void removeMirrorOption(ScoreBoardDevice scoreBoard) {
        m_ScoreDeviceMirrorInformationMap.remove(scoreBoard);
    }

    public static void clear() {
        m_ScoreDeviceMirrorInformationMap.clear();
    }
}
