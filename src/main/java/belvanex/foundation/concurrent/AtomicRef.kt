package belvanex.foundation.concurrent

import java.util.concurrent.atomic.AtomicReference

/**
 * A reference shared between threads; reads and swaps are atomic.
 */
class AtomicRef<T>(value: T) {
    internal val reference = AtomicReference(value)

    fun get(): T {
        return reference.get()
    }
}

fun <T> AtomicRef<T>.set(value: T) {
    reference.set(value)
}
