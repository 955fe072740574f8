package com.bytedance.forest.chain.fetchers

import com.bytedance.forest.model.Request
import com.bytedance.forest.model.Response

/**
 * One source of resources. fetch fills the response and sets isSucceed, or records why it could
 * not in fetcherErrors.
 */
abstract class ResourceFetcher(val name: String) {

    abstract fun fetch(request: Request, response: Response)

    protected fun fail(response: Response, reason: String) {
        response.isSucceed = false
        response.fetcherErrors[name] = reason
    }
}
