/*
 * Exposes two developer-service operations to Dart over its own method channel, looking up the
 * service lazily the first time a call needs it; registerWith must run before any call can arrive.
 */
package com.bytedance.ep.ebase.flutter

import com.bytedance.ep.i_developer.IDeveloperService
import com.bytedance.news.common.service.manager.ServiceManager
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.PluginRegistry

object DeveloperPlugin : MethodChannel.MethodCallHandler {

    private const val TAG = "DeveloperPlugin"
    private const val METHOD_CHANNEL = "ep_developer_channel"
    /**
     * Resolved once on first access; if the lookup yields null, the upload call does nothing and
     * the enable query reports false.
     */
    private val developerService: IDeveloperService? by lazy { ServiceManager.getService(IDeveloperService::class.java) }
    private var methodChannel: MethodChannel? = null

    fun registerWith(registrar: PluginRegistry.Registrar) {

        methodChannel = MethodChannel(registrar.messenger(), METHOD_CHANNEL)
        methodChannel?.setMethodCallHandler(this)
    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {

        when (call.method) {
            "handleETLogUpLoad" -> {
                var isOpen = false
                if (call.hasArgument("isOpen")) {
                    // A missing key and a null value both leave isOpen false; only an explicit
                    // true turns it on.
                    isOpen = call.argument("isOpen") as Boolean? ?: false
                }

                developerService?.handleETLogUpLoad(isOpen)
                result.success(null)
            }
            "getETEnable" -> {
                // Falls back to false when no service is registered, so Dart never receives null
                // here.
                val etEnableStatus = developerService?.getETEnable() ?: false
                result.success(etEnableStatus)
            }
        }
    }
}
