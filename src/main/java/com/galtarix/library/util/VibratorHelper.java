/*
 * Holds one system Vibrator taken from the application context and plays short fixed pulses.
 * initialize must run before vibrateStrong or vibrateNormal, because both use the cached field.
 */
package com.galtarix.library.util;

import android.content.Context;
import android.os.Vibrator;

import com.galtarix.library.android.GlobalContextHolder;

public class VibratorHelper {
    private static Vibrator s_Vibrator;
    /**
     * Both values go to vibrate(long) as milliseconds: 40 ms for a long click and 30 ms for a
     * click.
     */
    public static final int VIBRATOR_STRENGTH_CLICK = 30;
    public static final int VIBRATOR_STRENGTH_LONG_CLICK = 40;

    public static void initialize() {
        s_Vibrator = (Vibrator)GlobalContextHolder.getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);
    }

    public static Vibrator getVibrator() {
        return s_Vibrator;
    }

    public static void vibrateStrong() {
        s_Vibrator.vibrate(VIBRATOR_STRENGTH_LONG_CLICK);
    }

    public static void vibrateNormal() {
        s_Vibrator.vibrate(VIBRATOR_STRENGTH_CLICK);
    }
}
