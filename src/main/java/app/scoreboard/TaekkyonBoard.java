/*
 * Scores a taekkyon match whose normal fouls live in the FoulStateImpl instance, while gyutgi
 * counts, passed as foul type 2, are held in this board. Foul writes, reads, warnings and resets
 * go to that shared instance, so boards using the same instance see the same foul counts.
 * swapSides, clearFouls and applyFoul push changed values to the device, to remote listeners and,
 * when asked, to the server record. Names are stored by court side, so the left and right name
 * entries come back as the names given first and second.
 */
package app.scoreboard;

import com.galtarix.library.scoreboard.ScoreBoardDeviceFeatureInterface.DisplaySide;

import app.color.LampColor;
import app.model.BoardModeHolder;
import com.galtarix.library.communication.devicefinder.ErrorCode;
import app.util.Pair2;

public abstract class TaekkyonBoard extends AbstractMatch implements FoulState{

    private Pair2<Integer, String> leftNameEntry;
    private Pair2<Integer, String> rightNameEntry;
    /**
     * Gyutgi totals per side, set by applyFoul with type 2 and zeroed by clearFouls.
     */
    private int leftGyutgi = 0;
    private int rightGyutgi = 0;
    private String competitorNameA;
    private String competitorNameB;
    private int roundNumber;

    public TaekkyonBoard() {
        super(BoardModeHolder.SportType.TAEKKYON, null);
        leftNameEntry = new Pair2<Integer, String>(0, "");
        rightNameEntry = new Pair2<Integer, String>(0, "");

        // Both lamp colours start white.
        homeColor = LampColor.WHITE;
        guestColor = LampColor.WHITE;
    }

    @Override
    protected void onMatchPrepare() {
        // do nothing
    }

    /**
     * Runs just before MATCH_START is recorded: a new match starts from zero fouls, not from those
     * the shared foul state kept from the last game.
     */
    @Override
    protected void onEventPrepare() {
        clearFouls();
    }

    @Override
    protected void onSetEndPrepare() {
        // do nothing
    }

    @Override
    protected void onSetStartPrepare() {
        // do nothing
    }

    @Override
    protected int validateElement(MatchEvent action, DisplaySide side, int delta) {
        return ErrorCode.SUCCESS.getCode();
    }

    @Override
    protected int validateValue(MatchEvent action, int value) {

        return ErrorCode.SUCCESS.getCode();
    }

    @Override
    protected void onMatchStartHook() {
        // do nothing
    }

    @Override
    protected void onSetStartHook() {
        // do nothing
    }

    @Override
    protected void onSetEndHook() {
        // do nothing
    }

    @Override
    protected void onMatchFinish() {
        // do nothing
    }

    @Override
    protected boolean isSetPointReached() {
        return false;
    }

    @Override
    protected boolean isMatchPointReached() {
        // True once the set number reaches the arranged number, for example on set 3 of 3; a
        // larger value also counts.
        return setNumber >= arrangedSetNumber;
    }

    @Override
    public int swapSides() {
        // After the base swap, the callback gets the names, then the fouls and gyutgi counts are
        // exchanged.
        super.swapSides();

        String leftName = getLeftNameEntry().second;
        String rightName = getRightNameEntry().second;
        // Called without a null check, so a callback must be set before swapping.
        getCallback().onNameChanged(this, leftName, rightName);

        // The left value is saved first because the next call overwrites it: left 2 and right 1
        // become left 1 and right 2. Both swaps notify the device and self but not the server.
        int tmpLeftWarnings = getLeftFouls();
        applyFoulLocal(DisplaySide.LEFT, getRightFouls(), true, false, true);
        applyFoulLocal(DisplaySide.RIGHT, tmpLeftWarnings, true, false, true);

        tmpLeftWarnings = leftGyutgi;
        applyFoul(DisplaySide.LEFT, 2, rightGyutgi, true, false, true);
        applyFoul(DisplaySide.RIGHT, 2, tmpLeftWarnings, true, false, true);

        return ErrorCode.SUCCESS.getCode();
    }

    @Override
    public void applyFoul(DisplaySide side, int type, int foul, boolean notifyDevice,
            boolean notifyServer, boolean notifySelf) {
        // Type 2 stores foul as the side's gyutgi total; any other type goes to applyFoulLocal as
        // a normal foul total. Gyutgi notices go to the device, then self, then the server record.
        if (type == 2) {
            if (side == DisplaySide.LEFT) {
                leftGyutgi = foul;
            } else {
                rightGyutgi = foul;
            }

            if (notifyDevice) {
                notifyUpdate(MatchEvent.GYUTGI, side, foul);
            }

            if (notifySelf) {
                notifyRemoteEvent(MatchEvent.GYUTGI, side, foul);
            }

            if (notifyServer) {
                recordEvent(MatchEvent.GYUTGI, side, foul);
            }
        } else {
            applyFoulLocal(side, foul, notifyDevice, notifyServer, notifySelf);
        }
    }

