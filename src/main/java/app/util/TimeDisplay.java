package app.util;

import android.widget.TextView;

/**
 * Breaks times into display digits and writes minute, second and remainder fields into TextViews.
 * splitTime works from milliseconds. showMinutes and showSeconds count in 100 ms units, so 600
 * make a minute and 10 a second.
 */
public class TimeDisplay {
    public static class TimeParts {
        public int minutesTens;
        public int minutesOnes;
        public int secondsTens;
        public int secondsOnes;
    }

    /**
     * Example: 754321 ms is 754 s, which is 12 minutes (digits 1 and 2) and 34 seconds left
     * (digits 3 and 4).
     */
    public static TimeParts splitTime(int elapsedTimeMS) {
        TimeParts result = new TimeParts();
        int seconds = elapsedTimeMS / 1000;
        result.minutesTens = MiscUtils.minuteDigit(seconds, 10);
        result.minutesOnes = MiscUtils.minuteDigit(seconds, 1);
        seconds %= 60;
        result.secondsTens = seconds / 10;
        result.secondsOnes = seconds % 10;
        return result;
    }

    public static int showMinutes(int ticks, TextView view) {
        // Example: 7350 gives tens 10; the remainder 1350 gives ones 2, so "12" is shown and 150
        // is returned. The return is always under 600, which is the input showSeconds expects.
        int tens = (ticks / 6000) * 10;
        ticks %= 6000;
        int ones = ticks / 600;
        String format = "%02d";
        String val = String.format(format, tens + ones);
        view.setText(val);
        ticks %= 600;
        return ticks;
    }

    public static int showSeconds(int ticks, TextView view) {
        // Example: 150 gives tens 10; the remainder 50 gives ones 5, so "15" is shown. The return
        // is the leftover tenths, here 0.
        int tens = (ticks / 100) * 10;
        ticks %= 100;
        int ones = ticks / 10;
        String val = String.format("%02d", tens + ones);
        view.setText(val);
        ticks %= 10;
        return ticks;
    }

    public static void showNumber(int ticks, TextView view) {
        String val = String.format("%d", ticks);
        view.setText(val);
    }
}
