package pool;

import android.util.Log;

import androidx.core.util.Pools.Pool;
import androidx.core.util.Pools.SynchronizedPool;

import java.util.ArrayList;
import java.util.List;

/**
 * 객체 풀 생성을 위한 유틸리티 제공
 */
public final class Pools {

	/** No-Operation 리셋터 */
	private final static Resetter<Object> NO_OP_RESETTER = new Resetter<Object>() {

		@Override
		public void reset(Object object) {
			// No-op.
		}
	};

	/**
	 * 주어진 부모 pool과 factory, no-op resetter를 사용해서
	 * 새로운 factory pool 생성
	 * 
	 * @param <T>  pool 인스턴스 형식
	 * @param pool pool
	 * @param factory factory
	 * @return factory pool
	 */
	private static <T extends Poolable> Pool<T> createPool(Pool<T> pool, Factory<T> factory) {
		// Poolable items get a no-op resetter, so returned objects keep their state until the
		// caller reuses them.
		return createFactoryPool(pool, factory, getNoOpResetter());
	}

	/**
	 * 주어진 부모 pool, factory, resetter를 사용해서 새로운 factory pool 생성
	 * 
	 * @param pool pool
	 * @param factory factory
	 * @param resetter resetter
	 * @return factory pool
	 */
	private static <T> Pool<T> createFactoryPool(Pool<T> pool, Factory<T> factory, Resetter<T> resetter) {
		return new FactoryPool<T>(pool, factory, resetter);
	}

	/** No-Operation 리셋터 반환 */
	@SuppressWarnings({"unchecked", "SameReturnValue"})
	private static <T> Resetter<T> getNoOpResetter() {
		// The unchecked cast holds because reset ignores its argument, so one shared instance
		// serves every element type.
		return (Resetter<T>) NO_OP_RESETTER;
	}

	/**
	 * 크기가 정해진 pool 생성
	 * 
	 * @param maxPoolSize 최대 pool 크기
	 * @param factory pool 아이템 factory
	 * @return pool
	 */
	public static <T extends Poolable> Pool<T> createBoundedPool(int maxPoolSize, Factory<T> factory) {
		// maxPoolSize is passed unchanged to SynchronizedPool, and items it cannot supply are
		// created by the factory.
		return createPool(new SynchronizedPool<T>(maxPoolSize), factory);
	}

	/**
	 * pool 생성
	 * 
	 * @return pool
	 */
	public static<T> Pool<List<T>> createListPool() {
		// The default list pool size is 20.
		return createSizedListPool(20);
	}

	/**
	 * pool 생성
	 * 
	 * @param size 최대 pool 크기
	 * @return pool
	 */
	public static<T> Pool<List<T>> createSizedListPool(int size) {
		return createFactoryPool(new SynchronizedPool<List<T>>(size),
			new Factory<List<T>>() {
				@Override public List<T> create() { return new ArrayList<T>(); }
			}, new Resetter<List<T>>() {
				// Clearing on return means every list handed out by this pool starts empty.
				@Override public void reset(List<T> object) { object.clear(); }
			});
	}

	/**
	 * factory를 갖는 pool 풀 인터페이스 구현
	 */
	private static final class FactoryPool<T> implements Pool<T> {

		private final Factory<T> factory;

		private final Resetter<T> resetter;

		private final Pool<T> pool;

		FactoryPool(Pool<T> pool, Factory<T> factory, Resetter<T> resetter) {
			this.pool = pool;
			this.factory = factory;
			this.resetter = resetter;
		}

		// 인스턴스를 리셋한 뒤 pool에 반환
		@Override
		public boolean release(final T instance) {
			// The in-pool flag is set before resetting and storing, so a reset sees the object
			// already marked as pooled.
			if (instance instanceof Poolable) {
				((Poolable) instance).getPoolableManager().setInPool(true);
			}
			this.resetter.reset(instance);
			// The result is whatever the wrapped pool reports for accepting the instance.
			return this.pool.release(instance);
		}

		// pool에서 인스턴스를 꺼내고, 없으면 factory로 새로 생성
		@Override
		public T acquire() {
			T result = this.pool.acquire();
			if (result == null) {
				// A null from the wrapped pool means no stored instance, so a fresh one is built
				// here.
				result = this.factory.create();
				if (Log.isLoggable("FactoryPools", Log.VERBOSE)) {
					Log.v("FactoryPools", "Created new " + result.getClass());
				}
			}
			// Both reused and newly created Poolable items leave here marked as not in the pool.
			if (result instanceof Poolable) {
				((Poolable) result).getPoolableManager().setInPool(false);
			}
			return result;
		}
	}

	/**
	 * 풀에 들어갈 수 있는 객체를 생성하기 위한 인터페이스 정의
	 */
	public interface Factory<T> {
		public T create();
	}

	/**
	 * 풀에 들어갔다 나왔다 할 수 있는 객체를 위한 인터페이스 정의
	 */
	public interface Poolable {
		public PoolableManager getPoolableManager();
	}

	/**
	 * 리셋터 인터페이스
	 */
	public interface Resetter<T> {
		public void reset(T object);
	}

}
