/*
 * Singleton holding a PreloadApiHolder that is created lazily on first access.
 */
package com.edu.classroom.core

import com.edu.classroom.core.preload.PreloadApiHolder

object PreloadManager {
    private val preloader by lazy { PreloadApiHolder() }
}
