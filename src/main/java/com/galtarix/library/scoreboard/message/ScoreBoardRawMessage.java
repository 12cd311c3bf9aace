/*
 * Rebuilds scoreboard protocol frames from incoming byte chunks and parses each finished frame
 * into a ScoreBoardProtocolMessage of typed command objects. A frame is the header FB FD, a length
 * byte, a checksum byte, a command count, a run of command-byte-plus-data entries, and the footer
 * FC FA. gatherData stores chunk bytes in m_Buffer and tracks footer bytes split across chunk
 * boundaries. Once the footer is complete, it exposes the bytes between header and footer as
 * m_CompletedMessageBuffer, which decode checks and walks through extractCommand, extractData and
 * createCommand. reset must run before the next frame is gathered, because a completed gather
 * narrows m_Buffer's limit.
 */
package com.galtarix.library.scoreboard.message;

import android.util.Log;

import com.galtarix.library.communication.message.RawMessage;
import com.galtarix.library.scoreboard.message.command.BuzzerCommand;
import com.galtarix.library.scoreboard.message.command.ChangeBrightnessCommand;
import com.galtarix.library.scoreboard.message.command.ChangeTeamNameCommand;
import com.galtarix.library.scoreboard.message.command.LowBattryWarningCommand;
import com.galtarix.library.scoreboard.message.command.NotifyCommand;
import com.galtarix.library.scoreboard.message.command.OperateCounterCommand;
import com.galtarix.library.scoreboard.message.command.OperateHwCommand;
import com.galtarix.library.scoreboard.message.command.PlaySlotCommand;
import com.galtarix.library.scoreboard.message.command.ReportBatteryLevelCommand;
import com.galtarix.library.scoreboard.message.command.ReportBrightnessCommand;
import com.galtarix.library.scoreboard.message.command.ReportDeviceModelIdCommand;
import com.galtarix.library.scoreboard.message.command.ReportDeviceSerial;
import com.galtarix.library.scoreboard.message.command.ReportResultCommand;
import com.galtarix.library.scoreboard.message.command.ReportScreenResolution;
import com.galtarix.library.scoreboard.message.command.ReportSlotInfoCommand;
import com.galtarix.library.scoreboard.message.command.RequestBrightnessCommand;
import com.galtarix.library.scoreboard.message.command.SendBulkDataEndCommand;
import com.galtarix.library.scoreboard.message.command.SendBulkDataPacketCommand;
import com.galtarix.library.scoreboard.message.command.SendBulkDataStartCommand;
import com.galtarix.library.scoreboard.message.command.SetCounterCommand;
import com.galtarix.library.scoreboard.message.command.SetDisplayLayoutCommand;
import com.galtarix.library.scoreboard.message.command.SetTextCommand;
import com.galtarix.library.sport.SportId;
import com.galtarix.library.util.ByteArrayConverter;
import com.galtarix.library.util.CommonUtils;
import com.jraska.console.Console;

import java.io.UnsupportedEncodingException;
import java.nio.Buffer;
import java.nio.BufferOverflowException;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * One instance holds the gathering state of one byte stream; decode is synchronized but gatherData
 * and reset are not.
 */
public class ScoreBoardRawMessage implements RawMessage {
    private static final String TAG = ScoreBoardRawMessage.class.getSimpleName();

    /**
     * Static, so it is shared by every instance; failure paths that test it also write their
     * message to the on-screen Console as well as to Log.
     */
    public static boolean COMM_CONSOLE_OUTPUT = false;
    public static final byte[] HEADER_SIGNATURE = {(byte) 0xFB, (byte) 0xFD};
    public static final byte[] FOOTER_SIGNATURE = {(byte) 0xFC, (byte) 0xFA};
    /**
     * Both sizes are 2, taken from the signature arrays.
     */
    public static final byte HEADER_SIZE = (byte)HEADER_SIGNATURE.length;
    public static final byte FOOTER_SIZE = (byte)FOOTER_SIGNATURE.length;
    public static final byte LENGTH_FILED_SIZE = (byte)1;
    public static final byte CHECKSUM_FILED_SIZE = (byte)1;
    public static final byte COMMAND_COUNT_FIELD_SIZE = (byte)1;
    public static final byte COMMAND_FIELD_SIZE = (byte)1;

