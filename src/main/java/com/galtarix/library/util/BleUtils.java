/*
 * Walks BLE advertising data as little-endian length-type-value records. It collects UUIDs from
 * the 16-bit and 128-bit service UUID list types and skips every other type. A zero length ends
 * the scan.
 */
package com.galtarix.library.util;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class BleUtils {
	public static List<UUID> parseUuids(byte[] advertisedData) {
		List<UUID> uuids = new ArrayList<UUID>();

		ByteBuffer buffer = ByteBuffer.wrap(advertisedData).order(ByteOrder.LITTLE_ENDIAN);
		while (buffer.remaining() > 2) {
			byte length = buffer.get();
			if (length == 0) {
				break;
			}

			byte type = buffer.get();
			switch (type) {
			case 0x02:
			case 0x03:
				// length still counts the already-read type byte, so one byte is left uncounted;
				// for example, length 5 reads two 16-bit UUIDs.
				while (length >= 2) {
					uuids.add(UUID.fromString(String.format("%08x-0000-1000-8000-00805f9b34fb",
							buffer.getShort())));
					length -= 2;
				}
				break;

			case 0x06:
			case 0x07:
				while (length >= 16) {
					long lsb = buffer.getLong();
					long msb = buffer.getLong();
					uuids.add(new UUID(msb, lsb));
					length -= 16;
				}
				break;

			default:
				((Buffer) buffer).position(buffer.position() + length - 1);
				break;
			}
		}

		return uuids;
	}
}
