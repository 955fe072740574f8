package com.bytedance.forest.monitor

import com.bytedance.forest.model.Request
import com.bytedance.forest.model.RequestParams
import com.bytedance.forest.model.Response
import com.bytedance.forest.utils.ForestLogger

/**
 * Reports each request's course to the log: its start, the request built, and the result with
 * where it came from and how long it took.
 */
object ForestMonitor {

    fun onRequestStart(url: String, params: RequestParams) {
        ForestLogger.info(method = "monitor", msg = "start url:$url scene:${params.scene}")
    }

    fun onRequestCreated(request: Request) {
        ForestLogger.info(method = "monitor", msg = "created url:${request.url} gecko:${request.geckoModel}")
    }

    fun onResponse(response: Response) {
        val start = response.timingMap["res_load_start"]
        val finish = response.timingMap["res_load_finish"]
        val cost = if (start != null && finish != null) finish - start else -1
        ForestLogger.info(
            method = "monitor",
            msg = "response url:${response.request.url} succeed:${response.isSucceed} " +
                    "from:${response.from} cost:${cost}ms error:${response.errorInfo.message}"
        )
    }
}
