package com.bytedance.ep.m_web.bridge

import com.bytedance.sdk.bridge.annotation.BridgeContext
import com.bytedance.sdk.bridge.annotation.BridgeMethod
import com.bytedance.sdk.bridge.model.BridgeResult
import org.json.JSONObject

class TradeConfigBridgeModule {

    @BridgeMethod(a = "app.getTradeConfig")
    fun getTradeConfig(@BridgeContext bridgeContext: com.bytedance.sdk.bridge.model.e) {
        val resultObj = JSONObject()
        resultObj.put("money_unit", "元")
        bridgeContext.a(
            BridgeResult.a.a(resultObj)
        )
    }

}
