package counter;

/**
 * A value that steps up and down by one; each call returns the resulting value.
 */
public interface Countable {
    int increment();

    int decrement();

    int getValue();
}
