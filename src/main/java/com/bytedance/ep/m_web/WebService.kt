package com.bytedance.ep.m_web

import android.app.Activity
import android.app.Application
import android.content.Context
import android.net.Uri
import com.bytedance.ep.i_web.IWebService
import com.bytedance.ep.i_web.JsEventListener
import com.bytedance.ep.m_web.bridge.BridgeModuleRegistry
import com.bytedance.ep.m_web.bridge.events.EventBus
import com.bytedance.ep.web.bridge.BridgeAttachable
import com.bytedance.ep.web.bridge.BridgeRegistry
import com.bytedance.forest.Forest
import com.bytedance.forest.model.ForestConfig
import com.bytedance.forest.model.GeckoConfig
import com.bytedance.geckox.GeckoManager
import com.bytedance.sdk.bridge.BridgeManager
import org.json.JSONObject
import java.io.File
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The web module's service: registers the app's JS bridge modules, hands the messages pages post
 * to native on to the host's listeners, keeps the safe hosts and the offline-resource loader.
 * The TTWebView kernel is not in the app: pages run in Android's WebView.
 */
object WebService : IWebService {

    /** The host's handling of the messages that pages post to native (app.postMessageToNative). */
    class WebDepend {
        @Volatile
        var listener: JsEventListener? = null

        fun handleMessageFromJsb(activity: Activity?, type: String, data: JSONObject?) {
            if (activity != null) {
                listener?.onEvent(activity, type, data ?: JSONObject())
            }
        }
    }

    @JvmStatic
    val webDepend = WebDepend()

    private var forest: Forest? = null
    private val safeHosts = CopyOnWriteArrayList<String>()
    private val msgListeners = ConcurrentHashMap<(String, Map<String, Any?>) -> Unit, (String, Map<String, Any?>?) -> Unit>()

    @JvmStatic
    fun getInst() = this

    override fun getForest(): Forest? = forest

    /** Forest serves the offline packages of the access key the gecko client has registered. */
    override fun initForest(context: Application) {
        val (accessKey, dir) = GeckoManager.getInstance().accessKeyDirs.entries.firstOrNull() ?: return
        forest = Forest(context, ForestConfig(GeckoConfig(accessKey, dir, emptyList())))
    }

    /** Keeps the safe hosts; the common params were for the TTWebView kernel. */
    override fun initTTWebView(safeDomain: Array<String>, commonParams: Map<String, String?>) {
        safeHosts.addAllAbsent(safeDomain.toList())
    }

    override fun registerBridgeMethodV1(method: String, iBridge: Class<out BridgeAttachable>) {
        BridgeRegistry.getInstance().register(method, iBridge)
    }

    override fun registerBridgeMethodV2(obj: Any) {
        BridgeManager.registerModule(obj)
    }

    override fun init(listener: JsEventListener) {
        webDepend.listener = listener
        BridgeModuleRegistry.registerModules()
    }

    override fun addReceivedMsgListener(listener: (String, Map<String, Any?>) -> Unit) {
        val onEvent: (String, Map<String, Any?>?) -> Unit = { type, data -> listener(type, data ?: emptyMap()) }
        if (msgListeners.putIfAbsent(listener, onEvent) == null) {
            EventBus.addListener(onEvent)
        }
    }

    override fun removeReceivedMsgListener(listener: (String, Map<String, Any?>) -> Unit) {
        msgListeners.remove(listener)?.let { EventBus.removeListener(it) }
    }

    /** The safe-link check service is not in the app; links open as they are. */
    override fun initSecLink(context: Context) {
    }

    override fun setSafeLinkEnable(enable: Boolean) {
    }

    override fun isCommonParamsSafeHost(url: String): Boolean = isSafeDomain(url)

    /** Whether the url's host is a safe host or a subdomain of one. */
    override fun isSafeDomain(url: String): Boolean {
        val host = Uri.parse(url).host ?: return false
        return safeHosts.any { host == it || host.endsWith(".$it") }
    }

    override fun isCookieSafeHost(url: String): Boolean = isSafeDomain(url)

    override fun getSafeHost(): List<String>? = safeHosts.toList()

    override fun needInitIndependent(context: Context): Boolean = false

    /** Drops the WebView's GPU cache folder. */
    override fun deleteGpuCache(context: Context) {
        File(context.getDir("webview", Context.MODE_PRIVATE), "GPUCache").deleteRecursively()
    }

    override fun getWebkitType(): String = "SystemWebView"
}
