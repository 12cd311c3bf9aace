/*
 * Adapts a store Future to Guard.Supplier, so each get call returns whatever the future's resolve
 * call yields.
 */
package scheduler.jobs;

import store.Future;
import sync.Guard;

final class FutureSupplier implements Guard.Supplier {

    private final Future future;

    private FutureSupplier(Future future) {
        this.future = future;
    }

    public static Guard.Supplier create(Future future) {
        return new FutureSupplier(future);
    }

    @Override
    public Object get() {
        return future.resolve();
    }
}