    /**
     * The count is held by the shared foul state, not by this board; getLeftFouls and
     * getRightFouls read it back from there.
     */
    @Override
    public void applyFoulLocal(DisplaySide side, int foul, boolean notifyDevice,
            boolean notifyServer, boolean notifySelf) {
        // setFouls takes the self flag before the server flag
        FoulStateImpl.getInstance().setFouls(this, side, foul, notifyDevice, notifySelf, notifyServer);
    }

    @Override
    public void clearFouls() {
        // Resets the shared fouls and the local gyutgi, then tells the device and remote listeners
        // that both gyutgi counts are 0. No server record is made here.
        FoulStateImpl.getInstance().resetFouls(this);

        leftGyutgi = 0;
        rightGyutgi = 0;

        MatchEvent action = MatchEvent.GYUTGI;
        notifyUpdate(action, DisplaySide.LEFT, leftGyutgi);
        notifyUpdate(action, DisplaySide.RIGHT, rightGyutgi);

        notifyRemoteEvent(action, DisplaySide.LEFT, leftGyutgi);
        notifyRemoteEvent(action, DisplaySide.RIGHT, rightGyutgi);
    }

    @Override
    public void setWarnings(int code) {

        // Warnings are shared through the same instance as the fouls.
        FoulStateImpl.getInstance().setWarnings(code);
    }

    @Override
    public int getWarnings() {
        return FoulStateImpl.getInstance().getWarnings();
    }

    @Override
    public Integer getValue(MatchEvent action, DisplaySide side) {
        // The base value wins when it is not null. FOUL comes from the shared state, GYUTGI from
        // this board, and other actions give null.
        Integer value = super.getValue(action, side);

        if (value != null) {
            return value;
        }
        switch (action) {
            case FOUL:
                return (side == DisplaySide.LEFT) ? getLeftFouls() : getRightFouls();
            case GYUTGI:
                return (side == DisplaySide.LEFT) ? leftGyutgi : rightGyutgi;
        }
        return null;
    }

    @Override
    public int updateElement(MatchEvent action, DisplaySide side, int delta, boolean notifyDevice,
            boolean notifyServer, boolean notifySelf) {

        // FOUL skips the base update: delta is stored as the new foul total in the shared state,
        // not added. Other actions, GYUTGI included, take the base path.
        switch (action) {
            case FOUL:
                applyFoulLocal(side, delta, notifyDevice, notifyServer, notifySelf);
                return ErrorCode.SUCCESS.getCode();
            default:
                return super.updateElement(action, side, delta, notifyDevice, notifyServer, notifySelf);
        }
    }

    @Override
    protected int applyUpdate(MatchEvent action, DisplaySide side, int value) {
        return ErrorCode.SUCCESS.getCode();
    }

    @Override
    protected int applyScore(MatchEvent action, int pass) {
        return ErrorCode.SUCCESS.getCode();
    }

    public void setNames(String nameA, String nameB, boolean notifyServer) {
        // For court side LEFT or RIGHT, nameA lands in the entry that getLeftNameEntry returns and
        // nameB in the other. The callback gets the names in argument order.
        if (getCourtSide() == DisplaySide.LEFT) {
            leftNameEntry.second = nameA;
            rightNameEntry.second = nameB;
        } else {
            leftNameEntry.second = nameB;
            rightNameEntry.second = nameA;
        }

        if (notifyServer) {
            if (getCallback() != null) {
                getCallback().onNameChanged(this, nameA, nameB);
            }
        }
    }

    public Pair2<Integer, String> getLeftNameEntry() {
        // With LEFT this is leftNameEntry and with RIGHT it is rightNameEntry, so after setNames
        // it holds nameA either way.
        if (getCourtSide() == DisplaySide.LEFT) {
            return leftNameEntry;
        } else {
            return rightNameEntry;
        }
    }

    public Pair2<Integer, String> getRightNameEntry() {
        // Mirrors getLeftNameEntry, so after setNames it holds nameB for either court side.
        if (getCourtSide() == DisplaySide.RIGHT) {
            return leftNameEntry;
        } else {
            return rightNameEntry;
        }
    }

    @Override
    public int getLeftFouls() {
        return FoulStateImpl.getInstance().getLeftFouls();
    }

    public int getRoundNumber() {
        return roundNumber;
    }

    @Override
    public int getRightFouls() {
        return FoulStateImpl.getInstance().getRightFouls();
    }

    public String getCompetitorNameB() {
        return competitorNameB;
    }

    public void setCompetitorNameA(String competitorNameA) {
        this.competitorNameA = competitorNameA;
    }

    public void setRoundNumber(int roundNumber) {
        this.roundNumber = roundNumber;
    }

    public void setCompetitorNameB(String competitorNameB) {
        this.competitorNameB = competitorNameB;
    }

    public String getCompetitorNameA() {
        return competitorNameA;
    }
}
