/*
 * Reassembles frames from a byte stream and decodes them into commands. feed collects chunks in a
 * 255-byte buffer until the two-byte footer appears, which may be split across chunks, then finds
 * the header and exposes the bytes between them as completeMessage. The caller then runs parse or
 * parseLoose and must call reset before the next frame. parse checks the length byte and
 * optionally the checksum. readCommands then walks each code, readPayload cuts out its payload by
 * fixed or embedded length, and createCommand builds the typed object. partialFooterMatched
 * carries the footer bytes that ended earlier chunks.
 */
package app.device.protocol;

import android.util.Log;

import java.nio.BufferOverflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.logview.LogView;
import app.util.ByteArrayFormatter;
import app.util.MiscUtils;
import command.BatteryLevelReportCommand;
import command.BrightnessRequestCommand;
import command.BulkDataEndCommand;
import command.BulkDataPacketCommand;
import command.BulkDataStartCommand;
import command.BuzzerCommand;
import command.ChangeBrightnessCommand;
import command.DeviceModelIdReportCommand;
import command.DeviceSerialReportCommand;
import command.LowBatteryWarningCommand;
import command.NotifyCommand;
import command.OperateCounterCommand;
import command.OperateHwCommand;
import command.PlaySlotCommand;
import command.ReportResultCommand;
import command.ScreenResolutionReportCommand;
import command.SetCounterCommand;
import command.SetDisplayLayoutCommand;
import command.SetTextCommand;
import command.SlotInfoReportCommand;
import command.TeamNameCommand;
import command.BrightnessReportCommand;
import app.court.SportType;
import message.StreamReader;

public class FrameParser implements StreamReader {
    final private static String logTag = "g";
    /**
     * When true, parse errors are also written to LogView in addition to the log.
     */
    public static boolean debugLogging = false;

    public static final byte[] header = { (byte)0xFB, (byte)0xFD };
    public static final byte[] footer = { (byte)0xFC, (byte)0xFA };
    public static final byte headerLength = (byte) header.length;
    public static final byte footerLength = (byte) footer.length;
    /** overheadLength = header + four single-byte fields + footer */
    public static final int overheadLength = headerLength + 1 + 1 + 1 + 1 + footerLength;
    /**
     * With an 8-byte overhead (2 + 4 + 2), this is 127*2+1-8 = 247.
     */
    public static final int maxPayloadLength = Byte.MAX_VALUE * 2 + 1 - overheadLength;
    final SportType[] supportedSports = new SportType[] { SportType.BASKETBALL };
    /**
     * Holds the bytes stored since the last reset. Writing past its 255-byte capacity throws the
     * BufferOverflowException that feed catches.
     */
    protected ByteBuffer buffer = ByteBuffer.allocate(255);
    /**
     * A slice of buffer from just after the header to the end of the stored data, where footer
     * bytes are never stored. It is set only when feed returns true and cleared by reset.
     */
    protected ByteBuffer completeMessage = null;
    /**
     * Counts the leading footer bytes seen at the end of earlier chunks that are held back rather
     * than stored.
     */
    private int partialFooterMatched = 0;

    /**
     * Reads big-endian shorts from the current position, advancing two bytes per comparison, and
     * leaves the position just after a match. It returns false once fewer than two bytes remain.
     */
    private boolean findFooter(ByteBuffer byteBuffer) {
        short signature = ByteBuffer.wrap(footer).order(ByteOrder.BIG_ENDIAN).getShort();
        while (byteBuffer.remaining() >= footer.length) {
            short potentialSignature = byteBuffer.order(ByteOrder.BIG_ENDIAN).getShort();
            if (potentialSignature == signature) {
                return true;
            }
        }

        return false;
    }

