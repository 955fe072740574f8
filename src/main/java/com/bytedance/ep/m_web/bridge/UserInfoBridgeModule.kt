package com.bytedance.ep.m_web.bridge

import com.bytedance.ep.i_account.IAccountService
import com.bytedance.sdk.bridge.annotation.BridgeContext
import com.bytedance.sdk.bridge.annotation.BridgeMethod
import com.bytedance.sdk.bridge.model.BridgeResult
import org.json.JSONObject

class UserInfoBridgeModule {

    @BridgeMethod(a = "app.getUserInfo")
    fun getAppInfo(@BridgeContext bridgeContext: com.bytedance.sdk.bridge.model.e) {
        val resultObj = JSONObject()
        resultObj.put(
            "user_id",
            com.bytedance.news.common.service.manager.d.a(IAccountService::class.java)?.curUser?.userId?.toString() ?: "-1"
        )
        resultObj.put(
            "is_login",
            com.bytedance.news.common.service.manager.d.a(IAccountService::class.java)?.areLogin() ?: false
        )
        bridgeContext.a(
            BridgeResult.a.a(resultObj)
        )
    }
}
