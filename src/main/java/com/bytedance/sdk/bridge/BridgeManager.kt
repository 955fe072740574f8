package com.bytedance.sdk.bridge

import android.webkit.WebView
import com.bytedance.sdk.bridge.annotation.BridgeContext
import com.bytedance.sdk.bridge.annotation.BridgeMethod
import com.bytedance.sdk.bridge.annotation.BridgeParam
import java.util.WeakHashMap
import java.util.concurrent.ConcurrentHashMap

/**
 * The bridge modules registered while the app runs: each public method of a module that carries
 * [BridgeMethod] can be called by pages under that name, on the registered module. Its
 * parameters are filled from the call: the [BridgeContext] one gets the call itself, each
 * [BridgeParam] one the field of that name (or the annotation's default for its type). A module
 * registered for one WebView serves that view's pages only, before the modules of all views.
 */
object BridgeManager {
    private val methods = ConcurrentHashMap<String, Pair<Any, BridgeRequest>>()
    private val viewMethods = WeakHashMap<WebView, MutableMap<String, Pair<Any, BridgeRequest>>>()

    @JvmStatic
    fun registerModule(module: Any) {
        methods.putAll(methodsOf(module))
    }

    @JvmStatic
    fun registerModule(module: Any, webView: WebView) {
        synchronized(viewMethods) {
            viewMethods.getOrPut(webView) { HashMap() }.putAll(methodsOf(module))
        }
    }

    @JvmStatic
    fun unregisterModule(module: Any, webView: WebView) {
        synchronized(viewMethods) {
            viewMethods[webView]?.values?.removeAll { it.first === module }
        }
    }

    /** The module and method registered under [name] for [webView], or for all views. */
    @JvmStatic
    @JvmOverloads
    fun find(name: String, webView: WebView? = null): Pair<Any, BridgeRequest>? =
        webView?.let { synchronized(viewMethods) { viewMethods[it]?.get(name) } } ?: methods[name]

    private fun methodsOf(module: Any): Map<String, Pair<Any, BridgeRequest>> {
        val found = HashMap<String, Pair<Any, BridgeRequest>>()
        for (method in module.javaClass.methods) {
            val bridgeMethod = method.getAnnotation(BridgeMethod::class.java) ?: continue
            val params = method.parameterAnnotations.mapIndexed { i, annotations ->
                paramInfo(method.parameterTypes[i], annotations)
            }
            found[bridgeMethod.value] = module to BridgeRequest(method, bridgeMethod.value,
                bridgeMethod.privilege, bridgeMethod.type, params.toTypedArray())
        }
        return found
    }

    private fun paramInfo(type: Class<*>, annotations: Array<Annotation>): ParamInfo {
        if (annotations.any { it is BridgeContext }) {
            return ParamInfo(1)
        }
        val param = annotations.filterIsInstance<BridgeParam>().firstOrNull()
            ?: return ParamInfo(0, type, null, null, false)
        val default: Any? = when (type) {
            Int::class.java, Int::class.javaObjectType -> param.intValue
            Long::class.java, Long::class.javaObjectType -> param.longValue
            Double::class.java, Double::class.javaObjectType -> param.doubleValue
            Float::class.java, Float::class.javaObjectType -> param.floatValue
            Boolean::class.java, Boolean::class.javaObjectType -> param.booleanValue
            String::class.java -> param.stringValue
            else -> null
        }
        return ParamInfo(0, type, param.value, default, false)
    }
}
