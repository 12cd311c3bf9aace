/*
 * Builds a scoreboard protocol frame from a list of commands and turns it into bytes. Every
 * constructor ends in the list-based one. That one sums each command's total size once to fix the
 * payload length and the whole frame length. encode sizes its buffer from those stored lengths. It
 * writes the header, the length byte, a checksum slot, the command count, each command's signature
 * and data, and the footer, then fills in the checksum. The nested Command enum maps each one-byte
 * signature to a data size and a class, and its lookup falls back to UNKNOWN_COMMAND.
 */
package com.galtarix.library.scoreboard.message;

import com.galtarix.library.communication.message.ProtocolMessage;
import com.galtarix.library.scoreboard.message.command.ActiveAdvertiseCommand;
import com.galtarix.library.scoreboard.message.command.BuzzerCommand;
import com.galtarix.library.scoreboard.message.command.ChangeBrightnessCommand;
import com.galtarix.library.scoreboard.message.command.ChangeTeamNameCommand;
import com.galtarix.library.scoreboard.message.command.LowBattryWarningCommand;
import com.galtarix.library.scoreboard.message.command.NotifyCommand;
import com.galtarix.library.scoreboard.message.command.OperateCounterCommand;
import com.galtarix.library.scoreboard.message.command.OperateHwCommand;
import com.galtarix.library.scoreboard.message.command.PlaySlotCommand;
import com.galtarix.library.scoreboard.message.command.ReportBatteryLevelCommand;
import com.galtarix.library.scoreboard.message.command.ReportDeviceModelIdCommand;
import com.galtarix.library.scoreboard.message.command.ReportDeviceSerial;
import com.galtarix.library.scoreboard.message.command.ReportResultCommand;
import com.galtarix.library.scoreboard.message.command.ReportScreenResolution;
import com.galtarix.library.scoreboard.message.command.ReportSlotInfoCommand;
import com.galtarix.library.scoreboard.message.command.RequestBrightnessCommand;
import com.galtarix.library.scoreboard.message.command.SendBulkDataEndCommand;
import com.galtarix.library.scoreboard.message.command.SendBulkDataPacketCommand;
import com.galtarix.library.scoreboard.message.command.SendBulkDataStartCommand;
import com.galtarix.library.scoreboard.message.command.SetAdvertiseConfigCommand;
import com.galtarix.library.scoreboard.message.command.SetCounterCommand;
import com.galtarix.library.scoreboard.message.command.SetDisplayLayoutCommand;
import com.galtarix.library.scoreboard.message.command.SetSystemTimeCommand;
import com.galtarix.library.scoreboard.message.command.SetTextCommand;
import com.galtarix.library.scoreboard.message.command.SyncCounterCommand;
import com.galtarix.library.sport.SportId;
import com.galtarix.library.util.CommonUtils;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.List;

/**
 * Serializable protocol message used for communication with the ScoreBoard.
 */
public class ScoreBoardProtocolMessage implements ProtocolMessage {
    //region Constants
    public static final byte LENGTH_FIELD_SIZE = 1;
    public static final byte COMMAND_COUNT_FIELD_SIZE = 1;
    public static final byte COMMAND_FIELD_SIZE = 1;
    public static final byte CHECKSUM_FILED_SIZE = 1;

    private static final byte TOTAL_FIELD_SIZE_EXCEPT_COMMAND_CONTAINTERS =
            LENGTH_FIELD_SIZE + COMMAND_COUNT_FIELD_SIZE + CHECKSUM_FILED_SIZE;
    /**
     * Fixed part of the payload length, one byte for the length field and one for the command
     * count, so an empty command list still gives a payload length of 2.
     */
    private static final byte TOTAL_FIELD_SIZE_FOR_PAYLOAD =
            LENGTH_FIELD_SIZE + COMMAND_COUNT_FIELD_SIZE;
    //endregion

    // region Fields
    private int m_TotalMessageLength = 0;
    /**
     * Set once in the constructor to 2 plus the summed command sizes; encode writes it into a
     * single byte and reads this value minus one bytes for the checksum.
     */
    private int m_PayloadLength = 0;
    @Deprecated
    private SportId m_SportType;
    /**
     * Kept as the caller's list, not a copy; encode walks it again, so it must still hold the same
     * commands as at construction or the preallocated buffer size no longer matches.
     */
    private List<? extends ScoreBoardCommand> m_CommandList;
    // endregion

