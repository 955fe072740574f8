/*
 * Carries growth-score data between Flutter and native code over "growth_channel", which uses the
 * JSON codec. When Flutter sends score info, it is stored as a string and passed to every
 * registered native listener. A request from Flutter makes native code push the cached check-in
 * score config back as JSON. A new listener is called at once with the latest stored value.
 */
package com.bytedance.ep.ebase.flutter.plugin

import com.bytedance.ep.basebusiness.checkin.CheckInManager
import com.bytedance.ep.utils.json.GsonHolder
import io.flutter.plugin.common.JSONMethodCodec
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.PluginRegistry
import java.util.concurrent.CopyOnWriteArrayList

object GrowthChannelPlugin : MethodChannel.MethodCallHandler {

    private var channel: MethodChannel? = null
    /**
     * Empty until Flutter first sends score info.
     */
    private var lastScoreInfo: String = ""

    /**
     * Iteration works on a snapshot, so adding a listener while listeners are being notified does
     * not throw.
     */
    private val listeners: CopyOnWriteArrayList<((String) -> Unit)> = CopyOnWriteArrayList<((String) -> Unit)>()

    private fun pushGrowthScoreInfo() {
        val gsonHolder = GsonHolder.getInstance()
        // With no cached response, an empty list is sent, which serializes to "[]".
        val confList = CheckInManager.cachedResponse?.growScoreConf ?: emptyList()
        channel?.invokeMethod("setGrowthScoreInf", gsonHolder.getGson().toJson(confList))
    }

    private fun storeAndNotifyScoreInfo(call: MethodCall) {
        lastScoreInfo = call.arguments?.toString() ?: ""
        listeners.forEach {
            it.invoke(lastScoreInfo)
        }
    }

    fun register(registrar: PluginRegistry.Registrar) {
        val channel = MethodChannel(
                registrar.messenger(), "growth_channel",
                JSONMethodCodec.INSTANCE
        )
        channel.setMethodCallHandler(this)
        this.channel = channel
    }

    fun addScoreInfoListener(listener: (String) -> Unit) {
        // Duplicates are found by equality, which for lambdas usually means the same instance. The
        // listener is still called at once even when it was already registered.
        listeners.takeIf {
            !it.contains(listener)
        }?.add(listener)

        listener.invoke(lastScoreInfo)
    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        val method = call.method
        // Neither branch replies to the Result, and other method names are ignored.
        when (method) {
            "sendGrowScoreInfo" -> storeAndNotifyScoreInfo(call)
            "getCheckInGrowScoreInfo" -> pushGrowthScoreInfo()
        }
    }
}
