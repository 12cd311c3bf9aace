package app.subscription;

import ea.j_2;

import java.util.concurrent.atomic.AtomicReference;

public final class ActionSubscription implements  j_2{
    final AtomicReference<ia.a_2> action;
    /**
     * This sentinel marks the unsubscribed state. It is compared by identity, never by equals.
     */
    static final ia.a_2 UNSUBSCRIBED = new ia.a_2() {
        @Override
        public void call() {
        }

    };
    public ActionSubscription(){
        this.action = new AtomicReference<>();
    }

    @Override
    public void d() {
        // The plain read skips a write when already unsubscribed. getAndSet makes sure the stored
        // action runs at most once, even across threads.
        ia.a_2 oldRef = action.get();
        if (oldRef != UNSUBSCRIBED) {
            oldRef = action.getAndSet(UNSUBSCRIBED);
            if (oldRef != null && oldRef != UNSUBSCRIBED) {
                oldRef.call();
            }
        }
    }
    public static ActionSubscription create() {
        return new ActionSubscription();
    }

    @Override
    public boolean c() {
        return action.get() == UNSUBSCRIBED;
    }

}
