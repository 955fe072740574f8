/*
 * Looks up the device id through a static API hook dispatcher and caches it per instance. getImei
 * fetches the TelephonyManager and calls getDeviceIdHooked. That method lets the dispatcher either
 * supply a result or fall through to getDeviceIdSafe, which returns null in tourist mode. Each
 * method first asks PatchProxy and returns the proxy's result when the proxy reports support.
 */
package com.bytedance.ep.applog.utils

import android.content.Context
import android.telephony.TelephonyManager
import com.bytedance.ep.settings.TouristModeChecker
import com.bytedance.ep.shell.lancet.RedirectHolderK
import com.bytedance.ep.utils.LogHelper
import com.bytedance.helios.statichook.api.ApiHookDispatcher
import com.bytedance.helios.statichook.api.CallInfo
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

class AppLogHelper {

    private val tag: String = AppLogHelper::class.java.simpleName

    /**
     * Cached id: null means it has not been looked up yet, and getImei turns a failed lookup into
     * an empty string.
     */
    private var imei: String? = null

    fun getImei(context: Context): String {
        val proxy = PatchProxy.proxy(arrayOf(context), this, patchRedirect, false, 116)
        if (proxy.isSupported) {
            return proxy.result as String
        }
        if (imei == null) {
            try {
                val systemService = context.getSystemService(Context.TELEPHONY_SERVICE)
                // A service of the wrong type throws here and is caught, which leaves imei null.
                val telephonyManager = systemService as TelephonyManager
                imei = getDeviceIdHooked(telephonyManager)
            } catch (e: Exception) {
                LogHelper.errorWithThrowable(tag, "getIMEI failed ", e)
            }
        }
        // Caching the empty string means a failed or null lookup is not retried on later calls.
        if (imei == null) {
            imei = ""
        }
        return imei ?: ""
    }

    companion object {
        /**
         * Returns null while tourist mode is on, otherwise the manager's device id. The mode is
         * logged on every call.
         */
        @JvmStatic
        fun getDeviceIdSafe(telephonyManager: TelephonyManager): String? {
            // This uses the redirect of the TelephonyManager proxy (RedirectHolderK), with the manager as receiver.
            val proxy = PatchProxy.proxy(arrayOf<Any>(), telephonyManager, RedirectHolderK.patchRedirect, false, 29192)
            if (proxy.isSupported) {
                return proxy.result as String?
            }
            val isTouristMode = TouristModeChecker.isTouristMode()
            LogHelper.info("TelephonyManagerProxy", "tourist mode: $isTouristMode")
            return if (isTouristMode) null else telephonyManager.deviceId
        }

        @JvmField
        var patchRedirect: ChangeQuickRedirect? = null

        // Routes the getDeviceId call through the static API hook dispatcher
        private fun getDeviceIdHooked(telephonyManager: TelephonyManager): String? {
            val args = arrayOf<Any?>()
            val callInfo = CallInfo(false, "()Ljava/lang/String;")
            val dis = ApiHookDispatcher()
            // If the dispatcher handles the call, its result is returned and dispatchAfter gets
            // null with false. Otherwise the real lookup runs and dispatchAfter gets that value
            // with true.
            val result = dis.dispatchBefore(101600, "android/telephony/TelephonyManager", "getDeviceId", telephonyManager, args, "java.lang.String", callInfo)
            if (result.isHandled) {
                dis.dispatchAfter(101600, "android/telephony/TelephonyManager", "getDeviceId", telephonyManager, args, null, callInfo, false)
                return result.result as String?
            }
            val deviceId = getDeviceIdSafe(telephonyManager)
            dis.dispatchAfter(101600, "android/telephony/TelephonyManager", "getDeviceId", telephonyManager, args, deviceId, callInfo, true)
            return deviceId
        }
    }
}