    /**
     * Builds the typed command from a payload that readPayload has already cut to size. An
     * IllegalArgumentException from a constructor is logged and yields null, as do
     * CHANGE_DEVICE_NAME and the default branch, which UNKNOWN_COMMAND reaches. readCommands logs
     * a null result and skips that command.
     */
    private CommandData createCommand(CommandMessage.CommandType commandType, byte[] payload) {
        CommandData command = null;

        try {
            switch (commandType) {
                case OPERATE_HW:
                    // Index reads like these rely on readPayload having supplied the declared
                    // fixed size, 2 bytes here.
                    command = new OperateHwCommand(payload[0], payload[1]);
                    break;
                case REQUEST_BATTERY:
                    command = new CommandData(commandType);
                    break;
                case LOW_BATTERY_WARNING:
                    command = new LowBatteryWarningCommand(payload[0]);
                    break;
                case REPORT_BATTERY_LEVEL:
                    command = new BatteryLevelReportCommand(payload[0], payload[1]);
                    break;
                case OPERATE_COUNTER:
                    command = new OperateCounterCommand(payload[0], payload[1]);
                    break;
                case CHANGE_TEAM_NAME:
                    command = new TeamNameCommand(payload);
                    break;
                case REPORT_RESULT:
                    byte result = payload[0];
                    byte errorCode = payload[1];
                    command = new ReportResultCommand(result, errorCode);
                    break;
                case NOTIFY:
                    command = new NotifyCommand(payload[0]);
                    break;
                case SET_COUNTER:
                    // The 6 declared bytes are split as 1 index byte, two big-endian shorts and 1
                    // byte, so 1+2+2+1 = 6.
                    ByteBuffer payloadBuffer = ByteBuffer.wrap(payload);

                    byte indexOfCounter = payloadBuffer.get();
                    short max = payloadBuffer.getShort();
                    short maxBelow = payloadBuffer.getShort();
                    byte maxDim = payloadBuffer.get();

                    command = new SetCounterCommand(indexOfCounter, max, maxBelow, maxDim);
                    break;

                case CHANGE_BRIGHTNESS:
                    command = new ChangeBrightnessCommand(payload[0]);
                    break;
                case REQUEST_BRIGHTNESS:
                    command = new BrightnessRequestCommand();
                    break;
                case REPORT_BRIGHTNESS:
                    command = new BrightnessReportCommand(payload[0]);
                    break;
                case CHANGE_DEVICE_NAME:
                    break;

                case REQUEST_DEVICE_MODEL_ID:
                    command = new CommandData(commandType);
                    break;

                case REPORT_DEVICE_MODEL_ID:
                    command = new DeviceModelIdReportCommand(payload[0], payload[1]);
                    break;

                case SEND_BULK_DATA_PACKET:
                    // readPayload's layout is a 2-byte packet number, one length byte, then that
                    // many data bytes.
                    ByteBuffer dataBuffer = ByteBuffer.wrap(payload);
                    short packetNumber = dataBuffer.getShort();
                    short dataLength = MiscUtils.toUnsigned(dataBuffer.get());
                    byte[] data = new byte[dataLength];
                    dataBuffer.get(data);
                    command = new BulkDataPacketCommand(packetNumber, (byte)dataLength, data);
                    break;

                case REQUEST_DEVICE_SERIAL:
                    command = new CommandData(CommandMessage.CommandType.REQUEST_DEVICE_SERIAL);
                    break;

                case REPORT_DEVICE_SERIAL:
                    command = new DeviceSerialReportCommand(payload);
                    break;

                case BUZZER:
                    command = new BuzzerCommand(payload[0], payload[1], payload[2]);
                    break;

                case SET_SYSTEM_TIME:
                    // The CommandData constructor checks this payload against the 11 bytes the
                    // type declares.
                    command = new CommandData(commandType, payload);
                    break;
                case SET_TEXT:
                    command = new SetTextCommand(payload);
                    break;

                case REQUEST_SCREEN_RESOLUTION:
                    command = new CommandData(CommandMessage.CommandType.REQUEST_SCREEN_RESOLUTION);
                    break;

                case REPORT_SCREEN_RESOLUTION:
                    ByteBuffer reportScreenResolutionPayload = ByteBuffer.wrap(payload);
                    short width = reportScreenResolutionPayload.getShort();
                    short height = reportScreenResolutionPayload.getShort();
                    command = new ScreenResolutionReportCommand(width, height);
                    break;

                case SET_DISPLAY_LAYOUT:
                    // The payload starts with a big-endian 2-byte length followed by the layout
                    // bytes. readPayload has already ensured that the length is non-negative and
                    // that the bytes are present.
                    ByteBuffer layoutPayload = ByteBuffer.wrap(payload);
                    short length = layoutPayload.getShort();
                    byte[] layout = new byte[length];
                    layoutPayload.get(layout);
                    command = new SetDisplayLayoutCommand(layout);
                    break;

                case SET_ADVERTISE_CONFIG:
                case ACTIVE_ADVERTISE:
                    command = new CommandData(commandType, payload);
                    break;
                case SEND_BULK_DATA_START:
                    ByteBuffer startPayload = ByteBuffer.wrap(payload);
                    // Three bytes are read as a type byte and a big-endian short length.
                    byte bulkDataType = startPayload.get();
                    short startLength = startPayload.getShort();
                    command = new BulkDataStartCommand(bulkDataType, startLength);
                    break;
                case SEND_BULK_DATA_END:
                    // The single payload byte is itself a command code. It becomes UNKNOWN_COMMAND
                    // when unmatched.
                    command = new BulkDataEndCommand(CommandMessage.CommandType.fromCode(payload[0]));
                    break;
                case PLAY_SLOT:
                    command = new PlaySlotCommand(payload[0]);
                    break;
                case STOP_PLAYING:
                    command = new CommandData(commandType);
                    break;
                case REQUEST_SLOT_INFO:
                    command = new CommandData(commandType, payload);
                    break;
                case REQUEST_SLOT_LENGTH:
                    command = new CommandData(commandType, payload);
                    break;
                case REPORT_PLAY_SLOT_FINISHED:
                    command = new CommandData(commandType, payload);
                    break;
                case REPORT_SLOT_INFO:
                    command = new SlotInfoReportCommand(payload);
                    break;
                case REPORT_SLOT_LENGTH:
                    command = new CommandData(commandType, payload);
                    break;

                default:
                    break;
            }
        } catch (IllegalArgumentException e) {
            Log.w(logTag, "", e);
        }

        return command;
    }

