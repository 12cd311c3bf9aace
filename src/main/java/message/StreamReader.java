package message;

/**
 * Gathers received bytes until one complete frame is held.
 */
public interface StreamReader {
    /**
     * Stores what it can of data and puts the number of bytes taken in consumedCountContainer[0].
     * @return true once a complete frame is held
     */
    boolean feed(byte[] data, int[] consumedCountContainer);

    /**
     * Drops the gathered bytes so the next frame starts empty.
     */
    void reset();
}
