package app.util;

import android.app.Activity;
import android.widget.Toast;

import app.resources.StringIds;

/**
 * Needs two back presses within 2000 ms to close an activity: the first shows a short toast and
 * starts the window, and a second press inside it finishes the activity. The timestamp and toast
 * are static, so the window is shared by every activity that uses this.
 */
public class ExitConfirm {
    private static Toast exitToast;
    private static long lastBackPressTime = 0;

    public static void exitOnBackPress(Activity activity) {
        if (System.currentTimeMillis() > lastBackPressTime + 2000) {
            lastBackPressTime = System.currentTimeMillis();
            showExitToast(activity);
            return;
        }
        if (System.currentTimeMillis() <= lastBackPressTime + 2000) {
            activity.finish();
            // The toast is cancelled so it does not stay on screen after the activity is gone. The
            // time is reset to 0 so the next press starts a fresh window.
            exitToast.cancel();
            exitToast = null;
            lastBackPressTime = 0;
        }
    }

    public static void showExitToast(Activity activity) {
        exitToast = Toast.makeText(activity, StringIds.exitToastMessage, Toast.LENGTH_SHORT);
        exitToast.show();
    }
}
