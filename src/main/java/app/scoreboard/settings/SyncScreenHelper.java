/*
 * Sends scoreboard layouts through ScoreBoardHelper to the devices it maps, showing progress and
 * failure strings, and on success switches a DrawerAdapter into edit mode. The timeout and
 * substitution handler plays an alert sound first and then reuses the layout path.
 */
package app.scoreboard.settings;

import android.app.Activity;
import android.widget.AdapterView;

import com.galtarix.library.scoreboard.ScoreBoardHelper;
import com.galtarix.library.scoreboard.layout.ScoreboardLayouts;
import com.galtarix.mtm_score_board.R;

import adapter.DrawerAdapter;
import app.court.SportType;
import app.resources.ContextHolder;
import app.sound.AlertSound;
import com.galtarix.library.communication.devicefinder.ErrorCode;

import java.util.HashMap;

public class SyncScreenHelper {

    public static void handleSyncResult(Activity activity, AdapterView<?> adapterView, String layoutName) {
        // Maps each device to the named layout; an empty map means there is no device to send to,
        // so nothing is sent and edit mode is not turned on.
        HashMap<com.galtarix.library.scoreboard.ScoreBoardDevice, String> layoutMap = ScoreBoardHelper.mapForAllDevices(layoutName);
        if (layoutMap.size() > 0) {
            int result = ScoreBoardHelper.sendLayoutMapToDevices(layoutMap,
                    ContextHolder.getResources().getString(R.string.synchronizing_screen),
                    ContextHolder.getResources().getString(R.string.screen_sync_failed),
                    activity);
            // Edit mode turns on only when the send succeeds and the list's adapter is a
            // DrawerAdapter; other adapters are left unchanged.
            if (result == ErrorCode.SUCCESS.getCode() && adapterView.getAdapter() instanceof DrawerAdapter) {
                ((DrawerAdapter) adapterView.getAdapter()).setEditMode(true);
            }
        }
    }

    public static void handleLayoutResult(Activity activity, AdapterView<?> adapterView, ScoreboardLayouts.LayoutType layoutType) {
        // Same flow as handleSyncResult, except that the per-device layout names come from the
        // layout type.
        HashMap<com.galtarix.library.scoreboard.ScoreBoardDevice, String> layoutMap = ScoreBoardHelper.buildLayoutMap(layoutType);
        if (layoutMap.size() > 0) {
            int result = ScoreBoardHelper.sendLayoutMapToDevices(layoutMap,
                    ContextHolder.getResources().getString(R.string.synchronizing_screen),
                    ContextHolder.getResources().getString(R.string.screen_sync_failed),
                    activity);
            if (result == ErrorCode.SUCCESS.getCode() && adapterView.getAdapter() instanceof DrawerAdapter) {
                ((DrawerAdapter) adapterView.getAdapter()).setEditMode(true);
            }
        }
    }

    public static void handleTimeoutOrSubstitute(Activity activity, AdapterView<?> adapterView, SportType sportType, int position) {
        ScoreboardLayouts.LayoutType layoutType;
        // Position 0 is a timeout and position 1 a substitution; any other position returns before
        // any sound is played or layout sent.
        switch (position) {
            case 0:
                AlertSound.playTimeOut();
                layoutType = ScoreboardLayouts.LayoutType.TIMEOUT;
                break;
            case 1:
                AlertSound.playSubstitution();
                layoutType = ScoreboardLayouts.LayoutType.SUBSTITUTE;
                break;
            default:
                return;
        }
        handleLayoutResult(activity, adapterView, layoutType);
    }
}
