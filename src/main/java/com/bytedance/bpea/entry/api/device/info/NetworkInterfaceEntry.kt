/*
 * Defers two NetworkInterface reads behind Function0 objects: listing every interface, which goes
 * straight to the platform, and reading one interface's hardware address, which passes through two
 * layers. The address reader first reports the call to ApiHookDispatcher with dispatchBefore. If a
 * hook handles it, the hook's value is returned. Otherwise getHardwareAddress tries PatchProxy,
 * then the tourist-mode check, and only then the real getter. dispatchAfter is called on both
 * return paths, so each dispatchBefore is paired with one dispatchAfter.
 */
package com.bytedance.bpea.entry.api.device.info

import com.bytedance.ep.settings.TouristModeChecker
import com.bytedance.ep.shell.lancet.RedirectHolderE
import com.bytedance.ep.utils.LogHelper
import com.bytedance.helios.statichook.api.ApiHookDispatcher
import com.bytedance.helios.statichook.api.CallInfo
import com.bytedance.helios.statichook.api.HookResult
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import java.net.NetworkInterface

class NetworkInterfaceEntry {
    companion object {

        /**
         * A singleton object is enough here because the static lookup captures no state.
         */
        private object NetworkInterfacesLambda : kotlin.jvm.functions.Function0<java.util.Enumeration<java.net.NetworkInterface>?> {
            override fun invoke(): java.util.Enumeration<java.net.NetworkInterface>? {
                return java.net.NetworkInterface.getNetworkInterfaces()
            }
        }

        private class HardwareAddressLambda(
            private val networkInterface: NetworkInterface
        ) : kotlin.jvm.functions.Function0<kotlin.ByteArray?> {
            override fun invoke(): kotlin.ByteArray? {
                return getHardwareAddressHooked(networkInterface)
            }

            // Reports the call to the API hook dispatcher, which may supply the result itself.
            private fun getHardwareAddressHooked(networkInterface: NetworkInterface): kotlin.ByteArray? {
                val dispatcher = ApiHookDispatcher()
                val args = arrayOf<Any?>()
                // CallInfo carries the JVM descriptor of the wrapped method: it takes no
                // parameters and returns a byte array.
                val callInfo = CallInfo(false, "()[B")
                // The same id, owner and method strings, args and callInfo are passed to
                // dispatchBefore and to both dispatchAfter calls.
                val hookResult: HookResult = dispatcher.dispatchBefore(101701, "java/net/NetworkInterface", "getHardwareAddress",
                        networkInterface, args, "byte[]", callInfo)
                if (hookResult.isHandled) {
                    // On the handled path the after-notification carries null as the value and
                    // false as the last flag. The path below passes the fetched address and true.
                    dispatcher.dispatchAfter(101701, "java/net/NetworkInterface", "getHardwareAddress", networkInterface, args, null, callInfo, false)
                    return hookResult.getResult() as kotlin.ByteArray?
                }
                val address = getHardwareAddress(networkInterface)
                dispatcher.dispatchAfter(101701, "java/net/NetworkInterface", "getHardwareAddress", networkInterface, args, address, callInfo, true)
                return address
            }

            // A patch may take over the call; otherwise the address is hidden in tourist mode.
            private fun getHardwareAddress(networkInterface: NetworkInterface): kotlin.ByteArray? {
                val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(), networkInterface, RedirectHolderE.patchRedirect, false, 29180)
                if (result.isSupported) {
                    return result.result as kotlin.ByteArray?
                }
                val touristMode = TouristModeChecker.isTouristMode()
                LogHelper.info("NetworkInterfaceProxy", "tourist mode: $touristMode")
                if (touristMode) {
                    // This null hides the hardware address in tourist mode. It is the same value
                    // the platform returns when an interface has no address.
                    return null
                }
                return networkInterface.getHardwareAddress()
            }
        }
    }
}
