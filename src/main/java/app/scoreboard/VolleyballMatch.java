/*
 * Volleyball scoring on top of AbstractMatch. It tracks side scores, set scores and a serve
 * history list of teams, whose last entry is the current server. updateElement is the main entry:
 * it validates, stores a score, moves the serve on a point won, records, notifies, and then checks
 * for set end. At set end, completeSet credits the leading side with a set and startNewSet
 * rebuilds the serve history. swapSides exchanges scores, names, colours and set scores between
 * the displayed sides while paused. Subclasses supply onSetFinished.
 */
package app.scoreboard;

import android.util.Log;

import com.galtarix.library.scoreboard.ScoreBoardDeviceFeatureInterface;
import com.galtarix.library.scoreboard.ScoreBoardDeviceFeatureInterface.ScoreBoardTeam;
import com.galtarix.library.scoreboard.ScoreBoardDeviceFeatureInterface.DisplaySide;

import java.util.ArrayList;
import java.util.List;

import app.model.BoardModeHolder.SportType;
import com.galtarix.library.communication.devicefinder.ErrorCode;

public abstract class VolleyballMatch extends AbstractMatch {

    public static final String CLASS_NAME = VolleyballMatch.class.getSimpleName();
	
	/**
	 * Read only by isTieBreak and startTieBreak.
	 */
	private boolean tieBreak;

    /**
     * If {@code true}, a set is only won with a 2-pt lead.
     */
    public boolean winByTwo;
	
	private ScoreBoardDeviceFeatureInterface.ScoreBoardTeam firstServer;
	
	/**
	 * A negative value turns off serve tracking in updateServer. With 0, the serve goes to
	 * whichever side scores. A positive N passes the serve whenever the total points reach a
	 * multiple of N.
	 */
	protected int serveInterval = 0;
	
	@Deprecated
	protected int serveCount = 0;
	
	private boolean matchFinished;
	
	/**
	 * Entries are teams, not sides, so after courtSide flips the current server is mapped to the
	 * team's new side.
	 */
	private List<ScoreBoardDeviceFeatureInterface.ScoreBoardTeam> serveHistory = new ArrayList<ScoreBoardDeviceFeatureInterface.ScoreBoardTeam>();
	
	public VolleyballMatch(SportType type, ScoreEventHandler scoreEventHandler) {
		super(type, scoreEventHandler);
		firstServer = ScoreBoardDeviceFeatureInterface.ScoreBoardTeam.HOME;
	}
	
	@Override
	protected void onMatchPrepare() {}

    @Override
    protected void onMatchStartHook() {}

    @Override
    protected void onSetStartHook() {}

    public boolean canUndo() {
        return false;
    }
	
	@Override
    protected void onMatchFinish() {}
	
	@Override
    protected boolean isSetPointReached() {
		if(isSetWon()) {
			return true;
		}
		
		return false;
	}
	
	/**
	 * Check if a side has reached the set points with the required lead.
	 * @return {@code true} if the current score wins the set, {@code false} otherwise. 
	 */
	private boolean isSetWon() {
        // Left and right scores are compared against auxCounter as the set's point target.
        int homeSet = leftScore;
        int guestSet = rightScore;

        // Absolute difference, e.g. 23 and 25 give 2.
        final int scoreDiff = (homeSet - guestSet) < 0 ? -1 * (homeSet - guestSet) : (homeSet - guestSet);
        final int mandatedDiff = (winByTwo == true ? 2 : 1);

        // With target 25 and winByTwo, 25-24 is not a win and 26-24 is; without winByTwo, 25-24
        // wins.
        if ((homeSet >= auxCounter || guestSet >= auxCounter) && scoreDiff >= mandatedDiff) {
			return true;
		}
		return false;
	}
	
	/**
	 * Adds the next server to the serve history after the given side scored.
	 */
	private void updateServer(final DisplaySide scoringSide) {

		// With a negative interval no history entry is added at all.
		if (serveInterval < 0) {
			return;
		}
		
		DisplaySide newServer = null;
		// For example, if LEFT is serving and RIGHT scores, the serve switches to RIGHT; if LEFT
		// scores, LEFT is added again.
		if (serveInterval == 0) {
			if (getCurrentServer() != scoringSide) {
				newServer = switchServer();
			}
		}
		else {
			// The switch ignores who scored. With interval 3, a score of 2-1 (total 3) switches
			// and 2-2 does not.
			if (isServeChangeDue()) {
				newServer = switchServer();
			}
		}
		
		// Each point won appends exactly one entry, so the history grows by one per point.
		if (newServer == null) {
			addServe(getCurrentServer());
		}
		else {
			addServe(newServer);
		}
	}
	
