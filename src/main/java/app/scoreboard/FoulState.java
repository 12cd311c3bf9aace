package app.scoreboard;

import com.galtarix.library.scoreboard.ScoreBoardDeviceFeatureInterface;

/**
 * Foul state of a match, implemented by {@link FoulStateImpl}.
 */
public interface FoulState {

    /**
     * The flags follow the order of FoulStateImpl.setFouls: local update, remote event, then
     * record.
     */
    void applyFoul(ScoreBoardDeviceFeatureInterface.DisplaySide side, int foulCount, int warnings,
                   boolean nofity, boolean notifyRemote, boolean toRec);

    /**
     * Indicates whether a foul condition is currently active.
     *
     * @return {@code true} if fouls are active, {@code false} otherwise.
     */
    boolean isFoulActive();

    void clearFouls();

    /**
     * Unlike applyFoul, this takes no warning count and leaves warnings as they are.
     */
    void applyFoulLocal(ScoreBoardDeviceFeatureInterface.DisplaySide side, int foulCount,
                        boolean notify, boolean notifyRemote, boolean toRec);

    /**
     * Gets the current warning count.
     *
     * @return The number of warnings issued.
     */
    int getWarnings();

    /**
     * Sets the current warning count.
     *
     * @param warnings The new warning count.
     */
    void setWarnings(int warnings);

    /**
     * Gets the number of fouls currently assigned to the left side.
     *
     * @return Left side foul count.
     */
    int getLeftFouls();

    /**
     * Gets the number of fouls currently assigned to the right side.
     *
     * @return Right side foul count.
     */
    int getRightFouls();

    /**
     * Activates or deactivates the foul condition.
     *
     * @param foulActive Whether foul condition is active.
     */
    void setFoulActive(boolean foulActive);
}
