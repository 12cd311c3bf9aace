/*
 * Keeps Taekkyon match state on top of the shared game-system base. Per-side fouls live in the
 * GameSystemHelper singleton, per-side gyutgi counts live in this object, and home/guest player
 * id-name pairs are mapped to screen sides by the home side. Foul changes arrive through
 * updateElement or the two updateFoul overloads; the kinded overload keeps gyutgi here and sends
 * every other kind to the helper. resetGame and resetFouls clear both stores, and switchTeam swaps
 * fouls after the base switch. Sets never finish through this class's check; the match ends once
 * the set number reaches the finish number.
 */
package com.galtarix.library.gamesystem;

import com.galtarix.library.communication.devicefinder.ErrorCode;
import com.galtarix.library.data.MatchOptionManager;
import com.galtarix.library.scoreboard.MultiScoreBoardFeatureInterface;
import com.galtarix.library.scoreboard.ScoreBoardDeviceFeatureInterface;
import app.util.Pair2;

import java.util.List;

public abstract class TaekkyonGameSystem extends GameSystemBase implements GameSystemFoulInterface
{
	/**
	 * Descriptive match details with plain get/set access; nothing else in this class reads them.
	 */
	private String m_ContestCategory;
	private int m_MatchNumber;
	private String m_Weight;

	/**
	 * Gyutgi counts per screen side, written only by the foul-kind-2 branch of updateFoul and
	 * zeroed by resetFouls; unlike fouls they are stored in this instance, not the helper.
	 */
	private int m_LeftGyutgi;
	private int m_RightGyutgi;

	/**
	 * Home and guest players as id/name pairs; the left/right getters return these same objects,
	 * so changing a returned pair changes the stored player.
	 */
	private Pair2<Integer, String> m_CurrentHomePlayer;
	private Pair2<Integer, String> m_CurrentGuestPlayer;



	public TaekkyonGameSystem()
	{
		super(MatchOptionManager.SportType.TAEKKYON, null);

		m_LeftGyutgi = 0;
		m_RightGyutgi = 0;

		// Both pairs start non-null so the name setters can assign the name part directly.
		m_CurrentHomePlayer = new Pair2<>(0, "");
		m_CurrentGuestPlayer = new Pair2<>(0, "");

		m_LeftTeamColor = MultiScoreBoardFeatureInterface.TeamColor.WHITE;
		m_RightTeamColor = MultiScoreBoardFeatureInterface.TeamColor.WHITE;
	}

	/**
	 * Maps screen-side names to home/guest by the current home side, e.g. with home on RIGHT the
	 * left name goes to the guest pair; the callback still gets the names in the left/right order
	 * passed in.
	 */
	public void resetCurrentLeftRightPlayerNames(String leftPlayerName, String rightPlayerName, boolean prioritizeUi)
	{
		if (getHomeSide() == ScoreBoardDeviceFeatureInterface.DisplaySide.LEFT)
		{
			m_CurrentHomePlayer.second = leftPlayerName;
			m_CurrentGuestPlayer.second = rightPlayerName;
		}
		else
		{
			m_CurrentHomePlayer.second = rightPlayerName;
			m_CurrentGuestPlayer.second = leftPlayerName;
		}

		// The stored names change either way; the callback fires only when prioritizeUi is set and
		// a callback is registered.
		if (prioritizeUi && (getGameSystemCallback() != null))
		{
			getGameSystemCallback().onPlayerNameUpdated(this, leftPlayerName, rightPlayerName);
		}
	}

    public void resetCurrentPlayerNames(String leftPlayerName, String rightPlayerName, boolean prioritizeUi)
    {
		if (prioritizeUi && (getGameSystemCallback() != null))
		{
			// The given names are ignored; the current players' names are reported.
			String leftName = getCurrentLeftPlayer().second;
			String rightName = getCurrentRightPlayer().second;
			getGameSystemCallback().onPlayerNameUpdated(this, leftName, rightName);
        }
    }

	public Pair2<Integer, String> getCurrentLeftPlayer()
	{
		// Home on LEFT yields the home pair here; otherwise the guest pair.
		return getHomeSide() == ScoreBoardDeviceFeatureInterface.DisplaySide.LEFT ? m_CurrentHomePlayer : m_CurrentGuestPlayer;
	}

	public Pair2<Integer, String> getCurrentRightPlayer()
	{
		return getHomeSide() == ScoreBoardDeviceFeatureInterface.DisplaySide.RIGHT ? m_CurrentHomePlayer : m_CurrentGuestPlayer;
	}

	public Pair2<Integer, String> getCurrentHomePlayer()
	{
		return m_CurrentHomePlayer;
	}

	public Pair2<Integer, String> getCurrentGuestPlayer()
	{
		return m_CurrentGuestPlayer;
	}

	@Override
	public void resetGame()
	{
		// The base reset runs first, then fouls and gyutgi are cleared so both the helper and the
		// local counts start at zero.
		super.resetGame();

		resetFouls();
	}

	@Override
	public int getTeamFoulTriggerValue()
	{
		// Foul trigger value and foul counts are read from and written to the GameSystemHelper
		// singleton rather than fields of this object.
		return GameSystemHelper.getInstance().getTeamFoulTriggerValue();
	}

	@Override
	public void setTeamFoulTriggerValue(int value)
	{
		GameSystemHelper.getInstance().setTeamFoulTriggerValue(value);
	}

	@Override
	public int getRightFoul()
	{
		return GameSystemHelper.getInstance().getRightFoul();
	}

	@Override
	public int getLeftFoul()
	{
		return GameSystemHelper.getInstance().getLeftFoul();
	}


