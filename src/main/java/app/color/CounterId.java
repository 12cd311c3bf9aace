/*
 * Maps timer counters to one-byte ids, with UNKNOWN carrying -1.
 */
package app.color;

public enum CounterId {
    QUARTER_TIME_COUNTER_ID((byte) 0),
    LIMIT_TIME_COUNTER_ID((byte) 1),
    SUB_TIME_COUNTER_ID2((byte) 2),
    UNKNOWN((byte) -1);

    public byte value;

    CounterId(byte value) {
        this.value = value;
    }
}
