package com.galtarix.library.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Digit manipulation utility
 */
public class DigitUtils {

    /**
     * Align
     */
    public enum Align {
        /**
         * Left digit align option
         */
        LEFT_DIGIT_ALIGN,
        /**
         * Right digit align option
         */
        RIGHT_DIGIT_ALIGN,
    }

    /**
     * Calculate digit length
     *
     * @param value The integer value
     * @return The digit length of the {@param value}
     */
    public static int calculateDigitLength(int value) {
        // Zero is handled separately because log10(0) is negative infinity. Otherwise 12345 gives
        // log10 = 4.09, plus 1, truncated to 5.
        return (value == 0) ? 1 : (int) (Math.log10(value) + 1);
    }

    /**
     * Extract digits
     *
     * @param value The integer value
     * @return The digit list of the {@param value}
     */
    public static List<Integer> extractDigits(int value) {
        // The returned list holds the most significant digit first, e.g. 407 gives [4, 0, 7]; 0
        // gives [0].
        List<Integer> digitList = new ArrayList<Integer>();

        if (value == 0) {
            digitList.add(0);
            return digitList;
        }

        // Digits are collected least significant first (407 gives 7, 0, 4), so the list is
        // reversed afterwards.
        while (value != 0) {
            digitList.add(value % 10);
            value /= 10;
        }

        Collections.reverse(digitList);
        return digitList;
    }

    /**
     * Digits that's return null according to given {@link Align} option and {@param digiLength}.
     */
    public static class Digits {
        /**
         * This single list is cleared and refilled by every align call, and the same list is
         * returned each time, so earlier results change too.
         */
        private List<Integer> m_DigitValueList = new ArrayList<Integer>();
        private int m_DigitLength = 0;
        private Align m_Align = Align.LEFT_DIGIT_ALIGN;
        private boolean m_CenterExist = false;

        /**
         * Constructor
         *
         * @param digitLength The digit length
         * @param align       The align option
         */
        public Digits(int digitLength, Align align) {
            m_DigitLength = digitLength;
            m_Align = align;
            // An odd display length has a middle slot; this is compared against the value's own
            // parity in align.
            m_CenterExist = (digitLength % 2) != 0;
        }

        /**
         * Constructor
         *
         * @param digitLength The digit length
         */
        public Digits(int digitLength) {
            this(digitLength, Align.LEFT_DIGIT_ALIGN);
        }

        /**
         * Return digit length
         *
         * @return digit length
         */
        public int getDigitLength() {
            return m_DigitLength;
        }

        /**
         * Return digit value list
         *
         * @return digit value list
         */
        public List<Integer> getDigitValueList() {
            return m_DigitValueList;
        }

        /**
         * Return {@link Align}
         *
         * @return {@link Align}
         */
        public Align getAlign() {
            return m_Align;
        }

        /**
         * align the {@param value}
         *
         * @param value The integer value
         * @return The final digit list aligned
         */
        public List<Integer> align(int value) {
            m_DigitValueList.clear();

            int newDigitLength = 0;
            int emptyLength = 0;
            List<Integer> integerDigitList = extractDigits(value);
            boolean needCenter = false;
            boolean needRemoveCenterValue = false;

            newDigitLength = calculateDigitLength(value);

            // A value at least as long as the display keeps its rightmost digits: 12345 into 3
            // slots starts at index 2 and gives [3, 4, 5].
            if (newDigitLength >= m_DigitLength) {
                // shorten the value
                int startIndex = newDigitLength - m_DigitLength;
                for (int ii = 0, jj = startIndex; ii < m_DigitLength; ++ii, ++jj) {
                    m_DigitValueList.add(integerDigitList.get(jj));
                }
            } else {
                // less than provided length
                if (newDigitLength == 1) {
                    // like "5" would be center digit.
                    needCenter = true;
                } else if (newDigitLength % 2 == 0) {
                    needCenter = false;
                } else {
                    needCenter = true;
                }

                // centering is only used when the value and the display have the same parity
                needRemoveCenterValue = (needCenter && m_CenterExist) ? true : false;
                // needCenter is reused here: it now means both lengths are even. With equal parity
                // the value is centred; otherwise the Align option decides.
                needCenter = (!needCenter && !m_CenterExist) ? true : false;

                // Worked cases: 42 into 4 slots gives [null, 4, 2, null]; 7 into 5 gives [null,
                // null, 7, null, null]; 7 into 4 gives [7, null, null, null] for LEFT and [null,
                // null, null, 7] for RIGHT.
                emptyLength = (needRemoveCenterValue || needCenter) ? (m_DigitLength - newDigitLength) / 2 :
                        (m_Align == Align.RIGHT_DIGIT_ALIGN ? m_DigitLength - newDigitLength : 0);

                // Slots before emptyLength and after the last digit are filled with null, so the
                // list always has exactly m_DigitLength entries.
                for (int ii = 0, jj = 0; ii < m_DigitLength; ++ii) {
                    if (ii < emptyLength || jj >= newDigitLength) {
                        m_DigitValueList.add(null);
                    } else {
                        m_DigitValueList.add(integerDigitList.get(jj));
                        ++jj;
                    }
                }
            }

            return m_DigitValueList;
        }
    }
}