    /**
     * @param softwareWriterId Deprecated sport id.
     * @param commands         commands of the protocol message
     */
    public ScoreBoardProtocolMessage(@Deprecated SportId softwareWriterId, List<? extends ScoreBoardCommand> commands) {
        m_SportType = softwareWriterId;
        m_CommandList = commands;

        int commandsSize = 0;
        // A null list or a null element throws NullPointerException here.
        for (ScoreBoardCommand command : commands)
            commandsSize += command.getTotalSize();

        // Example: commands whose total sizes sum to 5 give a payload length of 7 and a frame of
        // HEADER_SIZE + 1 + 7 + FOOTER_SIZE bytes.
        m_PayloadLength = TOTAL_FIELD_SIZE_FOR_PAYLOAD + commandsSize;
        m_TotalMessageLength = ScoreBoardRawMessage.HEADER_SIZE + LENGTH_FIELD_SIZE
                + m_PayloadLength + ScoreBoardRawMessage.FOOTER_SIZE;
    }

    /**
     * @param softwareWriterId Deprecated sport id.
     * @param commands         commands of the protocol message
     */
    public ScoreBoardProtocolMessage(@Deprecated SportId softwareWriterId, ScoreBoardCommand[] commands) {
        // Arrays.asList gives a fixed-size list backed by the array, so later writes into the
        // array show through getCommandList.
        this(softwareWriterId, Arrays.asList(commands));
    }

    /**
     * @param writerId Deprecated sport id.
     * @param command  command of the protocol message
     */
    public ScoreBoardProtocolMessage(@Deprecated SportId writerId, ScoreBoardCommand command) {
        this(writerId, new ScoreBoardCommand[]{command});
    }

    /**
     * @param commands commands of the protocol message
     */
    public ScoreBoardProtocolMessage(ScoreBoardCommand[] commands) {
        // Passes a null sport id, so getSportType returns null for messages built this way.
        this(null, Arrays.asList(commands));
    }

    /**
     * @param command command of the protocol message
     */
    public ScoreBoardProtocolMessage(ScoreBoardCommand command) {
        this(null, new ScoreBoardCommand[]{command});
    }

    @Override
    public int getTotalMessageLength() {
        return m_TotalMessageLength;
    }

    public int getPayloadLength() {
        return m_PayloadLength;
    }

    @Deprecated
    public SportId getSportType() {
        return m_SportType;
    }

    public List<? extends ScoreBoardCommand> getCommandList() {
        return m_CommandList;
    }

    @Override
    public byte[] encode() {
        // Sized from the lengths computed at construction; writing past this capacity throws
        // BufferOverflowException.
        ByteBuffer buffer = ByteBuffer.allocate(m_TotalMessageLength);

        buffer.put(ScoreBoardRawMessage.HEADER_SIGNATURE);
        // The cast keeps only the low eight bits, so a payload length above 255 is not carried
        // intact in this field.
        buffer.put((byte) m_PayloadLength);
        // placeholder, overwritten by the checksum below
        buffer.put((byte) 2);

        // Position just after the checksum slot, where the command count begins; the checksummed
        // bytes start here, and the slot itself sits one byte before.
        int checksumPosition = buffer.position();

        // Uses the same list that the loop below walks, cast to one byte like getCommandCount.
        buffer.put((byte) getCommandList().size());

        // Each command contributes its signature byte followed by its data bytes.
        for (ScoreBoardCommand command : m_CommandList) {
            buffer.put(command.getCommand().getSignature());
            buffer.put(command.getData());
        }

        buffer.put(ScoreBoardRawMessage.FOOTER_SIGNATURE);

        // Holds payload length minus one bytes, the count byte plus the summed command sizes; with
        // a payload length of 7 it takes 6 bytes starting at the count.
        byte[] payload = new byte[m_PayloadLength - 1];

        ((Buffer) buffer).position(checksumPosition);
        // The rewind just before goes through Buffer so the call binds to Buffer.position(int),
        // which older runtimes have where ByteBuffer declares no override; this relative get then
        // copies the checksummed bytes.
        buffer.get(payload);

        byte checksum = CommonUtils.retrieveChecksum(payload);

        // Absolute put overwrites the placeholder one byte before checksumPosition and leaves the
        // buffer position unchanged.
        buffer.put(checksumPosition - 1, checksum);

        // Returns the heap buffer's whole backing array, header and footer included.
        return buffer.array();
    }

    /**
     * Same one-byte count that encode writes after the checksum slot.
     */
    public byte getCommandCount() {
        return (byte) m_CommandList.size();
    }

