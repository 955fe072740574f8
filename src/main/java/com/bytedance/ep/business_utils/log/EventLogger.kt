/*
 * Wraps LogEvent.EventBuilder in a fluent builder: create names the event, put and putAll add
 * fields, and send flushes them to the event log.
 */
package com.bytedance.ep.business_utils.log

import com.bytedance.ep.business_utils.debug.LogEvent

/**
 * An event report built field by field and sent through the app's event log ([LogEvent]).
 */
object EventLogger {

    class Builder private constructor(eventName: String) {

        private val builder = LogEvent.EventBuilder.obtain(eventName)

        fun put(key: String, value: Any?): Builder {
            // Int and Long keep their numeric type; any other value goes in as its toString text,
            // and null as null.
            when (value) {
                is Int -> builder.addInt(key, value)
                is Long -> builder.addLong(key, value)
                else -> builder.addString(key, value?.toString())
            }
            return this
        }

        fun putAll(params: Map<String, Any?>): Builder {
            params.forEach { put(it.key, it.value) }
            return this
        }

        fun send() {
            builder.flush()
        }

        companion object {
            fun create(eventName: String) = Builder(eventName)
        }
    }
}
