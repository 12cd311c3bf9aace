/*
 * Drives a device's stored slots by building protocol commands and sending them over the shared
 * MessageHandling channel through ScoreBoardMessageHandlingHelper: it can query the slot count,
 * play a slot, stop playback and read one slot's info. The length, play and stop calls send a
 * command and return the helper's result code without waiting for a reply. retrieve(int) is the
 * blocking call. It registers a temporary observer on the same channel, sends a slot-info request
 * and waits up to eight seconds for a slot report, which it copies into an MtmSlotInfo typed by
 * the nested DataType enum.
 */
package com.galtarix.library.scoreboard;

import android.util.Log;

import com.galtarix.library.communication.device.MessageHandling;
import com.galtarix.library.communication.devicefinder.ErrorCode;
import com.galtarix.library.scoreboard.StorageFeatureInterface.StorageInfo;
import com.galtarix.library.scoreboard.message.ScoreBoardCommand;
import com.galtarix.library.scoreboard.message.ScoreBoardMessageHandlingHelper;
import com.galtarix.library.scoreboard.message.ScoreBoardProtocolMessage;
import com.galtarix.library.scoreboard.message.command.PlaySlotCommand;
import com.galtarix.library.scoreboard.message.command.ReportSlotInfoCommand;

import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class MtmDeviceSlot implements SlotFeatureInterface {
    @SuppressWarnings({"unused", "FieldCanBeLocal"})
    private static final String TAG = MtmDeviceSlot.class.getSimpleName();

    /**
     * Shared channel used both for sending and, in retrieve(int), as an observable source of
     * incoming messages; this class receives it and does not create it.
     */
    private MessageHandling m_MessageHandling;

    public MtmDeviceSlot(MessageHandling messageHandling) {
        m_MessageHandling = messageHandling;
    }

    @Override
    public int getMaxSlotLength() {
        // Send message.
        ScoreBoardCommand command = new ScoreBoardCommand(ScoreBoardProtocolMessage.Command.REQUEST_SLOT_LENGTH);
        // Sends the length request and returns the helper's result code; no reply is awaited here.
        return ScoreBoardMessageHandlingHelper.sendMessage(m_MessageHandling, command);
    }

    @Override
    public int playSlot(int index) {
        // Send message.
        ScoreBoardCommand command = new PlaySlotCommand((byte)index);
        // The index is narrowed to a byte, so only its low eight bits are sent: 257 goes out as 1.
        return ScoreBoardMessageHandlingHelper.sendMessage(m_MessageHandling, command);
    }

    @Override
    public int stopPlayingSlot() {
        // Send message.
        ScoreBoardCommand command = new ScoreBoardCommand(ScoreBoardProtocolMessage.Command.STOP_PLAYING);
        return ScoreBoardMessageHandlingHelper.sendMessage(m_MessageHandling, command);
    }

    @Override
    public StorageInfo retrieve() {
        return null;
    }

    /**
     * @param index The slot index in which the information is stored.
     * @return {@link MtmSlotInfo}, or null if the request fails or times out.
     */
    @Override
    public StorageInfo retrieve(int index) {
        // Counted down by the observer when a slot report arrives; a count of one means a single
        // report releases the waiting caller.
        final CountDownLatch waitingLatch = new CountDownLatch(1);
        // Written on the thread that delivers messages and read by the caller after await returns;
        // the latch's countDown/await pair makes those writes visible to the caller.
        final MtmSlotInfo storageInfo = new MtmSlotInfo();

        // The observer is registered before the request is sent, and is removed when this call
        // returns, whatever the outcome.
        Observer observer = new Observer() {
            @Override
            public void update(Observable observable, Object data) {
                // Null data is ignored.
                if (data != null) {
                    // Messages without a slot report are skipped; the observer detaches once a
                    // slot report has been seen.
                    ScoreBoardProtocolMessage scoreBoardProtocolMessage = (ScoreBoardProtocolMessage) data;
                    List<? extends ScoreBoardCommand> commandList = scoreBoardProtocolMessage.getCommandList();

                    // If one message carries several slot reports, each one overwrites the fields,
                    // so the values from the last report are the ones left.
                    for (ScoreBoardCommand command: commandList) {
                        if (command.getCommand() == ScoreBoardProtocolMessage.Command.REPORT_SLOT_INFO) {
                            // The cast assumes that every command reporting REPORT_SLOT_INFO is a
                            // ReportSlotInfoCommand instance.
                            ReportSlotInfoCommand command1 = (ReportSlotInfoCommand)command;
                            storageInfo.slotIndex = command1.getSlotIndex();
                            storageInfo.dataType = command1.getDataType();
                            storageInfo.dataSize = command1.getDataSize();

                            m_MessageHandling.deleteObserver(this);
                            waitingLatch.countDown();
                        }
                    }
                }
            }
        };
        // Registering before sending means a fast reply cannot arrive before the observer is
        // listening.
        m_MessageHandling.addObserver(observer);

        try {
            // Send message.
            ScoreBoardCommand command = new ScoreBoardCommand(ScoreBoardProtocolMessage.Command.REQUEST_SLOT_INFO, new byte[] {(byte)index});
            // The request carries one payload byte, the slot index narrowed the same way as in
            // playSlot.
            int errorCode = ScoreBoardMessageHandlingHelper.sendMessage(m_MessageHandling, command);

            // A failed send returns null without waiting.
            if (errorCode == ErrorCode.SUCCESS.getCode()) {
                // Wait for the slot info report.
                if (waitingLatch.await(8, TimeUnit.SECONDS)) {
                    return storageInfo;
                }
            }
        } catch (InterruptedException e) {
            // An interrupted wait logs a warning and returns null; the finally block still removes
            // the observer.
            Log.w(TAG, "", e);
            return null;
        } finally {
            // Runs on every exit, so a failed send, a timeout or an interrupt all leave no
            // observer registered.
            m_MessageHandling.deleteObserver(observer);
        }

        return null;
    }

    @Override
    public int store() {
        return 0;
    }

    /**
     * Holder for one slot's report; the no-argument constructor leaves the fields at 0 and null
     * until the observer fills them.
     */
    public static class MtmSlotInfo implements StorageInfo {
        public int slotIndex;
        public DataType dataType;
        public int dataSize;

        public MtmSlotInfo() {
        }

        public MtmSlotInfo(int slotIndex, DataType dataType, int dataSize) {
            this.slotIndex = slotIndex;
            this.dataType = dataType;
            this.dataSize = dataSize;
        }

        public enum DataType {
            EMPTY(0), TEXT(1), IMG(2), FRAMES(3), VIDEO(4), DATA(5);

            public int id;

            DataType(int id) {
                this.id = id;
            }

            /**
             * Searches the six constants in order for a matching id; an id with no constant, such
             * as 6 or -1, returns null rather than throwing.
             */
            public static DataType convertId(int id) {
                for (DataType dataType: values()) {
                    if (dataType.id == id) {
                        return dataType;
                    }
                }

                return null;
            }
        }
    }
}
