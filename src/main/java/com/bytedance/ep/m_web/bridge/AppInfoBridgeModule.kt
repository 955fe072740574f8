/*
 * Answers the "app.getAppInfo" bridge call with the app log's common request parameters as a JSON
 * object and always reports success. It adds a user_id taken from the account service when the
 * parameters lack one. When the app log service is missing or fills nothing, the reply is an empty
 * object.
 */
package com.bytedance.ep.m_web.bridge

import com.bytedance.ep.i_account.IAccountService
import com.bytedance.ep.i_applog.AppLogServiceLocator
import com.bytedance.ep.utils.LogHelper
import com.bytedance.news.common.service.manager.ServiceManager
import com.bytedance.sdk.bridge.annotation.BridgeContext
import com.bytedance.sdk.bridge.annotation.BridgeMethod
import com.bytedance.sdk.bridge.model.BridgeResult
import org.json.JSONException
import org.json.JSONObject

class AppInfoBridgeModule {

    @BridgeMethod(value = "app.getAppInfo")
    fun getAppInfo(@BridgeContext bridgeContext: com.bytedance.sdk.bridge.model.BridgeCallContext) {
        // The app's common request params, as the app log gives them.
        val commonParams = HashMap<String, String>()
        // When no app log service is found, the map stays empty and everything below is skipped.
        AppLogServiceLocator.getService()?.putCommonParams(commonParams, true)
        val resultObj = JSONObject()
        if (commonParams != null && commonParams.size > 0) {
            for (key in commonParams.keys) {
                try {
                    resultObj.put(key, commonParams[key])
                } catch (e: JSONException) {
                    LogHelper.AppLogger.errorWithThrowable("GetAppInfoModule", "error", e)
                }
            }

            // Keys already in the map win, so an app-log user_id is never overwritten. With no
            // account service or no current user, this falls back to "-1".
            if (!commonParams.containsKey("user_id")) {
                val userId = ServiceManager.getService(IAccountService::class.java)
                    ?.getCurUser()?.userId?.toString() ?: "-1"
                resultObj.put("user_id", userId)
            }

        }
        bridgeContext.callback(
            BridgeResult.createSuccessResult(resultObj)
        )
    }
}
