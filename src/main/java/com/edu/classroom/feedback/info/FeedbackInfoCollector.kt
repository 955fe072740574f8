/*
 * Gathers device, network and RTC details into one CommonInfo for feedback reports. Its one public
 * method, buildCommonInfo, runs the device, network and RTC builders in that order. It then stamps
 * the report in seconds and keeps the same moment in milliseconds in lastReportTime. The builders
 * fetch the application context from ClassroomConfig2 on each call, and CPU sampling can sleep 360
 * ms on the caller's thread.
 */
package com.edu.classroom.feedback.info

import android.content.Context
import android.os.Build
import com.bytedance.apm.util.b_2
import com.bytedance.apm.util.k
import com.bytedance.common.utility.NetworkUtils
import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.base.network.NetworkAddressHelper
import com.edu.classroom.base.utils.CachedStringHolder
import edu.drariza.feedback.CommonInfo
import edu.drariza.feedback.DeviceInfo
import edu.drariza.feedback.NetworkInfo
import edu.drariza.feedback.NetworkType
import edu.drariza.feedback.RtcInfo
import org.json.JSONArray

object FeedbackInfoCollector {

    private fun getKernelVersion(): String {
        return System.getProperty("os.version") ?: ""
    }

    private fun getCpuAbi(): String {
        return Build.CPU_ABI
    }

    /**
     * Epoch milliseconds of the latest buildCommonInfo call; -1 before the first call.
     */
    var lastReportTime: Long = -1
        private set

    /**
     * Stores the time in milliseconds and returns it in whole seconds, so 12345 ms gives 12.
     */
    private fun updateTimestamp(): Long {
        lastReportTime = System.currentTimeMillis()
        return lastReportTime / 1000
    }

    /**
     * Read from ClassroomConfig2 on every access rather than cached here.
     */
    private val appContext: Context
        get() = ClassroomConfig2.instance.context.applicationContext

    /**
     * The SDK version falls back to "" when nothing is cached, and the uid comes from invoking
     * userId on each build.
     */
    private fun buildRtcInfo(): RtcInfo {
        return RtcInfo.Builder()
            .oner_sdk_type("android")
            .oner_sdk_version(CachedStringHolder.cachedValue ?: "")
            .rtc_uid(ClassroomConfig2.instance.accountInfo.userId.invoke())
            .build()
    }

    /**
     * Any result other than WIFI or the four mobile variants maps to unknown.
     */
    private fun getNetworkType(): NetworkType {
        return when (k.a(appContext)) {
            NetworkUtils.NetworkType.WIFI -> NetworkType.NetworkTypeWifi
            NetworkUtils.NetworkType.MOBILE, NetworkUtils.NetworkType.MOBILE_2G,
            NetworkUtils.NetworkType.MOBILE_3G, NetworkUtils.NetworkType.MOBILE_4G ->
                NetworkType.NetworkTypeMobile
            else -> NetworkType.NetworkTypeUnknown
        }
    }

    // Samples the CPU time counters 360 ms apart and returns the usage as a percentage.
    private fun measureCpuUsage(): Long {
        val cpu1 = b_2.c()
        // A -1 from either first read returns 0 at once and skips the sleep.
        if (cpu1 == -1L) return 0
        val total1 = b_2.a()
        if (total1 == -1L) return 0
        Thread.sleep(360)
        val cpu2 = b_2.c()
        val total2 = b_2.a()

        // This is the truncated percentage of the two deltas: cpu rising 36 while total rises 144
        // gives 25.
        return (100.0f * (cpu2 - cpu1) / (total2 - total1)).toLong()
    }

    /**
     * The timestamp argument is evaluated after device sampling, so it falls after the CPU sleep.
     */
    fun buildCommonInfo(): CommonInfo {
        return CommonInfo.Builder()
            .device_info(buildDeviceInfo())
            .network_info(buildNetworkInfo())
            .rtc_info(buildRtcInfo())
            .sdk_version("6.9.0.1")
            .alog_timestamp(updateTimestamp().toString())
            .build()
    }

    private fun buildDeviceInfo(): DeviceInfo {
        // Integer division truncates: memory values are divided by 1024 and disk values by 1024
        // twice. app_used_memory subtracts the scaled b_2.a(appContext) result from the total.
        val totalMemory = b_2.b(appContext) / 1024
        return DeviceInfo.Builder()
            .system_total_memory(totalMemory)
            .app_used_memory(totalMemory - b_2.a(appContext) / 1024)
            .disk_total_size(b_2.f() / 1024 / 1024)
            .used_disk_size(b_2.c(appContext) / 1024 / 1024)
            .cpu_info(measureCpuUsage())
            .kernel_info(getKernelVersion())
            .cpu_type(getCpuAbi())
            .build()
    }

    private fun buildNetworkInfo(): NetworkInfo {
        val dns = com.monitor.cloudmessage.utils.NetworkUtils.c(appContext)
        val gateway = com.monitor.cloudmessage.utils.NetworkUtils.f(appContext)
        return NetworkInfo.Builder()
            .network_type(getNetworkType())
            .ip(NetworkAddressHelper.getIpAddress(appContext) ?: "")
            .dns(dns.toJsonArray())
            .gateway(gateway.toJsonArray())
            .build()
    }

    /**
     * Null or empty lists and any thrown failure give "" rather than "[]"; otherwise each string
     * is added in order, so [a, b] becomes ["a","b"].
     */
    private fun List<String>?.toJsonArray(): String {
        if (isNullOrEmpty()) return ""
        return try {
            JSONArray().apply {
                forEach { put(it) }
            }.toString()
        } catch (e: Throwable) {
            ""
        }
    }
}
