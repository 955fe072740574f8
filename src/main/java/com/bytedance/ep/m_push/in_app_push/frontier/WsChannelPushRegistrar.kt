/*
 * Attaches one InAppPushMessageReceiver to IWsChannelService. a(receiver) makes the given receiver
 * its delegate and registers it as a listener. a() unregisters that same instance, so it removes
 * exactly what a(receiver) added. When the service is absent, neither call reaches it, though
 * a(receiver) still sets the delegate.
 */
package com.bytedance.ep.m_push.in_app_push.frontier

import com.bytedance.common.wschannel.app.c_2
import com.bytedance.ep.i_ws_channel.IWsChannelService
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.news.common.service.manager.ServiceManager
import com.bytedance.push.frontier.a.b_2

class WsChannelPushRegistrar : b_2 {
    private val messageReceiver = InAppPushMessageReceiver()

    companion object {
        var patchRedirect: ChangeQuickRedirect? = null
    }

    override fun a() {
        if (PatchProxy.proxy(emptyArray(), this, patchRedirect, false, 15276).isSupported) {
            return
        }
        ServiceManager.getService(IWsChannelService::class.java)?.let {
            it.unRegisterMessageReceiveListener(messageReceiver)
        }
    }

    override fun a(receiver: c_2?) {
        if (PatchProxy.proxy(arrayOf(receiver), this, patchRedirect, false, 15275).isSupported) {
            return
        }
        // The delegate is set before registering, so messages that arrive right away can already
        // be forwarded.
        messageReceiver.setDelegate(receiver)
        ServiceManager.getService(IWsChannelService::class.java)?.let {
            it.registerMessageReceiveListener(messageReceiver)
        }
    }
}
