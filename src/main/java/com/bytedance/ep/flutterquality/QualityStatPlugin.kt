/*
 * Bridges a Flutter method channel to QualityStat. Each call on the channel is checked for a main
 * and a sub scene. It is then turned into a QualityEventBuilder plus QualityRequestParams and
 * dispatched by method name to the matching QualityStat start, step, report or end call.
 * onAttachedToEngine must run first, because it creates the channel that onDetachedFromEngine
 * later clears.
 */
package com.bytedance.ep.flutterquality

import com.bytedance.ep.qualitystat.QualityStat
import com.bytedance.ep.qualitystat.data.QualityEventBuilder
import com.bytedance.ep.qualitystat.data.QualityRequestParams
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.MethodChannel.Result
import org.json.JSONObject

class QualityStatPlugin: FlutterPlugin, MethodCallHandler {

  /**
   * Set only in onAttachedToEngine; because it is lateinit, reading it before that throws.
   */
  private lateinit var channel : MethodChannel

  override fun onAttachedToEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
    if (PatchProxy.proxy(arrayOf(flutterPluginBinding), this, patchRedirect, false, 3157).isSupported) {
      return
    }
    // The Dart side must open a channel with this same name to reach onMethodCall.
    channel = MethodChannel(flutterPluginBinding.binaryMessenger, "ep_quality")
    channel.setMethodCallHandler(this)
  }

  override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
    if (PatchProxy.proxy(arrayOf(binding), this, patchRedirect, false, 3155).isSupported) {
      return
    }
    // Removing the handler stops further calls from reaching this plugin.
    channel.setMethodCallHandler(null)
  }

  override fun onMethodCall(call: MethodCall, result: Result) {
    if (PatchProxy.proxy(arrayOf(call, result), this, patchRedirect, false, 3156).isSupported) {
      return
    }
    val mainScene = call.argument<String>("mainScene")
    val subScene = call.argument<String>("subScene")
    // This check runs before the method switch, so even an unknown method that lacks both scenes
    // gets an error reply rather than notImplemented.
    if (mainScene.isNullOrEmpty() || subScene.isNullOrEmpty()) {
        result.error("main_scene || subScene should not be empty", null, null)
        return
    }
    val detailScene = call.argument<String>("detailScene")
    val extra = call.argument<Map<Any?, Any?>?>("extra")
    val description = call.argument<String>("description")
    // extra becomes a JSONObject, or null when it is absent. The builder fields below are set only
    // for arguments that are actually present.
    val eventBuilder = QualityEventBuilder().extra(toJsonObject(extra)).description(description)
    call.argument<String>("descriptionType")?.let {
        // An empty descriptionType is treated like a missing one.
        if (it.isNotEmpty()) {
            eventBuilder.descriptionType(it)
        }
    }
    call.argument<Int>("descriptionCode")?.let {
        eventBuilder.descriptionCode(it)
    }
    call.argument<Int>("businessRespCode")?.let {
        eventBuilder.businessRespCode(it)
    }
    call.argument<Int>("networkRespCode")?.let {
        eventBuilder.networkRespCode(it)
    }
    val scene2 = QualityRequestParams(mainScene, subScene, detailScene)
    // Missing arguments get defaults in the branches below: duration 0, is_network_error false,
    // status -1 and errorType 0. For example, reportError with only the scenes sends duration 0
    // and isNetworkError false.
    when (call.method) {
        "start" -> {
            QualityStat.start(scene2, eventBuilder)
        }
        "step" -> {
            val stepName = call.argument<String>("stepName")
            QualityStat.step(scene2, eventBuilder, stepName)
        }
        "reportSuccess" -> {
            val duration = call.argument<Int>("duration") ?: 0
            QualityStat.reportSuccess(scene2, duration, eventBuilder)
        }
        "endBySuccess" -> {
            QualityStat.endBySuccess(scene2, eventBuilder)
        }
        "reportError" -> {
            val duration = call.argument<Int>("duration") ?: 0
            // This key is snake_case, unlike the camelCase keys read elsewhere.
            val isNetworkError = call.argument<Boolean>("is_network_error") ?: false
            QualityStat.reportError(scene2, duration, isNetworkError, eventBuilder)
        }
        "endByError" -> {
            val isNetworkError = call.argument<Boolean>("is_network_error") ?: false
            QualityStat.endByError(scene2, isNetworkError, eventBuilder)
        }
        "reportCancel" -> {
            val duration = call.argument<Int>("duration") ?: 0
            QualityStat.reportCancel(scene2, duration, eventBuilder)
        }
        "endByCancel" -> {
            QualityStat.endByCancel(scene2, eventBuilder)
        }
        "reportCancelWithError" -> {
            val duration = call.argument<Int>("duration") ?: 0
            val isNetworkError = call.argument<Boolean>("is_network_error") ?: false
            QualityStat.reportCancelWithError(scene2, duration, isNetworkError, eventBuilder)
        }
        "endByCancelWithError" -> {
            val isNetworkError = call.argument<Boolean>("is_network_error") ?: false
            QualityStat.endByCancelWithError(scene2, isNetworkError, eventBuilder)
        }
        "end" -> {
            QualityStat.end(scene2, eventBuilder)
        }
        "reportCustomerEvent" -> {
            val status = call.argument<Int>("status") ?: -1
            val errorType = call.argument<Int>("errorType") ?: 0
            val duration = call.argument<Int>("duration") ?: 0
            QualityStat.reportCustomerEvent(scene2, status, errorType, duration, eventBuilder)
        }
        else -> {
            // Returning here keeps success from also being sent, since each call should get
            // exactly one reply.
            result.notImplemented()
            return
        }
    }
    // Every recognized method replies with a null success after forwarding to QualityStat.
    result.success(null)
  }

  companion object {
    @JvmField
    var patchRedirect: ChangeQuickRedirect? = null
  }

  /**
   * Returns the proxy result when supported, null for a null map, and otherwise a JSONObject built
   * from the map's entries.
   */
  private fun toJsonObject(map: Map<Any?, Any?>?): JSONObject? {
    val proxy = PatchProxy.proxy(arrayOf(map), this, patchRedirect, false, 3158)
    return if (proxy.isSupported) {
      proxy.result as JSONObject?
    } else if (map == null) null else JSONObject(map)
  }
}
