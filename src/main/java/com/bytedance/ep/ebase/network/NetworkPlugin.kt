/*
 * Answers Flutter questions about connectivity over a method channel and streams network type
 * changes back to it. Status replies come from a NetworkCallback held in the companion, shared by
 * every plugin instance and installed from outside through installCallback. Flutter opts into
 * change events with addNetworkChangeCallback, which registers this instance's listener with
 * NetworkMonitor, and opts out with removeNetworkChangeCallback. The Wi-Fi name is read directly
 * from WifiManager and passed through getWifiSsid, which hides it in tourist mode.
 */
package com.bytedance.ep.ebase.network

import android.content.Context.WIFI_SERVICE
import android.net.wifi.WifiInfo
import android.net.wifi.WifiManager
import com.bytedance.ep.settings.TouristModeChecker
import com.bytedance.ep.utils.AppHolder
import com.bytedance.ep.utils.NetworkMonitor
import com.bytedance.ep.utils.logging.AppLogger
import com.ss.android.socialbase.basenetwork.utils.BaseNetworkUtils
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.PluginRegistry

class NetworkPlugin(private val channel: MethodChannel) : MethodChannel.MethodCallHandler {

    interface NetworkCallback {
        fun isNetworkAvailable(): Boolean
        fun isWifi(): Boolean
        fun isMobile(): Boolean
        fun getNetworkType(): Int
        fun onError(throwable: Throwable)
    }

    private fun unregisterNetworkListener() {
        NetworkMonitor.removeListener(networkListener)
    }

    /**
     * One listener per plugin instance, so add and remove calls always refer to the same object.
     * Each change sends the current type's value, or null when the type is null; send failures go
     * to callback.onError rather than up to NetworkMonitor.
     */
    private val networkListener = object : NetworkMonitor.NetworkChangeListener {
        override fun onNetworkChanged(
            curNetworkType: BaseNetworkUtils.NetworkType?,
            prevNetworkType: BaseNetworkUtils.NetworkType?
        ) {
            try {
                channel.invokeMethod("onNetworkChange", curNetworkType?.value)
            } catch (t: Throwable) {
                callback?.onError(t)
            }
        }
    }

    private fun registerNetworkListener() {
        NetworkMonitor.addListener(networkListener)
    }

    private fun replyIsWifi(result: MethodChannel.Result?) {
        // With no callback installed, the boolean replies fall back to false and replyNetworkType
        // to 0.
        result?.success(callback?.isWifi() ?: false)
    }

    private fun replyIsMobile(result: MethodChannel.Result?) {
        result?.success(callback?.isMobile() ?: false)
    }

    private fun replyIsNetworkAvailable(result: MethodChannel.Result?) {
        result?.success(callback?.isNetworkAvailable() ?: false)
    }

    private fun replyNetworkType(result: MethodChannel.Result?) {
        result?.success(callback?.getNetworkType() ?: 0)
    }

    private fun replyWifiName(result: MethodChannel.Result?) {
        try {
            val context = AppHolder.applicationContext
            val wifiManager = context.getSystemService(WIFI_SERVICE) as WifiManager
            val wifiInfo = wifiManager.connectionInfo
            if (wifiInfo != null) {
                // Strips the double quotes around the name and erases the unknown marker, so
                // "\"Home\"" becomes Home and tourist mode ends up as an empty string.
                val ssid = getWifiSsid(wifiInfo)?.replace(Regex("\""), "")?.replace("<unknown ssid>", "")
                if (ssid != null) {
                    result?.success(
                        ssid
                    )
                    return
                }
            }
            // A null connection info, and any exception below, both reply with an empty string
            // instead of an error.
            result?.success("")
        } catch (e: Exception) {
            result?.success("")
        }
    }

    override fun onMethodCall(methodCall: MethodCall, result: MethodChannel.Result) {
        try {
            // The add and remove cases reply with null, and unknown methods reply not implemented.
            when (methodCall.method) {
                "addNetworkChangeCallback" -> {
                    registerNetworkListener()
                    result.success(null)
                }
                "removeNetworkChangeCallback" -> {
                    unregisterNetworkListener()
                    result.success(null)
                }
                "isNetworkAvailable" -> replyIsNetworkAvailable(result)
                "getNetworkType" -> replyNetworkType(result)
                "isWifi" -> replyIsWifi(result)
                "isMobile" -> replyIsMobile(result)
                "getWifiName" -> replyWifiName(result)
                else -> result.notImplemented()
            }
        } catch (t: Throwable) {
            // Unexpected failures are reported to the callback and then returned to Flutter with
            // error code 100001 and the throwable's text.
            callback?.onError(t)
            result.error("100001", t.toString(), null)
        }
    }

    companion object {

        /**
         * Shared static state: null until installCallback runs, and replaced by each later
         * install.
         */
        var callback: NetworkCallback? = null

        /**
         * Returns the SSID of the given connection, masked while tourist mode is on.
         */
        fun getWifiSsid(wifiInfo: WifiInfo): String? {
            val isTouristMode = TouristModeChecker.isTouristMode()
            AppLogger.info("WifiInfoProxy", "tourist mode: $isTouristMode")
            // The marker returned here is the same text replyWifiName removes, so tourist mode
            // reaches Flutter as an empty name.
            return if (isTouristMode) {
                "<unknown ssid>"
            } else {
                wifiInfo.ssid
            }
        }

        fun installCallback(innerCallback: NetworkCallback) {
            callback = innerCallback
        }

        fun registerWith(registrar: PluginRegistry.Registrar) {
            // Uses the channel's default codec, unlike the JSON-coded experiment channel; each
            // call builds a new plugin instance with its own listener.
            val channel = MethodChannel(registrar.messenger(), "ep_network_method_channel")
            channel.setMethodCallHandler(NetworkPlugin(channel))
        }
    }
}