    /**
     * Reads the count byte, then each command in turn. A zero count, running out of bytes before a
     * code, or a payload that cannot be read aborts the whole frame with null. A command that
     * createCommand rejects is only logged and left out.
     */
    private List<CommandData> readCommands(ByteBuffer byteBuffer) {
        byte commandCount = byteBuffer.get();
        if (commandCount == 0) {
            Log.e(logTag, "Invalid command count(0)");
            if (debugLogging) {
                LogView.log("Invalid command count(0)");
            }
            return null;
        }

        List<CommandData> commands = new ArrayList<>();

        byte byteCommand = 0;
        for (int i = 0; i < commandCount; ++i) {
            // Only the code byte is checked here, and readPayload checks the payload length.
            if (!byteBuffer.hasRemaining()) {
                Log.e(logTag, "Command count exceeds message length");
                if (debugLogging) {
                    LogView.log("Command count exceeds message length");
                }
                return null;
            }
            byteCommand = byteBuffer.get();
            // Unknown codes become UNKNOWN_COMMAND, which takes no payload bytes and then produces
            // no command object.
            CommandMessage.CommandType commandType = CommandMessage.CommandType.fromCode(byteCommand);
            if (commandType == null) {
                Log.e(logTag, "Invalid command=" + byteCommand);
                if (debugLogging) {
                    LogView.log("Invalid command=" + byteCommand);
                }
                return null;
            }

            byte[] payload = readPayload(commandType, byteBuffer);
            if (payload == null) {
                Log.e(logTag, "Invalid payload length " + commandType);
                if (debugLogging) {
                    LogView.log("Invalid payload length " + commandType);
                }
                return null;
            }
            CommandData command = createCommand(commandType, payload);
            if (command != null) {
                commands.add(command);
            } else {
                Log.e(logTag, "Create command failed " + commandType + ByteArrayFormatter.toHexAll(payload, 10, true));
                if (debugLogging) {
                    LogView.log("Create command failed " + commandType + ByteArrayFormatter.toHexAll(payload, 10, true));
                }
            }
        }

        return commands;
    }

