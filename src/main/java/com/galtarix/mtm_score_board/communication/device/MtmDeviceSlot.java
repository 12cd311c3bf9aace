/*
 * Carries out score-board slot operations over the supplied MessageHandling. Length request, play
 * and stop send one command each and return the helper's code, while retrieve(int) makes a
 * blocking request and waits for the reply. It registers an Observer, sends REQUEST_SLOT_INFO with
 * the index as one byte, and waits up to 8 seconds on a latch. The observer releases the latch
 * when a REPORT_SLOT_INFO command arrives, after copying its index, type and size into an
 * MtmSlotInfo. The observer is removed after success, timeout, interruption and send failure.
 */
package com.galtarix.mtm_score_board.communication.device;

import android.util.Log;

import com.galtarix.library.communication.device.MessageHandling;
import com.galtarix.library.communication.devicefinder.ErrorCode;
import com.galtarix.library.communication.message.command.PlaySlotCommand;
import com.galtarix.library.communication.message.command.ReportSlotInfoCommand;
import com.galtarix.library.scoreboard.SlotFeatureInterface;
import com.galtarix.library.scoreboard.StorageFeatureInterface;
import com.galtarix.library.scoreboard.message.ScoreBoardCommand;
import com.galtarix.library.scoreboard.message.ScoreBoardMessageHandlingHelper;
import com.galtarix.library.scoreboard.message.ScoreBoardProtocolMessage;

import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class MtmDeviceSlot implements SlotFeatureInterface {
    private static final String TAG = MtmDeviceSlot.class.getSimpleName();
    private MessageHandling m_MessageHandling;

    public MtmDeviceSlot(MessageHandling messageHandling) {
        m_MessageHandling = messageHandling;
    }

    @Override
    public int getMaxSlotLength() {
        return ScoreBoardMessageHandlingHelper.sendMessage(m_MessageHandling, new ScoreBoardCommand(ScoreBoardProtocolMessage.Command.REQUEST_SLOT_LENGTH));
    }

    @Override
    public int playSlot(int slotIndex) {
        // The byte cast keeps only the low 8 bits, so slot index 300 is sent as 44 and 256 as 0.
        return ScoreBoardMessageHandlingHelper.sendMessage(m_MessageHandling, new PlaySlotCommand((byte)slotIndex));
    }

    @Override
    public int stopPlayingSlot() {
        return ScoreBoardMessageHandlingHelper.sendMessage(m_MessageHandling, new ScoreBoardCommand(ScoreBoardProtocolMessage.Command.STOP_PLAYING));
    }

    @Override
    public int store() {
        // Sends nothing and returns 0.
        return 0;
    }

    @Override
    public StorageFeatureInterface.StorageInfo retrieve(int index) {
        // A count of one: the first REPORT_SLOT_INFO the observer handles releases the waiting
        // thread, and later countDown calls have no effect.
        final CountDownLatch waitingLatch = new CountDownLatch(1);

        // The observer thread writes these fields and the caller reads them after await returns;
        // the latch's countDown and await ordering makes those writes visible.
        final MtmSlotInfo storageInfo = new MtmSlotInfo();
        boolean success = false;
        Observer observer = new Observer() {
                    @Override
                    public void update(Observable o, Object arg) {
                        if (arg != null) {
                            // Messages without a slot report are skipped; the observer detaches
                            // once a slot report has been seen.
                            ScoreBoardProtocolMessage responseMsg = (ScoreBoardProtocolMessage) arg;
                            List<? extends ScoreBoardCommand> responseCommands = responseMsg.getCommandList();

                            for (ScoreBoardCommand responseCommand : responseCommands) {
                                // If one message carries several slot reports, each report
                                // overwrites the fields, so the last one in the list wins.
                                if (responseCommand.getCommand() == ScoreBoardProtocolMessage.Command.REPORT_SLOT_INFO) {
                                    ReportSlotInfoCommand cmd = (ReportSlotInfoCommand)responseCommand;
                                    storageInfo.slotIndex = cmd.getSlotIndex();
                                    storageInfo.dataType = cmd.getDataType();
                                    storageInfo.dataSize = cmd.getDataSize();
                                    m_MessageHandling.deleteObserver(this);
                                    waitingLatch.countDown();
                                }
                            }
                        }
                    }
                };
        m_MessageHandling.addObserver(observer);
        // The requested index travels as a one-byte payload, with the same truncation as playSlot.
        int retCode = ScoreBoardMessageHandlingHelper.sendMessage(m_MessageHandling, new ScoreBoardCommand(ScoreBoardProtocolMessage.Command.REQUEST_SLOT_INFO, new byte[] {(byte) index}));
        // The method waits only if the send returned SUCCESS; any other code detaches the observer
        // and returns null at once.
        if (retCode == ErrorCode.SUCCESS.getCode()) {
            try {
                // await returns false when the 8 seconds run out, which leads to the null return
                // below.
                success = waitingLatch.await(8, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                Log.w(TAG, "", e);
                // Interruption yields null; the finally block still detaches the observer before
                // returning.
                return null;
            } finally {
                m_MessageHandling.deleteObserver(observer);
            }
        } else {
            m_MessageHandling.deleteObserver(observer);
            return null;
        }

        // A null result covers timeout, interruption and send failure alike, so callers can't tell
        // these apart.
        if (success) {
            return storageInfo;
        } else {
            return null;
        }
    }

    @Override
    public StorageFeatureInterface.StorageInfo retrieve() {
        // Returns null without sending anything.
        return null;
    }

    public static class MtmSlotInfo implements StorageFeatureInterface.StorageInfo {
        public enum DataType {
            EMPTY(0),
            TEXT(1),
            IMG(2),
            FRAMES(3),
            VIDEO(4),
            DATA(5);

            public int id;
            DataType(int id) { this.id = id; }

            /**
             * Linear scan over the six constants; an unmatched id such as 6 or -1 gives null.
             */
            public static DataType convertId(int id) {
                for (DataType type : DataType.values()) {
                    if (type.id == id) {
                        return type;
                    }
                }

                return null;
            }
        }

        /**
         * Filled directly from the ReportSlotInfoCommand getters in retrieve(int), or through the
         * three-argument constructor.
         */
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
    }
}
