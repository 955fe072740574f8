package com.bytedance.forest

import com.bytedance.forest.model.Response

object ResponseRecycler {
    /**
     * Drops the memory copy that caching made of a delivered response when the memory cache did
     * not keep it and the caller did not ask for the data in memory: the file still serves it.
     */
    fun recycle(response: Response) {
        val cache = response.memoryCache ?: return
        if (!response.request.loadToMemory && !cache.isShared() && response.filePath != null) {
            response.memoryCache = null
        }
    }
}
