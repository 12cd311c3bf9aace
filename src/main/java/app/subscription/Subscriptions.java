/*
 * Factory for subscriptions. empty returns one shared instance that always reports itself
 * unsubscribed and ignores unsubscribe, while create returns a new ActionSubscription on each
 * call.
 */
package app.subscription;

import rx.Subscription;

/**
 *工厂方法来创建订阅。
 */
public final class Subscriptions {
    /**
     * 创建一个空订阅
     * @return 空订阅
     */
    public static Subscription empty() {
        return EMPTY;
    }

    private static final EmptySubscription EMPTY = new EmptySubscription();

    static final class EmptySubscription implements Subscription {

        @Override
        public boolean isUnsubscribed() {
            return true;
        }

        @Override
        public void unsubscribe() {
        }

    }
    public static Subscription create() {
        return ActionSubscription.create();
    }
}