	@Override
	public Integer getValue(GameElement element, ScoreBoardDeviceFeatureInterface.DisplaySide side)
	{
		// The base class answers first; only when it returns null are FOUL and GYUTGI filled in
		// here, and any other element stays null.
		Integer value = super.getValue(element, side);
		if (value == null)
		{
			switch (element)
			{
				case FOUL:
					value = (side == ScoreBoardDeviceFeatureInterface.DisplaySide.LEFT ? getLeftFoul() : getRightFoul());
					break;

				case GYUTGI:
					value = (side == ScoreBoardDeviceFeatureInterface.DisplaySide.LEFT ? m_LeftGyutgi : m_RightGyutgi);
					break;

				default:
					break;
			}
		}

		return value;
	}

	@Override
	public int updateElement(GameElement element, ScoreBoardDeviceFeatureInterface.DisplaySide side, int value, boolean prioritizeUi, boolean isFromSerial, boolean isFromReflection)
	{
		// FOUL skips the base update and always reports SUCCESS, since the helper call returns no
		// result to check; other elements keep the base result.
		if (element == GameElement.FOUL)
		{
			updateFoul(side, value, prioritizeUi, isFromSerial, isFromReflection);
			return ErrorCode.SUCCESS.getCode();
		}
		else
		{
			return super.updateElement(element, side, value, prioritizeUi, isFromSerial, isFromReflection);
		}
	}

	@Override
	public void updateFoul(ScoreBoardDeviceFeatureInterface.DisplaySide side, int foul, boolean prioritizeUi, boolean isFromSerial, boolean isFromReflection)
	{
		// Passes this system with the side and new count to the helper, which holds the foul
		// totals.
		GameSystemHelper.getInstance().updateFoul(this, side, foul, prioritizeUi, isFromReflection, isFromSerial);
	}

	@Override
	public void updateFoul(ScoreBoardDeviceFeatureInterface.DisplaySide side, int foul, int value, boolean prioritizeUi, boolean isFromSerial, boolean isFromReflection)
	{
		switch (foul)
		{
			// Foul kind 2 is gyutgi; any other kind is a regular foul.
			case 2:
				// Any side other than LEFT writes the right count.
				if (side == ScoreBoardDeviceFeatureInterface.DisplaySide.LEFT)
				{
					m_LeftGyutgi = value;
				}
				else
				{
					m_RightGyutgi = value;
				}

				// Each flag triggers its own notification independently, so one update can reach
				// the UI, reflection and event recording; with all flags false only the stored
				// count changes.
				if (prioritizeUi)
				{
					uiUpdated(GameElement.GYUTGI, side, value);
				}

				if (isFromReflection)
				{
					reflectionUpdated(GameElement.GYUTGI, side, value);
				}

				if (isFromSerial)
				{
					recordEvents(GameElement.GYUTGI, side, value);
				}
				break;

			default:
				// The foul kind is dropped here and value becomes the new foul count for the side.
				updateFoul(side, value, prioritizeUi, isFromSerial, isFromReflection);

				break;
		}
	}

	@Override
	public void resetFouls()
	{
		// The helper clears its foul totals for this system before the local gyutgi counts are
		// zeroed.
		GameSystemHelper.getInstance().resetFouls(this);

		m_LeftGyutgi = 0;
		m_RightGyutgi = 0;
	}

	@Override
	public int switchTeam()
	{
		super.switchTeam();

		// Both fouls are read after the base switch and before either write, so the second write
		// uses the original left value; e.g. left 3, right 1 becomes left 1, right 3. Gyutgi
		// counts are not swapped.
		int leftfoul = getLeftFoul();
		int rightfoul = getRightFoul();

		// Left, Right fouls must be swapped.
		updateFoul(ScoreBoardDeviceFeatureInterface.DisplaySide.LEFT, rightfoul, true, false, true);
		// Both writes notify the UI and reflection but are not recorded as serial events.
		updateFoul(ScoreBoardDeviceFeatureInterface.DisplaySide.RIGHT, leftfoul, true, false, true);

		return ErrorCode.SUCCESS.getCode();
	}

	public List<String> getHomePlayerNames()
	{
		return null;
	}

	public List<String> getGuestPlayerNames()
	{
		return null;
	}

	@Override
	protected boolean checkMatchFinishedConditionReached()
	{
		// The match ends once the set number reaches or passes the finish set number; e.g. with a
		// finish number of 3 it is done from set 3 on.
		if (m_SetNumber >= m_MatchFinishSetNumber)
		{
			return true;
		}

		return false;
	}

	@Override
	protected boolean checkSetFinishedConditionReached()
	{
		// Always false, so this check never ends a set.
		return false;
	}

	/**
	 * The lifecycle hooks do nothing for this sport, and the element hooks below always report
	 * SUCCESS.
	 */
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
	protected int preHandleElementUpdated(GameElement element, int value)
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

	}

	@Override
	protected int postHandleElementUpdated(GameElement element, ScoreBoardDeviceFeatureInterface.DisplaySide side, int value)
	{
		return ErrorCode.SUCCESS.getCode();
	}

	@Override
	protected int postHandleElementUpdated(GameElement element, int value)
	{
		return ErrorCode.SUCCESS.getCode();
	}

	public int getMatchNumber()
	{
		return m_MatchNumber;
	}

	public void setMatchNumber(int matchNumber)
	{
		m_MatchNumber = matchNumber;
	}

	public String getContestCategory()
	{
		return m_ContestCategory;
	}

	public void setContestCategory(String contestCategory)
	{
		m_ContestCategory = contestCategory;
	}

	public String getWeight()
	{
		return m_Weight;
	}

	public void setWeight(String weight)
	{
		m_Weight = weight;
	}
}
