/*
 * Keeps two launch timestamps in a process-wide singleton and pushes them to Dart as an onLaunch
 * call on its method channel. registerWith must run first, because until then methodChannel is
 * null and sendToFlutter sends nothing.
 */
package com.bytedance.ep.android.host.launch

import com.evsaria.android.utils.log.Logger
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.PluginRegistry

object LaunchHelper : MethodChannel.MethodCallHandler {

    private const val TAG = "LaunchHelper"
    private const val METHOD_CHANNEL = "ep_launch_method_channel"

    private var methodChannel: MethodChannel? = null

    /**
     * Wall-clock milliseconds that stay 0 until onAppCreated runs. If onAppCreated never runs, the
     * gap in sendToFlutter equals the main timestamp itself, so the report is skipped.
     */
    private var appCreatedTimestamp: Long = 0

    private var mainCreatedTimestamp: Long = 0

    fun onAppCreated() {
        appCreatedTimestamp = System.currentTimeMillis()
        Logger.log(TAG, "appCreatedTimestamp $appCreatedTimestamp")
    }

    fun onMainActivityCreated() {
        mainCreatedTimestamp = System.currentTimeMillis()
        Logger.log(TAG, "mainCreatedTimestamp $mainCreatedTimestamp")
    }

    fun sendToFlutter() {
        // Launches slower than 5 seconds are not reported
        if (mainCreatedTimestamp  - appCreatedTimestamp > 5000) {
            return
        }
        Logger.log(TAG, "sendToFlutter")
        methodChannel?.invokeMethod("onLaunch", mapOf("appCreatedTimestamp" to appCreatedTimestamp, "mainCreatedTimestamp" to mainCreatedTimestamp))
    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
    }

    fun registerWith(registrar: PluginRegistry.Registrar) {
        // A second call replaces the stored channel, so onLaunch goes only to the latest
        // messenger.
        methodChannel = MethodChannel(registrar.messenger(), METHOD_CHANNEL).apply {
            setMethodCallHandler(LaunchHelper)
        }
    }

}
