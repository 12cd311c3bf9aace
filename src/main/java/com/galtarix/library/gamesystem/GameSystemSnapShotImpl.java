/*
 * Provides a snapshot implementation whose cache update accepts the game system, element, side and
 * value and performs no action.
 */
package com.galtarix.library.gamesystem;

import com.galtarix.library.scoreboard.ScoreBoardDeviceFeatureInterface;

public class GameSystemSnapShotImpl implements GameSystemSnapShot
{
    @Override
    public void updateLocalStorageCache(GameSystemBase gameSystem, GameSystemBase.GameElement eGameElement, ScoreBoardDeviceFeatureInterface.DisplaySide eSide, int nValue)
    {
    }
}
