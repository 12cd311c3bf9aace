/*
 * Declares a serializable hook for updating a local storage cache with a game element's value on
 * one display side.
 */
package com.galtarix.library.gamesystem;

import com.galtarix.library.scoreboard.ScoreBoardDeviceFeatureInterface;

import java.io.Serializable;

public interface GameSystemSnapShot extends Serializable
{
    void updateLocalStorageCache(GameSystemBase gameSystem, GameSystemBase.GameElement eGameElement, ScoreBoardDeviceFeatureInterface.DisplaySide eSide, int nValue);
}
