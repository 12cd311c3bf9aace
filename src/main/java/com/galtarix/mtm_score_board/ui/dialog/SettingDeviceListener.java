/*
 * Receives the game option values when the settings page reports that it has closed.
 */
package com.galtarix.mtm_score_board.ui.dialog;

import com.galtarix.mtm_score_board.ui.activity.controllerMode.GameOptionSettingValues;

public interface SettingDeviceListener {
    void onSettingPageClosed(GameOptionSettingValues values);
}
