/*
 * Turns byte arrays into readable text, and copies and trims byte ranges. All formatting goes
 * through toFormattedString; the other format methods only fix the space flag, the format string
 * or the length.
 */
package app.util;

import java.nio.ByteBuffer;
import java.util.Arrays;

public class ByteArrayFormatter {

    private static final char[] DIGITS = "0123456789".toCharArray();

    /**
     * length must not exceed data.length. A separating space goes before every byte except the
     * first, including one right after a line break. A break follows each lineCount-th byte, also
     * after the last one. Example: 4 bytes with lineCount 2 give "a b\n c d\n". A lineCount of
     * zero or less means no breaks.
     */
    public static String toFormattedString(byte[] data, int length, int lineCount, String format, boolean startNewline, boolean addSpace) {
        if (data == null) {
            return null;
        }

        StringBuilder sb = new StringBuilder();

        if (startNewline) {
            sb.append("\n");
        }

        for (int i = 0; i < length; i++) {
            if (addSpace) {
                if (!(i == 0)) {
                    sb.append(" ");
                }
            }
            sb.append(String.format(format, data[i]));

            if (lineCount > 0) {
                // After the modulo test, (i + 1) / lineCount is already at least 1.
                if ((i + 1) % lineCount == 0 && (i + 1) / lineCount >= 1) {
                    sb.append("\n");
                }
            }
        }

        return sb.toString();
    }

    /**
     * The range must lie inside source, or wrap() throws. The copy loses any trailing zero bytes,
     * so it can be shorter than length.
     */
    public static byte[] copyRange(byte[] source, int offset, int length) {
        ByteBuffer buffer = ByteBuffer.wrap(source, offset, length);
        byte[] bytes = new byte[length];
        buffer.get(bytes);
        return trimTrailingZeros(bytes);
    }
    
    /**
     * Scans back to the last non-zero byte and keeps up to it. An all-zero or empty array gives an
     * empty array, because i ends at -1.
     */
    public static byte[] trimTrailingZeros(byte[] array){
        int i;
        for(i = array.length - 1; i >= 0; i--){
            if(array[i] != 0) break;
        }
        return Arrays.copyOf(array, i+1);
    }

    public static String formatBytes(byte[] data, int length, int lineCount, String format, boolean startNewline) {
        return toFormattedString(data, length, lineCount, format, startNewline, true);
    }

    public static String toHexRange(byte[] data, int size, int lineCount, boolean startNewline) {
        // "%#-2x" prints each byte with a 0x prefix and no zero padding, for example 10 as "0xa".
        return formatBytes(data, size, lineCount, "%#-2x", startNewline);
    }

    public static String toHexAll(byte[] data, int lineCount, boolean startNewline) {
        return formatBytes(data, data.length, lineCount, "%#-2x", startNewline);
    }
}
