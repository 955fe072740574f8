/*
 * Answers Flutter calls on the "ep_model" channel. registerWith attaches a fresh handler instance,
 * which replies to "getPlatformVersion" with "Android " plus the OS release string, for example
 * "Android 11", and replies notImplemented to every other method.
 */
package com.bytedance.ep.ep_model

import android.os.Build
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.PluginRegistry
import kotlin.jvm.JvmStatic

class EpModelPlugin: MethodChannel.MethodCallHandler {
  companion object {
      @JvmStatic
      fun registerWith(registrar: PluginRegistry.Registrar) {
          val channel = MethodChannel(registrar.messenger(), "ep_model")
          channel.setMethodCallHandler(EpModelPlugin())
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
