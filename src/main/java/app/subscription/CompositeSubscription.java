/*
 * Groups child subscriptions so they can be unsubscribed together. The set is guarded by the
 * object's monitor, and a volatile flag allows fast checks without the lock. Once unsubscribed,
 * the composite stays so: its set is dropped, and any child added afterwards is unsubscribed at
 * once.
 */
package app.subscription;

import rx.Subscription;
import rx.exceptions.Exceptions;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class CompositeSubscription implements Subscription {

    private Set<Subscription> subscriptions;
    private volatile boolean unsubscribed;

    /**
     * Unsubscribe from all subscriptions and release resources.
     */
    @Override
    public void unsubscribe() {
        if (unsubscribed) {
            return;
        }
        Set<Subscription> s;
        // The flag is rechecked under the lock so that only one caller takes the set. Nulling the
        // set means later add and remove calls find nothing to touch.
        synchronized (this) {
            if (unsubscribed) {
                return;
            }
            unsubscribed = true;
            s = subscriptions;
            subscriptions = null;
        }
        // we will only get here once
        unsubscribeAll(s);
    }
    private static void unsubscribeAll(Collection<Subscription> subscriptions) {
        if (subscriptions == null) {
            return;
        }
        // Every child is unsubscribed even if an earlier one throws. Collected errors are handed
        // to Exceptions.throwIfAny only after the loop.
        List<Throwable> es = null;
        for (Subscription s : subscriptions) {
            try {
                s.unsubscribe();
            } catch (Throwable e) {
                if (es == null) {
                    es = new ArrayList<>();
                }
                es.add(e);
            }
        }
        Exceptions.throwIfAny(es);
    }

    @Override
    public boolean isUnsubscribed() {
        return unsubscribed;
    }

    /**
     * 添加订阅
     * @param s 订阅
     */
    public void add(final Subscription s) {
        // A child that is already unsubscribed is ignored. The set is created on the first add,
        // and the HashSet keeps a duplicate add to one entry.
        if(s.isUnsubscribed()){
            return;
        }
       if(!unsubscribed){
           synchronized (this){
               if(!unsubscribed){
                   if(subscriptions == null){
                       subscriptions = new HashSet<>(4);
                   }
                   subscriptions.add(s);
                   return;
               }
           }
       }
       // Reached only when the composite was already unsubscribed, so the child is unsubscribed
       // instead of being stored.
       s.unsubscribe();
    }

    /**
     * 移除指定订阅
     *
     * @param s 订阅
     */
    public void remove(final Subscription s) {
        if (!unsubscribed) {
            boolean unsubscribe = false;
            synchronized (this) {
                if (unsubscribed || subscriptions == null) {
                    return;
                }
                // The child is unsubscribed only if it was in the set, and that call runs after
                // the lock is released.
                unsubscribe = subscriptions.remove(s);
            }
            if (unsubscribe) {
                s.unsubscribe();
            }
        }
    }
}
