package app.util;

import android.annotation.TargetApi;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;

import app.resources.ContextHolder;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Unrelated helpers: line-break counting and splitting, picking single decimal digits, searching
 * and checksumming bytes, reading the app's version code, and running an AsyncTask on the shared
 * thread pool.
 */
public class MiscUtils {

    private static final String TAG = "e";

    private static Pattern LINE_BREAK_PATTERN = Pattern.compile("(\r\n|\r|\n)");

    /**
     * Counts line breaks, not lines; "\r\n" counts as one because the regex tries it first.
     * Example: "a\r\nb\nc" gives 2.
     */
    public static int countLines(String str) {
        Matcher matcher = LINE_BREAK_PATTERN.matcher(str);
        int lines = 0;

        while (matcher.find()) {
            lines++;
        }

        return lines;
    }

    public static int digitAt(int number, int place) {
        // The hundreds case returns number / 100 with no modulo, so 1234 gives 12. Any place other
        // than 100, 10 or 1 gives -1.
        if (place == 100) {
            return number >= 100 ? number / 100 : 0;
        } else if (place == 10) {
            return number >= 10 ? (number % 100) / 10 : 0;
        } else if (place == 1) {
            return number % 10;
        }

        return -1;
    }

    // Returns the offset of the pattern relative to start, or -1 if not found
    public static int indexOfBytes(byte[] data, int start, byte[] pattern, int patternStart, int patternSize, int maxLength) {
        // end is inclusive. A positive maxLength limits the search to maxLength bytes from start.
        int end = data.length - 1;

        if (maxLength > 0) {
            end = start + maxLength - 1;
        }

        int increment = 0;
        int i = start;

        // A brute-force search that moves one byte at a time. It stops with -1 as soon as a
        // partial match would read past end. Example: data {1,2,3,4}, start 1, pattern {3,4} fails
        // at i=1 and matches at i=2, returning 1.
        for (; i <= end; i += increment) {
            for (int j = 0; j < patternSize; j++) {
                if (i + j > end) {
                    return -1;
                }
                if (data[i + j] != pattern[patternStart + j]) {
                    increment = 1;
                    break;
                }
                if (j == patternSize - 1) {
                    return (i - start);
                }
            }
        }

        return -1;
    }

    public static int getVersionCode() {
        try {
            return ContextHolder.getContext().getPackageManager().getPackageInfo(ContextHolder.getContext().getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "", e);
        }
        return -1;
    }

    /**
     * Example: 754 seconds is 12 minutes, so place 10 gives 1 and any other place gives 2.
     */
    public static int minuteDigit(int seconds, int place) {
        int minutes = seconds / 60;
        return place == 10 ? minutes / 10 : minutes % 10;
    }

    public static byte checksum(byte[] data) {
        // Starting at -1 (0xFF), bytes add with 8-bit wraparound and the total is inverted.
        // Example: {1, 2} sums to 2, and ~2 gives -3 (0xFD).
        byte checksum = -1;

        for (byte b : data) {
            checksum += b;
        }

        return (byte) (~checksum);
    }

    public static short toUnsigned(byte value) {
        return (short) (value & 0xFF);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static <T> void executeParallel(AsyncTask<T, ?, ?> task, T... objects) {
        // The shared pool lets this task run alongside other AsyncTasks instead of waiting in the
        // default serial queue.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, objects);
    }

    public static String[] splitLines(String s) {
        // String.split drops trailing empty strings, so text ending in a line break does not give
        // an empty final element.
        return (s.split("\r\n|\r|\n"));
    }
}