    public static final int MESSAGE_MAXIMUM_SIZE = 255;
    /**
     * Adds up to 2 + 1 + 1 + 1 + 1 + 2 = 8 bytes of framing per message.
     */
    public static final int MESSAGE_FIELDS_TOTAL_SIZE = HEADER_SIZE +
            LENGTH_FILED_SIZE +
            CHECKSUM_FILED_SIZE +
            COMMAND_COUNT_FIELD_SIZE +
            COMMAND_FIELD_SIZE +
            FOOTER_SIZE;
    /**
     * 255 - 8 = 247 bytes remain for the data of a single command.
     */
    public static final int MESSAGE_DATA_MAXIMUM_SIZE = MESSAGE_MAXIMUM_SIZE - MESSAGE_FIELDS_TOTAL_SIZE;

    /**
     * Holds only BASKETBALL and is read only by findSportTypeSignature.
     */
    final SportId[] MESSAGE_TYPE_LIST = new SportId[]{
            SportId.BASKETBALL
    };

    private static final int INTERNAL_BUFFER_SIZE = 255;
    /**
     * Every stored byte of one frame except the footer must fit in these 255 bytes, or the put
     * calls overflow.
     */
    protected ByteBuffer m_Buffer = ByteBuffer.allocate(INTERNAL_BUFFER_SIZE);
    /**
     * Stays null until a gather completes; it is then a slice that shares m_Buffer's array, starts
     * just after the header and ends just before the footer.
     */
    protected ByteBuffer m_CompletedMessageBuffer = null;
    /**
     * Counts footer bytes matched at the end of earlier chunks, from 0 up to FOOTER_SIZE; those
     * bytes are never written to m_Buffer while pending.
     */
    private int m_PreviouslyProcessedFooterSize = 0;

    public ScoreBoardRawMessage() {
    }

    public ScoreBoardRawMessage(byte[] data) {
        // More than 255 bytes makes put throw BufferOverflowException; decode reads
        // m_CompletedMessageBuffer, so preloaded bytes are decoded only after a gatherData call
        // completes a frame.
        m_Buffer.put(data);
    }

    public ScoreBoardRawMessage(byte[] data, int size) {
        m_Buffer.put(data, 0, size);
    }

    @Override
    public ScoreBoardProtocolMessage decode() {
        // Skips both the header scan and the checksum comparison; the slice built by gatherData
        // already begins after the header.
        return decode(false, false);
    }

    @Override
    public int findHeaderSignature(byte[] data) {
        // Searches the whole array from index 0; gatherData treats a negative result as no header.
        return CommonUtils.findBytes(data, 0, HEADER_SIGNATURE, 0, HEADER_SIGNATURE.length, 0);
    }

    public boolean checkHeaderSignature(ByteBuffer message) {
        ByteBuffer headerBuffer = ByteBuffer.wrap(HEADER_SIGNATURE);
        // ByteBuffer defaults to big-endian, so the two header bytes become the short 0xFBFD.
        short headerData = headerBuffer.getShort();
        boolean found = false;

        // Each attempt consumes two bytes, so a header matches only at an even distance from the
        // starting position; on success the position sits just past the header, and on failure the
        // bytes are consumed.
        while (message.remaining() >= HEADER_SIGNATURE.length) {
            if (message.getShort() == headerData) {
                found = true;
                break;
            }
        }

        return found;
    }

    @Deprecated
    private SportId findSportTypeSignature(ByteBuffer message) {
        // Consumes one byte and returns null when no listed SportId has that Rawdata value.
        byte messageType = message.get();
        for (SportId id : MESSAGE_TYPE_LIST) {
            if (messageType == (byte) id.Rawdata) {
                return id;
            }
        }

        return null;
    }

    @Override
    public int findFooterSignature(byte[] data) {
        // Searches only for the part of the footer not yet matched: with one byte pending, the
        // pattern is just FOOTER_SIGNATURE[1].
        return CommonUtils.findBytes(data, 0, FOOTER_SIGNATURE, m_PreviouslyProcessedFooterSize, FOOTER_SIGNATURE.length - m_PreviouslyProcessedFooterSize, 0);
    }

