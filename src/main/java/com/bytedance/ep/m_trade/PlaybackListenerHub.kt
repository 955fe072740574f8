/*
 * Keeps one app-wide list of callbacks that take a lesson id, a flag and a lesson period string,
 * and calls each one on notifyListeners. The list is copy-on-write.
 */
package com.bytedance.ep.m_trade

import java.util.concurrent.CopyOnWriteArrayList

object PlaybackListenerHub {

    private val listeners = CopyOnWriteArrayList<(Long, Boolean, String) -> Unit>()

    fun addListener(listener: (Long, Boolean, String) -> Unit) {
        // A listener already in the list (by equals) is not added again, so each notify calls it
        // only once.
        if (listeners.contains(listener)) return

        listeners.add(listener)
    }

    fun removeListener(listener: (Long, Boolean, String) -> Unit) {
        listeners.remove(listener)
    }

    fun notifyListeners(lessonId: Long, flag: Boolean, lessonPeriod: String) {
        // Notifies from the most recently added listener back to the first one.
        val snapshot = listeners.toList()
        for (i in snapshot.size - 1 downTo 0) {
            snapshot[i].invoke(lessonId, flag, lessonPeriod)
        }
    }
}
