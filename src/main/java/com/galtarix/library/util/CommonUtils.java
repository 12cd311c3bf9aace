package com.galtarix.library.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.galtarix.library.android.GlobalContextHolder;

import java.io.StringWriter;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;

public class CommonUtils {
	private static final String TAG = CommonUtils.class.getSimpleName();
	private static Pattern COUNT_LINE_PATTERN = Pattern.compile("(\r\n|\r|\n)");

	/**
	 * Finds dstSize bytes of dstArray, starting at dstStartIndex, inside srcArray. It returns the
	 * offset relative to srcStartIndex, or -1 once a candidate would pass the limit. A limitSize
	 * of 0 searches to the end. With src {1,2,3,4}, start 1 and pattern {3,4}, the result is 1.
	 */
	public static int findBytes(byte[] srcArray, int srcStartIndex, byte[] dstArray, int dstStartIndex, int dstSize, int limitSize /* 0 ... no limit */) {
		int limitEndIdx = srcArray.length - 1;
		if(limitSize > 0){
			limitEndIdx = srcStartIndex + limitSize - 1;
		}
		for (int i = srcStartIndex; i <= limitEndIdx;) {
			int step = 0;
			for (int j = 0; j < dstSize; j++) {
				if ((i + j) > limitEndIdx)
					return -1;
				if (srcArray[i + j] != dstArray[dstStartIndex + j]) {
					// After a mismatch, the scan moves on by one byte.
					step = 1;
					break;
				}
				if (j == dstSize - 1) {
					return i - srcStartIndex;
				}
			}
			i += step;
		}
		return -1;
	}

	/**
	 * Creates a UUID for a device itself.
	 * 
	 * @return UUID instance
	 */
	public static UUID createDevicesUUID() {
		Context context = GlobalContextHolder.getApplicationContext();
		final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

		// Concatenating with "" turns a null id into "null", so hashCode never sees null.
		final String tmDevice = "" + tm.getDeviceId();
		final String tmSerial = "" + tm.getSimSerialNumber();
		final String androidId = "" + Settings.Secure.getString(context.getContentResolver(),
				Settings.Secure.ANDROID_ID);
		// The same three identifiers always produce the same UUID.
		long mostSignificant = androidId.hashCode();
		long leastSignificant = ((long) tmDevice.hashCode() << 32);
		leastSignificant = leastSignificant | tmSerial.hashCode();
		UUID deviceUuid = new UUID(mostSignificant, leastSignificant);

		return deviceUuid;
	}

	/**
	 * The input must hold at least 16 bytes, or getLong throws BufferUnderflowException. asBytes
	 * with the same order is the inverse.
	 */
	public static UUID asUuid(ByteOrder endianType, byte[] bytes) {
		ByteBuffer bb = ByteBuffer.wrap(bytes);
		bb.order(endianType);
		long firstLong = bb.getLong();
		long secondLong = bb.getLong();
		return new UUID(firstLong, secondLong);
	}

	public static byte[] asBytes(ByteOrder endianType, UUID uuid) {
		ByteBuffer bb = ByteBuffer.wrap(new byte[16]);
		bb.order(endianType);
		bb.putLong(uuid.getMostSignificantBits());
		bb.putLong(uuid.getLeastSignificantBits());
		return bb.array();
	}

	/**
	 * Replaces the hundreds digit, so (345, 7) gives 745. Higher digits are dropped, so (1234, 5)
	 * gives 534.
	 */
	public static int makeValue100(int originValue, int digit100) {
		return digit100 * 100 + (originValue % 100);
	}

	/**
	 * Replaces the tens digit, so (345, 7) gives 375.
	 */
	public static int makeValue10(int originValue, int digit10) {
		return (originValue / 100) * 100 + (digit10 * 10) + (originValue % 100 % 10);
	}

	/**
	 * Replaces the ones digit, so (345, 7) gives 347.
	 */
	public static int makeValue1(int originValue, int digit1) {
		return (originValue / 100) * 100 + ((originValue % 100) / 10) * 10 + digit1;
	}

	/**
	 * Converts the value to whole minutes and returns their tens digit for 10 or their ones digit
	 * otherwise. For 1500 that is 25 minutes, giving 2 or 5.
	 */
	public static int makeValue60(int originValue, int digit60) {
		originValue /= 60;
		return digit60 == 10 ? originValue / 10 : originValue % 10;
	}