    private boolean verifyPayloadLength(ByteBuffer message, boolean includeHeaderAndFooter) {
        if (!message.hasRemaining()) {
            Log.e(TAG, "Payload length field missing");
            return false;
        }
        // The length byte must equal the number of bytes after it in the view: for a 10-byte slice
        // (length, checksum, count, a command byte and 6 data bytes) it must be 9.
        byte payloadLength = message.get();
        // Both values are bytes, so sizes above 127 wrap the same way and the comparison holds
        // modulo 256; limit equals the slice size because a slice starts at index 0.
        byte arraySize = (byte)(message.limit() - LENGTH_FILED_SIZE);

        byte messageSize = arraySize;
        // With header and footer counted, the same 10-byte slice would need a length byte of 13.
        if (includeHeaderAndFooter == true) {
            messageSize += HEADER_SIZE + FOOTER_SIZE;
        }

        if (payloadLength != messageSize) {
            Log.e(TAG, "Payload length verification failed. " + "payloadLength " +
                    String.format("0x%2x", payloadLength) +
                    " calculatedSize " +
                    String.format("0x%2x", messageSize));

            if (ScoreBoardRawMessage.COMM_CONSOLE_OUTPUT) {
                Console.writeLine("Payload length verification failed. " + "payloadLength " +
                        String.format("0x%2x", payloadLength) +
                        " calculatedSize " +
                        String.format("0x%2x", messageSize));
            }

            return false;
        }

        return true;
    }

    /**
     * Requires a completed gatherData, since it reads m_CompletedMessageBuffer. Every exit puts
     * the position back to previousPosition, so a later decode sees the same bytes again.
     */
    public synchronized ScoreBoardProtocolMessage decode(boolean checkHeader, boolean checkCheckSum) {
        ByteBuffer message = m_CompletedMessageBuffer;
        int previousPosition = message.position();
        byte checksum = 0;
        byte calculatedChecksum = 0;
        int currentPosition = 0;

        // The scan runs forward from the current position of the slice, which gatherData already
        // placed after the header.
        if (checkHeader) {
            if (checkHeaderSignature(message) == false) {
                Log.e(TAG, "Not found header");

                if (ScoreBoardRawMessage.COMM_CONSOLE_OUTPUT) {
                    Console.writeLine("Not found header");
                }

                ((Buffer) message).position(previousPosition);
                return null;
            }
        }

        if (verifyPayloadLength(message, false) == false) {
            ((Buffer) message).position(previousPosition);
            return null;
        }

        if (!message.hasRemaining()) {
            Log.e(TAG, "Checksum field missing");
            ((Buffer) message).position(previousPosition);
            return null;
        }

        // The checksum byte is consumed even when it is not checked, so extractCommand starts on
        // the command-count byte.
        checksum = message.get();

        if (checkCheckSum) {
            // Reading the bytes for the checksum moves the position to the limit; the saved
            // position is restored afterwards so command extraction starts at the count byte.
            currentPosition = message.position();
            byte[] bytes = new byte[message.remaining()];
            message.get(bytes);

            // The checksum covers the count byte and every later byte up to the limit; the
            // algorithm lives in CommonUtils.retrieveChecksum.
            calculatedChecksum = CommonUtils.retrieveChecksum(bytes);

            if (checksum != calculatedChecksum) {
                Log.e(TAG, "Checksum failed "
                        + String.format("%02x", checksum)
                        + " vs "
                        + String.format("%02x", calculatedChecksum));

                if (ScoreBoardRawMessage.COMM_CONSOLE_OUTPUT) {
                    Console.writeLine("Checksum failed "
                            + String.format("%02x", checksum)
                            + " vs "
                            + String.format("%02x", calculatedChecksum));
                }

                ((Buffer) message).position(previousPosition);
                return null;
            }

            ((Buffer) message).position(currentPosition);
        }

        // extractCommand may return the commands parsed before an error; only a null or empty list
        // fails the whole decode.
        List<ScoreBoardCommand> commands = extractCommand(m_CompletedMessageBuffer);
        if (commands == null || commands.isEmpty()) {
            Log.e(TAG, "Not found any command " + ByteArrayConverter.byteArrayToHex(m_CompletedMessageBuffer.array(), 10, true));

            if (ScoreBoardRawMessage.COMM_CONSOLE_OUTPUT) {
                Console.writeLine("Not found any command " + ByteArrayConverter.byteArrayToHex(m_CompletedMessageBuffer.array(), 10, true));
            }

            ((Buffer) m_CompletedMessageBuffer).position(previousPosition);
            return null;
        }

        // The sport is always BASKETBALL, whatever the frame contains.
        ScoreBoardProtocolMessage protocolMessage = new ScoreBoardProtocolMessage(SportId.BASKETBALL, commands);

        if (checkHeader) {
            // Runs after the commands are consumed, so only bytes left after the last command are
            // scanned.
            if (checkFooterSignature(m_CompletedMessageBuffer) == false) {
                Log.e(TAG, "Not found footer");

                if (ScoreBoardRawMessage.COMM_CONSOLE_OUTPUT) {
                    Console.writeLine("Not found footer");
                }

                ((Buffer) m_CompletedMessageBuffer).position(previousPosition);
                return null;
            }
        }

        ((Buffer) m_CompletedMessageBuffer).position(previousPosition);
        return protocolMessage;
    }

