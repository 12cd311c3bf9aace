/*
 * Holds the text shown by a timer board: three labels, a subtitle and an optional counter. Each
 * setter stores its value, then calls the abstract notifyChanged with the caller's local, server
 * and self flags, leaving delivery to the subclass. Score events and elements are refused with
 * UNSUPPORTED, and a set end adds one to the counter when one is set.
 */
package app.scoreboard;

import com.galtarix.library.scoreboard.ScoreBoardDeviceFeatureInterface.DisplaySide;

import app.color.LampColor;
import app.model.BoardModeHolder;
import label.CounterProvider;
import label.LabelProvider;
import com.galtarix.library.communication.devicefinder.ErrorCode;

public abstract class TimerBoard extends AbstractMatch implements LabelProvider, CounterProvider {
    /**
     * Default labels until a setter replaces them.
     */
    private String labelA = "A";
    private String labelB = "B";
    private String labelC = "C";
    /**
     * Null until setCounter is called, and while no match number is used. A set end then leaves
     * it null.
     */
    private Integer counter = null;
    /**
     * Null until setSubtitle is called.
     */
    private String subtitle = null;

    public TimerBoard() {
        super(BoardModeHolder.SportType.TIMER, null);
    }

    @Override
    protected void onMatchPrepare() {
        
    }

    @Override
    protected void onEventPrepare() {
        // no needs
    }

    @Override
    protected void onSetEndPrepare() {
        // no needs
    }

    @Override
    protected void onSetStartPrepare() {
        // no needs
    }

    @Override
    protected int validateElement(MatchEvent action, DisplaySide side, int delta) {
        return ErrorCode.SUCCESS.getCode();
    }

    @Override
    protected int validateValue(MatchEvent action, int delta) {
        return ErrorCode.SUCCESS.getCode();
    }

    @Override
    protected void onMatchStartHook() {
        // no needs
    }

    @Override
    protected void onSetStartHook() {
        // no needs
    }

    @Override
    protected void onSetEndHook() {
        // A counter of 4 becomes 5. The change is then sent locally and to the server but not to
        // self, whether or not the counter is set.
        if (counter != null) {
            counter++;
        }
        this.notifyChanged(this, true, true, false);
    }

    /**
     * Colour changes are ignored.
     */
    @Override
    public void setColors(LampColor homeColor, LampColor guestColor, boolean notifyDevice, boolean notifyServer, boolean notifySelf) {
        // no needs
    }

    @Override
    protected boolean isMatchPointReached() {
        return false;
    }

    @Override
    protected boolean isSetPointReached() {
        return false;
    }

    @Override
    protected void onMatchFinish() {
        // no needs
    }

    @Override
    protected int applyUpdate(MatchEvent action, DisplaySide side, int value) {
        return ErrorCode.SUCCESS.getCode();
    }

    @Override
    protected int applyScore(MatchEvent action, int pass) {
        return ErrorCode.SUCCESS.getCode();
    }

    @Override
    protected ErrorCode applyEvent(MatchEvent event, int delta, boolean local, boolean server,
            boolean self) {

        // Every event is refused without calling the base class.
        return ErrorCode.UNSUPPORTED;
    }

    @Override
    protected ErrorCode applyElement(MatchEvent action, DisplaySide side, int delta, boolean local,
            boolean server, boolean self) {

        // Every element is refused without calling the base class.
        return ErrorCode.UNSUPPORTED;
    }

    /**
     * Each setter stores first, so notifyChanged already sees the new value.
     */
    public void setLabelB(String label, boolean local, boolean server, boolean self) {
        labelB = label;
        notifyChanged(this, local, server, self);
    }

    public void setSubtitle(String subtitle, boolean local, boolean server, boolean self) {
        this.subtitle = subtitle;
        notifyChanged(this, local, server, self);
    }

    public void setLabelA(String label, boolean local, boolean server, boolean self) {
        this.labelA = label;
        notifyChanged(this, local, server, self);
    }

    @Override
    public void setLabelC(String label, boolean local, boolean server, boolean self) {
        this.labelC = label;
        notifyChanged(this, local, server, self);
    }

    /**
     * null is allowed and stops the counting at set end.
     */
    public void setCounter(Integer counter, boolean local, boolean server, boolean self) {
        this.counter = counter;
        notifyChanged(this, local, server, self);
    }
    /**
     * Called by each setter and at set end; the subclass decides where the change goes for each
     * flag.
     */
    public abstract void notifyChanged(TimerBoard timer, boolean local, boolean server,
            boolean self);

    @Override
    public String getLabelA() {
        return labelA;
    }

    @Override
    public String getLabelB() {
        return labelB;
    }

    @Override
    public String getLabelC() {
        return labelC;
    }

    @Override
    public String getSubtitle() {
        return subtitle;
    }

    @Override
    public Integer getCounter() {
        return counter;
    }
}