	/**
	 * Replaces the last entry instead of appending, so setting the serve directly corrects the
	 * current server without lengthening the history. An empty list just gets the entry.
	 */
	private void recordServe(final DisplaySide side) {
		if (!serveHistory.isEmpty())
			serveHistory.remove(serveHistory.size() - 1);
		serveHistory.add(teamOf(side));
	}
	
	private DisplaySide switchServer() {
		DisplaySide newServer;
		// With an empty history the current server is null, which gives LEFT.
		if (getCurrentServer() == DisplaySide.LEFT) {
			newServer = DisplaySide.RIGHT;
		}
		else {
			newServer = DisplaySide.LEFT;
		}
		// SERVE events carry -1 as their value throughout this class. The caller, not this method,
		// appends the history entry.
		setElement(MatchEvent.SERVE, newServer, -1, true);
		return newServer;
	}

	/**
	 * Notifies the controller of the serve of the given side; with {@code setServe} the update and
	 * remote listeners are notified too.
	 */
    private void announceServe(final DisplaySide initialServer, final boolean setServe) {
    	// updateElement passes false because it sends its own update and remote notifications
    	// afterwards.
    	int value = -1;
		notifyController(MatchEvent.SERVE, initialServer, value);
    	if (setServe) {
    		notifyUpdate(MatchEvent.SERVE, initialServer, value);
    		notifyRemoteEvent(MatchEvent.SERVE, initialServer, value);
    	}
    }
	
	private void setSetScore(final DisplaySide s, int score) {
		if (s == DisplaySide.LEFT)
			leftSetScore = score;
		else rightSetScore = score;
	}
	
	/**
	 * Return the {@link DisplaySide} that is in lead based on current score, or {@code null} on a tie.
	 */
	private DisplaySide getLeadingSideOrNull() {
		int leftScore = this.leftScore;
		int rightScore = this.rightScore;
		if (leftScore > rightScore) {
			return DisplaySide.LEFT;
		}
		else if (leftScore < rightScore) {
			return DisplaySide.RIGHT;
		}
		else {
			return null;
		}
	}
	
	@Override
	public int setElementWithRemote(MatchEvent event, DisplaySide side, int value, boolean notify, boolean record, boolean notifyRemote) {
        switch(event) {
            case SCORE:
                if (side == DisplaySide.LEFT)
                    leftScore = value;
                else rightScore = value;
                break;
            case SERVE:
                recordServe(side);
                break;
            default:;
        }

        if (getCallback() != null) {
            if (notify) {
                notifyUpdate(event, side, value);
            }
            if (notifyRemote) {
                notifyRemoteEvent(event, side, value);
            }
        }

		return ErrorCode.SUCCESS.getCode();
	}
	
	private void startNewSet(final int nextSetNumber) {
		// The count is zeroed and pushed to the controller with a null side.
		serveCount = 0;
		notifyController(MatchEvent.SERVE_COUNT, null, serveCount);
		// Sets 2, 4 and so on start with the side opposite firstServer's side; sets 3, 5 and so on
		// return to firstServer's side. firstServer itself is not changed here.
		final boolean swap = (nextSetNumber % 2 == 0);
		final ScoreBoardTeam previousFirstServer = getFirstServer();
		clearServeHistory();
		if (swap) {
			final DisplaySide newFirstServer = sideOfTeam(previousFirstServer) == DisplaySide.LEFT ? DisplaySide.RIGHT : DisplaySide.LEFT;
			addServe(newFirstServer);
			announceServe(newFirstServer, true);
		}
		else {
			final DisplaySide newFirstServer = sideOfTeam(previousFirstServer);
			addServe(newFirstServer);
			announceServe(newFirstServer, true);
		}
	}
	
	public void resetServeCount() {
		serveCount = 0;
		// Also runs AbstractMatch.initialize.
		initialize();
	}

    @Override
    protected void onSetEndHook() {
        // Set scores go to the display by team, with 0 as the default value.
        pushToDisplay(DisplayField.HOME_SET_SCORE, getValueByTeam(MatchEvent.SET_SCORE, ScoreBoardTeam.HOME, 0));
        pushToDisplay(DisplayField.GUEST_SET_SCORE, getValueByTeam(MatchEvent.SET_SCORE, ScoreBoardTeam.GUEST, 0));
    }

    @Override
    protected void onSetEndPrepare() {
        completeSet();
    }
	
