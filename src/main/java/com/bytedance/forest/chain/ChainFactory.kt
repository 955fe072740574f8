package com.bytedance.forest.chain

import com.bytedance.forest.Forest
import com.bytedance.forest.chain.fetchers.CDNFetcher
import com.bytedance.forest.chain.fetchers.MemoryFetcher
import com.bytedance.forest.chain.fetchers.ResourceFetcher
import com.bytedance.forest.model.Request

object ChainFactory {
    /**
     * Memory first, then the gecko package, then the network: a local copy is always served before
     * the url is fetched, and onlyLocal or disableCdn leaves the network out.
     */
    fun create(forest: Forest, request: Request): ResourceChain {
        val fetchers = mutableListOf<ResourceFetcher>()
        if (request.enableMemoryCache) {
            fetchers.add(MemoryFetcher(forest))
        }
        if (request.geckoModel != null) {
            fetchers.add(forest.geckoXAdapter)
        }
        if (!request.onlyLocal && !request.disableCdn && CDNFetcher.canFetch(request.url)) {
            fetchers.add(CDNFetcher(forest))
        }
        return ResourceChain(fetchers)
    }
}
