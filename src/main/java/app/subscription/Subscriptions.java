package app.subscription;

import ea.j_2;

/**
 *工厂方法来创建订阅。
 */
public final class Subscriptions {
    /**
     * 创建一个空订阅
     * @return 空订阅
     */
    public static j_2 empty() {
        return EMPTY;
    }

    /**
     * One shared instance. It always reports unsubscribed, so CompositeSubscription.add drops it.
     */
    private static final EmptySubscription EMPTY = new EmptySubscription();

    static final class EmptySubscription implements j_2 {

        @Override
        public boolean c() {
            return true;
        }

        @Override
        public void d() {
        }

    }
    /**
     * Each call returns a new ActionSubscription.
     */
    public static j_2 create() {
        return ActionSubscription.create();
    }
}
