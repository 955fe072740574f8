package com.bytedance.forest

import android.app.Application
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

/**
 * Open sessions: each id with the container it was opened for.
 */
class SessionManager(val application: Application) {
    private val sessions = ConcurrentHashMap<String, String>()

    fun createSession(containerUUID: String?): String {
        val id = UUID.randomUUID().toString()
        sessions[id] = containerUUID.orEmpty()
        return id
    }

    fun removeSession(sessionId: String) {
        sessions.remove(sessionId)
    }
}
