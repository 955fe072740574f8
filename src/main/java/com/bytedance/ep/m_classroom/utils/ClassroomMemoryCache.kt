/*
 * Process-wide map of arbitrary values whose keys are prefixed with the current app id and "_", so
 * one key holds separate values per app id; nothing is evicted.
 */
package com.bytedance.ep.m_classroom.utils

import com.edu.classroom.base.config.ClassroomConfig2

object ClassroomMemoryCache {
    private val cache: MutableMap<String, Any> = mutableMapOf()

    fun get(key: String): Any? {
        return cache[ClassroomConfig2.instance.appId + "_" + key]
    }

    fun put(key: String, value: Any) {
        cache[ClassroomConfig2.instance.appId + "_" + key] = value
    }
}
