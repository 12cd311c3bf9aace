/*
 * Mutable holder of the three on/off choices that SettingsFragment edits and reports.
 */
package app.scoreboard.settings;

public class SettingsState {
    public boolean ttsEnabled;
    public boolean subTimerTtsEnabled;
    public boolean mirrorEnabled;
}
