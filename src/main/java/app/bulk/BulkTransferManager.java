/*
 * Sends one byte array to a device in slices. startBulk sends a start command with the total
 * length; each successful start or packet reply passed to handleStatus sends the next slice, and
 * once the buffer is exhausted the end command goes out. State, packet index, wrapped buffer and
 * the sendActive flag are shared by every method and the expiry timer. After each successful send
 * the timer starts with sendActive false; a reply sets sendActive and resets the timer, and if the
 * timer finishes with no reply the listener is told and the transfer is cleared.
 */
package app.bulk;

import android.util.Log;

import app.device.protocol.CommandMessage;
import app.device.protocol.CommandSender;

import com.galtarix.library.communication.devicefinder.ErrorCode;

import command.BulkDataEndCommand;
import command.BulkDataPacketCommand;
import command.BulkDataStartCommand;

import timer.AbstractTimer;

import java.nio.Buffer;
import java.nio.ByteBuffer;

import device.CommandSink;

public class BulkTransferManager {
    private static final String TAG = "a";

    private BulkSendState state = BulkSendState.BULK_SEND_NONE;
    private int maxPacketSize;
    private CommandMessage.CommandType messageType;
    /**
     * Starts at 1 and returns to 1 on reset; it is sent as a short, so the cast keeps only the low
     * 16 bits.
     */
    private int packetIndex = 1;
    private CommandSink transport;
    private ByteBuffer buffer;
    private Listener listener;
    /**
     * False while a sent command awaits its reply; the timer's finish handler acts only while it
     * is still false.
     */
    private boolean sendActive = false;

    public interface Listener {
        void onExpired(BulkTransferManager manager);
    }

    /**
     * Works only after a start was sent or mid-transfer. Slices at most maxPacketSize - 3 bytes
     * from the buffer's position: with maxPacketSize 20 and 40 bytes left, three calls send 17, 17
     * and 6 bytes, and a fourth returns OUT_OF_DATA.
     */
    public ErrorCode sendNextPacket() {
        if (state != BulkSendState.BULK_SEND_START && state != BulkSendState.BULK_SEND_PACKETS)
            return ErrorCode.INVALID_STATE;

        int remaining = buffer.remaining();
        if (remaining == 0)
            return ErrorCode.OUT_OF_DATA;

        int needLength = remaining;
        int needPacketBufferLength = maxPacketSize - 3;
        if (needLength > needPacketBufferLength)
            needLength = needPacketBufferLength;

        byte[] bulkDataBuffer = new byte[needLength];

        // Advances the buffer position by needLength, which is how the next call finds where to
        // continue.
        buffer.get(bulkDataBuffer);

        state = BulkSendState.BULK_SEND_PACKETS;

        // The slice length is cast to a byte, so only its low 8 bits travel with the packet.
        ErrorCode res = ErrorCode.fromValue(CommandSender.send(
                transport,
                new BulkDataPacketCommand(
                        (short) packetIndex,
                        (byte) needLength,
                        bulkDataBuffer)));

        // Only a successful send advances the index and arms the timer; any failure discards the
        // whole transfer.
        if (res == ErrorCode.SUCCESS) {
            Log.d(TAG, "sendBulkPacketMessage " + packetIndex + " dataSize=" + needLength);

            packetIndex += 1;
            state = BulkSendState.BULK_SEND_PACKETS;

            expiryTimer.start();
            sendActive = false;
        } else {
            reset();
        }

        return res;
    }

