/*
 * Answers Flutter calls on the "ep_homework_module" channel. registerWith creates the channel and
 * attaches a new handler instance. The handler replies to "getPlatformVersion" with "Android "
 * followed by the OS release string, such as "Android 12", and replies notImplemented to any other
 * method name.
 */
package com.bytedance.ep.ep_homework_module

import android.os.Build
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.PluginRegistry
import kotlin.jvm.JvmStatic

class EpHomeworkModulePlugin: MethodChannel.MethodCallHandler {
    companion object {
        @JvmStatic
        fun registerWith(registrar: PluginRegistry.Registrar) {
            val channel = MethodChannel(registrar.messenger(), "ep_homework_module")
            channel.setMethodCallHandler(EpHomeworkModulePlugin())
        }
    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        if (call.method == "getPlatformVersion") {
            result.success("Android ${Build.VERSION.RELEASE}")
        } else {
            result.notImplemented()
        }
    }

}
