/*
 * Wraps a value so that each read takes the read lock and each write takes the write lock. The
 * lock is passed in, so several values can share one lock.
 */
package com.bytedance.ep.utils

import java.util.concurrent.locks.ReentrantReadWriteLock

class LockedValue<T> constructor(private val lock: ReentrantReadWriteLock, value: T) {
    @Volatile
    var value: T = value
        get() {
            lock.readLock().lock()
            try {
                return field
            } finally {
                lock.readLock().unlock()
            }
        }
        set(value) {
            lock.writeLock().lock()
            try {
                field = value
            } finally {
                lock.writeLock().unlock()
            }
        }
}