    private boolean checkFooterSignature(ByteBuffer message) {
        // The order call on message also switches that buffer to big-endian as a side effect.
        ByteBuffer footerBuffer = ByteBuffer.wrap(FOOTER_SIGNATURE).order(ByteOrder.BIG_ENDIAN);
        short footer = footerBuffer.getShort();
        boolean found = false;

        // Like the header scan, this steps two bytes at a time from the current position.
        while (message.remaining() >= FOOTER_SIGNATURE.length) {
            if (message.order(ByteOrder.BIG_ENDIAN).getShort() == footer) {
                found = true;
                break;
            }
        }

        return found;
    }

    private List<ScoreBoardCommand> extractCommand(ByteBuffer message) {
        if (!message.hasRemaining()) {
            Log.e(TAG, "Command count field missing");
            return null;
        }

        // The count is a signed byte: values 0x80 to 0xFF are negative, so the loop runs zero
        // times and the list comes back empty.
        byte commandCount = message.get();

        if (commandCount == 0) {
            Log.e(TAG, "Invalid command count(0)");

            if (ScoreBoardRawMessage.COMM_CONSOLE_OUTPUT) {
                Console.writeLine("Invalid command count(0)");
            }

            return null;
        }

        List<ScoreBoardCommand> commands = new ArrayList<>();
        ScoreBoardProtocolMessage.Command command = null;

        // Commands are read in order; each extractData call advances past that command's data, so
        // the next byte read is the next command code.
        for (int i = 0; i < commandCount; i++) {
            if (!message.hasRemaining()) {
                Log.e(TAG, "Command field missing");
                break;
            }

            byte commandValue = message.get();
            command = ScoreBoardProtocolMessage.Command.getCommand(commandValue);
            // An unknown code stops parsing, because the length of its data cannot be known.
            if (command == null) {
                Log.e(TAG, "Invalid command=" + commandValue);

                if (ScoreBoardRawMessage.COMM_CONSOLE_OUTPUT) {
                    Console.writeLine("Invalid command=" + commandValue);
                }
                break;
            }

            byte[] data = extractData(command, message);
            // Stopping here keeps the commands already parsed in the returned list.
            if (data == null) {
                Log.e(TAG, "Invalid data length for command " + command);

                if (ScoreBoardRawMessage.COMM_CONSOLE_OUTPUT) {
                    Console.writeLine("Invalid data length for command " + command);
                }
                break;
            }

            ScoreBoardCommand scoreBoardCommand = createCommand(command, data);
            // A failed creation skips only this command; extractData has already moved past its
            // data, so the loop can continue.
            if (scoreBoardCommand != null) {
                commands.add(scoreBoardCommand);
            } else {
                Log.e(TAG, "Create command failed " + command + ByteArrayConverter.byteArrayToHex(data, 10, true));

                if (ScoreBoardRawMessage.COMM_CONSOLE_OUTPUT) {
                    Console.writeLine("Create command failed " + command + ByteArrayConverter.byteArrayToHex(data, 10, true));
                }
            }
        }

        return commands;
    }

