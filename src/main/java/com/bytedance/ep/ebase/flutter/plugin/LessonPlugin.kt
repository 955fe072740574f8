/*
 * Connects Flutter's "ep_lesson_channel" to native order handling. Flutter calls either report an
 * order status to ITradeService or ask native code to open a router schema on the top activity. In
 * the other direction, native code calls openOrderPage so that Flutter shows its order page with
 * serialized goods. register must run before openOrderPage, which otherwise has no channel to send
 * on, and each method returns early when PatchProxy.proxy reports isSupported.
 */
package com.bytedance.ep.ebase.flutter.plugin

import android.os.Looper
import android.os.Message
import com.bytedance.common.utility.collection.WeakHandler
import com.bytedance.ep.basebusiness.utils.RouterUtils
import com.bytedance.ep.i_trade.ITradeService
import com.bytedance.ep.rpc_idl.assist.format.GsonHolder
import com.bytedance.ep.rpc_idl.assist.copyGoods
import com.bytedance.ep.rpc_idl.model.ep.modelgoods.Goods
import com.bytedance.ep.utils.AppHolder
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.news.common.service.manager.ServiceManager
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.PluginRegistry
import java.util.HashMap

object LessonPlugin : WeakHandler.IHandler, MethodChannel.MethodCallHandler {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    private var channel: MethodChannel? = null

    private var handler: WeakHandler? = null

    fun register(registrar: PluginRegistry.Registrar) {
        if (PatchProxy.proxy(arrayOf(registrar), this, changeQuickRedirect, false, 2927).isSupported) {
            return
        }
        channel = MethodChannel(registrar.messenger(), "ep_lesson_channel").apply {
            setMethodCallHandler(LessonPlugin)
        }
        handler = WeakHandler(Looper.getMainLooper(), this)
    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        if (PatchProxy.proxy(arrayOf(call, result), this, changeQuickRedirect, false, 2928).isSupported) {
            return
        }
        val method = call.method
        // Neither branch below replies on result, and any failed cast ends the call without a
        // reply.
        val args = call.arguments
        if (method == "notifyOrderStatus") {
            val argsMap = args as? Map<*, *> ?: return
            // goods_id must decode as a Long; a value of any other type fails the cast and
            // returns.
            val goodsId = argsMap["goods_id"] as? Long ?: return
            val status = argsMap["status"] as? Boolean ?: return
            // A missing or non-string period becomes an empty string instead of ending the call.
            val coursePopupLessonPeriod = (argsMap["course_popup_lesson_period"] as? String).orEmpty()
            ServiceManager.getService(ITradeService::class.java)?.onOrderStatusChange(goodsId, status, coursePopupLessonPeriod)
        } else if (method == "startOrderRouter") {
            val argsMap = args as? Map<*, *> ?: return
            val routerUrl = argsMap["router_url"] as? String ?: return
            // Unchecked cast that yields null when params is absent; loggerExtraKey then maps to
            // null.
            val params = argsMap["params"] as? Map<String, Any>
            AppHolder.getTopActivity()?.let {
                // Strips one leading slash only: "/order/confirm" becomes "order/confirm", and
                // "//x" becomes "/x".
                val url = if (routerUrl.startsWith("/")) {
                    routerUrl.substring(1, routerUrl.length)
                } else {
                    routerUrl
                }
                // The params map is nested under the single key "loggerExtraKey" rather than
                // merged into the schema parameters.
                RouterUtils.openSchema(it, url, mapOf("loggerExtraKey" to params) as Map<String, Any>)
            }
        }
    }

    fun openOrderPage(goods: Goods, params: Map<String, Any>, callback: ((Boolean) -> Unit)?) {
        if (PatchProxy.proxy(arrayOf(goods, params, callback), this, changeQuickRedirect, false, 2929).isSupported) {
            return
        }
        // Copies params so the caller's map stays unchanged; the "goods" entry overwrites any
        // "goods" key already in params.
        val newParams = HashMap<String, Any?>()
        newParams.putAll(params)
        // Goods is sent as a JSON string of copyGoods(), not as a nested map.
        newParams["goods"] = GsonHolder.gson.toJson(goods.copyGoods())
        channel?.invokeMethod("jumpToOrderPage", newParams)
    }

    override fun handleMsg(msg: Message?) {
    }
}
