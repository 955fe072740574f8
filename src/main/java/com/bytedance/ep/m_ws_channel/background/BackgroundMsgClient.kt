/*
 * Receives long-connection channel messages, keeps those meant for background delivery, and hands
 * order status changes to in-app listeners on the main thread. register() subscribes this object
 * both to login changes and to WsChannelService message callbacks. After that, login and logout
 * refresh the channel and register or unregister the message callback again. Each message goes
 * through onReceiveMsg, which filters by service id and method. It then goes to handleMessage,
 * which parses the JSON payload and posts dispatchStatusChange to the main looper. The listeners
 * list is the shared state: addListener and removeListener edit it and dispatch reads it.
 */
package com.bytedance.ep.m_ws_channel.background

import android.os.Handler
import android.os.Looper
import com.bytedance.common.wschannel.app.c_2
import com.bytedance.common.wschannel.event.a_2
import com.bytedance.common.wschannel.model.WsChannelMsg
import com.bytedance.ep.business_utils.appconfig.AppConfig
import com.bytedance.ep.i_account.IAccountService
import com.bytedance.ep.i_account.listener.LoginChangeListener
import com.bytedance.ep.i_ws_channel.IWsChannelService
import com.bytedance.ep.i_ws_channel.entry.BackgroundMessage
import com.bytedance.ep.i_ws_channel.entry.OrderStatusChangeMsg
import com.bytedance.ep.m_ws_channel.WsChannelService
import com.bytedance.ep.utils.LogHelper
import com.bytedance.flutter.vessel.utils.GsonUtils
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.news.common.service.manager.ServiceManager
import org.json.JSONException
import org.json.JSONObject

