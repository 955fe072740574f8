/*
 * Builds AppInfo objects for the web view library from AppConfig values, app-log service
 * identifiers and Android Build data. buildDefaultAppInfo fills only the core identity fields.
 * buildAppInfo fills those plus device, network and host-domain fields, using buildHostMap to turn
 * the config servers and reverse map into named domains. No state is kept, and each call returns a
 * fresh AppInfo.
 */
package com.bytedance.ep.m_web.ttwebview

import android.content.Context
import android.os.Build
import com.bytedance.common.utility.NetworkUtils
import com.bytedance.common.utility.q
import com.bytedance.ep.business_utils.appconfig.AppConfig
import com.bytedance.ep.i_applog.AppLogServiceLocator
import com.bytedance.lynx.webview.internal.AppInfo
import com.ss.android.common.util.f
import java.util.HashMap
import java.util.Locale

object WebViewAppInfo {
    /**
     * Sets only the five core fields, and deviceId stays null when no app-log service is
     * available.
     */
    fun buildDefaultAppInfo(): AppInfo {
        val appInfo = AppInfo()
        appInfo.appId = AppConfig.getAppId().toString()
        appInfo.deviceId = AppLogServiceLocator.getService()?.getDeviceId()
        appInfo.versionCode = AppConfig.getSsVersionCode().toString()
        appInfo.updateVersionCode = AppConfig.getUpdateVersionCode().toString()
        appInfo.channel = AppConfig.getChannel()
        return appInfo
    }

    // Puts the first config server under "first" and flips the reverse map so each value becomes a key.
    private fun buildHostMap(hostFirst: Array<String>, hostMap: Map<String, String>): Map<String, String> {
        val hostFinalMap: MutableMap<String, String> = HashMap()
        if (hostFirst.isNotEmpty()) {
            hostFinalMap["first"] = hostFirst[0]
        }
        if (hostMap.isEmpty()) return hostFinalMap
        for (entry in hostMap) {
            // Example: reverseMap {"a.com" to "i"} yields hostFinalMap["i"] = "a.com". If two keys
            // share a value, the entry iterated later wins.
            hostFinalMap[entry.value] = entry.key
        }
        return hostFinalMap
    }

    /**
     * Each identifier read through AppLogServiceLocator is null when getService() returns null.
     */
    fun buildAppInfo(context: Context, configServers: Array<String>, reverseMap: Map<String, String>): AppInfo {
        val appInfo = AppInfo()
        appInfo.appId = AppConfig.getAppId().toString()
        appInfo.deviceId = AppLogServiceLocator.getService()?.getDeviceId()
        appInfo.versionCode = AppConfig.getSsVersionCode().toString()
        appInfo.updateVersionCode = AppConfig.getUpdateVersionCode().toString()
        appInfo.channel = AppConfig.getChannel()
        appInfo.setIId(AppLogServiceLocator.getService()?.getInstallId());
        appInfo.userId = AppLogServiceLocator.getService()?.getUserId();
        appInfo.appName = AppConfig.getInternalAppName()
        appInfo.manifestVersionCode=AppConfig.getAppVersionCode().toString()
        appInfo.setUUID(AppLogServiceLocator.getService()?.getUDID())
        appInfo.openUdid=AppLogServiceLocator.getService()?.getOpenUDID()
        // The current wall-clock milliseconds, so every call produces a different value.
        appInfo.rticket = System.currentTimeMillis().toString()

        appInfo.netAccessType = NetworkUtils.f(context)
        appInfo.deviceType = Build.MODEL
        appInfo.deviceBrand = Build.BRAND
        appInfo.devicePlatform = "android"
        // SUPPORTED_ABIS exists only from API 21, so older devices fall back to CPU_ABI. Index 0
        // is the most preferred ABI.
        appInfo.abi = if (Build.VERSION.SDK_INT < 21) Build.CPU_ABI else Build.SUPPORTED_ABIS[0]
        appInfo.osApi = Build.VERSION.SDK_INT.toString()
        appInfo.osVersion= Build.VERSION.RELEASE
        appInfo.language = Locale.getDefault().language
        appInfo.resolution = q.c(context)
        val hostFinalMap = buildHostMap(configServers, reverseMap)
        // Any key absent from hostFinalMap leaves its field null. For example, with no "log"
        // entry, domainLog stays unset.
        if (hostFinalMap.isNotEmpty()) {
            appInfo.hostFirst = hostFinalMap["first"]
            appInfo.domainBase = hostFinalMap["i"]
            appInfo.domainChannel = hostFinalMap["ichannel"]
            appInfo.domainLog = hostFinalMap["log"]
            appInfo.domainMon = hostFinalMap["mon"]
            appInfo.domainSec = hostFinalMap["si"]
            appInfo.setDomainSub(hostFinalMap["isub"])
        }
        // The flag is set only when f.b returns true. Otherwise AppInfo keeps its default.
        if (f.b(context)) {
            appInfo.setIsMainProcess("1")
        }
        return appInfo;
    }
}