    /**
     * Fixed-size types take exactly the declared number of bytes. Variable types peek at their
     * embedded length with an absolute get and then copy the whole payload, length fields
     * included, so createCommand can decode it again. The method returns null when too few bytes
     * remain.
     */
    private byte[] readPayload(CommandMessage.CommandType commandType, ByteBuffer byteBuffer) {
        byte[] payloadBytes;
        short payloadSize = commandType.getPayloadSize();
        if (payloadSize >= 0) {
            payloadBytes = new byte[payloadSize];
            if (byteBuffer.remaining() < payloadSize) {
                return null;
            }
            byteBuffer.get(payloadBytes);
        } else {
            int commandIndex = byteBuffer.position();
            byte[] byteCommandBuffer;

            // variable size commands carry their own length
            switch (commandType) {
                // For example, bytes 00 05 03 followed by three data bytes have a length byte of 3
                // at offset 2, which gives a payloadSize of 2+1+3 = 6.
                case SEND_BULK_DATA_PACKET:
                    // first 2 bytes are packet number, then followed by one byte for data length
                    commandIndex += 2;
                    // This keeps the absolute read of the length byte inside the buffer.
                    if (commandIndex >= byteBuffer.limit()) {
                        return null;
                    }

                    // dynamic size command, length is defined in command itself
                    byte s =  byteBuffer.get(commandIndex);
                    short dataLength =  MiscUtils.toUnsigned(s);
                    // dataLength does not contains length + packetNumber
                    payloadSize = (short) (2 + 1 + dataLength);
                    if (byteBuffer.remaining() < payloadSize) {
                        return null;
                    }
                    byteCommandBuffer = new byte[payloadSize];
                    byteBuffer.get(byteCommandBuffer);
                    payloadBytes = byteCommandBuffer;
                    break;
                // For example, a length byte of 4 at offset 1 gives a 6-byte payload. A raw length
                // of 128 or more reads as negative and is rejected.
                case SET_TEXT:
                    // length is the second byte of the payload
                    commandIndex++;
                    if (commandIndex >= byteBuffer.limit()) {
                        return null;
                    }

                    // get length
                    byte length =  byteBuffer.get(commandIndex);
                    if (length < 0 || byteBuffer.remaining() < 2 + length) {
                        return null;
                    }
                    // add 2 for the bytes preceding the text
                    byteCommandBuffer = new byte[2 + length];
                    byteBuffer.get(byteCommandBuffer);
                    payloadBytes = byteCommandBuffer;
                    break;

                // The length is the big-endian short at the payload start, so 00 0A gives 2+10 =
                // 12 bytes. A negative short is rejected.
                case SET_DISPLAY_LAYOUT:
                    if (byteBuffer.limit() - commandIndex < 2) {
                        return null;
                    }
                    short layoutLength = byteBuffer.getShort(commandIndex);
                    if (layoutLength < 0 || byteBuffer.remaining() < 2 + layoutLength) {
                        return null;
                    }
                    payloadSize = (short)(2 + layoutLength);
                    byteCommandBuffer = new byte[payloadSize];
                    byteBuffer.get(byteCommandBuffer);
                    payloadBytes = byteCommandBuffer;
                    break;

                // Any other negative-size type, such as SET_ADVERTISE_CONFIG, gets an empty
                // payload without consuming bytes.
                default:
                    Log.e(logTag, "Non matched dynamic size command " + commandType);
                    if (debugLogging) {
                        LogView.log("Non matched dynamic size command " + commandType);
                    }
                    payloadBytes = new byte[0];
                    break;
            }
        }

        return payloadBytes;
    }

    /**
     * Counts how many footer bytes can be matched at a chunk boundary. With nothing pending, it
     * looks only at the chunk's end for a footer prefix. With a prefix pending, it looks from the
     * chunk start for the remaining footer bytes. It tries lengths from footerLength minus the
     * pending count down to 1 and returns 0 when none matches.
     */
    private int findPartialFooterAtEnd(byte[] data) {
        int dataLength = data.length;
        int sizeToFind = footerLength - partialFooterMatched;
        int partiallyFooterStartIndex = 0;
        while (sizeToFind > 0) {
            // a pending footer continues at the chunk start; a new one can only begin at its end
            int startIndex = partialFooterMatched != 0 ? 0 : dataLength - sizeToFind;
            if (dataLength >= sizeToFind) {
                int foundIndex =  MiscUtils.indexOfBytes(data, startIndex, footer, partialFooterMatched, sizeToFind, 0);
                if (foundIndex >= 0) {
                    Log.d(logTag, "findPartialFooterSignatureAtEnd foundIndex=" + foundIndex +
                            " sizeToFind=" + sizeToFind +
                            " findFooterStartIndex=" + partiallyFooterStartIndex);
                    return sizeToFind - foundIndex;
                }
            }
            sizeToFind--;
            partiallyFooterStartIndex++;
        }

        return 0;
    }

