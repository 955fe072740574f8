/*
 * Answers "app.getUserInfo" with the current user's id and login state, read from the account
 * service, and always reports success.
 */
package com.bytedance.ep.m_web.bridge

import com.bytedance.news.common.service.manager.ServiceManager
import com.bytedance.ep.i_account.IAccountService
import com.bytedance.sdk.bridge.annotation.BridgeContext
import com.bytedance.sdk.bridge.annotation.BridgeMethod
import com.bytedance.sdk.bridge.model.BridgeResult
import org.json.JSONObject

class UserInfoBridgeModule {

    @BridgeMethod(value = "app.getUserInfo")
    fun getAppInfo(@BridgeContext bridgeContext: com.bytedance.sdk.bridge.model.BridgeCallContext) {
        val resultObj = JSONObject()
        // The id falls back to "-1" when the service is not found or has no current user.
        resultObj.put(
            "user_id",
            ServiceManager.getService(IAccountService::class.java)?.getCurUser()?.userId?.toString() ?: "-1"
        )
        // The service is looked up again here; if it is missing, is_login is false.
        resultObj.put(
            "is_login",
            ServiceManager.getService(IAccountService::class.java)?.areLogin() ?: false
        )
        bridgeContext.callback(
            BridgeResult.createSuccessResult(resultObj)
        )
    }
}
