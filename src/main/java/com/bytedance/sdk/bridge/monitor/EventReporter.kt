package com.bytedance.sdk.bridge.monitor

import com.bytedance.sdk.bridge.BridgeLogger
import org.json.JSONObject

/**
 * The bridge SDK's monitor events (auth errors and the like): each is written to the log.
 */
object EventReporter {
    fun report(code: Int, eventType: String, metric: JSONObject?, category: JSONObject?) {
        BridgeLogger.warn("BridgeMonitor", "$eventType code=$code metric=$metric category=$category")
    }
}
