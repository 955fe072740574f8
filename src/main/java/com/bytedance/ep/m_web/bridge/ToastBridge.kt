/*
 * Lets a web page show a toast with a given message through ToastUtils. It answers with success
 * when a message was shown and with an error when the message is null or empty.
 */
package com.bytedance.ep.m_web.bridge

import android.text.TextUtils
import com.bytedance.ep.uikit.base.ToastUtils
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.sdk.bridge.annotation.BridgeContext
import com.bytedance.sdk.bridge.annotation.BridgeMethod
import com.bytedance.sdk.bridge.annotation.BridgeParam
import com.bytedance.sdk.bridge.model.BridgeResult
import com.bytedance.sdk.bridge.model.IBridgeContext

class ToastBridge {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    @BridgeMethod(value = "app.toast", type = "ASYNC")
    fun toast(
        @BridgeContext bridgeContext: IBridgeContext?,
        @BridgeParam("message") message: String?
    ) {
        if (PatchProxy.proxy(arrayOf(bridgeContext, message), this, changeQuickRedirect, false, 23712).isSupported) {
            return
        }
        // With no context or no activity, the method returns here without any callback.
        val activity = bridgeContext?.activity ?: return
        // TextUtils.isEmpty treats both null and "" as empty, so both lead to the error result.
        if (!TextUtils.isEmpty(message)) {
            ToastUtils.showToast(activity, message)
                bridgeContext?.callback(BridgeResult.createSuccessResult())
        } else {
            bridgeContext?.callback(BridgeResult.createErrorResult())
        }
    }

}
