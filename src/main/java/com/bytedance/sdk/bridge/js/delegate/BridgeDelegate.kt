package com.bytedance.sdk.bridge.js.delegate

import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.webkit.ValueCallback
import android.webkit.WebView
import com.bytedance.sdk.bridge.BridgeLogger
import com.bytedance.sdk.bridge.BridgeManager
import com.bytedance.sdk.bridge.BridgeRegistry
import com.bytedance.sdk.bridge.BridgeRequest
import com.bytedance.sdk.bridge.BridgeResult2
import com.bytedance.sdk.bridge.SubscriberMethodMap
import com.bytedance.sdk.bridge.js.auth.JsAuthConfig
import com.bytedance.sdk.bridge.js.auth.JsPrivilegeFilter
import com.bytedance.sdk.bridge.js.host.WeakWebViewHost
import com.bytedance.sdk.bridge.js.host.WebViewHost
import com.bytedance.sdk.bridge.model.BridgeCallContext
import com.bytedance.sdk.bridge.model.BridgeResult
import com.bytedance.sdk.bytebridge.web.widget.JsBridgeMessage
import org.json.JSONArray
import org.json.JSONObject
import org.json.JSONTokener
import java.lang.reflect.InvocationTargetException
import java.util.WeakHashMap

/**
 * Carries calls from pages to the bridge methods that [BridgeManager] or the indexes register,
 * and their answers back. A page sends a call ({"__msg_type": "call", "func", "params", "__callback_id"}) through
 * the JS interface [JS_INTERFACE_NAME], or queues calls and loads bytedance://dispatch_message/,
 * upon which the queue is fetched. Each call is checked by [JsAuthConfig] against the page's URL,
 * its arguments are filled from the params by the method's [com.bytedance.sdk.bridge.ParamInfo]s,
 * and it runs on the main thread on its registered module, or on one instance of its class per
 * page. The answer goes to
 * JSBridge._handleMessageFromApp({"__msg_type": "callback", "__callback_id", "__params": {code,
 * msg, data}}).
 */
object BridgeDelegate {
    const val JS_INTERFACE_NAME = "JS2NativeBridge"
    const val CODE_SUCCESS = 1
    const val CODE_FAILED = 0
    const val CODE_NO_PRIVILEGE = -1
    const val CODE_NOT_FOUND = -2

    private const val TAG = "BridgeDelegate"
    private const val ALL_PARAMS = "__all_params__"

    private val mainHandler = Handler(Looper.getMainLooper())
    private val hosts = WeakHashMap<WebView, WebViewHost>()
    private val subscribers = WeakHashMap<WebViewHost, MutableMap<Class<*>, Any>>()

    init {
        JsAuthConfig.getInstance().addRule(JsPrivilegeFilter.getInstance())
    }

    @JvmStatic
    fun hostOf(view: WebView): WebViewHost = synchronized(hosts) {
        hosts.getOrPut(view) { WeakWebViewHost(view) }
    }

    /**
     * Handles a bridge URL that a page loads: bytedance://dispatch_message/ fetches the page's
     * queued calls. Other URLs are left alone; returns whether the URL was the bridge's.
     */
    @JvmStatic
    fun dispatch(host: WebViewHost, url: String?): Boolean {
        val uri = url?.let { Uri.parse(it) } ?: return false
        if (uri.scheme != "bytedance" || uri.host != "dispatch_message") {
            return false
        }
        host.evaluateJavascript("JSBridge._fetchQueue()", ValueCallback<String?> { queue -> onQueue(host, queue) })
        return true
    }

    /**
     * The page's call queue as evaluateJavascript returns it: a JSON array, or a JSON string
     * holding one.
     */
    private fun onQueue(host: WebViewHost, queue: String?) {
        try {
            var value = JSONTokener(queue ?: return).nextValue()
            if (value is String) {
                value = JSONTokener(value).nextValue()
            }
            val calls = value as? JSONArray ?: return
            for (i in 0 until calls.length()) {
                calls.optJSONObject(i)?.let {
                    try {
                        handleMessage(host, it)
                    } catch (e: Exception) {
                        BridgeLogger.warn(TAG, "call failed: $it")
                    }
                }
            }
        } catch (e: Exception) {
            BridgeLogger.warn(TAG, "bad call queue: $queue")
        }
    }

    /**
     * One call from the page's JS interface (on the WebView's JS thread); it runs on the main
     * thread.
     */
    @JvmStatic
    fun onJsMessage(host: WebViewHost, message: String) {
        val json = try {
            JSONObject(message)
        } catch (e: Exception) {
            BridgeLogger.warn(TAG, "bad call: $message")
            return
        }
        runOnMain { handleMessage(host, json) }
    }

