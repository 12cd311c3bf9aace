/*
 * Adds numbered slot playback and per-slot retrieval to the storage feature, with int status
 * codes.
 */
package com.galtarix.library.scoreboard;

public interface SlotFeatureInterface extends StorageFeatureInterface {
    int getMaxSlotLength();
    int playSlot(int slot);
    int stopPlayingSlot();
    StorageInfo retrieve(int slot);
}
