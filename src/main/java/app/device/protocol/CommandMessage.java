/*
 * Builds an outgoing frame from a list of commands and serializes it as header, length byte,
 * checksum byte, command count, each command's code and payload, and footer. The constructor
 * precomputes the body and total lengths, and toBytes relies on them to size its buffer exactly.
 * The checksum covers the count byte and all commands. CommandType maps each one-byte wire code to
 * a payload size, where a negative size means the length is carried inside the payload, and to a
 * handler class. Codes with no matching constant resolve to UNKNOWN_COMMAND.
 */
package app.device.protocol;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.List;

import app.court.SportType;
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
import command.EmptyCommand;
import command.EmptyLayoutCommand;
import command.LowBatteryWarningCommand;
import command.NotifyCommand;
import command.OperateCounterCommand;
import command.OperateHwCommand;
import command.PlaySlotCommand;
import command.ReportResultCommand;
import command.ScreenResolutionReportCommand;
import command.SetCounterCommand;
import command.SetDisplayLayoutCommand;
import command.SetSystemTimeCommand;
import command.SetTextCommand;
import command.SlotInfoReportCommand;
import command.SyncCounterCommand;
import command.TeamNameCommand;
import message.Message2;

public class CommandMessage implements Message2 {

    private List<? extends CommandData> commands;
    /**
     * Header, length byte, body and footer, fixed when the object is constructed.
     */
    private int totalLength = 0;
    /**
     * The sum of command sizes plus the checksum and count bytes; it is also the value written
     * into the length byte.
     */
    private int bodyLength = 0;
    @Deprecated private SportType sportType;

    public CommandMessage(@Deprecated SportType sportType, List<? extends CommandData> commands) {
        this.sportType = sportType;
        this.commands = commands;

        // For example, one OPERATE_HW command with a 2-byte payload has size 3, so bodyLength ends
        // at 5 and totalLength at 2+1+5+2 = 10.
        for (CommandData command: commands) {
            bodyLength += command.getSize();
        }

        // checksum byte + command count byte
        bodyLength += 2;

        totalLength = FrameParser.headerLength + // header
                1 + // packet length
                bodyLength + // checksum + command count + commands
                FrameParser.footerLength; // footer
    }

    public CommandMessage(@Deprecated SportType sportType, CommandData[] commands) {
        this(sportType, Arrays.asList(commands));
    }

    public CommandMessage(@Deprecated SportType sportType, CommandData command) {
        this(sportType, new CommandData[] { command });
    }

    public CommandMessage(CommandData command) {
        this(null, new CommandData[] { command });
    }

    public List<? extends CommandData> getCommands() {
        return commands;
    }

    public int getTotalLength() {
        return totalLength;
    }

    @Override
    public byte[] toBytes() {
        // The buffer is sized from the constructor's totals, so command payloads must keep their
        // size between construction and serialization.
        ByteBuffer byteBuffer = ByteBuffer.allocate(totalLength);

        // header
        byteBuffer.put(FrameParser.header);

        // packetLength
        byteBuffer.put((byte)bodyLength);

        // checksum placeholder, overwritten below
        byteBuffer.put((byte)2);

        // This is the position of the command count byte, where the checksummed range starts.
        int positionAfterChecksum = byteBuffer.position();

        // commandCount
        byteBuffer.put((byte)getCommands().size());

        // commands
        for (CommandData command: commands ) {
            byteBuffer.put(command.getCommand().getCode());
            byteBuffer.put(command.getPayload());
        }

        // footer
        byteBuffer.put(FrameParser.footer);

        // bodyLength minus the checksum byte covers the count byte and all commands but not the
        // footer. In the 5-byte example this is 4 bytes: count, code and two payload bytes.
        byte[] checksumSource = new byte[bodyLength - 1];
        byteBuffer.position(positionAfterChecksum);
        byteBuffer.get(checksumSource);
        byte checksumValue = MiscUtils.checksum(checksumSource);
        // An absolute put fills the placeholder just before the count byte without moving the
        // position. array() returns the whole backing array, which is exactly totalLength long.
        byteBuffer.put(positionAfterChecksum - 1, checksumValue);

        return byteBuffer.array();
    }