object BackgroundMsgClient : c_2, LoginChangeListener {
    /**
     * Listener lambdas in insertion order.
     */
    private val listeners = ArrayList<(BackgroundMessage) -> Unit>()
    /**
     * Redirect handle passed to every PatchProxy.proxy call in this object.
     */
    @JvmField var changeQuickRedirect: ChangeQuickRedirect? = null
    // Channel service id of background messages, chosen by the app config
    private val serviceId: Int
        get() {
            // Every method here first offers its call to PatchProxy with its own method number;
            // when the result reports isSupported, that result replaces the body, so here the
            // getter returns the Int it carries instead of choosing an id.
            val result = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 24100)
            if (result.isSupported) {
                return result.result as Int
            }
            // Because this is a getter, readiness is checked on every message: while AppConfig is
            // not ready the id is 20296, and once it is ready messages are matched against 20183
            // instead.
            return when (AppConfig.isReady()) {
                true -> 20183
                false -> 20296
            }
        }
    fun register() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 24103).isSupported) {
            return
        }
        // The login listener is added only when the account service is found; the message listener
        // is added regardless.
        ServiceManager.getService(IAccountService::class.java)?.addLoginChangeListener(this)
        WsChannelService.registerMessageReceiveListener(this);
    }
    fun addListener(listener: (BackgroundMessage) -> Unit) {
        if (PatchProxy.proxy(arrayOf<Any?>(listener), this, changeQuickRedirect, false, 24107).isSupported) {
            return
        }
        // Duplicates are kept, so adding the same lambda twice makes it run twice per message.
        listeners.add(listener);
    }
    fun removeListener(listener: (BackgroundMessage) -> Unit) {
        if (PatchProxy.proxy(arrayOf<Any?>(listener), this, changeQuickRedirect, false, 24102).isSupported) {
            return
        }
        // Removal goes by equality and drops only the first match, so callers must pass the same
        // lambda object they added; a separately written lambda is a different object and removes
        // nothing.
        listeners.remove(listener);
    }
    private fun dispatchStatusChange(status: BackgroundMessage) {
        if (PatchProxy.proxy(arrayOf<Any?>(status), this, changeQuickRedirect, false, 24105).isSupported) {
            return
        }
        // Walks from newest to oldest, so a listener that removes itself while being called shifts
        // only entries already visited and none is skipped; a listener added during dispatch is
        // first called on the next message.
        for (i in listeners.size - 1 downTo 0) {
            listeners[i].invoke(status)
        }
    }

    override fun onLoginChange(isLogin: Boolean) {
        if (PatchProxy.proxy(arrayOf<Any?>((if (isLogin) 1 else 0).toByte()), this, changeQuickRedirect, false, 24109).isSupported) {
            return
        }
        try {
            // Both branches refresh the channel first; login registers the message callback again
            // and logout unregisters it, so background messages stop until the next login.
            if (isLogin) {
                WsChannelService.updateChannel()
                WsChannelService.registerMessageReceiveListener(this)
            } else if (!isLogin) {
                WsChannelService.updateChannel()
                WsChannelService.unRegisterMessageReceiveListener(this)
            }
        } catch (e: Exception) {
            LogHelper.error("BackgroundMsgClient", "登录状态变化处理异常: isLogin=${isLogin}  ${e}")
        }
    }

    override fun onReceiveMsg(wsChannelMsg: WsChannelMsg?) {
        if (PatchProxy.proxy(arrayOf<Any?>(wsChannelMsg), this, changeQuickRedirect, false, 24108).isSupported) {
            return
        }
        if (wsChannelMsg == null) {
            return
        }
        // Only messages whose service equals the current serviceId and whose method is 2 are
        // parsed; all others are dropped silently.
        if (wsChannelMsg.service == serviceId && wsChannelMsg.method == 2) {
            handleMessage(wsChannelMsg)
        }
    }
    private fun handleMessage(wsChannelMsg: WsChannelMsg) {
        if (PatchProxy.proxy(arrayOf<Any?>(wsChannelMsg), this, changeQuickRedirect, false, 24101).isSupported) {
            return
        }
        // The payload bytes are decoded as UTF-8; this decoded text is also what the error log
        // below prints.
        val payloadText = String(wsChannelMsg.payload, Charsets.UTF_8)
        LogHelper.debug("BackgroundMsgClient", "接收到消息: " + payloadText)
        try {
            val json = JSONObject(payloadText)
            // optInt gives 0 when type is missing or not numeric, so such payloads are ignored;
            // for type 1 the text of the content field is parsed by Gson into an
            // OrderStatusChangeMsg.
            if (json.optInt("type") == 1) {
                val orderStatusChangeMsg: OrderStatusChangeMsg = GsonUtils.gson.fromJson(
                    json.optString("content"),
                    OrderStatusChangeMsg::class.java
                )
                // Parsing runs on the thread that delivered the message, but listeners run later
                // on the main thread, so an exception thrown by a listener is not caught by the
                // catch below.
                Handler(Looper.getMainLooper()).post {
                    if (PatchProxy.proxy(arrayOf<Any?>(orderStatusChangeMsg), null, changeQuickRedirect, true, 24104).isSupported) {
                        return@post
                    }
                    dispatchStatusChange(orderStatusChangeMsg)
                }
            }
        } catch (e: Exception) {
            // A malformed payload or a Gson failure is logged with the raw text and the message is
            // dropped without calling any listener.
            e.printStackTrace()
            LogHelper.error("BackgroundMsgClient", "消息解析异常: ${payloadText}  ${e}")
        }
    }

    override fun onReceiveConnectEvent(connectEvent: a_2?, connectJson: JSONObject?) {
        if (PatchProxy.proxy(arrayOf<Any?>(connectEvent, connectJson), this, changeQuickRedirect, false, 24106).isSupported) {
            return
        }
        if (connectJson == null) {
            return
        }
        // optInt gives 0 when state is absent; the state name comes from IWsChannelService and
        // shows as null in the log if that service is not found. Connection events are only
        // logged, never passed to listeners.
        val optInt = connectJson.optInt("state")
        LogHelper.debug(
            "BackgroundMsgClient",
            "长连接状态变化，状态码=" + optInt + " 描述=" + ServiceManager.getService(IWsChannelService::class.java)
                ?.getCurrentStateName(optInt) + " connectJson=" + connectJson
        )
    }
}
