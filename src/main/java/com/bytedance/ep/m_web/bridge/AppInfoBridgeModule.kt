package com.bytedance.ep.m_web.bridge

import com.bytedance.ep.i_account.IAccountService
import com.bytedance.ep.utils.LogHelper
import com.bytedance.sdk.bridge.annotation.BridgeContext
import com.bytedance.sdk.bridge.annotation.BridgeMethod
import com.bytedance.sdk.bridge.model.BridgeResult
import org.json.JSONException
import org.json.JSONObject

class AppInfoBridgeModule {

    @BridgeMethod(a = "app.getAppInfo")
    fun getAppInfo(@BridgeContext bridgeContext: com.bytedance.sdk.bridge.model.e) {
        val commonParams =
            com.ss.android.socialbase.basenetwork.b_2.a().a(true)
        val resultObj = JSONObject()
        if (commonParams != null && commonParams.size > 0) {
            for (key in commonParams.keys) {
                try {
                    resultObj.put(key, commonParams[key])
                } catch (e: JSONException) {
                    LogHelper.AppLogger.errorWithThrowable("GetAppInfoModule", "error", e)
                }
            }

            if (!commonParams.containsKey("user_id")) {
                val userId = com.bytedance.news.common.service.manager.d
                    .a(IAccountService::class.java)?.curUser?.userId?.toString() ?: "-1"
                resultObj.put("user_id", userId)
            }

        }
        bridgeContext.a(
            BridgeResult.a.a(resultObj)
        )
    }
}