    /**
     * Reads the length byte and compares it with the number of bytes after it in the slice, which
     * is limit minus 1 because the slice starts at 0. For example, toBytes with one 2-byte command
     * writes 5, and the matching 6-byte slice gives 6-1 = 5.
     */
    private boolean verifyPayloadLength(ByteBuffer byteBuffer, boolean calculateHeaderFooter) {
        byte payloadLength = byteBuffer.get();
        byte calculatedSize = (byte) (byteBuffer.limit() - 1);
        if (calculateHeaderFooter) {
            calculatedSize += headerLength + footerLength;
        }

        if (payloadLength != calculatedSize) {
            Log.e(logTag, "Payload length verification failed. payloadLength " + String.format("0x%2x", payloadLength) + " calculatedSize " + String.format("0x%2x", calculatedSize));
            if (debugLogging) {
                LogView.log("Payload length verification failed. payloadLength " + String.format("0x%2x", payloadLength) + " calculatedSize " + String.format("0x%2x", calculatedSize));
            }

            return false;
        }

        return true;
    }

    /**
     * @return true if a complete message was found
     */
    @Override
    public boolean feed(byte[] currentBytes, int[] consumedCountContainer) {
        // Returns true when completeMessage holds a frame. consumedCountContainer[0] receives how
        // many bytes of currentBytes were used, so the caller can feed the rest again.
        int foundIndex = findFooterIndex(currentBytes);
        // A complete footer in this chunk with nothing pending means the bytes before it are
        // stored and the chunk is consumed through the footer. For example, a footer at index 6
        // stores 6 bytes and reports 8 consumed.
        if (foundIndex >= 0 && partialFooterMatched == 0) {
            // complete footer is found in currentBytes
            try {
                buffer.put(currentBytes, 0, foundIndex);
            } catch (BufferOverflowException e) {
                Log.w(logTag, "", e);
                // rewind moves the position back to 0, so later bytes overwrite the stored data.
                buffer.rewind();
                return false;
            }

            consumedCountContainer[0] = foundIndex + footerLength;
            // Only the bytes stored so far are searched for the header.
            int headerIndex = findHeaderIndex(Arrays.copyOf(buffer.array(), buffer.position()));
            if (headerIndex >= 0) {
                // header found as well
                buffer.limit(buffer.position());
                buffer.position(headerIndex + headerLength);
                completeMessage = buffer.slice();

                Log.d(logTag, "Complete message");

                return true;
            }

            // complete footer found but there's no header: discard all stored data
            buffer.clear();
            Log.w(logTag, "Broken message");
        } else {
            Log.d(logTag, "complete footer not found");
            int partiallyFoundSize = findPartialFooterAtEnd(currentBytes);
            // With a prefix pending, none of this chunk is stored because its leading bytes are
            // the footer's remainder. Otherwise everything except a trailing possible footer
            // prefix is stored.
            int dataToStoreSize = partialFooterMatched != 0 ? 0 : currentBytes.length - partiallyFoundSize;
            if (partiallyFoundSize > 0) {
                Log.d(logTag, "partial footer possibility found partiallyFoundSize=" + partiallyFoundSize +
                        " dataToStoreSize=" + dataToStoreSize);
            } else if (partialFooterMatched != 0) {
                // a partial footer was pending but its remainder was not found: its bytes were data
                logState("Second partial footer search failed");
                // The pending prefix did not continue, so its bytes were ordinary data. They are
                // stored from the footer constant, and the same chunk is fed again with nothing
                // pending, which skips this branch the second time.
                int pendingSize = partialFooterMatched;
                partialFooterMatched = 0;
                try {
                    buffer.put(footer, 0, pendingSize);
                } catch (BufferOverflowException e) {
                    Log.w(logTag, "", e);
                    buffer.rewind();
                }
                return feed(currentBytes, consumedCountContainer);
            }

            try {
                buffer.put(currentBytes, 0, dataToStoreSize);
            } catch (BufferOverflowException e) {
                Log.w(logTag, "", e);
                buffer.rewind();
                return false;
            }

            // The pending case consumes only the footer remainder, and any other case consumes the
            // whole chunk.
            consumedCountContainer[0] = partialFooterMatched != 0 ? partiallyFoundSize : currentBytes.length;

            partialFooterMatched += partiallyFoundSize;

            // The footer is complete across chunks. When no header is found in the stored bytes,
            // Math.max(-1, 0) makes the slice start at headerLength from the buffer start.
            if (partialFooterMatched - footerLength == 0) {
                Log.d(logTag, "Partial footer complete found");

                int headerIndex = findHeaderIndex(Arrays.copyOf(buffer.array(), buffer.position()));
                buffer.limit(buffer.position());
                buffer.position(Math.max(headerIndex, 0) + headerLength);
                completeMessage = buffer.slice();

                return true;
            }
        }

        // default return is false
        return false;
    }

