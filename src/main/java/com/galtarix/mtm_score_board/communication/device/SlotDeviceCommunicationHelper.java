/*
 * Fans slot playback commands out to every scoreboard held by MultiScoreBoardConnectionManager,
 * through a lazily created process-wide singleton. playSlot and stopPlayingSlot walk the manager's
 * list in order, call only boards that also implement SlotFeatureInterface, and stop at the first
 * non-SUCCESS code.
 */
package com.galtarix.mtm_score_board.communication.device;

import com.galtarix.library.communication.devicefinder.ErrorCode;
import com.galtarix.library.scoreboard.SlotFeatureInterface;
import com.galtarix.library.scoreboard.StorageFeatureInterface;

import java.util.List;

public class SlotDeviceCommunicationHelper implements SlotFeatureInterface {

    private static SlotDeviceCommunicationHelper s_Instance;

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized SlotDeviceCommunicationHelper getInstance() {
        if (s_Instance == null) {
            s_Instance = new SlotDeviceCommunicationHelper();
        }

        return s_Instance;
    }

    private SlotDeviceCommunicationHelper() {
    }

    @Override
    public int getMaxSlotLength() {
        return ErrorCode.NOT_YET_IMPLEMENTED.getCode();
    }

    @Override
    public int store() {
        return ErrorCode.NOT_YET_IMPLEMENTED.getCode();
    }

    @Override
    public StorageFeatureInterface.StorageInfo retrieve(int slot) {
        return null;
    }

    @Override
    public StorageFeatureInterface.StorageInfo retrieve() {
        return null;
    }

    @Override
    public int playSlot(int slot) {
        int result;

        // If a later board fails, boards earlier in the list keep playing the slot and boards
        // after the failing one are never called. An empty list, or a list with no slot-capable
        // board, yields SUCCESS.
        List<MultiScoreBoard> scoreBoardList = MultiScoreBoardConnectionManager.getInstance().retrieveElementsList();
        for (MultiScoreBoard scoreBoard : scoreBoardList) {
            if (scoreBoard instanceof SlotFeatureInterface) {
                result = ((SlotFeatureInterface) scoreBoard).playSlot(slot);
            } else {
                continue;
            }
            if (result != ErrorCode.SUCCESS.getCode()) {
                return result;
            }
        }

        return ErrorCode.SUCCESS.getCode();
    }

    @Override
    public int stopPlayingSlot() {
        int result;

        // Same order and early-exit rule as playSlot, so a failure leaves earlier boards stopped
        // and later ones untouched.
        List<MultiScoreBoard> scoreBoardList = MultiScoreBoardConnectionManager.getInstance().retrieveElementsList();
        for (MultiScoreBoard scoreBoard : scoreBoardList) {
            if (scoreBoard instanceof SlotFeatureInterface) {
                result = ((SlotFeatureInterface) scoreBoard).stopPlayingSlot();
            } else {
                continue;
            }
            if (result != ErrorCode.SUCCESS.getCode()) {
                return result;
            }
        }

        return ErrorCode.SUCCESS.getCode();
    }
}
