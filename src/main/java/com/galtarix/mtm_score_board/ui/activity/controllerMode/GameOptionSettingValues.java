/*
 * Mutable holder for three game option flags: voice, time announce, mirroring.
 */
package com.galtarix.mtm_score_board.ui.activity.controllerMode;

public class GameOptionSettingValues {
    public boolean VoiceSupportState;
    public boolean LimitTimeAnnounceState;
    public boolean MirroringState;
}