    /**
     * Clears the buffer and the partial footer state
     */
    @Override
    public void reset() {
        // Dropping completeMessage here means parse cannot run until feed returns true again.
        buffer.clear();
        partialFooterMatched = 0;
        completeMessage = null;
    }

    /**
     * Uses the same two-byte stepping as findFooter. The position ends just past the match.
     */
    public boolean findHeader(ByteBuffer byteBuffer) {
        short signature = ByteBuffer.wrap(header).getShort();
        while (byteBuffer.remaining() >= header.length) {
            short potentialSignature = byteBuffer.getShort();
            if (potentialSignature == signature) {
                return true;
            }
        }

        return false;
    }

    /**
     *
     * @return the parsed message, or null if verification or parsing failed
     */
    public synchronized CommandMessage parse(boolean verifyHeaderFooter, boolean verifyChecksum) {
        int position = completeMessage.position();

        if (verifyHeaderFooter) {
            if (!findHeader(completeMessage)) {
                Log.e(logTag, "Not found header");
                if (debugLogging) {
                    LogView.log("Not found header");
                }
                completeMessage.position(position);
                return null;
            }
        }

        // false is passed because the slice has no header or footer, and the length byte counts
        // checksum, count and command bytes.
        if (!verifyPayloadLength(completeMessage, false)) {
            completeMessage.position(position);
            return null;
        }

        // The checksum byte comes right after the length byte, as toBytes writes it.
        byte receivedChecksum = completeMessage.get();

        if (verifyChecksum) {
            int pos = completeMessage.position();
            // The checksummed range runs from the count byte to the slice end, the same
            // bodyLength-1 bytes that toBytes checksums.
            byte[] source = new byte[completeMessage.remaining()];
            completeMessage.get(source);

            byte calculatedChecksum = MiscUtils.checksum(source);

            if (receivedChecksum != calculatedChecksum) {
                Log.e(logTag, "Checksum failed " + String.format("%02x", receivedChecksum) + " vs " + String.format("%02x", calculatedChecksum));
                if (debugLogging) {
                    LogView.log("Checksum failed " + String.format("%02x", receivedChecksum) + " vs " + String.format("%02x", calculatedChecksum));
                }
                return null;
            }

            // Rewinds to the count byte so that readCommands starts there.
            completeMessage.position(pos);
        }

        List<CommandData> commands = readCommands(completeMessage);
        if (commands != null && !commands.isEmpty()) {

            CommandMessage commandMessage = new CommandMessage(SportType.BASKETBALL, commands);
            if (verifyHeaderFooter) {
                // Only with verifyHeaderFooter must a footer follow the parsed commands.
                if (!findFooter(completeMessage)) {
                    Log.e(logTag, "Not found footer");
                    if (debugLogging) {
                        LogView.log("Not found footer");
                    }
                    completeMessage.position(position);
                    return null;
                }
            }

            completeMessage.position(position);

            return commandMessage;
        } else {
            // array() is the whole 255-byte backing array, so this dump starts at the buffer start
            // rather than at the slice.
            Log.e(logTag, "Not found any command " + ByteArrayFormatter.toHexAll(completeMessage.array(), 10, true));
            if (debugLogging) {
                LogView.log("Not found any command " + ByteArrayFormatter.toHexAll(completeMessage.array(), 10, true));
            }
            completeMessage.position(position);
        }

        return null;
    }

    public void logState(String msg) {
        Log.d(logTag, msg + " Pos=" + buffer.position() + " limit=" + buffer.limit() + " remain=" + buffer.remaining() +
                " capacity=" + buffer.capacity() + " array offset=" + buffer.arrayOffset());
    }

    /**
     * Validates only the length byte and the command structure, without header, footer or checksum
     * checks.
     */
    public CommandMessage parseLoose() {
        return parse(false, false);
    }

    /**
     * Searches for the footer bytes not yet matched. With a prefix pending, that is only the
     * remainder, though feed ignores this result in that case.
     */
    public int findFooterIndex(byte[] data) {
        return MiscUtils.indexOfBytes(data, 0, footer, partialFooterMatched, footer.length - partialFooterMatched, 0);
    }

    public int findHeaderIndex(byte[] data) {
        return MiscUtils.indexOfBytes(data, 0, header, 0, header.length, 0);
    }
}
