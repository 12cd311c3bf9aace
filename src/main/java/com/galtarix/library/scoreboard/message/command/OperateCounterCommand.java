/*
 * Encodes a two-byte counter operation, with the counter id raw value at index 0 and the operation
 * raw value at index 1, and decodes both fields into their enums. CounterOperation maps the
 * operation byte in both directions and falls back to UNKNOWN for values it does not list.
 */
package com.galtarix.library.scoreboard.message.command;

import com.galtarix.library.scoreboard.MultiScoreBoardFeatureInterface;
import com.galtarix.library.scoreboard.message.ScoreBoardCommand;
import com.galtarix.library.scoreboard.message.ScoreBoardProtocolMessage;

public class OperateCounterCommand extends ScoreBoardCommand
{
    public OperateCounterCommand(ScoreBoardCommand command)
    {
        super(command);
    }

    public OperateCounterCommand(byte counterIdRawValue, CounterOperation op)
    {
        super(ScoreBoardProtocolMessage.Command.OPERATE_COUNTER, new byte[] {counterIdRawValue, op.getRawValue()});
    }

    /**
     * Accepts any operation byte, including ones CounterOperation does not list; getValue decodes
     * those as UNKNOWN.
     */
    public OperateCounterCommand(byte counterIdRawValue, byte opRawValue)
    {
        super(ScoreBoardProtocolMessage.Command.OPERATE_COUNTER, new byte[] {counterIdRawValue, opRawValue});
    }

    public byte getIdRawValue()
    {
        return getData()[0];
    }

    public MultiScoreBoardFeatureInterface.CounterId getId()
    {
        return MultiScoreBoardFeatureInterface.CounterId.convertRawValue(getIdRawValue());
    }

    public byte getOperationRawValue()
    {
        return getData()[1];
    }

    public CounterOperation getValue()
    {
        return CounterOperation.convertRawValue(getOperationRawValue());
    }

    /**
     * Raw values 0x00 to 0x03 name the operations. UNKNOWN (0xFF) is both the fallback for
     * unmatched bytes and the direct match for 0xFF itself.
     */
    public enum CounterOperation
    {
        COUNTER_STOP((byte) 0x00),
        COUNTER_START((byte) 0x01),
        COUNTER_PAUSE((byte) 0x02),
        COUNTER_UPDATE((byte) 0x03),
        UNKNOWN ((byte) 0xFF);

        private byte rawValue;
        private CounterOperation(byte rawValue)
        {
            this.rawValue = rawValue;
        }

        public byte getRawValue()
        {
            return rawValue;
        }

        public static CounterOperation convertRawValue(byte rawValue)
        {
            // Scans every constant in order: 0x02 returns COUNTER_PAUSE, while 0x07 matches
            // nothing and falls through to UNKNOWN.
            for (CounterOperation value : CounterOperation.values()) {
                if(value.rawValue == rawValue)
                {
                    return value;
                }
            }

            return UNKNOWN;
        }
    }
}
