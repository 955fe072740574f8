/*
 * Takes a page's app.postMessageToNative call and routes its type and data to native handlers. One
 * type string goes only to the account service. Every other type goes to the web dependency and
 * then to the event bus. The page then gets a success result.
 */
package com.bytedance.ep.m_web.bridge

import com.bytedance.ep.i_account.IAccountService
import com.bytedance.ep.m_web.WebService
import com.bytedance.ep.m_web.bridge.events.EventBus
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.news.common.service.manager.ServiceManager
import com.bytedance.sdk.bridge.annotation.BridgeContext
import com.bytedance.sdk.bridge.annotation.BridgeMethod
import com.bytedance.sdk.bridge.annotation.BridgeParam
import com.bytedance.sdk.bridge.model.BridgeResult
import com.bytedance.sdk.bridge.model.BridgeCallContext
import org.json.JSONObject

class MessageBridge {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    @BridgeMethod(value = "app.postMessageToNative")
    fun postMessageToNative(@BridgeContext bridgeContext: BridgeCallContext?, @BridgeParam(value = "type") type : String, @BridgeParam(value = "data") data : JSONObject?) {
        // If the patch redirect reports the call as supported, the whole body is skipped,
        // including the reply to the page.
        if (PatchProxy.proxy(arrayOf<Any?>(bridgeContext, type, data), this, changeQuickRedirect, false, 23675).isSupported) return
        if (type == "douyin_open_conflict_resolved") {
            bridgeContext?.activity?.let {
                // The account service needs an activity, so without one the message is dropped.
                // Null data is replaced by an empty JSONObject.
                ServiceManager.getService(IAccountService::class.java)?.onReceiveMsgFromJsb(it, type, data ?: JSONObject())
            }
        } else {
            // Native handling runs before the event bus dispatch, and both receive the data as
            // given, which may be null.
            WebService.webDepend.handleMessageFromJsb(bridgeContext?.activity, type, data)
            EventBus.dispatch(type, data)
        }
        // Success is sent even when the account branch dropped the message for lack of an
        // activity. A null context gets no reply.
        bridgeContext?.callback(BridgeResult.createSuccessResult())
    }

}
