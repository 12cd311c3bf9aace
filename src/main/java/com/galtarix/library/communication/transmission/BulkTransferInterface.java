/*
 * Declares a bulk-send contract of a start message carrying a command and payload, then packet
 * messages, then an end message, each returning an ErrorCode, plus reset and a four-stage STATE
 * enum.
 */
package com.galtarix.library.communication.transmission;

import com.galtarix.library.communication.devicefinder.ErrorCode;
import com.galtarix.library.scoreboard.message.ScoreBoardProtocolMessage;

public interface BulkTransferInterface {
    enum STATE {
        BULK_SEND_NONE,
        BULK_SEND_START,
        BULK_SEND_PACKETS,
        BULK_SEND_END
    }
    void reset();
    ErrorCode sendBulkStartMessage(ScoreBoardProtocolMessage.Command command, byte[] data);
    ErrorCode sendBulkPacketMessage();
    ErrorCode sendBulkEndMessage();
}
