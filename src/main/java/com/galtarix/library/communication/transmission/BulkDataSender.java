/*
 * Splits a byte array into packets and sends it to the peer as a bulk transfer. Each step waits
 * for the peer's report before sending the next. sendBulkStartMessage announces the sub-command
 * and length. From then on, handleReportedBulkCommand drives the transfer: each successful START
 * or PACKET report triggers the next packet, and the end message once the data runs out. Every
 * successful send re-arms a timeout timer and clears m_BulkDataReportReceived; every report sets
 * that flag. If the timer expires with no report, the callback hears of the timeout and the sender
 * resets. Any failed send or failure result also resets the state to NONE.
 */
package com.galtarix.library.communication.transmission;

import android.util.Log;

import com.galtarix.library.communication.device.MessageHandling;
import com.galtarix.library.communication.devicefinder.ErrorCode;
import com.galtarix.library.scoreboard.message.ScoreBoardMessageHandlingHelper;
import com.galtarix.library.scoreboard.message.ScoreBoardProtocolMessage;
import com.galtarix.library.scoreboard.message.command.SendBulkDataEndCommand;
import com.galtarix.library.scoreboard.message.command.SendBulkDataPacketCommand;
import com.galtarix.library.scoreboard.message.command.SendBulkDataStartCommand;
import com.galtarix.library.timer.CustomTimer;

import java.nio.ByteBuffer;

public class BulkDataSender implements BulkTransferInterface {
    private static final String TAG = BulkDataSender.class.getSimpleName();

    private ByteBuffer m_ProcessingDataBuffer;
    private ScoreBoardProtocolMessage.Command m_ProcessingSubCommand;

    // state
    private BulkTransferInterface.STATE m_State = BulkTransferInterface.STATE.BULK_SEND_NONE;
    /**
     * Sequence number for the next packet. It starts at 1, matching what BulkDataReceiver expects,
     * and advances only after a packet is sent successfully.
     */
    private int m_Sequence = 1;

    // tx information
    private int m_PacketMaxPayloadSize;

    // notified when no report arrives in time
    private BulkDataSenderCallback m_BulkDataSenderCallback;

    private boolean m_BulkDataReportReceived = false;
    /**
     * On expiry, the callback runs only if no report arrived since the last send. The unqualified
     * reset() resolves to CustomTimer's own reset; BulkDataSender.this.reset() then clears the
     * transfer state.
     */
    private CustomTimer m_TimeoutTimer = new CustomTimer(1000, 0, 3000) {
        @Override
        protected void onStarted() {}

        @Override
        protected void onStopped() {}

        @Override
        protected void onExpired() {
            if (m_BulkDataReportReceived == false) {
                Log.d(TAG, "onExpired");

                if (m_BulkDataSenderCallback != null)
                    m_BulkDataSenderCallback.onTimeout(BulkDataSender.this);

                reset();
                BulkDataSender.this.reset();
            }
        }

        @Override
        protected void onCurrentTimeUpdated(int timeInMillis, boolean isExpired) {}
    };
    private MessageHandling m_MessageHandling;

    public interface BulkDataSenderCallback {
        public void onTimeout(BulkDataSender sender);
    }

    public BulkDataSender(
            MessageHandling messageHandling, int packetMaxPayloadSize, BulkDataSenderCallback bulkDataSenderCallback) {
        this.m_MessageHandling = messageHandling;
        this.m_PacketMaxPayloadSize = packetMaxPayloadSize;
        this.m_BulkDataSenderCallback = bulkDataSenderCallback;
    }

    @Override
    public ErrorCode sendBulkStartMessage(ScoreBoardProtocolMessage.Command command, byte[] data) {
        // A start while another transfer is active resets that transfer and is refused.
        if (m_State != BulkTransferInterface.STATE.BULK_SEND_NONE) {
            reset();
            return ErrorCode.INVALID_STATE;
        }

        Log.d(TAG, "sendBulkStartMessage " + command.name() + " totalDataSize=" + data.length);
        m_ProcessingSubCommand = command;
        // The caller's array is wrapped rather than copied, so changing it before the transfer
        // ends changes what is sent.
        m_ProcessingDataBuffer = ByteBuffer.wrap(data);

        SendBulkDataStartCommand startCommand = new SendBulkDataStartCommand(command, (short) data.length);
        ErrorCode errorCode = ErrorCode.convert(ScoreBoardMessageHandlingHelper.sendMessage(m_MessageHandling,
                startCommand));
        // The timer is armed only once the start message has gone out; a failed send resets
        // immediately.
        if (errorCode == ErrorCode.SUCCESS) {
            m_State = BulkTransferInterface.STATE.BULK_SEND_START;
            m_TimeoutTimer.startTimer();
            m_BulkDataReportReceived = false;

        } else {
            reset();
        }

        return errorCode;
    }

