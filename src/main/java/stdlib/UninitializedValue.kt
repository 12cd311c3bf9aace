package stdlib

/** Marks a SynchronizedLazyImpl whose value has not been computed yet. */
internal object UninitializedValue
