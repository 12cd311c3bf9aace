package callback;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A thread-safe list of callbacks. Adding a callback that is already registered is refused, so
 * each one is told once. The lists handed out are copies, so a callback may unregister itself
 * while its list is being walked.
 */
public class CallbackRegistry<T> {
    private final List<T> items = new CopyOnWriteArrayList<T>();

    public boolean add(T item) {
        if (item == null || items.contains(item)) {
            return false;
        }
        return items.add(item);
    }

    public boolean register(T item) {
        return add(item);
    }

    public boolean remove(T item) {
        return items.remove(item);
    }

    public void clear() {
        items.clear();
    }

    public List<T> snapshot() {
        return new ArrayList<T>(items);
    }

    public List<T> getAll() {
        return snapshot();
    }

    public List<T> getItems() {
        return snapshot();
    }

    public List<T> getListeners() {
        return snapshot();
    }
}
