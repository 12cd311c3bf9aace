/*
 * Defers a single event request: the owner and event are fixed at creation, and each get returns
 * the owner's requestEvent result for that event.
 */
package scheduler.jobs;

import events.Event;
import sync.Guard;

final class ValueSupplier implements Guard.Supplier {

    private final DeviceControl owner;
    private final Event event;

    private ValueSupplier(DeviceControl owner, Event event) {
        this.owner = owner;
        this.event = event;
    }

    public static Guard.Supplier create(
            DeviceControl owner, Event event) {
        return new ValueSupplier(owner, event);
    }

    @Override
    public Object get() {
        return owner.requestEvent(event);
    }
}
