/*
 * Provides a timer game system that rejects every element operation and carries contest and match
 * details for display. Each setter stores its value and then calls the abstract
 * onMatchInfoUpdated, which a subclass implements to pass the change on with the caller's
 * prioritizeUi, serial and reflection flags. The match and set finish checks always return false.
 * The only lifecycle hook with work is postHandleSetFinished, which advances the match number when
 * numbering is on and reports the match info. Team color updates are ignored.
 */
package com.galtarix.library.gamesystem;

import com.galtarix.library.communication.devicefinder.ErrorCode;
import com.galtarix.library.contestsystem.ContestSystem;
import com.galtarix.library.contestsystem.MatchSystem;
import com.galtarix.library.data.MatchOptionManager;
import com.galtarix.library.scoreboard.MultiScoreBoardFeatureInterface;
import com.galtarix.library.scoreboard.ScoreBoardDeviceFeatureInterface;

public abstract class TimerGameSystem extends GameSystemBase implements ContestSystem, MatchSystem
{

    /**
     * Contest and match details exposed through the contest and match interfaces; a null match
     * number means numbering is off, as isUseMatchNumber reports.
     */
    private String m_ContestName;
    private String m_ContestCategoryName;
    private String m_MatchName;
    private Integer m_MatchNumber;
    private String m_MatchUnit;

    public TimerGameSystem()
    {
        super(MatchOptionManager.SportType.TIMER, null);

        m_ContestName = "A";
        m_ContestCategoryName = "B";
        m_MatchName = "C";
        // Match number and unit start null, so numbering stays off until setMatchNumber supplies a
        // value.
        m_MatchNumber = null;
        m_MatchUnit = null;
    }

    @Override
    protected ErrorCode handleElement(GameElement element, ScoreBoardDeviceFeatureInterface.DisplaySide side, int operation, boolean prioritizeUi, boolean isFromSerial, boolean isFromReflection)
    {
        // Every element operation, with or without a side, is rejected with UNSUPPORTED, so no
        // element changes through this path.
        return ErrorCode.UNSUPPORTED;
    }

    @Override
    protected ErrorCode handleElement(GameElement element, int operation, boolean prioritizeUi, boolean isFromSerial, boolean isFromReflection)
    {
        return ErrorCode.UNSUPPORTED;
    }

    @Override
    protected boolean checkMatchFinishedConditionReached()
    {
        // Neither finish check ever reports true, so matches and sets do not end by themselves.
        return false;
    }

    @Override
    protected boolean checkSetFinishedConditionReached()
    {
        return false;
    }

    @Override
    protected void preHandleMatchStarted()
    {
    }

    @Override
    protected void preHandleMatchFinished()
    {
    }

    @Override
    protected void preHandleSetStarted()
    {
    }

    @Override
    protected void preHandleSetFinished()
    {
    }

    @Override
    protected int preHandleElementUpdated(GameElement element, ScoreBoardDeviceFeatureInterface.DisplaySide side, int value)
    {
        return ErrorCode.SUCCESS.getCode();
    }

    @Override
    protected int preHandleElementUpdated(GameElement element, int operation)
    {
        return ErrorCode.SUCCESS.getCode();
    }

    @Override
    protected void postHandleMatchStarted()
    {
    }

    @Override
    protected void postHandleMatchFinished()
    {
    }

    @Override
    protected void postHandleSetStarted()
    {
    }

    @Override
    protected void postHandleSetFinished()
    {
        // Numbering advances only when on, e.g. match 4 becomes 5 after a set finishes; a null
        // number stays null.
        if (m_MatchNumber != null)
        {
            m_MatchNumber++;
        }

        // Always reports with UI priority and as a serial event but not as a reflection update,
        // however the set finish was triggered.
        onMatchInfoUpdated(this, true, true, false);
    }

    @Override
    protected int postHandleElementUpdated(GameElement element, ScoreBoardDeviceFeatureInterface.DisplaySide side, int value)
    {
        return ErrorCode.SUCCESS.getCode();
    }

    @Override
    protected int postHandleElementUpdated(GameElement element, int operation)
    {
        return ErrorCode.SUCCESS.getCode();
    }


    @Override
    public String getContestName()
    {
        return m_ContestName;
    }

    @Override
    public void setContestName(String contestName, boolean prioritizeUi, boolean isFromSerial, boolean isFromReflection)
    {
        // Each setter stores before notifying, so the subclass reads the new value from the system
        // passed to it.
        m_ContestName = contestName;
        onMatchInfoUpdated(this, prioritizeUi, isFromSerial, isFromReflection);
    }

    @Override
    public String getContestCategoryName()
    {
        return m_ContestCategoryName;
    }

    @Override
    public void setContestCategoryName(String contestCategoryName, boolean prioritizeUi, boolean isFromSerial, boolean isFromReflection)
    {
        m_ContestCategoryName = contestCategoryName;
        onMatchInfoUpdated(this, prioritizeUi, isFromSerial, isFromReflection);
    }

    @Override
    public String getMatchName()
    {
        return m_MatchName;
    }

    @Override
    public void setMatchName(String matchName, boolean prioritizeUi, boolean isFromSerial, boolean isFromReflection)
    {
        m_MatchName = matchName;
        onMatchInfoUpdated(this, prioritizeUi, isFromSerial, isFromReflection);
    }

    @Override
    public Integer getMatchNumber()
    {
        return m_MatchNumber;
    }

    @Override
    public void setMatchNumber(Integer matchNumber, boolean prioritizeUi, boolean isFromSerial, boolean isFromReflection)
    {
        // Passing null turns match numbering off.
        m_MatchNumber = matchNumber;
        onMatchInfoUpdated(this, prioritizeUi, isFromSerial, isFromReflection);
    }

    @Override
    public String getMatchUnit()
    {
        return m_MatchUnit;
    }

    @Override
    public void setMatchUnit(String matchUnit, boolean prioritizeUi, boolean isFromSerial, boolean isFromReflection)
    {
        m_MatchUnit = matchUnit;
        onMatchInfoUpdated(this, prioritizeUi, isFromSerial, isFromReflection);
    }

    @Override
    public boolean isUseMatchNumber()
    {
        return (m_MatchNumber != null);
    }

    /**
     * Implemented by the subclass; called after every setter and after each finished set, with
     * this system as the source of the current values.
     */
    public abstract void onMatchInfoUpdated(TimerGameSystem matchSystem, boolean prioritizeUi, boolean isFromSerial, boolean isFromReflection);

    /**
     * The call changes no state and notifies no one.
     */
    @Override
    public void updateTeamColors(MultiScoreBoardFeatureInterface.TeamColor left, MultiScoreBoardFeatureInterface.TeamColor right, boolean prioritizeUi, boolean isFromSerial, boolean isFromReflection)
    {
    }
}