    private fun handleMessage(host: WebViewHost, json: JSONObject) {
        if (json.optString("__msg_type") != "call") {
            return
        }
        val message = JsBridgeMessage(json, json.optString("func"))
        val context = BridgeCallContext(host, message.function, message.callbackId,
            message.params ?: JSONObject(), host.getUrl())
        val module = BridgeManager.find(message.function, (host as? WeakWebViewHost)?.webView)
        val request = module?.second ?: findMethod(message.function)
        if (request == null) {
            callback(context, result(CODE_NOT_FOUND, "the bridge method is not found"))
            return
        }
        if (!JsAuthConfig.getInstance().check(context.url ?: "", request)) {
            callback(context, result(CODE_NO_PRIVILEGE, "the page has no privilege for ${message.function}"))
            return
        }
        val args = try {
            arguments(request, context)
        } catch (e: IllegalArgumentException) {
            callback(context, result(CODE_FAILED, e.message))
            return
        }
        val returned = try {
            request.method.invoke(module?.first ?: subscriberOf(host, request.method.declaringClass), *args)
        } catch (e: InvocationTargetException) {
            BridgeLogger.error(TAG, "${message.function} failed: ${e.cause}")
            callback(context, result(CODE_FAILED, e.cause?.message))
            return
        } catch (e: IllegalArgumentException) {
            callback(context, result(CODE_FAILED, e.message))
            return
        }
        if (returned is BridgeResult2) {
            callback(context, returned)
        } else if (returned is BridgeResult) {
            context.callback(returned)
        }
    }

    private fun findMethod(function: String): BridgeRequest? {
        for (index in BridgeRegistry.loadIndexes()) {
            val classes = HashMap<String, Class<*>>()
            index.getSubscriberClassMap(classes)
            val cls = classes[function] ?: continue
            val infos = HashMap<Class<*>, SubscriberMethodMap>()
            index.getSubscriberInfoMap(infos, function)
            infos[cls]?.methods?.firstOrNull { it.bridgeName == function }?.let { return it }
        }
        return null
    }

    private fun arguments(request: BridgeRequest, context: BridgeCallContext): Array<Any?> =
        request.paramInfos.map { info ->
            when {
                info.index == 1 -> context
                info.name == ALL_PARAMS -> context.params
                else -> {
                    val value = context.params.opt(info.name)
                    if (value == null || value == JSONObject.NULL) {
                        require(!info.isRequired) { "${info.name} is required" }
                        info.defaultValue
                    } else {
                        convert(value, info.type)
                    }
                }
            }
        }.toTypedArray()

    private fun convert(value: Any, type: Class<*>?): Any? = when (type) {
        String::class.java -> value.toString()
        Int::class.java, Int::class.javaObjectType -> (value as? Number)?.toInt() ?: value.toString().toIntOrNull()
        Long::class.java, Long::class.javaObjectType -> (value as? Number)?.toLong() ?: value.toString().toLongOrNull()
        Double::class.java, Double::class.javaObjectType -> (value as? Number)?.toDouble() ?: value.toString().toDoubleOrNull()
        Float::class.java, Float::class.javaObjectType -> (value as? Number)?.toFloat() ?: value.toString().toFloatOrNull()
        Boolean::class.java, Boolean::class.javaObjectType -> value as? Boolean ?: (value.toString() == "1" || value.toString() == "true")
        else -> value
    }

    /**
     * One instance of each bridge class per page, made with its (WebViewHost) constructor where
     * it has one.
     */
    private fun subscriberOf(host: WebViewHost, cls: Class<*>): Any = synchronized(subscribers) {
        subscribers.getOrPut(host) { HashMap() }.getOrPut(cls) {
            try {
                cls.getDeclaredConstructor(WebViewHost::class.java).newInstance(host)
            } catch (e: NoSuchMethodException) {
                cls.getDeclaredConstructor().newInstance()
            }
        }
    }

    /**
     * Sends the result to the page's callback; calls without a callback id get no answer.
     */
    @JvmStatic
    fun callback(context: BridgeCallContext, result: BridgeResult2) {
        val host = context.webViewHost ?: return
        val callbackId = context.callbackId
        if (callbackId.isNullOrEmpty()) {
            return
        }
        val data: Any = result.data?.let {
            try {
                JSONTokener(it).nextValue()
            } catch (e: Exception) {
                it
            }
        } ?: JSONObject()
        val params = JSONObject()
            .put("code", result.code)
            .put("msg", result.message ?: "")
            .put("data", data)
        val message = JSONObject()
            .put("__msg_type", "callback")
            .put("__callback_id", callbackId)
            .put("__params", params)
        runOnMain { host.evaluateJavascript("JSBridge._handleMessageFromApp($message)", null) }
    }

    @JvmStatic
    @JvmOverloads
    fun result(code: Int, message: String?, data: JSONObject? = null): BridgeResult2 =
        BridgeResult2.ResultBuilder().setCode(code).setMessage(message).setData(data?.toString()).build()

    private fun runOnMain(block: () -> Unit) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            block()
        } else {
            mainHandler.post(block)
        }
    }
}
