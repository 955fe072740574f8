/*
 * Answers Flutter calls on the "ep_common" channel. registerWith attaches a fresh handler
 * instance, which replies to "getPlatformVersion" with "Android " plus the OS release string, for
 * example "Android 13", and replies notImplemented to every other method.
 */
package com.bytedance.ep.ep_common

import android.os.Build
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.PluginRegistry
import kotlin.jvm.JvmStatic

class EpCommonPlugin: MethodChannel.MethodCallHandler {
  companion object {
      @JvmStatic
      fun registerWith(registrar: PluginRegistry.Registrar) {
          val channel = MethodChannel(registrar.messenger(), "ep_common")
          channel.setMethodCallHandler(EpCommonPlugin())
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
