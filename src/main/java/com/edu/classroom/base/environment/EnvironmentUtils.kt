/*
 * Reads device measurements for the environment snapshots. CPU load comes from ApmCpuManager
 * through reflection, or from two b_2 readings taken 360 ms apart. Free and total memory come from
 * /proc/meminfo, this process's PSS from ActivityManager, and a network quality figure from a
 * recorded value or TTNet. The memory readers log failures and return 0. getProcessMemoryMb has no
 * catch.
 */
package com.edu.classroom.base.environment

import android.app.ActivityManager
import android.content.Context
import android.os.Process
import com.bytedance.apm6.cpu.ApmCpuManager
import com.bytedance.ttnet.TTNetInit
import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.base.utils.RecentEventTracker
import java.io.BufferedReader
import java.io.FileReader

object EnvironmentUtils {
    // ApmCpuManager is instantiated and queried through reflection; the cpu speed is the fallback
    fun readCpuRate(): Double {
        var cpuSpeed = 0.0
        try {
            val apmCpuManagerClazz = ApmCpuManager::class.java
            val constructor = apmCpuManagerClazz.getDeclaredConstructor()
            constructor.isAccessible = true
            val apmCpuManager = constructor.newInstance()
            cpuSpeed = apmCpuManagerClazz.getDeclaredMethod("getCpuRate").invoke(apmCpuManager) as Double
            // A rate of 0.0 or -1.0 falls back to getCpuSpeed. Any negative value that remains
            // after the fallback is clamped to 0.0.
            if (cpuSpeed == 0.0 || cpuSpeed == -1.0) {
                cpuSpeed = apmCpuManagerClazz.getDeclaredMethod("getCpuSpeed").invoke(
                    apmCpuManager
                ) as Double
            }
            if (cpuSpeed < 0.0) {
                return 0.0
            }
            return cpuSpeed
        } catch (e: Exception) {
            com.bytedance.sdk.bridge.l.b.b("ClassroomEnvironmentUtils", "cpuUsage error")
        }
        // Only reached after an exception. If getCpuRate had already succeeded, its value is
        // returned here rather than 0.0.
        return cpuSpeed
    }

    fun sampleCpuUsage(): Double {
        val startWorkTime = com.bytedance.apm.util.b_2.c()
        var startTotalTime = 0L
        // The result is the ratio of the change in c() to the change in a() across the sleep. For
        // example, if c() goes from 1000 to 1090 and a() from 2000 to 2300, the result is 90 / 300
        // = 0.3. A first reading of -1 from either call, or an unchanged a(), gives 0.0.
        return if (startWorkTime == -1L) {
            0.0
        } else {
            startTotalTime = com.bytedance.apm.util.b_2.a()
            try {
                Thread.sleep(360)
            } catch (localException: Exception) {
            }
            return if (startTotalTime == -1L) {
                0.0
            } else {
                val endWorkTime = com.bytedance.apm.util.b_2.c()
                val endTotalTime = com.bytedance.apm.util.b_2.a()
                if (endTotalTime != startTotalTime) {
                    return (1.0f * (endWorkTime - startWorkTime) / (endTotalTime - startTotalTime)).toDouble()
                } else 0.0
            }
        }
    }

    // Without a recorded value, estimate one from the effective connection type
    fun getNetQuality(): Int {
        val coreCount = RecentEventTracker.lastValueA
        // Without a positive recorded value, the effective connection type n maps to ceil((9 - n)
        // * 0.625). For example, n = 4 gives ceil(3.125) = 4 and n = 1 gives 5.
        return if (coreCount <= 0) {
            val networkType = TTNetInit.getEffectiveConnectionType()
            Math.ceil(((8 - networkType + 1).toDouble() * 0.625)).toInt()
        } else coreCount
    }

    fun getFreeMemoryMb(): Int {
        var freeMemory = 0
        try {
            val localBufferedReader = BufferedReader(FileReader("/proc/meminfo"), 8192)
            // The first line of /proc/meminfo is skipped, so the value parsed comes from the
            // second line.
            localBufferedReader.readLine()
            val line = localBufferedReader.readLine()
            // Splitting on single whitespace characters leaves empty tokens between the padding
            // spaces, but the last two tokens are still the number and its unit. For "MemFree:
            // 204800 kB", the second-to-last token is 204800, which divided by 1024 gives 200 MB.
            val arr = line.split("\\s".toRegex()).toTypedArray()
            freeMemory = Integer.parseInt(arr[arr.size - 2]) / 1024
            localBufferedReader.close()
        } catch (e: Exception) {
            com.bytedance.sdk.bridge.l.b.b("ClassroomEnvironmentUtils", "freeMemory error")
        }
        return freeMemory
    }

    fun getTotalMemoryMb(): Int {
        var totalMemory = 0
        try {
            val localBufferedReader = BufferedReader(FileReader("/proc/meminfo"), 8192)
            val line = localBufferedReader.readLine()
            // Same parsing as getFreeMemoryMb, applied to the first line of /proc/meminfo.
            val arr = line.split("\\s".toRegex()).toTypedArray()
            totalMemory = Integer.parseInt(arr[arr.size - 2]) / 1024
            localBufferedReader.close()
        } catch (e: Exception) {
            com.bytedance.sdk.bridge.l.b.b("ClassroomEnvironmentUtils", "totalMemory error")
        }
        return totalMemory
    }

    fun getProcessMemoryMb(): Int {
        val memoryInfo = ActivityManager.MemoryInfo()
        val context = ClassroomConfig2.instance.context
        val activityManager =
            context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        activityManager.getMemoryInfo(memoryInfo)
        val usedList = activityManager.getProcessMemoryInfo(intArrayOf(Process.myPid()))
        // totalPss is reported in kB, so dividing by 1024 gives whole MB; for example, 153600
        // becomes 150.
        return usedList[0].totalPss / 1024
    }
}
