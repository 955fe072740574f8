/*
 * Answers "app.getTradeConfig" with a fixed JSON object holding one key, money_unit, set to a
 * constant string, and always reports success.
 */
package com.bytedance.ep.m_web.bridge

import com.bytedance.sdk.bridge.annotation.BridgeContext
import com.bytedance.sdk.bridge.annotation.BridgeMethod
import com.bytedance.sdk.bridge.model.BridgeResult
import org.json.JSONObject

class TradeConfigBridgeModule {

    @BridgeMethod(value = "app.getTradeConfig")
    fun getTradeConfig(@BridgeContext bridgeContext: com.bytedance.sdk.bridge.model.BridgeCallContext) {
        val resultObj = JSONObject()
        resultObj.put("money_unit", "元")
        bridgeContext.callback(
            BridgeResult.createSuccessResult(resultObj)
        )
    }

}