    @Override
    public ErrorCode sendBulkPacketMessage() {
        if (m_State != BulkTransferInterface.STATE.BULK_SEND_START &&
                m_State != BulkTransferInterface.STATE.BULK_SEND_PACKETS) {
            // Unlike the start call, a wrong state here is returned without resetting.
            return ErrorCode.INVALID_STATE;
        }

        int remainDataSize = m_ProcessingDataBuffer.remaining();
        // OUT_OF_DATA is the signal handleReportedBulkCommand uses to switch to the end message;
        // the state is left unchanged.
        if (remainDataSize == 0) {
            return ErrorCode.OUT_OF_DATA;
        }

        // The payload per packet is the maximum packet payload minus the packet's non-data fields.
        // Example: with 100 bytes to send and a maxDataSize of 16, six 16-byte packets are sent,
        // then one 4-byte packet.
        int maxDataSize = m_PacketMaxPayloadSize - SendBulkDataPacketCommand.TOTAL_NONE_DATA_FIELD_SIZE;
        int dataSize = remainDataSize > maxDataSize ? maxDataSize : remainDataSize;
        byte[] dataSegment = new byte[dataSize];
        // The buffer position advances even if the send below fails; that case resets the whole
        // transfer anyway.
        m_ProcessingDataBuffer.get(dataSegment);

        m_State = BulkTransferInterface.STATE.BULK_SEND_PACKETS;
        SendBulkDataPacketCommand packetCommand = new SendBulkDataPacketCommand((short) m_Sequence, (byte) dataSize, dataSegment);
        ErrorCode errorCode = ErrorCode.convert(ScoreBoardMessageHandlingHelper.sendMessage(m_MessageHandling,
                packetCommand));
        if (errorCode == ErrorCode.SUCCESS) {
            Log.d(TAG, "sendBulkPacketMessage " + m_Sequence + " dataSize=" + dataSize);
            m_Sequence++;
            m_State = BulkTransferInterface.STATE.BULK_SEND_PACKETS;
            m_TimeoutTimer.startTimer();
            m_BulkDataReportReceived = false;

        } else {
            reset();
        }

        return errorCode;
    }

    @Override
    public ErrorCode sendBulkEndMessage() {
        // Sends the end message naming the sub-command from the start, then waits for the peer's
        // END report.
        Log.d(TAG, "sendBulkEndMessage " + m_ProcessingSubCommand.name());
        SendBulkDataEndCommand endCommand = new SendBulkDataEndCommand(m_ProcessingSubCommand);
        ErrorCode errorCode = ErrorCode.convert(ScoreBoardMessageHandlingHelper.sendMessage(m_MessageHandling,
                endCommand));
        if (errorCode == ErrorCode.SUCCESS) {
            m_State = BulkTransferInterface.STATE.BULK_SEND_END;
            m_TimeoutTimer.startTimer();
            m_BulkDataReportReceived = false;

        } else {
            reset();
        }

        return errorCode;
    }

    public BulkTransferInterface.STATE getState() {
        return m_State;
    }

    @Override
    public synchronized void reset() {
        if (m_ProcessingDataBuffer != null)
            m_ProcessingDataBuffer.clear();
        m_Sequence = 1;
        m_State = BulkTransferInterface.STATE.BULK_SEND_NONE;
        m_ProcessingSubCommand = null;
        m_BulkDataReportReceived = false;
    }

    public ErrorCode handleReportedBulkCommand(ScoreBoardProtocolMessage.Command command, int resultCode) {
        // A START or PACKET report stops the timer before anything else, so a late expiry does not
        // fire the timeout callback.
        if (command == ScoreBoardProtocolMessage.Command.SEND_BULK_DATA_START ||
                command == ScoreBoardProtocolMessage.Command.SEND_BULK_DATA_PACKET) {
            m_BulkDataReportReceived = true;
            m_TimeoutTimer.reset();

            if (getState() == BulkTransferInterface.STATE.BULK_SEND_NONE) {
                Log.e(TAG, "Invalid state(BULK_SEND_NONE) on bulk transfer");
                reset();
                return ErrorCode.INVALID_STATE;
            }

            // On success the next step follows at once. Another packet is sent if data remains;
            // otherwise the end message is sent. The peer's report for that message drives the
            // following call.
            if (resultCode == ErrorCode.SUCCESS.getCode()) {
                Log.d(TAG, "bulkTransferManager state=" + getState());
                // send packet message
                ErrorCode errorCode = sendBulkPacketMessage();
                if (errorCode == ErrorCode.OUT_OF_DATA) {
                    // send end message
                    errorCode = sendBulkEndMessage();
                }
                return errorCode;

            } else {
                // A failure result from the peer ends the transfer, and the peer's code is
                // returned converted to an ErrorCode.
                reset();
                return ErrorCode.convert(resultCode);
            }
        } else if (command == ScoreBoardProtocolMessage.Command.SEND_BULK_DATA_END) {
            m_TimeoutTimer.reset();
            reset();
            // The flag is set after reset, because reset clears it; a timer expiry racing with
            // this report then finds it true and does nothing.
            m_BulkDataReportReceived = true;
            return ErrorCode.SUCCESS;
        }

        // Any command other than the three bulk commands is left untouched and reported as
        // unsupported.
        return ErrorCode.UNSUPPORTED_PARAMETER;
    }
}
