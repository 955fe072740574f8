/*
 * Bridges check-in between Flutter and CheckInManager over the method channel
 * "ep_check_in_method_channel". registerWith must run first: it creates the channel and stores it
 * in the shared channel field. On its first call only, it also adds a CheckInListener whose
 * results pass through dispatchCheckInChanged and notifyCheckInChanged back to Dart as
 * "onCheckInChanged". Incoming "checkIn" calls hand their request map to CheckInManager, and
 * sendCheckInInit pushes the manager's cached response as "onCheckInInit". Both outgoing paths
 * build the same three-key map and do nothing until a channel has been registered.
 */
package com.bytedance.ep.ebase.checkin

import com.bytedance.ep.basebusiness.checkin.CheckInListener
import com.bytedance.ep.basebusiness.checkin.CheckInManager
import com.bytedance.ep.rpc_idl.model.ep.apiuser.CheckInResponse
import com.bytedance.ep.utils.json.GsonHolder
import com.bytedance.ep.utils.logging.AppLogger
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.PluginRegistry

/**
 * Passes check-in requests from Flutter to [CheckInManager] and sends check-in results
 * back to Flutter over the method channel.
 */
object CheckInPlugin : MethodChannel.MethodCallHandler {

    /**
     * Checked through PatchProxy by every method here; when a proxied call reports isSupported,
     * the method body is skipped.
     */
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null
    /**
     * Latest channel set by registerWith; null until then, so the safe calls in sendCheckInInit
     * and notifyCheckInChanged send nothing.
     */
    private var channel: MethodChannel? = null
    /**
     * Keeps repeated registrations from adding a second CheckInManager listener.
     */
    private var listenerAdded = false

    /**
     *  Registers this callback instance with the registrar-provided messenger,
     *  to which it will send callbacks to the Dart side of application.
     */
    fun registerWith(registrar: PluginRegistry.Registrar) {
        if (PatchProxy.proxy(arrayOf<Any>(registrar), this, changeQuickRedirect, false, 2722).isSupported) {
            return
        }
        AppLogger.debug("CheckInChannel", "native registerWith")
        val channel = MethodChannel(registrar.messenger(), "ep_check_in_method_channel")
        channel.setMethodCallHandler(CheckInPlugin)
        CheckInPlugin.channel = channel
        // The listener is added only once; later registrations reuse it with the current channel.
        if (listenerAdded) {
            return
        }
        listenerAdded = true
        // The anonymous listener forwards each result to dispatchCheckInChanged with this object,
        // which ends at notifyCheckInChanged and so at whichever channel is stored at that moment.
        CheckInManager.addListener(object : CheckInListener {
            override fun onCheckInResult(scene: Int, success: Boolean, response: CheckInResponse?) {
                if (PatchProxy.proxy(arrayOf<Any?>(scene, (if (success) 1 else 0).toByte(), response), this, changeQuickRedirect, false, 2721).isSupported) {
                    return
                }
                dispatchCheckInChanged(CheckInPlugin, scene, success, response)
            }
        })
    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        if (PatchProxy.proxy(arrayOf<Any>(call, result), this, changeQuickRedirect, false, 2724).isSupported) {
            return
        }
        try {
            // Methods other than "checkIn" are answered as not implemented.
            when (call.method) {
                "checkIn" -> {
                    // A missing or null "check_in_request" argument becomes an empty map instead
                    // of failing the call.
                    val params = call.argument<Map<String, Any>>("check_in_request") ?: emptyMap()
                    AppLogger.debug("CheckInPlugin", "params = $params ")
                    CheckInManager.checkInWithParams(params)
                    // The call is answered with null, so the reply carries no data; check-in
                    // outcomes reach Dart only through the "onCheckInChanged" and "onCheckInInit"
                    // calls.
                    result.success(null)
                }
                else -> result.notImplemented()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // Any exception from reading the argument or from the manager goes back to Dart as
            // error code "checkIn" with the exception message.
            result.error("checkIn", e.message, null)
        }
    }

    /**
     * Sends CheckInManager.cachedResponse to Dart as "onCheckInInit" with the fixed scene 10000
     * and success true, using the same map layout as onCheckInChanged.
     */
    fun sendCheckInInit() {
        if (PatchProxy.proxy(emptyArray(), this, changeQuickRedirect, false, 2723).isSupported) {
            return
        }
        AppLogger.debug("CheckInPlugin", "sendToFlutter")
        try {
            channel?.invokeMethod("onCheckInInit", buildArguments(
                    10000, true, CheckInManager.cachedResponse))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Static entry used by the listener; it only routes to the given plugin's private
     * notifyCheckInChanged.
     */
    @JvmStatic
    fun dispatchCheckInChanged(plugin: CheckInPlugin, scene: Int, success: Boolean, response: CheckInResponse?) {
        if (PatchProxy.proxy(arrayOf<Any?>(plugin, scene, (if (success) 1 else 0).toByte(), response), null, changeQuickRedirect, true, 2725).isSupported) {
            return
        }
        plugin.notifyCheckInChanged(scene, success, response)
    }

    private fun notifyCheckInChanged(scene: Int, success: Boolean, response: CheckInResponse?) {
        if (PatchProxy.proxy(arrayOf<Any?>(scene, (if (success) 1 else 0).toByte(), response), this, changeQuickRedirect, false, 2726).isSupported) {
            return
        }
        AppLogger.debug("onCheckInChanged", "onCheckInChanged")
        try {
            // Exceptions from invokeMethod are printed and swallowed so they do not propagate into
            // the CheckInManager listener call.
            channel?.invokeMethod("onCheckInChanged", buildArguments(scene, success, response))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Builds the map Dart receives: the response serialized by Gson to a JSON string under
     * "check_in_response", plus "scene" and "success", kept in that order by LinkedHashMap. For
     * scene 10000, success true and a null response the map is {check_in_response="null",
     * scene=10000, success=true}, because Gson writes null as the text "null".
     */
    private fun buildArguments(scene: Int, success: Boolean, response: CheckInResponse?): Map<String, Any?> {
        val result = PatchProxy.proxy(arrayOf<Any?>(scene, (if (success) 1 else 0).toByte(), response), this, changeQuickRedirect, false, 2727)
        if (result.isSupported) {
            return result.result as Map<String, Any?>
        }
        val map = LinkedHashMap<String, Any?>()
        val json = GsonHolder.getInstance().getGson().toJson(response)
        map["check_in_response"] = json
        map["scene"] = scene
        map["success"] = success
        return map
    }

}
