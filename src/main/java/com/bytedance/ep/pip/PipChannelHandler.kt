package com.bytedance.ep.pip

import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.PluginRegistry

/**
 * The Flutter side's channel of the overlay (picture-in-picture) window, registered by the plugin
 * registrant under the overlay window plugin's key. No file tells which calls the pages make, so
 * every call is answered as not implemented: the page sees what it sees when the plugin is absent.
 */
object PipChannelHandler : MethodChannel.MethodCallHandler {

    const val CHANNEL = "ep_overlay_window_channel"

    private var channel: MethodChannel? = null

    fun register(registrar: PluginRegistry.Registrar) {
        val channel = MethodChannel(registrar.messenger(), CHANNEL)
        channel.setMethodCallHandler(this)
        PipChannelHandler.channel = channel
    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        result.notImplemented()
    }
}
