package callback;

/**
 * The same thread-safe listener list as CallbackRegistry, under the name most list owners use.
 */
public class ListenerList<T> extends CallbackRegistry<T> {
    private T last = null;

    @Override
    public boolean add(T item) {
        boolean added = super.add(item);
        if (added) {
            last = item;
        }
        return added;
    }

    /**
     * The item most recently added, kept even after it is removed; null before any add.
     */
    public T getLast() {
        return last;
    }
}