    private ScoreBoardCommand createCommand(ScoreBoardProtocolMessage.Command command, byte[] data) {
        ScoreBoardCommand scoreBoardCommand = null;
        byte value = 0;

        try {
            // Each case reads the data layout extractData cut for that command; a case that reads
            // past the array end throws one of the exceptions caught below and yields null.
            switch (command) {
                case OPERATE_HW:
                    scoreBoardCommand = new OperateHwCommand(data[0], data[1]);
                    break;
                case REQUEST_BATTERY:
                    scoreBoardCommand = new ScoreBoardCommand(command);
                    break;
                case REPORT_BATTERY_LEVEL:
                    scoreBoardCommand = new ReportBatteryLevelCommand(data[0], data[1]);
                    break;
                case LOW_BATTERY_WARNING:
                    scoreBoardCommand = new LowBattryWarningCommand(data[0]);
                    break;
                case OPERATE_COUNTER:
                    scoreBoardCommand = new OperateCounterCommand(data[0], data[1]);
                    break;
                case CHANGE_TEAM_NAME:
                    scoreBoardCommand = new ChangeTeamNameCommand(data);
                    break;
                case REPORT_RESULT:
                    byte update_result = data[0];
                    byte counterId = data[1];

                    scoreBoardCommand = new ReportResultCommand(update_result, counterId);
                    break;
                case NOTIFY:
                    value = data[0];
                    scoreBoardCommand = new NotifyCommand(value);
                    break;
                case SET_COUNTER:
                    // Six big-endian bytes: a one-byte id, a short current value, a short limit
                    // and one byte of extra info.
                    ByteBuffer buffer = ByteBuffer.wrap(data);
                    byte id = buffer.get();
                    short current = buffer.getShort();
                    short limit = buffer.getShort();
                    byte additional_info = buffer.get();

                    scoreBoardCommand = new SetCounterCommand(id, current, limit, additional_info);
                    break;
                case CHANGE_BRIGHTNESS:
                    scoreBoardCommand = new ChangeBrightnessCommand(data[0]);
                    break;
                case REQUEST_BRIGHTNESS:
                    scoreBoardCommand = new RequestBrightnessCommand();
                    break;
                case REPORT_BRIGHTNESS:
                    scoreBoardCommand = new ReportBrightnessCommand(data[0]);
                    break;
                case REQUEST_DEVICE_MODEL_ID:
                    scoreBoardCommand = new ScoreBoardCommand(command);
                    break;
                case REPORT_DEVICE_MODEL_ID:
                    scoreBoardCommand = new ReportDeviceModelIdCommand(data[0], data[1]);
                    break;
                case SEND_BULK_DATA_PACKET:
                    ByteBuffer bufferRemain;
                    bufferRemain = ByteBuffer.wrap(data);
                    short sequence = bufferRemain.getShort();
                    // Layout is a 2-byte sequence, a 1-byte size read as unsigned (0xC8 gives
                    // 200), then that many bytes, matching the 3 + size that extractData reads.
                    short dataSize = CommonUtils.convertUnsignedByte(bufferRemain.get());
                    byte[] splitedData = new byte[dataSize];
                    bufferRemain.get(splitedData);
                    // The size is cast back to a byte, so a size of 200 is passed as the bit
                    // pattern 0xC8.
                    scoreBoardCommand = new SendBulkDataPacketCommand(sequence, (byte) dataSize, splitedData);
                    break;
                case REQUEST_DEVICE_SERIAL:
                    scoreBoardCommand = new ScoreBoardCommand(ScoreBoardProtocolMessage.Command.REQUEST_DEVICE_SERIAL);
                    break;
                case REPORT_DEVICE_SERIAL:
                    scoreBoardCommand = new ReportDeviceSerial(data);
                    break;
                case BUZZER:
                    scoreBoardCommand = new BuzzerCommand(data[0], data[1], data[2]);
                    break;
                case SET_SYSTEM_TIME:
                    // SET_SYSTEM_TIME and several later commands keep their raw data in a plain
                    // ScoreBoardCommand.
                    scoreBoardCommand = new ScoreBoardCommand(command, data);
                    break;
                case SET_TEXT:
                    try {
                        scoreBoardCommand = new SetTextCommand(data);
                    } catch (UnsupportedEncodingException e) {
                        Log.e(TAG, "", e);
                    }
                    break;
                case REQUEST_SCREEN_RESOLUTION:
                    scoreBoardCommand = new ScoreBoardCommand(ScoreBoardProtocolMessage.Command.REQUEST_SCREEN_RESOLUTION);
                    break;
                case REPORT_SCREEN_RESOLUTION:
                    // Width and height are two signed big-endian shorts.
                    buffer = ByteBuffer.wrap(data);
                    int width = buffer.getShort();
                    int height = buffer.getShort();

                    scoreBoardCommand = new ReportScreenResolution((short)width, (short)height);
                    break;
                case SET_DISPLAY_LAYOUT:
                    buffer = ByteBuffer.wrap(data);
                    // The signed length was already checked as non-negative by extractData, so the
                    // array size cannot be negative here.
                    int layoutSize = buffer.getShort();
                    byte[] layoutData = new byte[layoutSize];
                    buffer.get(layoutData);

                    scoreBoardCommand = new SetDisplayLayoutCommand(layoutData);
                    break;
                case SET_ADVERTISE_CONFIG:
                    scoreBoardCommand = new ScoreBoardCommand(command, data);
                    break;
                case ACTIVE_ADVERTISE:
                    scoreBoardCommand = new ScoreBoardCommand(command, data);
                    break;
                case SEND_BULK_DATA_START:
                    buffer = ByteBuffer.wrap(data);

                    byte resourceType = buffer.get();
                    short resourceSize = buffer.getShort();
                    scoreBoardCommand = new SendBulkDataStartCommand(resourceType, resourceSize);
                    break;
                case SEND_BULK_DATA_END:
                    // data[0] is another command code; getCommand returns null for an unknown
                    // code, so endedCommand can be null.
                    ScoreBoardProtocolMessage.Command endedCommand = ScoreBoardProtocolMessage.Command.getCommand(data[0]);
                    scoreBoardCommand = new SendBulkDataEndCommand(endedCommand);
                    break;
                case PLAY_SLOT:
                    scoreBoardCommand = new PlaySlotCommand(data[0]);
                    break;
                case STOP_PLAYING:
                    scoreBoardCommand = new ScoreBoardCommand(command);
                    break;
                case REQUEST_SLOT_INFO:
                    scoreBoardCommand = new ScoreBoardCommand(command, data);
                    break;
                case REPORT_SLOT_INFO:
                    scoreBoardCommand = new ReportSlotInfoCommand(data);
                    break;
                case REQUEST_SLOT_LENGTH:
                    scoreBoardCommand = new ScoreBoardCommand(command, data);
                    break;
                case REPORT_SLOT_LENGTH:
                    scoreBoardCommand = new ScoreBoardCommand(command, data);
                    break;
                case REPORT_PLAY_SLOT_FINISHED:
                    scoreBoardCommand = new ScoreBoardCommand(command, data);
                    break;
            }
        } catch (IllegalArgumentException | IndexOutOfBoundsException | BufferUnderflowException e) {
            Log.w(TAG, "", e);

        }
        // Also null for any command value that no case handles.
        return scoreBoardCommand;
    }

