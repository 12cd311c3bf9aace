/*
 * Computes a value once, on first access, and caches it. A volatile read returns a stored value
 * without locking. Otherwise the code takes the lock, which is the given one or this instance, and
 * checks again before running the initializer. If the initializer throws, nothing is stored, so
 * the next access tries again.
 */
package stdlib

import java.io.Serializable

internal class SynchronizedLazyImpl<out T>(initializer: () -> T, lock: Any? = null) : Lazy<T>,
  Serializable {
  private var initializer: (() -> T)? = initializer

  @Volatile private var storedValue: Any? = UninitializedValue

  private val lock = lock ?: this

  override val value: T
    get() {
      val returnValue = storedValue
      if (returnValue !== UninitializedValue)
        @Suppress("UNCHECKED_CAST") return returnValue as T

      return synchronized(lock) {
        // This second check is needed because another thread may have stored the value while this
        // one waited for the lock.
        val returnValue2 = storedValue
        if (returnValue2 !== UninitializedValue)
          @Suppress("UNCHECKED_CAST") (returnValue2 as T)
        else {
          val typedValue = initializer!!()
          storedValue = typedValue
          initializer = null
          typedValue
        }
      }
    }

  override fun isInitialized(): Boolean = storedValue !== UninitializedValue

  override fun toString(): String {
    return if (isInitialized()) {
      value.toString()
    } else {
      "Lazy value not initialized yet."
    }
  }
}
