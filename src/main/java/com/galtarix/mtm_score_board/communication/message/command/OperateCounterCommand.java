/*
 * Encodes and decodes a two-byte counter command: byte 0 is the counter id and byte 1 the
 * operation code. The nested enum maps operation codes to names, and any byte it does not know
 * becomes UNKNOWN.
 */
package com.galtarix.mtm_score_board.communication.message.command;

import com.galtarix.library.scoreboard.message.ScoreBoardCommand;
import com.galtarix.library.scoreboard.message.ScoreBoardProtocolMessage;
import com.galtarix.mtm_score_board.communication.device.MultiScoreBoardFeatureInterface;

public class OperateCounterCommand extends ScoreBoardCommand {
    public enum CounterOperation {
        COUNTER_STOP((byte) 0x00),
        COUNTER_START((byte) 0x01),
        COUNTER_PAUSE((byte) 0x02),
        COUNTER_UPDATE((byte) 0x03),
        UNKNOWN((byte) 0xFF);

        private byte rawValue;

        CounterOperation(byte value) {
            rawValue = value;
        }

        public byte getRawValue() {
            return rawValue;
        }

        /**
         * Linear search over the constants. A byte matching none of them, such as 0x05, returns
         * UNKNOWN.
         */
        public static CounterOperation convertRawValue(byte rawValue) {
            CounterOperation retVal = UNKNOWN;
            for (CounterOperation count : values()) {
                if (count.getRawValue() == rawValue) {
                    retVal = count;
                    break;
                }
            }
            return retVal;
        }
    }

    /**
     * Wraps an existing generic command. The getters then read its data and expect at least two
     * bytes.
     */
    public OperateCounterCommand(ScoreBoardCommand command) {
        super(command);
    }

    public OperateCounterCommand(byte idRawValue, CounterOperation operationValue) {
        super(ScoreBoardProtocolMessage.Command.OPERATE_COUNTER,
                new byte[]{idRawValue ,operationValue.getRawValue()});
    }

    /**
     * Accepts any operation byte, including codes the enum does not define, in which case getValue
     * returns UNKNOWN.
     */
    public OperateCounterCommand(byte idRawValue, byte operationValue) {
        super(ScoreBoardProtocolMessage.Command.OPERATE_COUNTER,
                new byte[]{idRawValue ,operationValue});
    }

    public byte getIdRawValue() {
        return getData()[0];
    }

    /**
     * Turns byte 0 into a CounterId through that type's own conversion.
     */
    public MultiScoreBoardFeatureInterface.CounterId getId() {
        return MultiScoreBoardFeatureInterface.CounterId.convertRawValue(getIdRawValue());
    }

    public byte getOperationRawValue() {
        return getData()[1];
    }

    public CounterOperation getValue() {
        return CounterOperation.convertRawValue(getOperationRawValue());
    }
}
