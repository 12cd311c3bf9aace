/*
 * Formats byte arrays as text. Hex output puts a newline after every break_line_fomat_hex bytes
 * and can start with a newline. Decimal output gives three unsigned digits and a space per byte.
 */
package com.galtarix.library.util;

public class ByteArrayConverter {
	private static final char[] decimalArray = "0123456789".toCharArray();

	public static String byteArrayToHex(byte[] data, int break_line_fomat_hex, boolean lineFeedUnderHeader) {
		// Formatter prints a negative byte as unsigned, so -1 becomes "0xff ".
		return byteArrayToHex(data, data.length, break_line_fomat_hex, "%#-2x ", lineFeedUnderHeader);
	}
	public static String byteArrayToHex(byte[] data, int size, int break_line_fomat_hex, boolean lineFeedUnderHeader) {
		return byteArrayToHex(data, size, break_line_fomat_hex, "%#-2x ", lineFeedUnderHeader);
	}
	public static String byteArrayToHex(byte[] data, int size, int break_line_fomat_hex, String format, boolean lineFeedUnderHeader) {
		if (data == null)
			return null;

		StringBuilder sb = new StringBuilder();
		if(lineFeedUnderHeader){  
			sb.append("\n");
		}
		for (int i = 0; i < size; i++) {
			sb.append(String.format(format, data[i]));
			// With a break of 4 and 6 bytes, a newline follows only the fourth byte.
			if ((i + 1) % break_line_fomat_hex == 0 && (i + 1) / break_line_fomat_hex >= 1) {
				sb.append("\n");
			}
		}

		return sb.toString();
	}

	public static String byteArrayToDecimal(byte[] bytes) {
		char[] chars = new char[bytes.length * 4];
		int value;
		for (int i = 0; i < bytes.length; i++) {
			value = bytes[i] & 0xFF;
			// Each byte fills four chars: 7 becomes "007 " and 255 becomes "255 ".
			chars[i * 4] = decimalArray[value / 100];
			chars[i * 4 + 1] = decimalArray[(value / 10) % 10];
			chars[i * 4 + 2] = decimalArray[value % 10];
			chars[i * 4 + 3] = ' ';
		}
		return new String(chars);
	}
}
