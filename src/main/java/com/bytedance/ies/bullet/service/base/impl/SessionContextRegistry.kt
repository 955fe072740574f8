/*
 * One process-wide registry that keeps a concurrent string map for each session id. An entry stays
 * until remove is called for that id.
 */
package com.bytedance.ies.bullet.service.base.impl

import java.util.concurrent.ConcurrentHashMap

/** Values noted for each open session (its router timing, the channel and bundle it shows). */
class SessionContextRegistry private constructor() {
    class SessionContext {
        private val values = ConcurrentHashMap<String, String>()

        fun getString(key: String): String? = values[key]

        fun putString(key: String, value: String) {
            values[key] = value
        }

        fun putStringIfAbsent(key: String, value: String) {
            // Keeps the first value written for the key; later calls change nothing.
            values.putIfAbsent(key, value)
        }
    }

    private val sessions = ConcurrentHashMap<String, SessionContext>()

    fun get(sessionId: String): SessionContext? = sessions[sessionId]

    /**
     * Never returns null in practice: an unknown id gets a new empty context, which is stored.
     */
    fun getOrCreate(sessionId: String): SessionContext? = sessions.getOrPut(sessionId) { SessionContext() }

    fun remove(sessionId: String) {
        sessions.remove(sessionId)
    }

    companion object {
        private val instance = SessionContextRegistry()

        fun getInstance(): SessionContextRegistry = instance
    }
}