    /**
     * A non-negative getDataSize means a fixed-length payload. A negative one means the length is
     * read from the payload itself. It returns null when the payload is incomplete.
     */
    private byte[] extractData(ScoreBoardProtocolMessage.Command command, ByteBuffer message) {
        byte[] splitedData = null;
        short dataSize = (short) command.getDataSize();

        if (dataSize >= 0) {
            // The array is allocated before the length check, but on a shortfall null is returned
            // and the position is left unchanged.
            splitedData = new byte[dataSize];
            if (message.remaining() < dataSize) {
                return null;
            }
            // A zero-length command reads nothing and returns an empty array.
            if (dataSize != 0) {
                message.get(splitedData);
            }
        } else {
            // The absolute get(index) calls below peek at length fields without moving the
            // position, so the whole field, length included, is then read in one get.
            int currentPosition = message.position();
            switch (command) {
                case SEND_BULK_DATA_PACKET:
                    // Read according to data length
                    if (message.remaining() < 3) {
                        return null;
                    }
                    // The length sits after the 2-byte sequence; a length byte of 0x10 gives 2 + 1
                    // + 16 = 19 bytes.
                    byte dataLength = message.get(currentPosition + 2);
                    splitedData = new byte[2 + 1 + CommonUtils.convertUnsignedByte((byte)dataLength)];
                    if (message.remaining() < splitedData.length) {
                        return null;
                    }
                    message.get(splitedData);
                    break;
                case SET_TEXT: //index + text length + data
                    // Read according to data length
                    if (message.remaining() < 2) {
                        return null;
                    }
                    // The length follows a one-byte index; a length of 5 gives a 7-byte field.
                    byte textLength = message.get(currentPosition + 1);
                    // Signed read: length bytes 0x80 and above are rejected, so text is at most
                    // 127 bytes and the field at most 129.
                    if (textLength < 0) {
                        return null;
                    }
                    splitedData = new byte[(short) textLength + 2];
                    if (message.remaining() < splitedData.length) {
                        return null;
                    }
                    message.get(splitedData);
                    break;
                case SET_DISPLAY_LAYOUT: //layout length + data
                    if (message.remaining() < 2) {
                        return null;
                    }
                    // A big-endian signed short at the current position; 0x0003 gives a field of 2
                    // + 3 = 5 bytes.
                    int length = message.getShort(currentPosition);
                    if (length < 0 || message.remaining() < 2 + length) {
                        return null;
                    }
                    splitedData = new byte[2 + length];
                    message.get(splitedData);
                    break;
                default:
                    Log.e(TAG, "Non matched dynamic size command " + command);

                    if (COMM_CONSOLE_OUTPUT) {
                        Console.writeLine("Non matched dynamic size command " + command);
                    }

                    // Nothing is consumed, so the byte after this command code is read as the next
                    // command code.
                    splitedData = new byte[0];
                    break;
            }
        }

        return splitedData;
    }

