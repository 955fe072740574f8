/*
 * Fans changed and transition events out to every registered watcher in registration order. The
 * backing list is created lazily on the first add. Copy-on-write lets dispatch iterate a snapshot
 * while watchers are added or removed.
 */
package com.bytedance.ep.danmaku.config

import java.util.concurrent.CopyOnWriteArrayList

class WatcherList<T, C> {
    interface Watcher<T, C> {
        fun onChanged(type: T, source: C, value: Any?)
        fun onTransition(type: T, source: C, old: Any?, new: Any?)
    }

    @Volatile
    private var watchers: CopyOnWriteArrayList<Watcher<T, C>>? = null

    fun removeWatcher(watcher: Watcher<T, C>?) {
        if (watcher == null) return
        watchers?.remove(watcher)
    }

    fun addWatcher(watcher: Watcher<T, C>?) {
        if (watcher == null) return
        // Checks again under the lock so concurrent first adds don't each install a separate list
        // and lose watchers.
        if (watchers == null) {
            synchronized(this) {
                if (watchers == null) {
                    watchers = CopyOnWriteArrayList()
                }
            }
        }
        watchers?.add(watcher)
    }

    fun dispatchChanged(type: T, source: C, value: Any?) {
        watchers?.forEach {
            it.onChanged(type, source, value)
        }
    }

    fun dispatchTransition(type: T, source: C, old: Any?, new: Any?) {
        watchers?.forEach {
            it.onTransition(type, source, old, new)
        }
    }
}
