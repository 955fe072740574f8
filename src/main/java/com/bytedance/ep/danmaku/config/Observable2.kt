package com.bytedance.ep.danmaku.config

/**
 * T is the event type code and C is the object passed back as the source, usually the subclass
 * itself.
 */
abstract class Observable2<T, C> {

    private val watchers = WatcherList<T, C>()

    fun addWatcher(watcher: WatcherList.Watcher<T, C>) {
        watchers.addWatcher(watcher)
    }

    fun removeWatcher(watcher: WatcherList.Watcher<T, C>) {
        watchers.removeWatcher(watcher)
    }

    // Reported on every assignment, even when the value stays the same
    fun notifyChanged(type: T, source: C, value: Any?) {
        watchers.dispatchChanged(type, source, value)
    }

    // Reported only when the value actually changed
    fun notifyTransition(type: T, source: C, old: Any?, new: Any?) {
        watchers.dispatchTransition(type, source, old, new)
    }
}
