package com.bytedance.ep.cache

import java.lang.ref.SoftReference

/**
 * Holds a value softly, written from its callers (wrappers that hand callbacks on to the value
 * while it is still there): [reference] gives it, and [release] lets go of it.
 */
open class SoftHolder<T>(value: T) {
    val reference: SoftReference<T> = SoftReference(value)

    open fun release() {
        reference.clear()
    }
}
