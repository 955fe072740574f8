package com.bytedance.forest.model

import com.bytedance.forest.Forest
import com.bytedance.forest.chain.ResourceChain

/**
 * A request handed back to the caller. A sync request fetches when executed; an async one holds
 * the chain that is already fetching.
 */
class RequestOperation(
    val params: RequestParams,
    val url: String,
    val forest: Forest,
    var chain: ResourceChain? = null,
    var status: Status = Status.PENDING
) : SyncRequest {

    override fun execute(): Response? {
        if (status != Status.PENDING) {
            return null
        }
        status = Status.FETCHING
        return forest.fetchSync(this)
    }
}
