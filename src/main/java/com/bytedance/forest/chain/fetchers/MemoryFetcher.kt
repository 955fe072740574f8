/*
 * Serves the response from the memory manager's cache when it holds an entry for this response and
 * marks it as a memory hit. Otherwise it fails, so the chain moves on to the next fetcher.
 */
package com.bytedance.forest.chain.fetchers

import com.bytedance.forest.Forest
import com.bytedance.forest.model.Request
import com.bytedance.forest.model.ResourceFrom
import com.bytedance.forest.model.Response

class MemoryFetcher(private val forest: Forest) : ResourceFetcher("memory") {

    override fun fetch(request: Request, response: Response) {
        val cache = forest.memoryManager.getCache(response)
        if (cache == null) {
            fail(response, "not in memory")
            return
        }
        // ResponseRecycler may clear this entry again after delivery when the response also has a
        // file path.
        response.memoryCache = cache
        response.from = ResourceFrom.MEMORY
        response.isCache = true
        response.isSucceed = true
    }
}
