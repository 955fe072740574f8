/*
 * Answers calls on the "ep_search_module" Flutter method channel. The register method attaches a
 * new handler instance to the registrar's messenger. onMethodCall replies to "getPlatformVersion"
 * with "Android " followed by the device's release string.
 */
package com.bytedance.flutter.ep_search_module

import android.os.Build
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.MethodChannel.Result
import io.flutter.plugin.common.PluginRegistry.Registrar

class EpSearchModulePlugin : MethodCallHandler {
  override fun onMethodCall(call: MethodCall, result: Result) {
    if (call.method == "getPlatformVersion") {
      result.success("Android ${Build.VERSION.RELEASE}")
    } else {
      // Any other method name is reported back to Dart as not implemented, rather than failing.
      result.notImplemented()
    }
  }

  companion object {
    @JvmStatic
    fun registerWith(registrar: Registrar) {
       register(registrar)
    }

    @JvmStatic
    fun register(registrar: Registrar) {
      val channel = MethodChannel(registrar.messenger(), "ep_search_module")
      channel.setMethodCallHandler(EpSearchModulePlugin())
    }
  }
}
