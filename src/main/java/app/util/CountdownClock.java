/*
 * One shared millisecond counter that steps up and down by 100 ms, one second or one minute,
 * wrapping within a 100-minute range of 0 to 5,999,999. The counter is static, so every caller
 * sees and changes the same value; setTicks seeds it. The parameter versions do the same
 * one-second step or under-a-minute test on a given value and leave the counter alone.
 */
package app.util;

public class CountdownClock {
    private static int ticks;

    public static int subtract100ms() {
        // The wrap adds the range only once, so it stays in range only if ticks was already in
        // range. Example: 50 - 100 = -50 becomes 5,999,950.
        int val = ticks - 100;
        if (val < 0) {
            val += 6000000; // 100 min
        }
        ticks = val;
        return ticks;
    }

    public static int subtract1min() {
        int val = ticks - 60000;
        if (val < 0) {
            val += 6000000; // 100 min
        }
        ticks = val;
        return ticks;
    }

    public static int subtract1s() {
        int val = ticks - 1000;
        if (val < 0) {
            val += 6000000; // 100 min
        }
        ticks = val;
        return ticks;
    }

    public static int add100ms() {
        int val = ticks + 100;
        // Example: 5,999,950 + 100 = 6,000,050 wraps to 50.
        if (val >= 6000000) {
            val -= 6000000; // 100 min
        }
        ticks = val;
        return ticks;
    }

    public static int add1min() {
        int val = ticks + 60000;
        if (val >= 6000000) {
            val -= 6000000; // 100 min
        }
        ticks = val;
        return ticks;
    }

    public static int add1s() {
        int val = ticks + 1000;
        if (val >= 6000000) {
            val -= 6000000; // 100 min
        }
        ticks = val;
        return ticks;
    }

    public static int minusOneSecond(int ticks) {
        int val = ticks - 1000;
        if (val < 0) {
            val += 6000000; // 100 min
        }
        return val;
    }

    public static int plusOneSecond(int ticks) {
        int val = ticks + 1000;
        if (val >= 6000000) {
            val -= 6000000; // 100 min
        }
        return val;
    }

    public static boolean isLessThanOneMinute() {
        return (ticks < 60000);
    }

    public static boolean isValueUnderOneMinute(int ticks) {
        return (ticks < 60000);
    }

    public static void setTicks(int ticks) {
        CountdownClock.ticks = ticks;
    }
}
