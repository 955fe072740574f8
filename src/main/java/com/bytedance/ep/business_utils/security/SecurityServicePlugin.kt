/*
 * Connects a Flutter method channel to SecurityService.switchCollectMode. registerWith builds the
 * plugin with the registrar's active context and attaches it to a JSON-coded channel. onMethodCall
 * accepts one method name, turns its Boolean argument and the current process into a mode, and
 * replies null.
 */
package com.bytedance.ep.business_utils.security

import android.content.Context
import com.ss.android.common.util.ConnectivityUtils
import io.flutter.plugin.common.JSONMethodCodec
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.PluginRegistry
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

class SecurityServicePlugin(
    private val context: Context?
) : MethodChannel.MethodCallHandler {

    companion object {

        fun registerWith(registry: PluginRegistry) {
            val registrar = registry.registrarFor("com.bytedance.ep.business_utils.security.SecurityServicePlugin")
            val plugin = SecurityServicePlugin(registrar.activeContext())
            val methodChannel = MethodChannel(registrar.messenger(), "security_service_channel", JSONMethodCodec.INSTANCE)
            methodChannel.setMethodCallHandler(plugin)
        }
    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        // Calls with any other method name are answered as not implemented.
        val isMiniCollect = if (call.method == "security_component_collect_mode_switch") {
            // A missing or non-Boolean argument counts as true, which selects mode 290.
            call.arguments as? Boolean ?: true
        } else {
            result.notImplemented()
            return
        }
        // The switch runs on the main dispatcher; result is answered once the mode is switched.
        MainScope().launch {
            // Despite its name, this checks the process, not the thread.
            val isMainThread = context?.let {
                ConnectivityUtils.isMainProcess(it)
            } ?: false

            // Argument false in the main process gives 99999; argument true, or any other process,
            // gives 290. switchCollectMode itself ignores calls from outside the main process.
            val mode = if (isMiniCollect || !isMainThread) {
                290
            } else {
                99999
            }
            SecurityService.switchCollectMode(mode)
            // Success is sent even when switchCollectMode ignored the request.
            result.success(null)
        }
    }
}
