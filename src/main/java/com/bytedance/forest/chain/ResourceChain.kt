package com.bytedance.forest.chain

import com.bytedance.forest.chain.fetchers.ResourceFetcher
import com.bytedance.forest.model.Request
import com.bytedance.forest.model.Response
import com.bytedance.forest.utils.ThreadUtils

/**
 * Tries the fetchers in order until one succeeds. A sync request runs on the caller's thread, so
 * the callback has run when fetch returns; an async one runs on an IO thread.
 */
class ResourceChain(val fetchers: List<ResourceFetcher>) {

    fun fetch(request: Request, response: Response, callback: (Response) -> Unit) {
        if (request.isASync) {
            ThreadUtils.runInIO(Runnable { callback(run(request, response)) })
        } else {
            callback(run(request, response))
        }
    }

    private fun run(request: Request, response: Response): Response {
        for (fetcher in fetchers) {
            try {
                fetcher.fetch(request, response)
            } catch (e: Exception) {
                response.isSucceed = false
                response.fetcherErrors[fetcher.name] = e.toString()
            }
            if (response.isSucceed) {
                response.successFetcher = fetcher.name
                return response
            }
        }
        response.errorInfo.message = if (fetchers.isEmpty()) {
            "no fetcher for request"
        } else {
            response.fetcherErrors.entries.joinToString("; ") { "${it.key}: ${it.value}" }
        }
        return response
    }
}
