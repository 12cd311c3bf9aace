/*
 * Lazily created singleton that passes slot play and stop requests to every connected
 * MultiScoreBoard that implements SlotFeatureInterface. It returns the first non-success code.
 * Slot length and storage calls are not supported here: they return NOT_YET_IMPLEMENTED or null.
 */
package com.galtarix.library.scoreboard;

import com.galtarix.library.communication.devicefinder.ErrorCode;

import java.util.Collection;

public class SlotDeviceCommunicationHelper implements SlotFeatureInterface {

    private static SlotDeviceCommunicationHelper s_Instance;

    /**
     * Synchronized so that two threads calling this for the first time still share one instance.
     */
    public synchronized static SlotDeviceCommunicationHelper getInstance() {
        if (s_Instance == null)
            s_Instance = new SlotDeviceCommunicationHelper();
        return s_Instance;
    }

    private SlotDeviceCommunicationHelper() {}

    @Override
    public int getMaxSlotLength() {
        return ErrorCode.NOT_YET_IMPLEMENTED.getCode();
    }

    /**
     * Stops at the first board that fails. Boards before it have already started the slot and
     * later ones are never asked. If no connected board supports slots, the result is SUCCESS.
     */
    @Override
    public int playSlot(int slot) {
        Collection<MultiScoreBoard> devices = MultiScoreBoardConnectionManager.getInstance().retrieveElementsList();
        for (MultiScoreBoard device : devices) {
            if (device instanceof SlotFeatureInterface) {
                SlotFeatureInterface slotFeatureDevice = (SlotFeatureInterface) device;
                int result = slotFeatureDevice.playSlot(slot);
                if (result != ErrorCode.SUCCESS.getCode()) {
                    return result;
                }
            }
        }
        return ErrorCode.SUCCESS.getCode();
    }

    /**
     * Same fan-out and early-return rule as playSlot.
     */
    @Override
    public int stopPlayingSlot() {
        Collection<MultiScoreBoard> devices = MultiScoreBoardConnectionManager.getInstance().retrieveElementsList();
        for (MultiScoreBoard device : devices) {
            if (device instanceof SlotFeatureInterface) {
                SlotFeatureInterface slotFeatureDevice = (SlotFeatureInterface) device;
                int result = slotFeatureDevice.stopPlayingSlot();
                if (result != ErrorCode.SUCCESS.getCode()) {
                    return result;
                }
            }
        }
        return ErrorCode.SUCCESS.getCode();
    }

    @Override
    public int store() {
        return ErrorCode.NOT_YET_IMPLEMENTED.getCode();
    }

    @Override
    public StorageInfo retrieve() {
        return null;
    }

    @Override
    public StorageInfo retrieve(int slot) {
        return null;
    }
}
