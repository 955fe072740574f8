/*
 * Builds a CommonInfo feedback payload that pairs device data (memory, disk, CPU usage, OS
 * release, ABI) with network data (connection type, IP, DNS and gateway lists). getCommonInfo
 * builds DeviceInfo and then NetworkInfo. DeviceInfo calls getCpuUsage, which sleeps for 360 ms,
 * so a call normally blocks the calling thread at least that long. getAppId and getConfigString
 * read separate app identifiers.
 */
package com.bytedance.ep.m_classroom.feedback.kadun

import android.os.Build
import com.bytedance.apm.util.b_2
import com.bytedance.ep.m_classroom.ClassroomResources
import com.bytedance.ep.utils.AppHolder
import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.base.network.NetworkAddressHelper
import com.monitor.cloudmessage.utils.NetworkUtils
import com.ss.android.socialbase.basenetwork.utils.BaseNetworkUtils
import edu.drariza.feedback.CommonInfo
import edu.drariza.feedback.DeviceInfo
import edu.drariza.feedback.NetworkInfo
import edu.drariza.feedback.NetworkType
import org.json.JSONArray
import org.json.JSONObject

object FeedbackCommonInfo {

    private val appContext = AppHolder.applicationContext
    private val emptyJson = JSONObject()
    private var lastSampleTime: Long = -1L

    private fun getKernelVersion(): String {
        return Build.VERSION.RELEASE
    }

    private fun getCpuAbi(): String {
        return Build.CPU_ABI
    }

    /**
     * Returns the appId set in ClassroomConfig2, unlike getAppId, which parses a string resource.
     */
    fun getConfigString(): String {
        return ClassroomConfig2.instance.appId
    }

    private fun getNetworkType(): NetworkType {
        // WIFI maps to wifi, the four mobile values collapse into one mobile type, and every other
        // result becomes unknown.
        return when (BaseNetworkUtils.d(appContext)) {
            BaseNetworkUtils.NetworkType.WIFI -> NetworkType.NetworkTypeWifi

            BaseNetworkUtils.NetworkType.MOBILE_4G,
            BaseNetworkUtils.NetworkType.MOBILE_3G,
            BaseNetworkUtils.NetworkType.MOBILE_2G,
            BaseNetworkUtils.NetworkType.MOBILE -> NetworkType.NetworkTypeMobile

            else -> NetworkType.NetworkTypeUnknown
        }
    }

    fun getAppId(): Int {
        // toInt throws NumberFormatException if the resource string is not a plain integer.
        return AppHolder.applicationContext.getString(ClassroomResources.StringRes.appId).toInt()
    }

    fun getCommonInfo(): CommonInfo {
        val commonInfo = CommonInfo.Builder()
            .device_info(getDeviceInfo())
            .network_info(getNetworkInfo())
            .build()
        return commonInfo
    }

    private fun getDeviceInfo(): DeviceInfo {
        val systemTotalMemory = b_2.b(appContext) / 1024L
        val availableMemory = b_2.a(appContext)
        // Division binds tighter than subtraction, so only availableMemory is scaled here;
        // systemTotalMemory was already divided by 1024 when it was read.
        val appUsedMemory = systemTotalMemory - availableMemory / 1024L
        // Divided by 1024 twice, so a raw value of 2^30 is reported as 1024.
        val diskTotalSize = b_2.f() / 1024L / 1024L
        val usedSize = b_2.c(appContext) / 1024L / 1024L
        val cpuInfo = getCpuUsage()
        return DeviceInfo.Builder()
            .system_total_memory(systemTotalMemory)
            .app_used_memory(appUsedMemory)
            .disk_total_size(diskTotalSize)
            .used_disk_size(usedSize)
            .cpu_info(cpuInfo)
            .kernel_info(getKernelVersion())
            .cpu_type(getCpuAbi())
            .build()
    }

    private fun getNetworkInfo(): NetworkInfo {
        val dnsList = NetworkUtils.c(appContext)
        val gatewayList = NetworkUtils.f(appContext)
        val networkInfo = NetworkInfo.Builder()
            .network_type(getNetworkType())
            .ip(NetworkAddressHelper.getIpAddress(appContext) ?: "")
            .dns(listToJson(dnsList))
            .gateway(listToJson(gatewayList))
            .build()
        return networkInfo
    }

    // Samples the CPU times twice, 360 ms apart, and returns the usage in percent
    private fun getCpuUsage(): Long {
        val processTime = b_2.c()
        // A -1 from either first sample returns 0 at once and skips the sleep.
        if (processTime == -1L) {
            return 0
        }
        val totalTime = b_2.a()
        if (totalTime == -1L) {
            return 0
        }
        Thread.sleep(360)
        // This is the ratio of the two deltas, times 100. If the first value grew by 18 and the
        // second by 120, the result is 15. A zero denominator gives Infinity or NaN, which toLong
        // turns into Long.MAX_VALUE or 0.
        return ((b_2.c() - processTime) * 100f / (b_2.a() - totalTime)).toLong()
    }

    private fun listToJson(list: List<String>?): String {
        // Null and empty lists both give an empty string, not "[]". Otherwise a list of a and b
        // becomes ["a","b"].
        if (list == null || list.isEmpty()) {
            return ""
        }
        var jsonString = ""
        try {
            val jsonArray = JSONArray()
            list.forEach {
                jsonArray.put(it)
            }
            jsonString = jsonArray.toString()
        } catch (throwable: Throwable) {
            // falls back to an empty string
        }
        return jsonString
    }
}
