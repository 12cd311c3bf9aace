package common;

/**
 * Keeps the devices a controller drives; true when the set changed.
 */
public interface ConnectionHelper<T> {
    boolean addListener(T device);

    boolean removeListener(T device);
}
