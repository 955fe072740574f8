/*
 * Singleton bridge on the "growth_channel" method channel that caches a configuration string
 * pushed from Dart and fans it out to Kotlin listeners. registerWith must run first: until then
 * methodChannel is null and asyncGetConfig does nothing. asyncGetConfig sends "growScoreInfo"
 * without waiting for a reply; data only enters through incoming "sendGrowScoreInfo" calls.
 */
package com.bytedance.ep.ebase.flutter

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.PluginRegistry
import io.flutter.plugin.common.f

object GrowthSystemPlugin : MethodChannel.MethodCallHandler {
    private const val METHOD_CHANNEL = "growth_channel"

    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    private var methodChannel: MethodChannel? = null
    /**
     * Holds the last received configuration. It stays empty until the first "sendGrowScoreInfo"
     * call and is replayed to each newly registered listener.
     */
    private var configJson: String = ""
    private val listeners = mutableListOf<(String) -> Unit>()

    fun registerWith(registrar: PluginRegistry.Registrar) {
        if (PatchProxy.proxy(arrayOf(registrar), this, changeQuickRedirect, false, 891).isSupported) {
            return
        }
        val channel = MethodChannel(registrar.messenger(), METHOD_CHANNEL, f.a)
        channel.setMethodCallHandler(this)
        methodChannel = channel
    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        if (PatchProxy.proxy(arrayOf(call, result), this, changeQuickRedirect, false, 894).isSupported) {
            return
        }
        // Neither handled calls nor other methods get any reply on result.
        when (call.method) {
            "sendGrowScoreInfo" -> onConfigReceived(call)
        }
    }

    private fun onConfigReceived(call: MethodCall) {
        if (PatchProxy.proxy(arrayOf(call), this, changeQuickRedirect, false, 892).isSupported) {
            return
        }
        // Null arguments are stored as an empty string; anything else is kept in its toString()
        // form.
        configJson = call.arguments?.toString() ?: ""
        listeners.forEach {
            it.invoke(configJson)
        }
    }

    fun asyncGetConfig() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 896).isSupported) {
            return
        }
        methodChannel?.invokeMethod("growScoreInfo", "")
    }

    fun registerListener(listener: (String) -> Unit) {
        if (PatchProxy.proxy(arrayOf(listener), this, changeQuickRedirect, false, 893).isSupported) {
            return
        }
        // Duplicates are found by lambda equality, so the same function reference is stored once.
        // It is still invoked immediately on every registration.
        if (!listeners.contains(listener)) {
            listeners.add(listener)
        }
        listener.invoke(configJson)
    }

    @Suppress("unused")
    fun unRegisterListener(listener: (String) -> Unit) {
        if (PatchProxy.proxy(arrayOf(listener), this, changeQuickRedirect, false, 895).isSupported) {
            return
        }
        listeners.remove(listener)
    }
}
