/*
 * Answers two bridge calls from web pages about the screen: the status bar height in dp and
 * whether the device has a notch. Each call builds a JSONObject with code 1 and passes it to the
 * context's callback as a success result, unless PatchProxy reports the call as supported first.
 */
package com.bytedance.ep.m_web.bridge

import com.bytedance.common.utility.UIUtils
import com.bytedance.ep.utils.DeviceUtils2
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.sdk.bridge.annotation.BridgeContext
import com.bytedance.sdk.bridge.annotation.BridgeMethod
import com.bytedance.sdk.bridge.model.BridgeResult
import com.bytedance.sdk.bridge.model.IBridgeContext
import org.json.JSONObject

class DeviceInfoBridge {

    @BridgeMethod("app.getStatusBarHeight")
    fun getStatusBarHeight(
        @BridgeContext context: IBridgeContext
    ) {
        if (PatchProxy.proxy(arrayOf(context), this, changeQuickRedirect, false, 23710).isSupported) {
            return
        }
        val res = JSONObject()
        // This value is in pixels. It is divided by the activity's display density below to get
        // dp.
        val statusBarHeight = UIUtils.getStatusBarHeight(context.activity)
        res.put("code", 1)
        // Height is reported in dp, rounded
        context.activity?.resources?.displayMetrics?.let {
            // 0.5 is added to the dp value before truncating to a whole number, so 72px at
            // density 3.0 is reported as 24.
            res.put("height", (statusBarHeight / it.density + 0.5f).toInt())
        }
        // If the activity or its display metrics are null, the result has only the code and no
        // height key, and it is still sent as a success.
        context.callback(BridgeResult.createSuccessResult(res))
    }

    @BridgeMethod("app.hasNotch")
    fun hasNotch(
        @BridgeContext context: IBridgeContext
    ) {
        if (PatchProxy.proxy(arrayOf(context), this, changeQuickRedirect, false, 23709).isSupported) {
            return
        }
        val res = JSONObject()
        res.put("code", 1)
        // The boolean is sent as 1 or 0 rather than as a JSON true or false.
        res.put("hasNotch", if (DeviceUtils2.hasNotch(context.activity)) 1 else 0)
        context.callback(BridgeResult.createSuccessResult(res))
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