    /**
     * Defines available commands and their characteristics such as signature and data size.
     */
    public enum Command {
        /**
         * Each entry gives the one-byte wire signature, the value returned by getDataSize, and the
         * class returned by getClazz; several entries use the base ScoreBoardCommand class.
         */
        OPERATE_HW((byte) 0x01, (byte) 2, OperateHwCommand.class),
        REQUEST_BATTERY((byte) 0x02, (byte) 0, ScoreBoardCommand.class),
        LOW_BATTERY_WARNING((byte) 0x03, (byte) 1, LowBattryWarningCommand.class),
        REPORT_BATTERY_LEVEL((byte) 0x04, (byte) 2, ReportBatteryLevelCommand.class),
        OPERATE_COUNTER((byte) 0x05, (byte) 2, OperateCounterCommand.class),
        CHANGE_TEAM_NAME((byte) 0x06, (byte) 37, ChangeTeamNameCommand.class),
        NOTIFY((byte) 0x07, (byte) 1, NotifyCommand.class),
        REPORT_RESULT((byte) 0x08, (byte) 2, ReportResultCommand.class),
        SET_COUNTER((byte) 0x09, (byte) 6, SetCounterCommand.class),
        CHANGE_BRIGHTNESS((byte) 0x0A, (byte) 1, ChangeBrightnessCommand.class),
        REQUEST_BRIGHTNESS((byte) 0x0B, (byte) 0, RequestBrightnessCommand.class),
        REPORT_BRIGHTNESS((byte) 0x0C, (byte) 1, ReportBatteryLevelCommand.class),
        CHANGE_DEVICE_NAME((byte) 0x0D, (byte) 40, ScoreBoardCommand.class),
        REQUEST_DEVICE_MODEL_ID((byte) 0x0E, (byte) 0, ScoreBoardCommand.class),
        REPORT_DEVICE_MODEL_ID((byte) 0x0F, (byte) 2, ReportDeviceModelIdCommand.class),
        SEND_BULK_DATA_PACKET((byte) 0x10, (byte) -2, SendBulkDataPacketCommand.class),
        SYNC_COUNTER((byte) 0x11, (byte) 3, SyncCounterCommand.class),
        REQUEST_DEVICE_SERIAL((byte) 0x12, (byte) 0, ScoreBoardCommand.class),
        REPORT_DEVICE_SERIAL((byte) 0x13, (byte) 16, ReportDeviceSerial.class),
        SET_DISPLAY_LAYOUT((byte) 0x14, (byte) -2, SetDisplayLayoutCommand.class),
        BUZZER((byte) 0x15, (byte) 3, BuzzerCommand.class),
        SET_SYSTEM_TIME((byte) 0x16, (byte) 11, SetSystemTimeCommand.class),
        SET_TEXT((byte) 0x17, (byte) -1, SetTextCommand.class),
        REQUEST_SCREEN_RESOLUTION((byte) 0x18, (byte) 0, ScoreBoardCommand.class),
        REPORT_SCREEN_RESOLUTION((byte) 0x19, (byte) 4, ReportScreenResolution.class),
        PLAY_SLOT((byte) 0x1B, (byte) 1, PlaySlotCommand.class),
        STOP_PLAYING((byte) 0x1C, (byte) 0, ScoreBoardCommand.class),
        REQUEST_SLOT_INFO((byte) 0x1D, (byte) 1, ScoreBoardCommand.class),
        REQUEST_SLOT_LENGTH((byte) 0x1E, (byte) 0, ScoreBoardCommand.class),
        SET_ADVERTISE_CONFIG((byte) 0x1F, (byte) -2, SetAdvertiseConfigCommand.class),
        ACTIVE_ADVERTISE((byte) 0x20, (byte) 1, ActiveAdvertiseCommand.class),
        SEND_BULK_DATA_START((byte) 0x21, (byte) 3, SendBulkDataStartCommand.class),
        SEND_BULK_DATA_END((byte) 0x22, (byte) 1, SendBulkDataEndCommand.class),
        REPORT_PLAY_SLOT_FINISHED((byte) 0x23, (byte) 1, ScoreBoardCommand.class),
        REPORT_SLOT_INFO((byte) 0x24, (byte) 6, ReportSlotInfoCommand.class),
        REPORT_SLOT_LENGTH((byte) 0x25, (byte) 1, ScoreBoardCommand.class),
        /**
         * Returned by getCommand for any signature that matches no earlier entry, for example
         * 0x1A, which no entry uses.
         */
        UNKNOWN_COMMAND((byte) 0x55, (byte) 0, ScoreBoardCommand.class);

        byte m_Signature;
        byte m_DataSize;
        Class m_Class;

        Command(byte signature, byte dataSize, Class clazz) {
            m_Signature = signature;
            m_DataSize = dataSize;
            m_Class = clazz;
        }

        public byte getSignature() {
            return m_Signature;
        }

        public byte getDataSize() {
            return m_DataSize;
        }

        public Class getClazz() {
            return m_Class;
        }

        /**
         * Linear scan in declaration order; the signatures are distinct, so at most one entry
         * matches, and 0x55 itself also yields UNKNOWN_COMMAND.
         */
        public static Command getCommand(byte signature) {
            for (Command command : Command.values())
                if (command.getSignature() == signature)
                    return command;
            return UNKNOWN_COMMAND;
        }
    }
}
