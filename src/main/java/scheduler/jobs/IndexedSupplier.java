/*
 * Defers an indexed event request: the owner, event and index are fixed at creation, and each get
 * asks the owner's requestIndexedEvent for that index.
 */
package scheduler.jobs;

import events.Event;
import sync.Guard;

final class IndexedSupplier implements Guard.Supplier {

    private final DeviceControl owner;
    private final Event event;
    private final int index;

    private IndexedSupplier(DeviceControl owner, Event event, int index) {
        this.owner = owner;
        this.event = event;
        this.index = index;
    }

    public static Guard.Supplier create(DeviceControl owner, Event event, int index) {
        return new IndexedSupplier(owner, event, index);
    }

    @Override
    public Object get() {
        return owner.requestIndexedEvent(event, index);
    }
}
