/*
 * Singleton entry point that connects the IM client to the app and to Flutter. init installs the
 * bridge, the Dart call interceptor, the activity tracker, the global message observer and the
 * monitor. The other overrides hand listener registration, works messages and red-dot counts to
 * IMChannelPlugin, and read marking to ConversationListModel. It also holds helpers used by the
 * observer, monitor and call handler: a date formatter, a Gson instance, map-to-JSON conversion
 * and a lookup of the websocket channel service.
 */
package com.bytedance.ep.m_im

import android.app.Application
import com.bytedance.ep.i_im.ConversationListListener
import com.bytedance.ep.i_im.IIMService
import com.bytedance.ep.i_im.SystemConversationListener
import com.bytedance.ep.i_im.UnreadCountListener
import com.bytedance.ep.i_ws_channel.IWsChannelService
import com.bytedance.ep.m_im.bridge.IMChannelPlugin
import com.bytedance.ep.m_im.bridge.ImClientBridgeImpl
import com.bytedance.im.core.client.IMClient
import com.bytedance.im.core.metric.IMMonitor
import com.bytedance.im.core.model.ConversationListModel
import com.bytedance.news.common.service.manager.ServiceManager
import com.google.gson.Gson
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.PluginRegistry
import java.text.SimpleDateFormat
import java.util.Locale
import kotlin.jvm.JvmStatic
import org.json.JSONException
import org.json.JSONObject

object IMService : IIMService {

    /**
     * Shared formatter that MessageObserver uses to prefix each received-message log line with the
     * message's creation time.
     */
    internal val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CANADA)
    internal val gson = Gson()

    @JvmStatic
    fun getInst() = this

    /**
     * Each call registers a new lifecycle tracker and a new global message observer, so this is
     * meant to run once per process.
     */
    override fun init(app: Application) {
        IMChannelPlugin.setBridge(ImClientBridgeImpl(app))
        IMChannelPlugin.setMethodCallInterceptor(MethodCallHandler())
        app.registerActivityLifecycleCallbacks(ActivityLifecycleTracker())
        IMClient.inst().registerGlobal(MessageObserver())
        IMMonitor.setMonitor(ImMonitor())
    }

    override fun registerMethodChannel(registry: PluginRegistry) {
        IMChannelPlugin.registerMethodChannel(registry)
    }

    override fun registerConversationListener(listener: ConversationListListener) {
        IMChannelPlugin.addConversationListener(listener)
    }

    override fun unregisterConversationListener(listener: ConversationListListener) {
        IMChannelPlugin.removeConversationListener(listener)
    }

    override fun registerSystemConversationListener(listener: SystemConversationListener) {
        IMChannelPlugin.addSystemConversationListener(listener)
    }

    override fun unregisterSystemConversationListener(listener: SystemConversationListener) {
        IMChannelPlugin.removeSystemConversationListener(listener)
    }

    /**
     * Delegates straight to the conversation model; IMChannelPlugin is not involved.
     */
    override fun markConversationAsRead(conversationId: String) {
        ConversationListModel.inst().markConversationRead(conversationId)
    }

    /**
     * 发送作品消息
     */
    override fun sendWorksMessage(conversationId: String, text: String,
                                  workId: String?, extJson: Map<String, String>?,
                                  result: MethodChannel.Result?) {
        // 11004 is the message type used for works messages
        IMChannelPlugin.sendWorksMessage(conversationId,
            11004, text, workId, extJson,
            result)
    }

    override fun registerIMUnreadCountListener(listener: UnreadCountListener) {
        IMChannelPlugin.addUnreadCountListener(listener)
    }

    override fun unregisterIMUnreadCountListener(listener: UnreadCountListener) {
        IMChannelPlugin.removeUnreadCountListener(listener)
    }

    override fun getGroupRedDotCount(): Int {
        return IMChannelPlugin.getGroupRedDotCount()
    }

    override fun getSystemRedDotCount(): Int {
        return IMChannelPlugin.systemRedDotCount
    }

    /**
     * Returns null only for a null map. An entry that JSONObject.put rejects, such as a NaN
     * Double, is logged and skipped, so the result can hold fewer keys than the input:
     * {"a":1,"b":NaN} becomes {"a":1}.
     */
    internal fun mapToJson(map: Map<String, Any>?): JSONObject? {
        if (null == map) {
            return null
        }
        val jsonObject = JSONObject()
        for ((key, value) in map) {
            try {
                jsonObject.put(key, value)
            } catch (e: JSONException) {
                e.printStackTrace()
            }

        }
        return jsonObject
    }

    /**
     * Looked up on every access rather than cached. The result may be null, and callers use ?. to
     * skip the call in that case.
     */
    internal val wsChannelService: IWsChannelService?
        get() = ServiceManager.getService(IWsChannelService::class.java)
}
