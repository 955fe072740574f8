package com.bytedance.sdk.bridge.model

import com.bytedance.sdk.bridge.js.delegate.BridgeDelegate
import org.json.JSONObject

/**
 * A bridge method's answer to the page: its code (success or error), message and data.
 */
class BridgeResult private constructor(val code: Int, val message: String?, val data: JSONObject?) {
    companion object {
        @JvmStatic
        @JvmOverloads
        fun createSuccessResult(data: JSONObject? = null, message: String? = null) =
            BridgeResult(BridgeDelegate.CODE_SUCCESS, message, data)

        @JvmStatic
        @JvmOverloads
        fun createErrorResult(message: String? = null, data: JSONObject? = null) =
            BridgeResult(BridgeDelegate.CODE_FAILED, message, data)
    }
}
