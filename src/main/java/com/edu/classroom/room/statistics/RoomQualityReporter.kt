/*
 * Every 30 seconds, on a single background thread, this collects system and process memory figures
 * plus a CPU ratio and reports them as one room_quality_report event. start schedules the sampling
 * task once, enterBackground and enterForeground flip a flag that each sample reads, and stop
 * shuts the executor down.
 */
package com.edu.classroom.room.statistics

import android.annotation.SuppressLint
import android.app.ActivityManager
import android.content.Context
import android.os.Debug
import android.os.Process
import androidx.core.os.bundleOf
import com.bytedance.apm.util.c_2
import com.edu.classroom.base.config.ClassroomConfig
import com.edu.classroom.room.RoomEventTracker
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit

@SuppressLint(value = ["CI_NotAllowInvokeExecutorsMethods", "ThreadUsage"])
class RoomQualityReporter {
    /**
     * Set only after scheduling succeeds, and stop leaves it true, so a later start returns early.
     */
    private var started = false
    private var inBackground = false
    private val executor: ScheduledExecutorService by lazy {
        Executors.newSingleThreadScheduledExecutor { runnable -> Thread(runnable) }
    }

    fun enterBackground() {
        inBackground = true
    }

    fun enterForeground() {
        inBackground = false
    }

    fun start() {
        if (started) return
        // Runs at once and then every 30 s; a slow run delays the next one instead of overlapping
        // it.
        executor.scheduleAtFixedRate(
                {
                    val context = ClassroomConfig.accountInfo.context
                    val memoryInfo = getSystemMemoryInfo(context)
                    // Converts bytes to MB, so 4294967296 bytes gives 4096.
                    val totalMem = memoryInfo.totalMem / 1024 / 1024
                    // Despite its name, this holds used memory: total minus available, in MB.
                    val availMem = (memoryInfo.totalMem - memoryInfo.availMem) / 1024 / 1024
                    // totalPss is in kB, so one division by 1024 gives MB.
                    val appAvailMem = getProcessMemoryInfo3(context).totalPss / 1024
                    val cpuRate =
                        measureCpuRate()
                    val params = bundleOf(
                        "in_background" to if (inBackground) {
                            1
                        } else {
                            0
                        },
                        "system_total_memory" to totalMem,
                        "system_used_memory" to availMem,
                        "app_used_memory" to appAvailMem,
                        "app_used_cpu_rate" to cpuRate
                    )
                    RoomEventTracker.report("room_quality_report", params)
                },
                0,
                30,
                TimeUnit.SECONDS
        )
        started = true
    }

    fun stop() {
        executor.shutdown()
    }

    // Samples the process and system CPU times 360 ms apart and returns their ratio.
    private fun measureCpuRate(): Float {
        val firstCpuRate = c_2.a()
        // A -1 from either first sample returns 0 instead of a ratio.
        if (firstCpuRate == -1L) {
            return 0.0f
        }
        val firstSysCpuRate = c_2.g()
        if (firstSysCpuRate == -1L) {
            return 0.0f
        }
        // Blocks the executor thread, but for far less than the 30 s period.
        Thread.sleep(360)
        return (c_2.a() - firstCpuRate) * 1.0f / (c_2.g() - firstSysCpuRate)
    }

    private fun getProcessMemoryInfo3(context: Context): Debug.MemoryInfo {
        val am =
            context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // Only one pid is passed, so the result holds one entry.
        return am.getProcessMemoryInfo(intArrayOf(Process.myPid()))[0]
    }

    private fun getSystemMemoryInfo(context: Context): ActivityManager.MemoryInfo {
        val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        return ActivityManager.MemoryInfo().also(am::getMemoryInfo)
    }

}
