/*
 * Singleton handler for "ep_log_method_channel" that writes messages sent from Dart to EpLogger
 * under the LogPlugin tag. registerWith must be called before any call can reach onMethodCall.
 */
package com.bytedance.ep.ebase.flutter

import android.text.TextUtils
import com.bytedance.ep.utils.EpLogger
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.PluginRegistry

object LogPlugin: MethodChannel.MethodCallHandler {
    private const val TAG = "LogPlugin"

    private const val METHOD_CHANNEL = "ep_log_method_channel"

    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    private var methodChannel: MethodChannel? = null

    fun registerWith(registrar: PluginRegistry.Registrar) {
        if (PatchProxy.proxy(arrayOf(registrar), this, changeQuickRedirect, false, 901).isSupported) {
            return
        }
        val channel = MethodChannel(registrar.messenger(), METHOD_CHANNEL)
        channel.setMethodCallHandler(this)
        methodChannel = channel
    }


    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        if (PatchProxy.proxy(arrayOf(call, result), this, changeQuickRedirect, false, 902).isSupported) {
            return
        }
        when {
            // TextUtils.equals tolerates a null method name. Other methods are answered as not
            // implemented.
            TextUtils.equals(call.method, "log") -> {
                // Arguments are logged in their toString() form, and the reply is sent only after
                // logging.
                EpLogger.log(TAG, call.arguments.toString())
                // A null success value completes the Dart future; without any reply, the caller
                // would keep waiting.
                result.success(null)
            }
            else -> result.notImplemented()
        }
    }
}
