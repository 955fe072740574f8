/*
 * Single-method callback that receives the dispatched config object, or null.
 */
package com.bytedance.ep.libra

import org.json.JSONObject

/**
 * 配置回调接口
 */
fun interface ConfigCallback {
    fun onConfigReceived(config: JSONObject?)
}