	protected void completeSet() {
		// On a tie neither side is credited, but a new set is still started.
		if (getLeadingSideOrNull() == DisplaySide.LEFT) {
			setElement(MatchEvent.SET_SCORE, DisplaySide.LEFT, leftSetScore + 1, true);
		}
		else if (getLeadingSideOrNull() == DisplaySide.RIGHT) {
			setElement(MatchEvent.SET_SCORE, DisplaySide.RIGHT, rightSetScore + 1, true);
		}
		startNewSet(setNumber + 1);
    }
	
	@Override
    public int swapSides() {
        // Pause and resume bracket the swap so that no clock runs during it.
        pause();
        int homeScore = leftScore;
        int guestScore = rightScore;
        // Scores cross over, e.g. 10-7 becomes 7-10.
        updateScore(DisplaySide.LEFT, guestScore, true, false, true);
        updateScore(DisplaySide.RIGHT, homeScore, true, false, true);
        // The serve indicator moves to the opposite side so it follows the serving team; the
        // history needs no change because it holds teams.
        announceServe(getCurrentServer() == DisplaySide.LEFT ? DisplaySide.RIGHT : DisplaySide.LEFT, true);
        // flipped before the names go to the display, which maps them to HOME/GUEST by courtSide
        courtSide = courtSide == DisplaySide.LEFT ? DisplaySide.RIGHT : DisplaySide.LEFT; //flip court side
        setTeamNames(rightName, leftName, true); //swapped names

        setColors(guestColor, homeColor, true, false, true); //swapped colours
        setSetScores(rightSetScore, leftSetScore, true); //swapped set scores
        resume();

        return ErrorCode.SUCCESS.getCode();
    }

    @Override
    protected void onSetStartPrepare() {
        // in the first set the serve history starts with the first server
        if (setNumber == 1) {
            if (!serveHistory.isEmpty()) {
                serveHistory.remove(0);
            }
            serveHistory.add(0, firstServer);
        }
    }
	
	@Override
    public int updateElement(MatchEvent event, DisplaySide side, int value, boolean notify, boolean record, boolean notifyRemote) {
        // Validation runs before any state change, so a rejected value leaves the match as it was.
        final int validationCode = validateElement(event, side, value);
        if (validationCode != ErrorCode.SUCCESS.getCode()) {
            return validationCode;
        }
        switch (event) {
            case SCORE:
                // The change is computed before the overwrite: left going from 14 to 15 gives 1,
                // which is recorded instead of the new total.
                final int diff;
                if (side == DisplaySide.LEFT) {
                    diff = value - leftScore;
                } else {
                    diff = value - rightScore;
                }

                if (side == DisplaySide.LEFT) {
                    leftScore = value;
                } else {
                    rightScore = value;
                }

                // Only a raised score is a point won; a score lowered or set to 0 leaves the server
                // unchanged.
                if (diff > 0) {
                    updateServer(side);
                }

                if (record) {
                    recordEvent(event, side, diff);
                }

                break;
            case SET_SCORE:
                setSetScore(side, value);
                break;
            case SERVE:
                announceServe(side, false);
                break;
            default:
                break;
        }
        // Other event kinds are recorded with the value itself.
        if (event != MatchEvent.SCORE && record) {
            recordEvent(event, side, value);
        }

        if (notify) {
            notifyUpdate(event, side, value);
        }

        if (notifyRemote) {
            notifyRemoteEvent(event, side, value);
        }

        // the controller is notified whenever a local or remote notification is requested
        if (notify || notifyRemote) {
            notifyController(event, side, value);
        }
        if (event == MatchEvent.SCORE) {
            // The set-end check runs after all notifications. With winByTwo and target 25, a tie
            // at 24-24 or later calls onSetFinished with the tied scores.
            if (isSetPointReached()) {
                advance(false);
            } else if (winByTwo) {
            	if (isDeuceState()) {
            		onSetFinished(leftScore, rightScore);
            	}
            }
        }

        return ErrorCode.SUCCESS.getCode();
    }

    @Override
    protected int applyScore(MatchEvent score, int addition) {
        return ErrorCode.SUCCESS.getCode();
    }

    @Override
    protected int applyUpdate(MatchEvent event, DisplaySide side, int value) {
        return ErrorCode.SUCCESS.getCode();
    }

    @Override
	public void resetMatch() {
		super.resetMatch();
		// The serve is placed on firstServer's side, unvalidated as a new match may not have
		// started yet, and the history restarts with firstServer alone.
		setElementWithRemote(MatchEvent.SERVE, sideOfTeam(firstServer), -1, true, false, true);
		// Both set scores go to local listeners and are always sent to the remote side.
		setSetScores(0, 0, true);
		serveCount = 0;
		serveHistory.clear();
		serveHistory.add(0, firstServer);
	}
	
    public void setServeInterval(int serveInterval) {
		this.serveInterval = serveInterval;
	}
	
