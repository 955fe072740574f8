/*
 * Registers a JSON-coded Flutter method channel and routes its calls into
 * AppStoreReviewDialogManager. register must run before Dart can reach this handler, and calling
 * it again replaces the channel. Only "notifyShowReviewDialog" is handled; other method names
 * report not implemented.
 */
package com.bytedance.ep.basebusiness.dialog.app_store_review

import com.bytedance.ep.utils.logging.AppLogger
import io.flutter.plugin.common.JSONMethodCodec
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.PluginRegistry

object AppStoreReviewDialogPluginHolder : MethodChannel.MethodCallHandler {

  private var methodChannel: MethodChannel? = null

  fun register(registry: PluginRegistry.Registrar) {
    methodChannel = MethodChannel(
      registry.messenger(),
      "ep_app_store_review_dialog_channel",
      JSONMethodCodec.INSTANCE,
    )
    methodChannel?.setMethodCallHandler(this)
  }

  /**
   * Answers every call on result, so Dart callers awaiting this call get a reply.
   */
  override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
    val method = call.method
    try {
      when (method) {
        "notifyShowReviewDialog" -> {
          val trigger = call.argument<String>("trigger")
          // A missing "trigger" argument is sent as an empty string, and the reply is success even
          // when isAllowed rejects the prompt.
          AppStoreReviewDialogManager.notifyTrigger(trigger ?: "")
          AppLogger.debug(
            "AppStoreReviewDialogManager",
            "notifyShowReviewDialog, trigger:$trigger",
          )
          result.success(null)
        }
        else -> result.notImplemented()
      }
    } catch (e: Exception) {
      e.printStackTrace()
      AppLogger.error("AppStoreReviewDialogManager", e.message.toString())
      result.error("AppStoreReviewDialogManager", e.message, null)
    }
  }
}
