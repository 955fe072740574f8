package com.bytedance.forest.preload

import com.bytedance.forest.model.Response

/**
 * A subscription to a preload. It is released once its callback has been handed the result.
 */
class PreloadHandle internal constructor(private val callback: (Response) -> Unit) {
    @Volatile
    var isReleased = false
        private set

    internal fun deliver(response: Response) {
        isReleased = true
        callback(response)
    }
}
