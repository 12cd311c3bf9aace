/*
 * Rebuilds one bulk payload from numbered packets sent by the peer. The flow is START, then
 * PACKETS, then END, and then back to NONE. onReceiveStarted allocates a buffer of the announced
 * size. onPacketReceived appends segments in strict sequence order, starting at 1.
 * onEndSignalReceived returns a copy of the payload once the buffer is full and the end command
 * matches. Each accepted step sends a success report back through the message handling. Any
 * out-of-order call, wrong sequence, overflow or failed reply calls reset and abandons the
 * transfer.
 */
package com.galtarix.library.communication.transmission;

import android.util.Log;
import android.util.Pair;

import com.galtarix.library.communication.device.MessageHandling;
import com.galtarix.library.communication.devicefinder.ErrorCode;
import com.galtarix.library.scoreboard.message.ScoreBoardMessageHandlingHelper;
import com.galtarix.library.scoreboard.message.ScoreBoardProtocolMessage;
import com.galtarix.library.scoreboard.message.command.ReportResultCommand;

import java.nio.ByteBuffer;

public class BulkDataReceiver {
    private static final String TAG = BulkDataReceiver.class.getSimpleName();

    private ScoreBoardProtocolMessage.Command m_SubCommand;
    /**
     * Announced payload size in bytes; it is also the capacity of m_ProcessingBuffer.
     */
    private short m_ExpectedTotalSize;

    private ByteBuffer m_ProcessingBuffer;

    // state
    private BulkTransferInterface.STATE m_State = BulkTransferInterface.STATE.BULK_SEND_NONE;
    /**
     * Sequence the next packet must carry. It is 1 after start or reset, and 0 once the buffer is
     * full, so a further packet is rejected.
     */
    private int m_ExpectNextSequence = 0;

    private MessageHandling m_MessageHandling;

    private BulkDataReceiverCallback m_BulkDataReceiverCallback;

    @Deprecated
    public interface BulkDataReceiverCallback {
        public void onBulkDataReceiveCompleted(BulkDataReceiver sender,
                ScoreBoardProtocolMessage.Command subCommand, byte[] data);
    }

    public BulkDataReceiver(MessageHandling messageHandling,
                            BulkDataReceiverCallback bulkDataReceiverCallback) {
        this.m_BulkDataReceiverCallback = bulkDataReceiverCallback;
        this.m_MessageHandling = messageHandling;
    }

    public ErrorCode onReceiveStarted(ScoreBoardProtocolMessage.Command command, short expectTotalSize) {
        // A start arriving mid-transfer abandons the current transfer as well as refusing the new
        // one.
        if (m_State != BulkTransferInterface.STATE.BULK_SEND_NONE) {
            reset();
            return ErrorCode.INVALID_STATE;
        }

        Log.d(TAG, "onReceiveStarted " + command.name() + " expectTotalSize=" + expectTotalSize);
        m_SubCommand = command;
        m_ExpectedTotalSize = expectTotalSize;
        m_State = BulkTransferInterface.STATE.BULK_SEND_START;

        // ByteBuffer.allocate throws IllegalArgumentException for a negative size.
        m_ProcessingBuffer = ByteBuffer.allocate(expectTotalSize);
        m_ExpectNextSequence = 1;

        return sendReplyMessageIfFailReset(ScoreBoardProtocolMessage.Command.SEND_BULK_DATA_START);
    }

    public ErrorCode onPacketReceived(int sequence, byte[] dataSegment) {
        // Packets are accepted only after a start or between packets; once the buffer is full the
        // state is END, so an extra packet fails here.
        if (m_State != BulkTransferInterface.STATE.BULK_SEND_START &&
                m_State != BulkTransferInterface.STATE.BULK_SEND_PACKETS) {
            reset();
            return ErrorCode.INVALID_STATE;
        }

        if (m_ExpectNextSequence != sequence) {
            reset();
            return ErrorCode.INVALID_PARAMETER;
        }

        Log.d(TAG, "onPacketReceived " + m_ExpectNextSequence + " dataSize=" + dataSegment.length);
        m_ExpectNextSequence++;
        m_State = BulkTransferInterface.STATE.BULK_SEND_PACKETS;

        final int remainSize = m_ProcessingBuffer.remaining();
        final int newSize = dataSegment.length;

        // Example: with 10 bytes announced, a 6-byte packet leaves 4 remaining. A 5-byte packet
        // then overflows and resets. A 4-byte packet fills the buffer exactly, which switches the
        // state to END.
        if (newSize > remainSize) {
            reset();
            return ErrorCode.OUT_OF_CAPACITY;
        }

        if (newSize == remainSize) {
            m_State = BulkTransferInterface.STATE.BULK_SEND_END;
            m_ExpectNextSequence = 0;
        }
        m_ProcessingBuffer.put(dataSegment);

        return sendReplyMessageIfFailReset(ScoreBoardProtocolMessage.Command.SEND_BULK_DATA_PACKET);
    }

