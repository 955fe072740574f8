/*
 * Builds a launch timing log. It reads a static object by reflection and takes its map of named
 * spans. It keeps the main-thread spans that have positive times, sorts them by end time and
 * writes them as text lines to a file under the external "launch_trace" directory. The
 * null-object, failed-reflection, missing-folder and written cases all end by calling
 * LaunchTraceLogHelper.onWriteFinished().
 */
package com.evsaria.android.business_utils.monitor

import android.os.Looper
import android.util.Log

import com.bytedance.apm.o.h_2
import com.bytedance.apm.v.e_2
import com.evsaria.android.utils.ContextSupplier
import com.evsaria.android.utils.TextFileWriter

import java.io.File
import java.util.concurrent.ConcurrentHashMap

/**
 * 启动耗时日志写入器，负责将启动耗时数据写入日志
 */
internal class LaunchTraceLogWriter(private val launchMode: Int) : () -> Unit {
    /**
     * Lets an instance be passed wherever a () -> Unit is expected.
     */
    override fun invoke() {
        writeLog()
    }

    /**
     * 对启动耗时日志进行写入操作
     */
    fun writeLog() {
        // Declared before the try so it can be assigned inside it; the catch always returns, so it
        // is never read unassigned.
        val timeSpanMap: ConcurrentHashMap<String, h_2>
        try {
            // 通过反射读取 APM 启动追踪的耗时数据
            val tracerClass = com.bytedance.apm.v.b::class.java
            val sTraceStatsField = tracerClass.getDeclaredField("a")
            sTraceStatsField.isAccessible = true
            // Passing null reads a static field; a null value stops the write early.
            val sTraceStats = sTraceStatsField.get(null)
            if (sTraceStats == null) {
                Log.e("LaunchMonitorUtils", "Write launch trace log failed! sTraceStats is null.")
                LaunchTraceLogHelper.onWriteFinished()
                return
            }
            val traceStatsClass = e_2::class.java
            val timeSpanMapField = traceStatsClass.getDeclaredField("c")
            timeSpanMapField.isAccessible = true
            // A value of another class throws ClassCastException, which the catch below handles
            // like a missing field.
            timeSpanMap = timeSpanMapField.get(sTraceStats) as ConcurrentHashMap<String, h_2>
        } catch (e: Exception) {
            e.printStackTrace()
            Log.e(
                "LaunchMonitorUtils",
                "Write launch trace log failed! timeSpanMap cannot be obtained."
            )
            LaunchTraceLogHelper.onWriteFinished()
            return
        }

        // getExternalFilesDir returns null when external storage is unavailable, which leads to
        // the else branch.
        val launchTraceFolder = ContextSupplier.instance.getContext().getExternalFilesDir("launch_trace")
        if (launchTraceFolder != null) {
            if (!launchTraceFolder.exists()) {
                launchTraceFolder.mkdirs()
            }

            val logFileName =
                if (launchMode == 1) "first_${System.currentTimeMillis()}"
                else "${System.currentTimeMillis()}"
            val logFile = File(launchTraceFolder, logFileName)

            val entryList = mutableListOf<TraceEntry>()
            // Iterating a ConcurrentHashMap does not throw if spans are added meanwhile, but it
            // may miss them.
            for (entry in timeSpanMap.entries) {
                // Fields c, a and b become thread name, start and end; spans from other threads or
                // with zero or negative times are dropped.
                if (entry.value.c == Looper.getMainLooper().thread.name && entry.value.a > 0 && entry.value.b > 0) {
                    entryList.add(TraceEntry(entry.key, entry.value.a, entry.value.b, entry.value.c))
                }
            }
            entryList.sortWith(TraceEntryComparator)

            val log = StringBuilder()
            for (entry in entryList) {
                // One line per span as key:start:end:duration, e.g. start 100 and end 250 give
                // "key:100:250:150".
                log.append(entry.key).append(":").append(entry.startTime).append(":")
                    .append(entry.endTime).append(":")
                    .append(entry.endTime - entry.startTime).append("\n")
            }

            // Written even when no span passed the filter, so the file always holds these two
            // lines.
            log.append("application#onCreate").append(":").append(LaunchTimeRecorder.getAppOnCreateStartTime())
                .append(":").append(LaunchTimeRecorder.getAppOnCreateEndTime()).append(":")
                .append(LaunchTimeRecorder.getAppOnCreateEndTime() - LaunchTimeRecorder.getAppOnCreateStartTime()).append("\n")

            log.append("application_to_main").append(":").append(LaunchTimeRecorder.getAppStartTime())
                .append(":").append(LaunchTimeRecorder.getMainStartTime()).append(":")
                .append(LaunchTimeRecorder.getMainStartTime() - LaunchTimeRecorder.getAppStartTime()).append("\n")

            val isSuccess = TextFileWriter.write(logFile, log.toString(), false)
            if (isSuccess) {
                Log.d("LaunchMonitorUtils", "Write launch trace log success.")
            } else {
                Log.d("LaunchMonitorUtils", "Write launch trace log failed!")
            }
            // The text is logged whether or not the file write succeeded.
            Log.d("launch_trace_result", log.toString())
            LaunchTraceLogHelper.onWriteFinished()
            return
        } else {
            Log.e(
                "LaunchMonitorUtils",
                "Write launch trace log failed! The launch_trace folder could not be opened."
            )
            LaunchTraceLogHelper.onWriteFinished()
        }
    }
}