    @Override
    public boolean gatherData(byte[] bytes, int[] procedConsumed) {
        // With a footer byte pending, the search looks only for the footer's remaining bytes.
        int position = findFooterSignature(bytes);
        // A pending footer sends the chunk down this branch even if a full footer appears later in
        // it, so the split footer is settled first.
        if (position < 0 || m_PreviouslyProcessedFooterSize != 0) {
            Log.d(TAG, "complete footer not found");

            // find partial signature of footer
            int partiallyFoundSize = findPartialFooterSignatureAtEnd(bytes);
            // Matched footer bytes are held back, so m_Buffer never contains
            // footer bytes.
            int dataToStoreSize = m_PreviouslyProcessedFooterSize != 0 ? 0 : bytes.length - partiallyFoundSize;

            if (partiallyFoundSize > 0) {
                Log.d(TAG, "partial footer possibility found partiallyFoundSize=" + partiallyFoundSize + " dataToStoreSize=" + dataToStoreSize);
            } else if (m_PreviouslyProcessedFooterSize != 0) {
                // A partly matched footer that the next chunk does not continue was data: its
                // bytes are stored and the chunk is gathered afresh.
                print("Second partial footer search failed");
                // The recursive call runs with the pending count reset to 0, so it goes only one
                // level deep; on overflow, rewind moves the position to 0, so later puts overwrite
                // the stored bytes.
                int pendingSize = m_PreviouslyProcessedFooterSize;
                m_PreviouslyProcessedFooterSize = 0;
                try {
                    m_Buffer.put(FOOTER_SIGNATURE, 0, pendingSize);
                } catch (BufferOverflowException e) {
                    Log.w(TAG, "", e);

                    ((Buffer) m_Buffer).rewind();
                }
                return gatherData(bytes, procedConsumed);
            }

            try {
                // On overflow, rewind moves the position to 0 but keeps the limit, and the gather
                // reports no message.
                m_Buffer.put(bytes, 0, dataToStoreSize);
            } catch (BufferOverflowException e) {
                Log.w(TAG, "", e);

                ((Buffer) m_Buffer).rewind();

                return false;
            }

            // Example: a chunk ending in FC stores everything but that byte, reports the whole
            // chunk consumed and leaves one byte pending. If the next chunk starts with FA, only
            // that 1 byte is reported consumed and the frame completes.
            procedConsumed[0] = m_PreviouslyProcessedFooterSize != 0 ? partiallyFoundSize : bytes.length;

            // The count is updated only after consumption is decided, because the line above tests
            // its old value.
            m_PreviouslyProcessedFooterSize += partiallyFoundSize;

            if (m_PreviouslyProcessedFooterSize - FOOTER_SIZE == 0) {
                Log.d(TAG, "Partial footer complete found");
                // If no header is found, the frame is taken to start at index 0, and the view
                // begins after HEADER_SIZE bytes.
                int headerPosition = findHeaderSignature(Arrays.copyOf(m_Buffer.array(), m_Buffer.position()));
                ((Buffer) m_Buffer).limit(m_Buffer.position());
                ((Buffer) m_Buffer).position(Math.max(headerPosition, 0) + HEADER_SIZE);

                // The slice shares m_Buffer's array, so it stays valid only until reset and the
                // next put overwrite those bytes.
                m_CompletedMessageBuffer = m_Buffer.slice();
                return true;
            } else {
                return false;
            }
        } else {
            try {
                // Only bytes before the footer are stored; the footer and anything after it are
                // not.
                m_Buffer.put(bytes, 0, position);
            } catch (BufferOverflowException e) {
                Log.w(TAG, "", e);

                ((Buffer) m_Buffer).clear();

                // The buffer was cleared, so the partly gathered frame is dropped.
                return false;
            }

            // The footer counts as consumed; bytes after it are reported unconsumed and stay with
            // the caller.
            procedConsumed[0] = position + FOOTER_SIZE;

            // Only the stored bytes are searched, and the view below starts after the header found.
            position = findHeaderSignature(Arrays.copyOf(m_Buffer.array(), m_Buffer.position()));
            // With no header among the stored bytes, the stored bytes are discarded and no message
            // is produced.
            if (position >= 0){
                ((Buffer) m_Buffer).limit(m_Buffer.position());
                ((Buffer) m_Buffer).position(position + HEADER_SIZE);

                m_CompletedMessageBuffer = m_Buffer.slice();
                Log.d(TAG, "Complete message");
                return true;
            } else {
                ((Buffer) m_Buffer).clear();
                Log.w(TAG, "Broken message");
                return false;
            }
        }
    }

