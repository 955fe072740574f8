/*
 * Looks up a preloaded resource's path by key, turning a null or empty key or any thrown error
 * into null.
 */
package com.edu.classroom.base.utils

import com.edu.classroom.base.preload.resource.PreloadResourceManager

object ResourcePaths {
    fun getResourcePath(key: String?): String? {
        if (key.isNullOrEmpty()) return null
        return try {
            PreloadResourceManager.getResource(key).path
        } catch (t: Throwable) {
            null
        }
    }
}
