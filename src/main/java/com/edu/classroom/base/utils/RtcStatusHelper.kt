package com.edu.classroom.base.utils

/**
 * The ids of the RTC engines' logs, for reports that link a classroom to its engines' logs.
 */
object RtcStatusHelper {
    private val sources = LinkedHashSet<String>()

    @Synchronized
    fun addSource(logId: String) {
        if (logId.isNotEmpty()) {
            sources.add(logId)
        }
    }
}
