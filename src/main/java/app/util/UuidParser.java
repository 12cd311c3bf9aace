package app.util;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Pulls service UUIDs out of Bluetooth LE advertising data, made of length-prefixed records.
 * 16-bit IDs are expanded onto the Bluetooth base UUID, 128-bit IDs are read as they are, and all
 * other record types are skipped.
 */
public class UuidParser {

    public static List<UUID> parseUuids(byte[] data) {
        List<UUID> uuids = new ArrayList<UUID>();

        ByteBuffer result = ByteBuffer.wrap(data);
        // Advertising data stores multi-byte values little-endian, so both getShort and getLong
        // need this order.
        result.order(ByteOrder.LITTLE_ENDIAN);

        // Each record: length byte (including the type byte), type byte, payload
        while (result.remaining() > 2) {
            // The length byte is masked so values above 127 are not read as negative. A zero
            // length marks the end of the significant data.
            int length = result.get() & 0xFF;
            if (length == 0)
                break;
            // A record claiming more bytes than remain is treated as truncated, and parsing stops.
            if (length > result.remaining())
                break;

            byte type = result.get();
            int payloadLength = length - 1;
            switch (type) {
                // 16-bit service UUIDs
                case 0x2:
                case 0x3: {
                    for (int i = 0; i < payloadLength / 2; i++) {
                        // For a negative short, %x prints its unsigned 16-bit value, so each ID
                        // fills the low four hex digits of the first field. Example: record bytes
                        // 03 03 0D 18 read as 0x180D and give
                        // 0000180d-0000-1000-8000-00805f9b34fb.
                        uuids.add(UUID.fromString(String.format("%08x-0000-1000-8000-00805f9b34fb", result.getShort())));
                    }
                    break;
                }
                // 128-bit service UUIDs
                case 0x6:
                case 0x7: {
                    for (int i = 0; i < payloadLength / 16; i++) {
                        // In little-endian order the low 8 bytes come first, so the least
                        // significant half is read before the most significant.
                        long lsb = result.getLong();
                        long msb = result.getLong();
                        uuids.add(new UUID(msb, lsb));
                    }
                    break;
                }
                default: {
                    ((Buffer) result).position(result.position() + payloadLength);
                    break;
                }
            }
        }

        return uuids;
    }

}