    /**
     * Returns how many footer bytes end the chunk, or begin it while a split footer is pending, or
     * 0 if none do. It tries the longest possible
     * tail first and shrinks by one each time.
     */
    private int findPartialFooterSignatureAtEnd(byte[] bytes) {
        int dataSize = bytes.length;
        int findFooterStartIndex = 0;
        // Tries the longest possible match first: with no footer pending this is 2 bytes, then 1;
        // with one byte pending, only 1.
        int sizeToFind_Partial = FOOTER_SIZE - m_PreviouslyProcessedFooterSize;
        while (sizeToFind_Partial > 0) {
            // A pending footer continues at the chunk start; a new one can only begin at its end.
            int dataStartIndex = m_PreviouslyProcessedFooterSize != 0 ? 0 : bytes.length - sizeToFind_Partial;
            // A chunk shorter than the size being tried is skipped and a shorter size is tried
            // next.
            if (dataSize >= sizeToFind_Partial) {
                // The pattern starts at the first footer byte not yet matched;
                // findFooterStartIndex is used only in the log line.
                int foundIndex = CommonUtils.findBytes(bytes, dataStartIndex, FOOTER_SIGNATURE, m_PreviouslyProcessedFooterSize, sizeToFind_Partial, sizeToFind_Partial);
                if (foundIndex >= 0) {
                    Log.d(TAG,  "findPartialFooterSignatureAtEnd foundIndex=" + foundIndex
                            + " sizeToFind=" + sizeToFind_Partial
                            + " findFooterStartIndex=" + findFooterStartIndex);
                    // The result is the size tried minus the index that CommonUtils.findBytes
                    // reports.
                    return sizeToFind_Partial - foundIndex;
                }
            }

            sizeToFind_Partial--;
            findFooterStartIndex++;
        }

        return 0;
    }

    @Override
    public void reset() {
        ((Buffer) m_Buffer).clear();
        // Clearing the pending count makes the next chunk start a fresh footer search instead of
        // continuing a split footer.
        m_PreviouslyProcessedFooterSize = 0;
        // Dropping the view means a decode call before the next completed gather has nothing to
        // read.
        m_CompletedMessageBuffer = null;
    }

    public void print() {
        print("");
    }

    public void print(String prefix) {
        // Logs m_Buffer's position, limit, remaining, capacity and array offset to show how far
        // gathering has progressed.
        Log.d(TAG, prefix
                + " Pos=" + m_Buffer.position()
                + " limit=" + m_Buffer.limit()
                + " remain=" + m_Buffer.remaining()
                + " capacity=" + m_Buffer.capacity()
                + " array offset=" + m_Buffer.arrayOffset());
    }
}