	public static void killApp(boolean forceTerminate) {
		// true exits the VM after finalizers run. false kills the process directly.
		if (forceTerminate) {
			System.runFinalization();
			System.exit(0);
		} else {
			android.os.Process.killProcess(android.os.Process.myPid());
		}
	}

	/**
	 * Starts at 0xFF, adds with wraparound and inverts. {1, 2} gives 0x02 and then 0xFD, and an
	 * empty array gives 0x00.
	 */
	public static byte retrieveChecksum(byte[] array) {
		byte checksum = (byte) 0xFF;
		for (byte curByte : array) {
			checksum += curByte;
		}
		return (byte) ~checksum;
	}

	@SuppressWarnings("deprecation")
	public static <T> void executeAsyncTask(AsyncTask<T, ?, ?> asyncTask, T... params) {
		// executeOnExecutor is available from API 11, and the thread pool lets tasks run
		// concurrently instead of one after another.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
		} else {
			asyncTask.execute(params);
		}
	}

	/**
	 * Converts an xml document to a string. The special characters will be
	 * converted in this method.
	 * 
	 * @param xmlDoc
	 *            : The xml document to convert
	 * @return the converted string
	 * @throws TransformerException
	 */
	public static String retrieveXmlString(Document xmlDoc) throws TransformerException {
		Transformer transformer = TransformerFactory.newInstance().newTransformer();
		transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
		transformer.setOutputProperty(OutputKeys.INDENT, "no");
		DOMSource source = new DOMSource(xmlDoc);
		StringWriter stringWriter = new StringWriter();
		StreamResult result = new StreamResult(stringWriter);
		transformer.transform(source, result);
		return stringWriter.toString();
	}

	/**
	 * Retrieves Each digit values from the integer type.
	 * 
	 * @param sourceValue
	 *            : The integer source value to be analyzed
	 * @param digit
	 *            : The digit value to apply
	 * @return -1 for invalid case, otherwise the retrieved digit value
	 */
	public static int extractDigit(int sourceValue, int digit) {
		// Digit 100 returns everything above the tens, so 1234 gives 12. For 345 the results are
		// 3, 4 and 5. A negative value with digit 1 keeps its sign.
		if (digit == 100) {
			if (sourceValue < 100) {
				return 0;
			} else {
				return sourceValue / 100;
			}
		} else if (digit == 10) {
			if (sourceValue < 10) {
				return 0;
			} else {
				return (sourceValue % 100) / 10;
			}
		} else if (digit == 1) {
			return sourceValue % 10;
		} else {
			return -1;
		}
	}

	/**
	 * Calculates the number of lines of the string.
	 * 
	 * @param target
	 *            : The target string
	 * @return the number of lines
	 */
	public static int countLines(String target) {
		// Counts separators, not lines: "a\nb" gives 1 and text without a separator gives 0.
		// "\r\n" is matched first, so it counts once.
		Matcher matcher = COUNT_LINE_PATTERN.matcher(target);
		int lines = 0;
		while (matcher.find()) {
			lines++;
		}

		return lines;
	}

	/**
	 * Splits the lines from the target string.
	 * 
	 * @param target
	 *            : The target string
	 * @return the split line items.
	 */
	public static String[] splitLines(String target) {
		// String.split drops trailing empty strings, so "a\n\n" gives ["a"].
		return target.split("\r\n|\r|\n");
	}

	/**
	 * Retrieves the version name of the application.
	 * 
	 * @return The application version or null if failed
	 */
	public static String getAppVersionName() {
		Context context = GlobalContextHolder.getApplicationContext();
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			Log.e(TAG, "", e);
		}

		return null;
	}

	/**
	 * Retrieves the version code of the application.
	 * 
	 * @return The application version or -1 if failed
	 */
	public static int getAppVersionCode() {
		Context context = GlobalContextHolder.getApplicationContext();
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			Log.e(TAG, "", e);
		}

		return -1;
	}
	
	/**
	 * For example, (byte) -1 gives 255, and in convertUnsignedShort (short) -1 gives 65535.
	 */
	public static short convertUnsignedByte(byte value) {
		final short ONE_BYTE = 0xFF;
		return (short) (value & ONE_BYTE);
	}

	public static int convertUnsignedShort(short value) {
		final int TWO_BYTES = 0xFFFF;
		return value & TWO_BYTES;
	}
}
