/*
 * Steps a millisecond time value up or down by 100 ms, one second or one minute, wrapping within a
 * cycle of 100 minutes, 6,000,000 ms. The methods without arguments change and return the shared
 * static value. The methods that take a value compute from that argument, and increaseMinute(int)
 * is the only one of them that also stores its result in the shared value. isMilliSecondMode
 * reports whether a value is below one minute.
 */
package com.galtarix.library.util;

/**
 * Time control helper class
 */
public class TimeControlHelper {

    private static final int MINUTE_IN_MILLI_SEC = 60 * 1000;

    public static final int AVOIDING_IMMEDIATLY_FALLING_VALUE = 900;

    private static int  s_TimeValueMilliSec;
    /**
     * The wrap modulus: 100 minutes is 6,000,000 ms, and a value starting in 0 to 5,999,999 stays
     * in that range after any single step.
     */
    private static final int MINUES100_IN_MILLI_SEC = 100 * MINUTE_IN_MILLI_SEC;

    public static int getTimeValueMilliSec() {
        return s_TimeValueMilliSec;
    }

    public static void setTimeValueMilliSec(int ai_TimeValueMilliSec) {
        s_TimeValueMilliSec = ai_TimeValueMilliSec;
    }

    // Modifiers

    /**
     * Modifies the timer down to minus 100
     *
     * @return
     */
    public static int decrease100MilliSecond() {
        // A step below zero wraps around: 50 ms minus 100 gives -50, plus 6,000,000 gives
        // 5,999,950.
        if ((s_TimeValueMilliSec - 100) < 0)
            s_TimeValueMilliSec = s_TimeValueMilliSec - 100 + MINUES100_IN_MILLI_SEC;
        else
            s_TimeValueMilliSec = s_TimeValueMilliSec - 100;

        return s_TimeValueMilliSec;
    }

    /**
     * Modifies the timer up to plus 100
     *
     * @return
     */
    public static int increase100MilliSecond() {
        // The upper bound is exclusive: 5,999,950 plus 100 reaches 6,000,050, which wraps to 50.
        if ((s_TimeValueMilliSec + 100) >= MINUES100_IN_MILLI_SEC)
            s_TimeValueMilliSec = s_TimeValueMilliSec + 100 - MINUES100_IN_MILLI_SEC;
        else
            s_TimeValueMilliSec = s_TimeValueMilliSec + 100;

        return s_TimeValueMilliSec;
    }

    /**
     * Modifies the timer down to minus 1000
     *
     * @return
     */
    public static int decreaseSecond() {
        // Wraps only once, so the value must already be in range; for example, 500 minus 1000
        // becomes 5,999,500.
        if ((s_TimeValueMilliSec - 1000) < 0)
            s_TimeValueMilliSec = s_TimeValueMilliSec - 1000 + MINUES100_IN_MILLI_SEC;
        else
            s_TimeValueMilliSec = s_TimeValueMilliSec - 1000;

        return s_TimeValueMilliSec;
    }

    /**
     * Modifies the timer up to plus 1000
     *
     * @return
     */
    public static int increaseSecond() {
        // For example, 5,999,500 plus 1000 is 6,000,500, which wraps to 500.
        if ((s_TimeValueMilliSec + 1000) >= MINUES100_IN_MILLI_SEC)
            s_TimeValueMilliSec = s_TimeValueMilliSec + 1000 - MINUES100_IN_MILLI_SEC;
        else
            s_TimeValueMilliSec = s_TimeValueMilliSec + 1000;

        return s_TimeValueMilliSec;
    }

    /**
     * Modifies the timer down to minus 1 minute
     *
     * @return
     */
    public static int decreaseMinute() {
        // For example, 30,000 minus one minute is -30,000, which wraps to 5,970,000.
        if ((s_TimeValueMilliSec - MINUTE_IN_MILLI_SEC) < 0)
            s_TimeValueMilliSec = s_TimeValueMilliSec - MINUTE_IN_MILLI_SEC + MINUES100_IN_MILLI_SEC;
        else
            s_TimeValueMilliSec = s_TimeValueMilliSec - MINUTE_IN_MILLI_SEC;

        return s_TimeValueMilliSec;
    }


    /**
     * Modifies the timer up to plus 1 minute
     *
     * @return
     */
    public static int increaseMinute() {
        // For example, 5,970,000 plus one minute is 6,030,000, which wraps to 30,000.
        if ((s_TimeValueMilliSec + MINUTE_IN_MILLI_SEC) >= MINUES100_IN_MILLI_SEC)
            s_TimeValueMilliSec = s_TimeValueMilliSec + MINUTE_IN_MILLI_SEC - MINUES100_IN_MILLI_SEC;
        else
            s_TimeValueMilliSec = s_TimeValueMilliSec + MINUTE_IN_MILLI_SEC;

        return s_TimeValueMilliSec;
    }
    /**
     * Modifies the timer up to plus 1 minute
     *
     * @return
     */
    public static int increaseMinute(int aiTimeValueMilliSec) {
        int iTimeValueMilliSec = aiTimeValueMilliSec;

        if ((iTimeValueMilliSec + MINUTE_IN_MILLI_SEC) >= MINUES100_IN_MILLI_SEC)
            iTimeValueMilliSec = iTimeValueMilliSec + MINUTE_IN_MILLI_SEC - MINUES100_IN_MILLI_SEC;
        else
            iTimeValueMilliSec = iTimeValueMilliSec + MINUTE_IN_MILLI_SEC;

        // Unlike the other variants that take an argument, this one also overwrites the shared
        // value with the result.
        s_TimeValueMilliSec = iTimeValueMilliSec;

        return iTimeValueMilliSec;
    }
    /**
     * Checks whether time is in milli second mode
     *
     * @return
     */
    public static boolean isMilliSecondMode() {
        // The threshold is one minute: 59,900 is in millisecond mode and 60,000 is not.
        if (s_TimeValueMilliSec < MINUTE_IN_MILLI_SEC)
            return true;
        else
            return false;
    }

