/*
 * A subscription that runs its stored action at most once, on the first unsubscribe. A shared
 * no-op sentinel marks the unsubscribed state.
 */
package app.subscription;

import rx.Subscription;
import rx.functions.Action0;

import java.util.concurrent.atomic.AtomicReference;

public final class ActionSubscription implements  Subscription{
    final AtomicReference<Action0> action;
    static final Action0 UNSUBSCRIBED = new Action0() {
        @Override
        public void call() {
        }

    };
    public ActionSubscription(){
        this.action = new AtomicReference<>();
    }

    @Override
    public void unsubscribe() {
        Action0 oldRef = action.get();
        if (oldRef != UNSUBSCRIBED) {
            // getAndSet lets only one racing caller see the previous action, so that action is
            // called once. A null action, as the constructor leaves it, just marks the
            // subscription unsubscribed.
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
    public boolean isUnsubscribed() {
        return action.get() == UNSUBSCRIBED;
    }

}
