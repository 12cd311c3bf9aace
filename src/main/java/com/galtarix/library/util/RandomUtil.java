/*
 * Builds random strings of decimal digits, and the long value those strings parse to.
 */
package com.galtarix.library.util;

import androidx.annotation.Keep;

import java.util.Random;

public class RandomUtil {

    @Keep
    public static String generateRandomStr(int length) {
        Random random = new Random();
        char[] builder = new char[length];
        // The first digit is 1–9, so length 3 gives 100–999 with no leading zero. Length must be
        // at least 1, or this index throws.
        builder[0] = (char)(random.nextInt(9) + '1');
        for (int i = 1; i < length; i++) {
            builder[i] = (char)(random.nextInt(10) + '0');
        }
        return new String(builder);
    }

    @Keep
    public static long generateRandom(int length) {
        // Up to 18 digits always fits a long. At 19 digits a value above Long.MAX_VALUE makes
        // parseLong throw NumberFormatException.
        return Long.parseLong(generateRandomStr(length));
    }
}
