/*
 * Records two launch timestamps in milliseconds, one for app creation and one for main activity
 * creation, and sends both to Flutter as "onLaunch" over "ep_launch_method_channel". Callbacks
 * registered with addListener run whenever Dart calls "onFlutterInit". register must run before
 * sendToFlutter, or the null channel drops the report without notice.
 */
package com.bytedance.ep.ebase.launch

import com.bytedance.ep.utils.logging.AppLogger
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.PluginRegistry

object LaunchHelper: MethodChannel.MethodCallHandler {

    var changeRedirect: ChangeQuickRedirect? = null

    /**
     * Zero means "not recorded".
     */
    private var appCreatedTimestamp: Long = 0
    private var mainCreatedTimestamp: Long = 0
    private var channel: MethodChannel? = null
    /**
     * Listeners are kept after they run, so every later "onFlutterInit" call runs each one again,
     * and a listener added afterwards misses the earlier calls.
     */
    private val listeners: MutableList<() -> Unit> = ArrayList()

    private fun runListeners(){
        if(PatchProxy.proxy(arrayOf(), this, changeRedirect, false, 3043).isSupported) {
            return
        }
        listeners.forEach {
            it()
        }
    }

    fun recordAppCreated(){
        if(PatchProxy.proxy(arrayOf(), this, changeRedirect, false, 3040).isSupported) {
            return
        }
        appCreatedTimestamp = System.currentTimeMillis()
        AppLogger.debug("LaunchHelper", "appCreatedTimestamp $appCreatedTimestamp")
    }

    fun onMainActivityCreated() {
        mainCreatedTimestamp = System.currentTimeMillis()
        AppLogger.debug("LaunchHelper", "mainCreatedTimestamp $mainCreatedTimestamp")
    }

    fun sendToFlutter(){
        if(PatchProxy.proxy(arrayOf(), this, changeRedirect, false, 3042).isSupported) {
            return
        }
        // Skip reporting when the main timestamp lags the app timestamp by more than 5 s
        if (mainCreatedTimestamp - appCreatedTimestamp > 5000) {
            // Example: app at 1000 and main at 7000 gives 6000, so nothing is sent. If only
            // appCreatedTimestamp is still 0, the difference is the whole current epoch time and
            // the report is skipped. An unset mainCreatedTimestamp makes the difference negative,
            // and the report goes out with a 0.
            return
        }

        AppLogger.debug("LaunchHelper", "sendToFlutter")
        channel?.invokeMethod("onLaunch", mapOf(Pair("appCreatedTimestamp", appCreatedTimestamp), Pair("mainCreatedTimestamp", mainCreatedTimestamp)))
    }

    fun addListener(listener: () -> Unit){
        if(PatchProxy.proxy(arrayOf(listener), this, changeRedirect, false, 3044).isSupported) {
            return
        }
        listeners.add(listener)
    }

    fun register(registrar: PluginRegistry.Registrar) {
        if(PatchProxy.proxy(arrayOf(registrar), this, changeRedirect, false, 3041).isSupported) {
            return
        }
        channel = MethodChannel(registrar.messenger(), "ep_launch_method_channel")
        channel?.setMethodCallHandler(this)
    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        if(PatchProxy.proxy(arrayOf(call, result), this, changeRedirect, false, 3045).isSupported) {
            return
        }
        // Any other method name is ignored.
        if(call.method == "onFlutterInit") {
            runListeners()
        }
    }
}
