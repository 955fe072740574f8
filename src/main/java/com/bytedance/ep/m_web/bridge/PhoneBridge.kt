/*
 * Lets a web page open the phone dialer with a number filled in. callPhone builds an ACTION_DIAL
 * intent with a tel: URI and starts it from the context's activity. It reports failure when there
 * is no activity or when starting the activity throws, and success otherwise.
 */
package com.bytedance.ep.m_web.bridge

import android.content.Intent
import android.net.Uri
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.sdk.bridge.annotation.BridgeContext
import com.bytedance.sdk.bridge.annotation.BridgeMethod
import com.bytedance.sdk.bridge.annotation.BridgeParam
import com.bytedance.sdk.bridge.model.BridgeResult
import com.bytedance.sdk.bridge.model.IBridgeContext

class PhoneBridge {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    @BridgeMethod("system.callPhone")
    fun callPhone(
        @BridgeContext context: IBridgeContext,
        @BridgeParam("phone_number") phoneNumber: String?
    ) {
        if (PatchProxy.proxy(arrayOf(context, phoneNumber), this, changeQuickRedirect, false, 23711).isSupported) {
            return
        }
        val activity = context.activity
        if (activity == null) {
            context.callback(BridgeResult.createErrorResult())
            return
        }
        try {
            // ACTION_DIAL only opens the dialer with the number filled in. The user still has to
            // place the call.
            val intent = Intent(Intent.ACTION_DIAL)
            intent.data = Uri.parse("tel:$phoneNumber")
            activity.startActivity(intent)
        } catch (e: Exception) {
            context.callback(BridgeResult.createErrorResult())
            return
        }
        context.callback(BridgeResult.createSuccessResult())
    }

}