    /**
     * @param command    - end command signature
     * @return Pair<ErrorCode, byte[]> - reported error code and byte[] as result after bulk transferring
     */
    public Pair<ErrorCode, byte[]> onEndSignalReceived(ScoreBoardProtocolMessage.Command command) {
        Log.d(TAG, "onEndSignalReceived " + command.name());

        // The end command must name the same sub-command given at start.
        if (command != m_SubCommand) {
            reset();
            return new Pair<>(ErrorCode.INVALID_PARAMETER, null);
        }

        if (m_State != BulkTransferInterface.STATE.BULK_SEND_END) {
            reset();
            return new Pair<>(ErrorCode.INVALID_STATE, null);
        }

        // SHORTFALL_VALUE is kept when the buffer is not full. A success report for the end
        // command is sent only when every announced byte has arrived.
        ErrorCode errorCode = ErrorCode.SHORTFALL_VALUE;
        if (m_ProcessingBuffer.remaining() == 0) {
            ReportResultCommand reportCommand = new ReportResultCommand(
                    ScoreBoardProtocolMessage.Command.SEND_BULK_DATA_END.getSignature(),
                    (byte) ErrorCode.SUCCESS.getCode());
            errorCode = ErrorCode.convert(ScoreBoardMessageHandlingHelper.sendMessage(m_MessageHandling,
                    reportCommand));
        }

        byte[] resultData = null;
        if (errorCode == ErrorCode.SUCCESS) {
            // The copy spans the whole backing array, which is exactly the announced size, because
            // the buffer was allocated at that size.
            int size = m_ProcessingBuffer.capacity();
            resultData = new byte[size];
            System.arraycopy(m_ProcessingBuffer.array(), 0, resultData, 0, size);
        }

        // Reset runs on success too, so the receiver is ready for the next start.
        reset();
        return new Pair<>(errorCode, resultData);
    }

    private void reset() {
        m_SubCommand = null;
        m_ExpectedTotalSize = 0;
        if (m_ProcessingBuffer != null) {
            // The buffer is kept and only its position is cleared; its old bytes remain until
            // overwritten.
            m_ProcessingBuffer.clear();
        }
        m_State = BulkTransferInterface.STATE.BULK_SEND_NONE;
        m_ExpectNextSequence = 1;
    }

    public BulkTransferInterface.STATE getState() {
        return m_State;
    }

    public ScoreBoardProtocolMessage.Command getSubCommand() {
        return m_SubCommand;
    }

    public short getExpectedTotalSize() {
        return m_ExpectedTotalSize;
    }

    /**
     * Returns bytes received so far, or 0 before any start. The value is truncated to short, like
     * the announced size.
     */
    public short getDataStackedSize() {
        if(m_ProcessingBuffer == null) {
            return 0;
        }

        return (short) m_ProcessingBuffer.position();
    }

    /**
     * Sends a success report for the given command to the peer. If sending fails, the transfer is
     * reset and the conversion of the send result is returned.
     */
    public ErrorCode sendReplyMessageIfFailReset(ScoreBoardProtocolMessage.Command command) {
        ErrorCode errorCode = ErrorCode.convert(ScoreBoardMessageHandlingHelper.sendMessage(m_MessageHandling,
                new ReportResultCommand(command.getSignature(),
                        (byte) ErrorCode.SUCCESS.getCode())));
        if (errorCode != ErrorCode.SUCCESS) {
            reset();
        }
        return errorCode;
    }
}
