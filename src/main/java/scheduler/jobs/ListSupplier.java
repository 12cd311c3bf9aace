/*
 * Defers a call to the owner's treatPlan, capturing the source, items, event and priority at
 * creation so that a Guard can produce the result on demand.
 */
package scheduler.jobs;

import backend.Source;
import events.Event;
import sync.Guard;

final class ListSupplier implements Guard.Supplier {

    private final DeviceControl owner;
    private final Source source;
    /**
     * The Iterable is only stored here; it reaches treatPlan when get runs.
     */
    private final Iterable items;
    private final Event event;
    private final int priority;

    private ListSupplier(
            DeviceControl owner,
            Source source,
            Iterable items,
            Event event,
            int priority) {
        this.owner = owner;
        this.source = source;
        this.items = items;
        this.event = event;
        this.priority = priority;
    }

    public static Guard.Supplier create(
            DeviceControl owner,
            Source source,
            Iterable items,
            Event event,
            int priority) {
        return new ListSupplier(owner, source, items, event, priority);
    }

    @Override
    public Object get() {
        return owner.treatPlan(
                source, items, event, priority);
    }
}