	public void setSetScores(int homeSet, int guestSet, boolean notify) {
		// The home and guest arguments are stored as left and right side values.
		leftSetScore = homeSet;
		rightSetScore = guestSet;
		
		if (notify) {
			notifyUpdate(MatchEvent.SET_SCORE, DisplaySide.LEFT, homeSet);
			notifyUpdate(MatchEvent.SET_SCORE, DisplaySide.RIGHT, guestSet);
		}
		
		// Remote notification happens regardless of notify.
		notifyRemoteEvent(MatchEvent.SET_SCORE, DisplaySide.LEFT, homeSet);
		notifyRemoteEvent(MatchEvent.SET_SCORE, DisplaySide.RIGHT, guestSet);
	}
	
	public DisplaySide getCurrentServer() {
		// Returns null with a warning when no serve has been added.
		if (serveHistory.isEmpty()) {
			Log.w(CLASS_NAME, "No current serve");
			return null;
		}
		return sideOfTeam(serveHistory.get(serveHistory.size() - 1));
	}

	public DisplaySide getPreviousServer() {
		// Needs at least two entries.
		if (serveHistory.size() <= 1) {
			return null;
		}
		return sideOfTeam(serveHistory.get(serveHistory.size() - 2));
	}

	@Override
	protected boolean isMatchPointReached() {
        // The leading side is counted as having won the current set. For example, in best of 5
        // with left on 2 sets and leading, the check uses 3 and returns true; a tie adds nothing.
        if (isSetDecided(setNumber, getLeadingSideOrNull() == DisplaySide.LEFT ?
                leftSetScore + 1 : leftSetScore,
                getLeadingSideOrNull() == DisplaySide.RIGHT ?
                        rightSetScore + 1 : rightSetScore)) {
            return true;
        }
		return false;
	}
	
	public boolean isDeuceState() {
		// With target 25, 24-24, 25-25 and any later equal score count as deuce.
		final int deucePoint = auxCounter - 1;
		if (leftScore >= deucePoint && leftScore == rightScore) {
			return true;
		}
		return false;
	}
	
	private void addServe(final DisplaySide side) {
		serveHistory.add(teamOf(side));
	}
	
	private boolean isServeChangeDue() {
		return isServeDue(leftScore, rightScore, serveInterval);
	}
	
	public static boolean isServeDue(final int homeScore, final int guestScore, final int serveInterval) {
		// Callers must pass a positive interval; updateServer only reaches this for positive
		// values. With interval 5, totals 5, 10 and 15 are due and 0 to 4 are not.
		final int totalScore = homeScore + guestScore;
		if (totalScore < serveInterval) {
			return false;
		}
		
		if (totalScore % serveInterval != 0) {
			return false;
		}
		
		return true;
	}
	
	private void clearServeHistory() {
		serveHistory.clear();
	}

	public boolean isTieBreak() {
		return tieBreak;
	}
	
	public boolean isMatchFinished() {
		return matchFinished;
	}

    protected abstract void onSetFinished(int homeScore, int guestScore);

    public void setWinByTwo(final boolean b) {
    	this.winByTwo = b;
    }

	public void setFirstServer(ScoreBoardTeam firstServer) {
		this.firstServer = firstServer;
	}

	public void setTieBreak(boolean b) {
		this.tieBreak = b;
	}

	/**
	 * In clock (tie-break) mode, puts the clock at the start of a period; otherwise does nothing.
	 */
	public void startTieBreak() {
		// resetClockSafe is called with false.
		if (tieBreak) {
			resetClockSafe(false);
		}
	}


	/**
	 * Whether the match is decided by the set number or, for best of three or five, by the sets won.
	 */
	protected boolean isSetDecided(int setNumber, int homeScore, int guestScore) {
		// Reaching the arranged set count ends the match regardless of sets won. Only 5 and 3 also
		// end early on a majority of 3 or 2; any other count ends only at the last set.
		if (setNumber >= arrangedSetNumber) {
			return true;
		}
		switch (arrangedSetNumber) {
			case 5:
				if (homeScore >= 3 || guestScore >= 3) {
					return true;
				} else {
					return false;
				}
			case 3:
				if (homeScore >= 2 || guestScore >= 2) {
					return true;
				} else {
					return false;
				}
			default:
				return false;
		}
	}

	public void removeLastServe() {
		// Requires a non-empty history; List.remove(-1) throws otherwise.
		serveHistory.remove(serveHistory.size() - 1);
	}

	public ScoreBoardTeam getFirstServer() {
		return firstServer;
	}

	public int getServeInterval() {
		return this.serveInterval;
	}

	public int getServeHistorySize() {
		return serveHistory.size();
	}
}
