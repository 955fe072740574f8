/*
 * Lets a LockedValue back a property through Kotlin's by syntax, so property reads and writes go
 * through its locked accessors.
 */
package com.bytedance.ep.utils

import java.util.concurrent.locks.ReentrantReadWriteLock
import kotlin.reflect.KProperty

fun <T> createDelegate(lock: ReentrantReadWriteLock, value: T): LockedValue<T> = LockedValue(lock, value)

operator fun <T> LockedValue<T>.getValue(thisRef: Any?, property: KProperty<*>): T = this.value

operator fun <T> LockedValue<T>.setValue(thisRef: Any?, property: KProperty<*>, value: T) {
    this.value = value
}
