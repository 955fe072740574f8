/*
 * Wraps reads of WifiInfo fields as invokable objects of Kotlin function types. The MAC read takes
 * the longest path: invoke goes to the private hooked method, which lets the API hook dispatcher
 * answer first. Otherwise it calls the proxied method, which lets PatchProxy supply the result,
 * then checks tourist mode, and only then reads the platform value. SSID and BSSID skip the
 * dispatcher but share the PatchProxy and tourist-mode steps, while the IP address is read
 * directly. No state is kept between calls.
 */
package com.bytedance.bpea.entry.api.device.info

import android.net.wifi.WifiInfo
import com.bytedance.ep.settings.TouristModeChecker
import com.bytedance.ep.shell.lancet.RedirectHolderL
import com.bytedance.ep.utils.LogHelper
import com.bytedance.helios.statichook.api.ApiHookDispatcher
import com.bytedance.helios.statichook.api.CallInfo
import com.bytedance.hotfix.PatchProxy

class WifiInfoEntry {
    companion object {

        // Lets the API hook dispatcher replace or observe the MAC address read.
        @JvmStatic
        private fun getMacAddressHooked(info: WifiInfo): String? {
            val dispatcher = ApiHookDispatcher()
            val args = emptyArray<Any>()
            val callInfo = CallInfo(false, "()Ljava/lang/String;")
            // Before the read, the dispatcher receives the call's id, owner class, method name,
            // receiver, empty argument list and declared return type. A handled result
            // short-circuits the real read.
            val beforeResult = dispatcher.dispatchBefore(
                101700,
                "android/net/wifi/WifiInfo", "getMacAddress", info,
                args, "java.lang.String", callInfo
            )
            if (beforeResult.isHandled()) {
                // The after step still runs on the handled path, with no value and false, so the
                // dispatcher sees the end of every call. The same id and call info pair the before
                // and after steps.
                dispatcher.dispatchAfter(
                    101700,
                    "android/net/wifi/WifiInfo", "getMacAddress", info,
                    args, null, callInfo, false
                )
                // A handled result that is neither a String nor null makes this cast throw
                // ClassCastException.
                return beforeResult.getResult() as String?
            }
            val macAddress = MacAddressCall.getMacAddressProxied(info)
            // On the normal path the after step receives the value actually returned, together
            // with true.
            dispatcher.dispatchAfter(
                101700,
                "android/net/wifi/WifiInfo", "getMacAddress", info,
                args, macAddress, callInfo, true
            )
            return macAddress
        }



        class MacAddressCall(@Suppress("PrivatePropertyName") private val info: WifiInfo) :
            () -> String? {
            override fun invoke() = WifiInfoEntry.getMacAddressHooked(info)

            companion object {
                // Returns a placeholder address in tourist mode.
                @JvmStatic
                fun getMacAddressProxied(info: WifiInfo): String? {
                    val patchProxyResult =
                        PatchProxy.proxy(emptyArray<Any>(), info, RedirectHolderL.patchRedirect, false, 29196)
                    // A supported PatchProxy result replaces the whole body. Otherwise the tourist
                    // check and the platform read run.
                    return if (patchProxyResult.isSupported) patchProxyResult.result as String? else run {
                        val isTouristMode = TouristModeChecker.isTouristMode()
                        LogHelper.info("SubscriptionInfoProxy", "tourist mode: $isTouristMode")
                        if (isTouristMode) {
                            // This return is non-local: because run is inline, it exits
                            // getMacAddressProxied itself, not just the run block.
                            return "02:00:00:00:00:00"
                        }
                        info.macAddress
                    }
                }
            }
        }


        class IpAddressCall(@Suppress("PrivatePropertyName") private val info: WifiInfo) :
            () -> Int {
            /**
             * Passes the platform int through unchanged, with no hook, patch or tourist check.
             */
            override fun invoke() = info.ipAddress
        }


        class SsidCall(@Suppress("PrivatePropertyName") private val info: WifiInfo) : () -> String? {
            override fun invoke() = SsidCall.getSsidProxied(info)

            companion object {
                // Returns a placeholder SSID in tourist mode.
                @JvmStatic
                fun getSsidProxied(info: WifiInfo): String? {
                    val patchProxyResult =
                        PatchProxy.proxy(emptyArray<Any>(), info, RedirectHolderL.patchRedirect, false, 29198)
                    return if (patchProxyResult.isSupported) patchProxyResult.result as String? else run {
                        val isTouristMode = TouristModeChecker.isTouristMode()
                        LogHelper.info("WifiInfoProxy", "tourist mode: $isTouristMode")
                        if (isTouristMode) {
                            // In tourist mode the fixed string is returned without ever reading
                            // info.ssid.
                            return "<unknown ssid>"
                        }
                        info.ssid
                    }
                }
            }
        }


        class BssidCall(@Suppress("PrivatePropertyName") private val info: WifiInfo) :
            () -> String? {
            override fun invoke() = BssidCall.getBssidProxied(info)

            companion object {
                // Returns a placeholder BSSID in tourist mode.
                @JvmStatic
                fun getBssidProxied(info: WifiInfo): String? {
                    val patchProxyResult =
                        PatchProxy.proxy(emptyArray<Any>(), info, RedirectHolderL.patchRedirect, false, 29197)
                    return if (patchProxyResult.isSupported) patchProxyResult.result as String? else run {
                        val isTouristMode = TouristModeChecker.isTouristMode()
                        LogHelper.info("SubscriptionInfoProxy", "tourist mode: $isTouristMode")
                        if (isTouristMode) {
                            return "02:00:00:00:00:00"
                        }
                        info.bssid
                    }
                }
            }
        }
    }
}
