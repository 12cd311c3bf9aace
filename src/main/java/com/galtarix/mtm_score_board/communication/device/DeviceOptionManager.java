/*
 * Keeps a process-wide map from score-board device to a mirror flag. A device that was never
 * stored, or was removed, reads as false. The map is a static HashMap keyed by the device objects,
 * so lookups depend on ScoreBoardDevice's equals and hashCode.
 */
package com.galtarix.mtm_score_board.communication.device;

import com.galtarix.library.scoreboard.ScoreBoardDevice;

import java.util.HashMap;
import java.util.Map;

public class DeviceOptionManager {
    private static Map<ScoreBoardDevice, Boolean> m_ScoreDeviceMirrorInformationMap = new HashMap<>();

    public static Boolean getMirrorOption(ScoreBoardDevice keyObj) {
        Boolean information = m_ScoreDeviceMirrorInformationMap.get(keyObj);
        // Treats a missing key and a stored null value alike, so putMirrorOption(device, null)
        // also reads back as false.
        if (information == null) {
            return false;
        } else {
            return information;
        }
    }

    public static void putMirrorOption(ScoreBoardDevice keyObj, Boolean information) {
        m_ScoreDeviceMirrorInformationMap.put(keyObj, information);
    }

    public static void removeMirrorOption(ScoreBoardDevice keyObj) {
        m_ScoreDeviceMirrorInformationMap.remove(keyObj);
    }

    public static void clear() {
        m_ScoreDeviceMirrorInformationMap.clear();
    }
}
