/*
 * Declares the operations for editing recorded game events: rewriting a score or foul value with
 * an integer result code, and two cancel forms that each return a flag paired with an object.
 */
package com.galtarix.library.gamesystem;

import android.util.Pair;

import com.galtarix.library.data.EventJsonHelper;
import com.galtarix.library.scoreboard.ScoreBoardDeviceFeatureInterface;

public interface GameSystemModiferInterface
{
    GameSystemBase getGameSystem();

    int editWithEditedRecord(GameSystemBase.GameElement eGameElement, ScoreBoardDeviceFeatureInterface.DisplaySide eOriginSide, int nOldValue, int nNewValue);

    Pair<Boolean, Object> cancelEvent(ScoreBoardDeviceFeatureInterface.ScoreBoardTeam eHomeSide, EventJsonHelper.GameEventValue eGameEvent);

    Pair<Boolean, Object> cancelEvent();
}
