package com.tt.android.qualitystat.base

import java.util.concurrent.ConcurrentHashMap

/**
 * The last event of each kind (START, END): its content and time, to tell a repeat apart.
 */
object EventTracker {
    private class Last(val content: String, val time: Long)

    private val lastEvents = ConcurrentHashMap<String, Last>()

    /** True when the same content came within interval ms; else it becomes the last one. */
    fun isRepeated(name: String, content: String, interval: Long): Boolean {
        val now = System.currentTimeMillis()
        val last = lastEvents[name]
        if (last != null && last.content == content && now - last.time < interval) {
            return true
        }
        lastEvents[name] = Last(content, now)
        return false
    }

    fun clear(name: String) {
        lastEvents.remove(name)
    }
}
