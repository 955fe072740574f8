/*
 * Receives log messages from Flutter on "ep_log_method_channel" and writes their arguments to the
 * debug log. register must run first to attach the handler, and onMethodCall returns early when
 * PatchProxy.proxy reports isSupported.
 */
package com.bytedance.ep.ebase.flutter.plugin

import android.text.TextUtils
import com.bytedance.ep.utils.LogHelper
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.PluginRegistry

object LogPlugin : MethodChannel.MethodCallHandler {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null
    private var channel: MethodChannel? = null

    fun register(registrar: PluginRegistry.Registrar) {
        if (PatchProxy.proxy(arrayOf(registrar), this, changeQuickRedirect, false, 2917).isSupported) {
            return
        }

        channel = MethodChannel(registrar.messenger(), "ep_log_method_channel").also {
            it.setMethodCallHandler(LogPlugin)
        }
    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        if (PatchProxy.proxy(arrayOf(call, result), this, changeQuickRedirect, false, 2918).isSupported) {
            return
        }
        // TextUtils.equals also accepts a null method name. Other methods are answered as not
        // implemented.
        if (TextUtils.equals(call.method, "log")) {
            LogHelper.AppLogger.debug("LogPlugin", call.arguments.toString())
            // Replies with null so the Flutter-side future completes instead of waiting.
            result.success(null)
        } else {
            result.notImplemented()
        }
    }
}
