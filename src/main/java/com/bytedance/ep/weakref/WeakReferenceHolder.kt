package com.bytedance.ep.weakref

import java.lang.ref.WeakReference

/**
 * Holds a value weakly, written from its callers (proxies that forward calls to the value while it
 * is still reachable): [getReference] gives it; [release] is where a holder lets go of what it
 * started, and by itself keeps the reference, so a subclass can still reach the value after it.
 */
open class WeakReferenceHolder<T>(value: T) {
    private val reference: WeakReference<T> = WeakReference(value)

    fun getReference(): WeakReference<T> = reference

    open fun release() {
    }
}