    /**
     * Modifies time(milli-sec) to minus 100 milli-sec
     *
     * @param aiTimeValueMilliSec
     * @return
     */
    public static int decrease100MilliSecond(int aiTimeValueMilliSec) {
        int iTempTimeValueMilliSec = aiTimeValueMilliSec;

        // Pure calculation on the argument: the shared value is left unchanged, and the wrap rule
        // is the same as decrease100MilliSecond().
        if ((iTempTimeValueMilliSec - 100 ) < 0)
            iTempTimeValueMilliSec = iTempTimeValueMilliSec - 100 + MINUES100_IN_MILLI_SEC;
        else
            iTempTimeValueMilliSec = iTempTimeValueMilliSec - 100;

        return iTempTimeValueMilliSec;
    }

    /**
     * Modifies time(milli-sec) to minus1 minute
     *
     * @param aiTimeValueMilliSec
     * @return
     */
    public static int decreaseMinute(int aiTimeValueMilliSec) {
        int iTempTimeValueMilliSec = aiTimeValueMilliSec;

        // Pure calculation; 30,000 wraps to 5,970,000, as in decreaseMinute().
        if ((iTempTimeValueMilliSec - MINUTE_IN_MILLI_SEC) < 0)
            iTempTimeValueMilliSec = iTempTimeValueMilliSec - MINUTE_IN_MILLI_SEC + MINUES100_IN_MILLI_SEC;
        else
            iTempTimeValueMilliSec = iTempTimeValueMilliSec - MINUTE_IN_MILLI_SEC;

        return iTempTimeValueMilliSec;
    }

    /**
     * Modifies time(milli-sec) is minus 1 second
     *
     * @param aiTimeValueMilliSec
     * @return
     */
    public static int decreaseSecond(int aiTimeValueMilliSec) {
        int iTempTimeValueMilliSec = aiTimeValueMilliSec;

        // Pure calculation; 500 wraps to 5,999,500 with the shared value unchanged.
        if ((iTempTimeValueMilliSec - 1000) < 0)
            iTempTimeValueMilliSec = iTempTimeValueMilliSec - 1000 + MINUES100_IN_MILLI_SEC;
        else
            iTempTimeValueMilliSec= iTempTimeValueMilliSec - 1000;

        return iTempTimeValueMilliSec;
    }

    /**
     * Modifies time(milli-sec) is plus 100 milli sec
     *
     * @param aiTimeValueMilliSec
     * @return
     */
    public static int increase100MilliSecond(int aiTimeValueMilliSec) {
        int iTempTimeValueMilliSec = aiTimeValueMilliSec;

        // Pure calculation; 5,999,950 wraps to 50 with the shared value unchanged.
        if ((iTempTimeValueMilliSec + 100) >= MINUES100_IN_MILLI_SEC)
            iTempTimeValueMilliSec = iTempTimeValueMilliSec + 100 - MINUES100_IN_MILLI_SEC;
        else
            iTempTimeValueMilliSec = iTempTimeValueMilliSec + 100;

        return iTempTimeValueMilliSec;
    }

    /**
     * Modifies time(milli-sec) is plus 1 second
     *
     * @param aiTimeValueMilliSec
     * @return
     */
    public static int increaseSecond(int aiTimeValueMilliSec) {
        int iTempTimeValueMilliSec = aiTimeValueMilliSec;

        // Pure calculation; 5,999,500 wraps to 500 with the shared value unchanged.
        if ((iTempTimeValueMilliSec + 1000) >= MINUES100_IN_MILLI_SEC)
            iTempTimeValueMilliSec = iTempTimeValueMilliSec + 1000 - MINUES100_IN_MILLI_SEC;
        else
            iTempTimeValueMilliSec = iTempTimeValueMilliSec + 1000;

        return iTempTimeValueMilliSec;
    }

    /**
     * Returns whether current time is set to millisecond mode
     *
     * @param aiTimeValueMilliSec
     * @return
     */
    public static boolean isMilliSecondMode(int aiTimeValueMilliSec) {
        // Same one-minute threshold as isMilliSecondMode(), applied to the argument instead of the
        // shared value.
        return (aiTimeValueMilliSec < MINUTE_IN_MILLI_SEC);
    }
}
