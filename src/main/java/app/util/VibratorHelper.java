package app.util;

import android.content.Context;
import android.os.Vibrator;

import app.resources.ContextHolder;

/**
 * Holds the system Vibrator in static state and vibrates for 30 ms (short) or 40 ms (long). init()
 * must run after the Context is set in ContextHolder and before either vibrate call.
 */
public class VibratorHelper {
    private static Vibrator vibrator;

    public static void init() {
        vibrator = (Vibrator) ContextHolder.getContext().getSystemService(Context.VIBRATOR_SERVICE);
    }

    public static void vibrateShort() {
        vibrator.vibrate(30);
    }

    public static void vibrateLong() {
        vibrator.vibrate(40);
    }
}
