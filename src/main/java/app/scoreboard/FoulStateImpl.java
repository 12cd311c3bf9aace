/*
 * Holds per-side foul counts, a warning count and a foul-active flag in one lazily created shared
 * instance. setFouls is the only method that changes the foul counts and reaches the match: it
 * stores one side's count and then, in a fixed order, notifies the match's local listeners, its
 * remote side and its event record, as selected by the flags. resetFouls zeroes both sides through
 * setFouls. The remaining members are plain accessors.
 */
package app.scoreboard;

import com.galtarix.library.scoreboard.ScoreBoardDeviceFeatureInterface;

public class FoulStateImpl implements FoulState {

    private static FoulStateImpl instance = null;

    private int leftFouls;
    private int rightFouls;
    private int warnings;
    private boolean foulActive = false;

    /**
     * Synchronized so that two threads making the first call cannot each create an instance.
     */
    public static synchronized FoulStateImpl getInstance() {
        if (instance == null) {
            instance = new FoulStateImpl();
        }
        return instance;
    }

    @Override
    public void applyFoul(ScoreBoardDeviceFeatureInterface.DisplaySide side, int foulCount, int warnings,
                          boolean nofity, boolean notifyRemote, boolean toRec) {
    }

    @Override
    public boolean isFoulActive() {
        return foulActive;
    }

    @Override
    @Deprecated
    public void clearFouls() {}

    @Override
    @Deprecated
    public void applyFoulLocal(ScoreBoardDeviceFeatureInterface.DisplaySide side, int foulCount, boolean notify, boolean notifyRemote, boolean toRec) {
    }

    /**
     * Both sides are zeroed with local and remote notification but not recorded, so a reset leaves
     * no foul entry in the match record.
     */
    public void resetFouls(AbstractMatch match) {
        setFouls(match, ScoreBoardDeviceFeatureInterface.DisplaySide.LEFT, 0, true, true, false);
        setFouls(match, ScoreBoardDeviceFeatureInterface.DisplaySide.RIGHT, 0, true, true, false);
    }

    /**
     * Any side other than LEFT, null included, writes rightFouls, and the count is stored without
     * a range check. The match must be non-null whenever any of the three flags is true, and the
     * same foulCount is passed to each call.
     */
    public void setFouls(AbstractMatch match, ScoreBoardDeviceFeatureInterface.DisplaySide side, int foulCount, boolean notify, boolean notifyRemote, boolean toRec) {
        if (side == ScoreBoardDeviceFeatureInterface.DisplaySide.LEFT) {
            leftFouls = foulCount;
        } else {
            rightFouls = foulCount;
        }

        if (notify) {
            match.notifyUpdate(AbstractMatch.MatchEvent.FOUL, side, foulCount);
        }
        if (notifyRemote) {
            match.notifyRemoteEvent(AbstractMatch.MatchEvent.FOUL, side, foulCount);
        }
        if (toRec) {
            match.recordEvent(AbstractMatch.MatchEvent.FOUL, side, foulCount);
        }
    }

    @Override
    public int getWarnings() {
        return warnings;
    }

    @Override
    public void setWarnings(int warnings) {
        this.warnings = warnings;
    }

    @Override
    public int getLeftFouls() {
        return leftFouls;
    }

    @Override
    public int getRightFouls() {
        return rightFouls;
    }

    @Override
    public void setFoulActive(boolean foulActive) {
        this.foulActive = foulActive;
    }

}
