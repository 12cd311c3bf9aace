package com.galtarix.library.util;

import android.widget.TextView;

/**
 * Time representation manipulation helper class
 */
public class TimeRepresentationHelper {

    /**
     * These constants are counts of 100 ms units: 10 is one second, 100 is ten seconds, 600 is one
     * minute and 6,000 is ten minutes. The update methods take their input in those units.
     */
    private static final int SECOND_1_IN_100_MILLI_SEC  = 10;
    private static final int SECOND_10_IN_100_MILLI_SEC = 100;
    private static final int MINUTE_1_IN_100_MILLI_SEC  = 6 * SECOND_10_IN_100_MILLI_SEC;
    private static final int MINUTE_10_IN_100_MILLI_SEC = 10 * MINUTE_1_IN_100_MILLI_SEC;

    /**
     * TimeRepresentStruct
     */
    public static class TimeRepresentStruct {
        public int minute10;
        public int minute1;
        public int seconds10;
        public int second1;

        public TimeRepresentStruct() {
        }

        public TimeRepresentStruct(int minute10, int minute1, int seconds10, int second1) {
            this.minute10 = minute10;
            this.minute1 = minute1;
            this.seconds10 = seconds10;
            this.second1 = second1;
        }

    }

    /**
     * Alters {@TimeRepresentStruct} to {@nMilliSec} values and returns it
     * @param nMilliSec the milli second value
     * @return the alterd time representation struct
     */
    public static TimeRepresentStruct convertTimeRepresentationStruct(int nMilliSec) {
        TimeRepresentStruct time = new TimeRepresentStruct();

        // Integer division drops the sub-second part: 1,999 ms becomes 1 second.
        int nSecond = nMilliSec / 1000;
        time.minute10 = CommonUtils.makeValue60(nSecond, 10);
        time.minute1 = CommonUtils.makeValue60(nSecond, 1);
        // Seconds within the minute are split into digits: 125,000 ms is 125 s, which leaves 5 s,
        // giving 0 and 5.
        time.seconds10 = (nSecond % 60) / 10;
        time.second1 = (nSecond % 60) % 10;

        return time;
    }

    /**
     * Updates minute text value
     * @param ai_TimeValueMilliSec the time value in milli seconds
     * @param m_TimeTextView a text view representation
     * @return
     */
    public static int updateMinutesDisplayValue(int ai_TimeValueMilliSec, TextView m_TimeTextView) {
        // For example, 7,250 units (12 min 5 s) gives 10 + 2 = 12, shown as "12". Past 99 minutes
        // the text grows beyond two digits.
        int iMinutes = ai_TimeValueMilliSec / MINUTE_10_IN_100_MILLI_SEC * 10
                + ai_TimeValueMilliSec % MINUTE_10_IN_100_MILLI_SEC / MINUTE_1_IN_100_MILLI_SEC;

        m_TimeTextView.setText(String.format("%02d", iMinutes));

        // The leftover, 7,250 % 600 = 50 units, is meant as the input for
        // updateSecondsDisplayValue.
        return (ai_TimeValueMilliSec % MINUTE_1_IN_100_MILLI_SEC);
    }

    /**
     * Updates second text value
     * @param ai_TimeValueMilliSec the time value in milli seconds
     * @param m_TimeTextView a text view representation
     * @return
     */
    public static int updateSecondsDisplayValue(int ai_TimeValueMilliSec, TextView m_TimeTextView) {
        // This expects the remainder below 600 from the minutes step, so the result stays 00 to
        // 59. For example, 125 units gives 10 + 2 = 12, shown as "12".
        int iSeconds = ai_TimeValueMilliSec / SECOND_10_IN_100_MILLI_SEC * 10
                + ai_TimeValueMilliSec % SECOND_10_IN_100_MILLI_SEC / SECOND_1_IN_100_MILLI_SEC;

        m_TimeTextView.setText(String.format("%02d", iSeconds));

        // The leftover tenths, e.g. 125 % 10 = 5, are what updateMilliSecondsDisplayValue shows.
        return (ai_TimeValueMilliSec % SECOND_1_IN_100_MILLI_SEC);
    }

    /**
     * Updates milli second text value
     * @param ai_TimeValueMilliSec the time value in milli seconds
     * @param m_TimeTextView a text view representation
     */
    public static void updateMilliSecondsDisplayValue(int ai_TimeValueMilliSec, TextView m_TimeTextView) {
        // This is printed without padding, so 5 shows as "5".
        m_TimeTextView.setText(String.format("%d", ai_TimeValueMilliSec));
    }
}