    /**
     * Each constant pairs a wire code with its payload length. FrameParser.readPayload reads fixed
     * sizes directly and decodes embedded lengths for negative ones, and CommandData skips its
     * length check for negative ones.
     */
    public enum CommandType {
        OPERATE_HW((byte)0x1, (byte)2, OperateHwCommand.class),
        REQUEST_BATTERY((byte)2, (byte)0, CommandData.class),
        LOW_BATTERY_WARNING((byte)3, (byte)1, LowBatteryWarningCommand.class),
        REPORT_BATTERY_LEVEL((byte)4, (byte)2, BatteryLevelReportCommand.class),
        OPERATE_COUNTER((byte)5, (byte)2, OperateCounterCommand.class),
        CHANGE_TEAM_NAME((byte)6, (byte)37, TeamNameCommand.class),
        NOTIFY((byte)7, (byte)1, NotifyCommand.class),
        REPORT_RESULT((byte)8, (byte)2, ReportResultCommand.class),
        SET_COUNTER((byte)9, (byte)6, SetCounterCommand.class),
        CHANGE_BRIGHTNESS((byte)10, (byte)1, ChangeBrightnessCommand.class),
        REQUEST_BRIGHTNESS((byte)11, (byte)0, BrightnessRequestCommand.class),
        REPORT_BRIGHTNESS((byte)12, (byte)1, BatteryLevelReportCommand.class),
        CHANGE_DEVICE_NAME((byte)13, (byte)40, CommandData.class),
        REQUEST_DEVICE_MODEL_ID((byte)14, (byte)0, CommandData.class),
        REPORT_DEVICE_MODEL_ID((byte)15, (byte)2, DeviceModelIdReportCommand.class),
        SEND_BULK_DATA_PACKET((byte)16, (byte)-2, BulkDataPacketCommand.class),
        SYNC_COUNTER((byte)17, (byte)3, SyncCounterCommand.class),
        REQUEST_DEVICE_SERIAL((byte)18, (byte)0, CommandData.class),
        REPORT_DEVICE_SERIAL((byte)19, (byte)16, DeviceSerialReportCommand.class),
        SET_DISPLAY_LAYOUT((byte)20, (byte)-2, SetDisplayLayoutCommand.class),
        BUZZER((byte)21, (byte)3, BuzzerCommand.class),
        SET_SYSTEM_TIME((byte)22, (byte)11, SetSystemTimeCommand.class),
        SET_TEXT((byte) 23, (byte) -1, SetTextCommand.class),
        REQUEST_SCREEN_RESOLUTION((byte)24, (byte)0, CommandData.class),
        REPORT_SCREEN_RESOLUTION((byte)25, (byte)4, ScreenResolutionReportCommand.class),
        PLAY_SLOT((byte) 27, (byte) 1, PlaySlotCommand.class),
        STOP_PLAYING((byte) 28, (byte) 0, CommandData.class),
        REQUEST_SLOT_INFO((byte) 29, (byte) 1, CommandData.class),
        REQUEST_SLOT_LENGTH((byte) 30, (byte) 0, CommandData.class),
        SET_ADVERTISE_CONFIG((byte) 31, (byte) -2, EmptyLayoutCommand.class),
        ACTIVE_ADVERTISE((byte) 32, (byte) 1, EmptyCommand.class),
        SEND_BULK_DATA_START((byte) 33, (byte) 3, BulkDataStartCommand.class),
        SEND_BULK_DATA_END((byte) 34, (byte) 1, BulkDataEndCommand.class),
        REPORT_PLAY_SLOT_FINISHED((byte) 35, (byte) 1, CommandData.class),
        REPORT_SLOT_INFO((byte)36, (byte)6, SlotInfoReportCommand.class),
        REPORT_SLOT_LENGTH((byte)37, (byte)1, CommandData.class),
        /**
         * This is the fallback for any code that no other constant matches. Its zero payload size
         * means no bytes are consumed after the code.
         */
        UNKNOWN_COMMAND((byte)0x55, (byte)0, CommandData.class);

        byte code;
        byte payloadSize;
        Class handlerClass;

        CommandType(byte code, byte payloadSize, Class handlerClass) {
            this.code = code;
            this.payloadSize = payloadSize;
            this.handlerClass = handlerClass;
        }

        /**
         * A linear scan over all constants that falls back to UNKNOWN_COMMAND, so the result is
         * never null.
         */
        public static CommandType fromCode(byte code) {
            for (CommandType ct: CommandType.values()) {
                if (ct.getCode() == code) {
                    return ct;
                }
            }

            return UNKNOWN_COMMAND;
        }

        public byte getPayloadSize() {
            return payloadSize;
        }

        public byte getCode() {
            return code;
        }
    }
}
