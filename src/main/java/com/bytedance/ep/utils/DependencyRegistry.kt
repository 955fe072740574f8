/*
 * Maps a class or interface to an instance of it, and logs a warning instead of storing a
 * mismatched pair.
 */
package com.bytedance.ep.utils

import com.bytedance.ep.utils.logging.AppLogger

class DependencyRegistry {

    private val providers = HashMap<Class<*>, Any>()

    fun register(clazz: Class<*>?, obj: Any?) {
        if (clazz == null) return
        if (obj == null) return
        (if (clazz.isAssignableFrom(obj.javaClass)) clazz else null)?.apply {
            providers[this] = obj
        } ?: run {
            AppLogger.warn(tag,
                "Failed to add dependency. ${obj.javaClass.simpleName} does not implement ${clazz.simpleName}")
        }
    }
}
