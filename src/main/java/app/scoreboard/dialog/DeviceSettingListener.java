/*
 * Callback that a settings screen uses to pass a changed SettingsState to its host.
 */
package app.scoreboard.dialog;

import app.scoreboard.settings.SettingsState;

public interface DeviceSettingListener {
	void onSettingChanged(SettingsState deviceState);
}
