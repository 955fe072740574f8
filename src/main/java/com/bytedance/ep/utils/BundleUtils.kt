/*
 * Copies a Bundle's entries into a new HashMap, or returns null for a null bundle.
 */
package com.bytedance.ep.utils

import android.os.Bundle

object BundleUtils {

    fun toMap(bundle: Bundle?): Map<String, Any?>? {
        if (bundle == null) {
            return null
        }
        val map = HashMap<String, Any?>()
        // A null key set also yields null, not an empty map.
        for (key in bundle.keySet() ?: return null) {
            map[key] = bundle.get(key)
        }
        return map
    }
}