    /**
     * Routes a device reply by command type. Start and packet replies take the same path: abort on
     * idle state or non-success status, otherwise send the next slice, or the end command when
     * none is left. An end reply clears the transfer; other types return UNSUPPORTED_PARAMETER and
     * leave state and timer untouched.
     */
    public ErrorCode handleStatus(CommandMessage.CommandType msgType, int status) {
        if (msgType == CommandMessage.CommandType.SEND_BULK_DATA_PACKET) {
            // Marks the awaited reply as received so a timer finish for this command does nothing.
            sendActive = true;
            expiryTimer.reset();

            if (getState() == BulkSendState.BULK_SEND_NONE) {
                Log.e(TAG, "Invalid state(BULK_SEND_NONE) on bulk transfer");
                reset();
                return ErrorCode.INVALID_STATE;
            }

            // A device error code ends the transfer and is returned as the matching ErrorCode.
            if (status != ErrorCode.SUCCESS.getValue()) {
                reset();
                return ErrorCode.fromValue(status);
            }

            Log.d(TAG, "bulkTransferManager state=" + getState());

            ErrorCode res = sendNextPacket();
            // OUT_OF_DATA means every byte went out; for an empty array the first reply after the
            // start goes straight to the end command.
            if (res == ErrorCode.OUT_OF_DATA)
                res = sendBulkEnd();
            return res;
        } else if (msgType == CommandMessage.CommandType.SEND_BULK_DATA_START) {
            sendActive = true;
            expiryTimer.reset();

            if (getState() == BulkSendState.BULK_SEND_NONE) {
                Log.e(TAG, "Invalid state(BULK_SEND_NONE) on bulk transfer");
                reset();
                return ErrorCode.INVALID_STATE;
            }

            if (status != ErrorCode.SUCCESS.getValue()) {
                reset();
                return ErrorCode.fromValue(status);
            }

            Log.d(TAG, "bulkTransferManager state=" + getState());

            ErrorCode res = sendNextPacket();
            if (res == ErrorCode.OUT_OF_DATA)
                res = sendBulkEnd();
            return res;
        } else if (msgType == CommandMessage.CommandType.SEND_BULK_DATA_END) {
            expiryTimer.reset();
            reset();

            // Set after reset, which clears it, so a pending timer finish does not report the
            // finished transfer as expired.
            sendActive = true;

            return ErrorCode.SUCCESS;
        }

        return ErrorCode.UNSUPPORTED_PARAMETER;
    }

    /**
     * Needs a live transfer: messageType is set only by startBulk and is dereferenced here for the
     * log.
     */
    public ErrorCode sendBulkEnd() {
        ErrorCode res;
        Log.d(TAG, "sendBulkEndMessage " + messageType.name());
        res = ErrorCode.fromValue(CommandSender.send(
            transport,
            new BulkDataEndCommand(messageType)));
        if (res == ErrorCode.SUCCESS) {
            state = BulkSendState.BULK_SEND_END;

            expiryTimer.start();
            sendActive = false;
        } else {
            reset();
        }
        return res;
    }

    /**
     * Arguments are passed to AbstractTimer as given; only onFinished acts.
     */
    private AbstractTimer expiryTimer = new AbstractTimer(1000, 0, 3000) {
        @Override
        protected void onTick(int ms, boolean millis) {

        }

        @Override
        protected void onFinished() {
            // Acts only when no reply arrived since the last send; the listener is called before
            // the state is cleared, so it still sees the live transfer.
            if (!sendActive) {
                Log.d(TAG, "onExpired");
                if (listener != null)
                    listener.onExpired(BulkTransferManager.this);
                // stop this timer, then clear the transfer state
                reset();
                BulkTransferManager.this.reset();
            }
        }

        @Override
        protected void onStarted() {

        }

        @Override
        protected void onStopped() {

        }
    };

    /**
     * maxPacketSize must be above 3 for packets to carry data; no buffer exists until startBulk.
     */
    public BulkTransferManager(CommandSink transport, int maxPacketSize, Listener listener) {
        this.transport = transport;
        this.maxPacketSize = maxPacketSize;
        this.listener = listener;
    }

    /**
     * Synchronized unlike the other methods; clear resets only position and limit of the wrapped
     * buffer, and the caller's array keeps its bytes.
     */
    public synchronized void reset() {
        if (buffer != null)
            ((Buffer) buffer).clear();
        packetIndex = 1;
        state = BulkSendState.BULK_SEND_NONE;
        messageType = null;
        sendActive = false;
    }

    public BulkSendState getState() {
        return state;
    }

    public ErrorCode startBulk(CommandMessage.CommandType msgType, byte[] data) {
        // A call during a live transfer aborts that transfer and returns INVALID_STATE, so a retry
        // after this return starts fresh.
        if (state != BulkSendState.BULK_SEND_NONE) {
            reset();
            return ErrorCode.INVALID_STATE;
        }

        Log.d(TAG, "sendBulkStartMessage " + msgType.name() + " totalDataSize=" + data.length);

        messageType = msgType;

        // wrap shares the caller's array without copying, so changes to it before the last packet
        // show up in the packets.
        buffer = ByteBuffer.wrap(data);

        // The total length is cast to a short, keeping only its low 16 bits.
        ErrorCode res = ErrorCode.fromValue(CommandSender.send(
                transport,
                new BulkDataStartCommand(msgType, (short) data.length)));

        if (res == ErrorCode.SUCCESS) {
            state = BulkSendState.BULK_SEND_START;

            expiryTimer.start();
            sendActive = false;
        } else {
            reset();
        }

        return res;
    }
}
