/*
 * Immutable holder of a Clock and a map from Key to MatchCallback.Value. It rejects nulls when
 * constructed and gives value-based toString, equals and hashCode.
 */
package scheduler.jobs;

import keys.Key;
import time.Clock;

import java.util.Map;

final class AutoValue_SchedulerConfig extends MatchCallback {

    private final Clock clock;
    private final Map<Key, MatchCallback.Value> values;

    AutoValue_SchedulerConfig(
        Clock clock,
        Map<Key, MatchCallback.Value> values) {
        // The fields are checked in declaration order, so a call with both arguments null fails
        // with the clock message.
        if (clock == null) {
            throw new NullPointerException("Null clock");
        }
        this.clock = clock;
        if (values == null) {
            throw new NullPointerException("Null values");
        }
        this.values = values;
    }

    @Override
    Clock clock() {
        return clock;
    }

    @Override
    Map<Key, MatchCallback.Value> values() {
        return values;
    }

    @Override
    public String toString() {
        return "SchedulerConfig{"
                + "clock=" + clock + ", "
                + "values=" + values
                + "}";
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // Any MatchCallback is compared, not only this class, so the other object's fields are
        // read through its accessors.
        if (o instanceof MatchCallback) {
            MatchCallback that = (MatchCallback) o;
            return (this.clock.equals(that.clock()))
                    && (this.values.equals(that.values()));
        }
        return false;
    }

    @Override
    public int hashCode() {
        int h = 1;
        // Each field is mixed in by multiplying by 1000003 and then XORing its hash, and int
        // overflow simply wraps.
        h *= 1000003;
        h ^= this.clock.hashCode();
        h *= 1000003;
        h ^= this.values.hashCode();
        return h;
    }

}
