/*
 * Keeps one shared instance holding the current foul count for each display side plus the
 * team-foul settings. updateFoul stores a side's new count and then, according to its flags,
 * notifies the passed game system's UI, display and event history in that order. resetFouls zeroes
 * both sides through the same path. The getters and setters only read and write the fields, with
 * no checks on the values.
 */
package com.galtarix.library.gamesystem;

import com.galtarix.library.scoreboard.ScoreBoardDeviceFeatureInterface;

public class GameSystemHelper implements GameSystemFoulInterface
{
    /**
     * Created lazily on the first getInstance call; the synchronized method keeps concurrent first
     * calls from building two instances.
     */
    private static GameSystemHelper s_Instance = null;

    private boolean m_UsingTeamFoul = false;

    private int m_TeamFoulTriggerValue;

    private int m_LeftFoul;
    private int m_RightFoul;

    public static synchronized GameSystemHelper getInstance()
    {
        if(s_Instance == null)
        {
            s_Instance = new GameSystemHelper();
        }

        return s_Instance;
    }

    ////////////////////////////////////////////////////////////////////////////////
    // Override Methods
    ////////////////////////////////////////////////////////////////////////////////

    @Override
    public int getTeamFoulTriggerValue()
    {
        return m_TeamFoulTriggerValue;
    }

    @Override
    public void setTeamFoulTriggerValue(int nTrigger)
    {
        m_TeamFoulTriggerValue = nTrigger;
    }

    @Override
    public int getRightFoul()
    {
        return m_RightFoul;
    }

    @Override
    public int getLeftFoul()
    {
        return m_LeftFoul;
    }

    @Override
    public boolean isUsingTeamFoul()
    {
        return m_UsingTeamFoul;
    }

    @Override
    public void useTeamFoul(boolean bUse)
    {
        m_UsingTeamFoul = bUse;
    }

    public void updateFoul(GameSystemBase gameSystem, ScoreBoardDeviceFeatureInterface.DisplaySide eSide, int nNewFoul, boolean bUpdateUi, boolean bUpdateDisplay, boolean bRecordHistory)
    {
        // Only LEFT writes the left count; any other side value, including null, updates the right
        // count.
        if(eSide == ScoreBoardDeviceFeatureInterface.DisplaySide.LEFT)
        {
            m_LeftFoul = nNewFoul;
        }
        else
        {
            m_RightFoul = nNewFoul;
        }

        // Each flag is independent, so passing all three as false stores the value without
        // notifying anyone.
        if(bUpdateUi)
        {
            gameSystem.uiUpdated(GameSystemBase.GameElement.FOUL, eSide, nNewFoul);
        }

        if(bUpdateDisplay)
        {
            gameSystem.reflectionUpdated(GameSystemBase.GameElement.FOUL, eSide, nNewFoul);
        }

        if(bRecordHistory)
        {
            gameSystem.recordEvents(GameSystemBase.GameElement.FOUL, eSide, nNewFoul);
        }
    }

    public void resetFouls(GameSystemBase gameSystem)
    {
        // Resets fire UI and display updates but skip history, so zeroing both sides adds no foul
        // events to the record.
        updateFoul(gameSystem, ScoreBoardDeviceFeatureInterface.DisplaySide.LEFT, 0, true, true, false);
        updateFoul(gameSystem, ScoreBoardDeviceFeatureInterface.DisplaySide.RIGHT, 0, true, true, false);
    }

    @Override
    public void updateFoul(ScoreBoardDeviceFeatureInterface.DisplaySide eSide, int nOldValue, int nNewValue, boolean bUpdateUi, boolean bUpdateDisplay, boolean bRecord) { }

    @Override
    @Deprecated
    public void updateFoul(ScoreBoardDeviceFeatureInterface.DisplaySide eSide, int nNewFoul, boolean bUpdateUi, boolean bUpdateDisplay, boolean bRecordHistory) { }

    @Override
    @Deprecated
    public void resetFouls() { }
}
