/*
 * Carries in-app notifications between native push and websocket services and Flutter over
 * "ep_in_app_notification_method_channel". That channel uses the JSON codec, so arguments arrive
 * as JSONObject. register creates the channel and installs two native listeners, a push-service
 * notification handler and a websocket background-message listener, both of which funnel into
 * sendToFlutter as "onGetWsMsg" calls. In the other direction, onMethodCall shows or dismisses the
 * native in-app push on Flutter's request. Each method first checks PatchProxy.proxy and returns
 * early when it reports isSupported.
 */
package com.bytedance.ep.ebase.flutter.plugin

import com.bytedance.ep.i_push.IPushService
import com.bytedance.ep.i_push.in_app_push.FlutterNotificationHandler
import com.bytedance.ep.i_ws_channel.IWsChannelService
import com.bytedance.ep.i_ws_channel.entry.BackgroundTaskOrderStatus
import com.bytedance.ep.i_ws_channel.entry.OrderStatusChangeMsg
import com.bytedance.ep.utils.AppHolder
import com.bytedance.ep.utils.LogHelper.AppLogger
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.news.common.service.manager.ServiceManager
import io.flutter.plugin.common.JSONMethodCodec
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.PluginRegistry
import org.json.JSONObject
import java.util.HashMap

object InAppNotificationPlugin : MethodChannel.MethodCallHandler {
    private const val TAG = "InAppNotificationPlugin"

    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    private var channel: MethodChannel? = null

    /**
     * Called from the listeners installed in register; before register the channel is null and the
     * data is dropped. Exceptions from invokeMethod are logged here and do not reach the caller.
     */
    fun sendToFlutter(data: Map<String, Any?>) {
        if (PatchProxy.proxy(arrayOf(data), this, changeQuickRedirect, false, 2916).isSupported) {
            return
        }
        try {
            AppLogger.error(TAG, "onGetMessage $data")
            channel?.invokeMethod("onGetWsMsg", data)
        } catch (e: Exception) {
            e.printStackTrace()
            AppLogger.error(TAG, e.message.toString())
        }
    }

    fun register(registrar: PluginRegistry.Registrar) {
        if (PatchProxy.proxy(arrayOf(registrar), this, changeQuickRedirect, false, 2914).isSupported) {
            return
        }
        channel = MethodChannel(registrar.messenger(), "ep_in_app_notification_method_channel", JSONMethodCodec.INSTANCE).apply {
            setMethodCallHandler(InAppNotificationPlugin)
        }
        // Each listener is installed only if ServiceManager returns the service; a missing service
        // leaves that path silent.
        ServiceManager.getService(IPushService::class.java)?.let {
            // 设置App内通知数据接收回调
            it.setFlutterNotificationHandler(object : FlutterNotificationHandler {
                override fun handleNotification(type: Int, msg: String, orderIndex: Int?) {
                    if (PatchProxy.proxy(arrayOf<Any?>(type, msg, orderIndex), this, changeQuickRedirect, false, 2912).isSupported) {
                        return
                    }
                    // linkedMapOf keeps the key order; orderIndex may be null and is then sent as
                    // a null value.
                    sendToFlutter(
                            linkedMapOf("notification_type" to type,
                                    "notification_msg" to msg,
                                    "notification_order_index" to orderIndex)
                    )
                }
            })
        }
        ServiceManager.getService(IWsChannelService::class.java)?.let {
            it.registerBackgroundMsgReceiveListener { msg ->
                if (PatchProxy.proxy(arrayOf(msg), this, changeQuickRedirect, false, 2913).isSupported) {
                    return@registerBackgroundMsgReceiveListener
                }
                (msg as? OrderStatusChangeMsg)?.also {
                    // Only order status changes equal to ApplyRefund's value are forwarded; other
                    // message types and statuses are ignored.
                    if (it.getOrderStatus() == BackgroundTaskOrderStatus.ApplyRefund.getValue()) {
                        // Sends type 2 with the course id as the message and no order index key,
                        // so notification_order_index is absent on the Flutter side.
                        sendToFlutter(
                                linkedMapOf("notification_type" to 2,
                                        "notification_msg" to it.getCourseId())
                        )
                    }
                }
            }
        }
    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        if (PatchProxy.proxy(arrayOf(call, result), this, changeQuickRedirect, false, 2915).isSupported) {
            return
        }
        val method = call.method
        // Arguments that are not a JSONObject end the call with no reply. Neither branch below
        // replies on result, and unknown method names are ignored.
        val args = call.arguments as? JSONObject ?: return
        try {
            when (method) {
                "showNotification" -> {
                    // With no top activity, nothing is shown and nothing is logged.
                    val activity = AppHolder.getTopActivity() ?: return
                    // JSONObject.get throws for a missing key, and the catch below logs that, so
                    // these defaults apply only when the key is present with another type:
                    // "notification_type":"1" yields -1.
                    val type = args.get("notification_type") as? Int ?: -1
                    val message = args.get("notification_msg") as? String ?: ""
                    val orderIndex = args.get("notification_order_index") as? Int
                    val logExtra = args.get("notification_log_extra") as? JSONObject
                    // Copies each key of the log extras into a plain HashMap for the push service;
                    // the result is null when the value is not a JSONObject.
                    val logExtraMap = logExtra?.let {
                        HashMap<String, Any>().apply {
                            val keys = it.keys()
                            while (keys.hasNext()) {
                                val key = keys.next()
                                this[key] = it.opt(key)
                            }
                        }
                    }
                    // A null order index, from a JSON null or a non-Int value, is logged as an
                    // error and no push is shown.
                    when (orderIndex) {
                        null -> AppLogger.error(TAG, "异常：orderIndex = null")
                        else -> {
                            ServiceManager.getService(IPushService::class.java)?.let {
                                it.showInAppPush(activity, type, message, orderIndex, logExtraMap)
                            }
                        }
                    }
                }
                "dismissNotifications" -> {
                    // with_animation falls back to false when its value is not a Boolean.
                    val withAnimation = (args.get("with_animation") as? Boolean) ?: false
                    ServiceManager.getService(IPushService::class.java)?.let {
                        it.dismissInAppPush(withAnimation)
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            AppLogger.error(TAG, e.message.toString())
        }
    }
}
