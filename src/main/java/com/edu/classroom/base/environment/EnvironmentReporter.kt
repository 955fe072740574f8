/*
 * Drives periodic environment sampling. startWatch reads EnvConfig from the core settings and,
 * when it is enabled, schedules a Timer task every checkLoopInterval ms. That task builds a
 * checker on first use and asks it to report. Each finished snapshot comes back twice: through
 * upload, which logs category and metric JSON under room_quality_reporter, and through
 * ResultDispatcher, which routes it by isAbnormal. stopWatch cancels the timer and the current job
 * and empties both receiver sets.
 */
package com.edu.classroom.base.environment

import android.os.Bundle
import com.edu.classroom.base.settings.CoreSettingsManager
import org.json.JSONObject
import java.text.DecimalFormat
import java.util.Timer
import java.util.TimerTask

class EnvironmentReporter : EnvironmentCollector.Uploader {
    private var timer: java.util.Timer? = null
    private var running = false
    private var period: Long = 0
    private lateinit var mLevelConfig: com.edu.classroom.base.settings.EnvConfig
    /**
     * Held weakly, so callers must keep their own reference or the callback silently stops firing.
     */
    var callbacks = HashSet<java.lang.ref.WeakReference<com.edu.classroom.base.environment.ResultCallback>>()
        private set
    var listeners = HashSet<com.edu.classroom.base.environment.ResultListener>()
        private set
    private var enabled = false
    private var checker: com.edu.classroom.base.environment.EnvironmentCollector? = null
    private var lastHeartbeat: Long = 0
    private val extraTags = HashMap<String, String>()
    private var checkStandard: com.edu.classroom.base.environment.CheckerConfig.CheckStandard? =
        null

    init {
        loadSettings()
    }

    private fun defaultStandard(): com.edu.classroom.base.environment.CheckerConfig.CheckStandard {
        return CheckerConfig.CheckStandard.NORMAL_STANDARD
    }

    /**
     * The checker is cancelled but kept. A later startWatch reuses it, and it keeps the EnvConfig
     * it was first given, even after loadSettings has replaced mLevelConfig.
     */
    fun stopWatch() {
        this.running = false
        this.timer?.cancel()
        this.callbacks.clear()
        this.listeners.clear()
        this.checker?.cancel()
    }

    private fun loadSettings() {
        this.mLevelConfig = CoreSettingsManager.getClassroomCoreSettings().classroomEnvSettings() ?: com.edu.classroom.base.settings.EnvConfig()
        // This value is passed as the period to scheduleAtFixedRate, which throws
        // IllegalArgumentException unless it is greater than 0.
        this.period = this.mLevelConfig.checkLoopInterval.toLong()
        this.enabled = this.mLevelConfig.enabled
    }

    fun startWatch() {
        loadSettings()
        // The running flag stops a second startWatch from scheduling a second timer. Settings are
        // still reloaded on every call.
        if (!running && enabled) {
            running = true
            val reporter = this
            timer = Timer("", false).apply {
                scheduleAtFixedRate(object : TimerTask() {
                    override fun run() {
                        reporter.lastHeartbeat = System.currentTimeMillis()
                        // checkStandard starts null and is assigned only inside
                        // applyCheckStandard, so the first tick falls back to NORMAL_STANDARD and
                        // builds a NormalStandardChecker. Later ticks return early from that
                        // method.
                        reporter.applyCheckStandard(reporter.checkStandard)
                        val collector = reporter.checker
                        // Every tick passes a fresh ResultDispatcher, plus a tag map that marks
                        // the event as a heartbeat.
                        collector?.report(
                            ResultDispatcher(reporter),
                            reporter,
                            mapOf("env_event" to "heartbeat")
                        )
                    }
                }, 0, reporter.period)
            }
        }
    }

    private fun applyCheckStandard(standard: com.edu.classroom.base.environment.CheckerConfig.CheckStandard?) {
        // After the first call this is a no-op, so the check standard can be chosen only once per
        // reporter.
        if (checker != null) return
        checkStandard = standard
        if (checkStandard == null) {
            checkStandard = defaultStandard()
        }
        val checker = if (checkStandard == com.edu.classroom.base.environment.CheckerConfig.CheckStandard.LOW_STANDARD) {
            LowStandardChecker()
        } else {
            NormalStandardChecker()
        }
        this.checker = checker
        checker.withEnvConfig(mLevelConfig)
    }

    private fun buildMetricsJson(result: com.edu.classroom.base.environment.MetricSnapshot): String {
        val metricArgs = LinkedHashMap<String, String>()
        metricArgs["free_memory"] = result.freeMemory.toString()
        metricArgs["used_memory"] = result.usedMemory.toString()
        metricArgs["total_memory"] = result.totalMemory.toString()
        // The pattern keeps at most two decimals and drops trailing zeros, so 37.5 becomes "37.5"
        // and 40.0 becomes "40".
        metricArgs["cpu_usage"] = DecimalFormat("0.##").format(result.cpuUsage).toString()
        return JSONObject(metricArgs.toMap()).toString()
    }

    private fun buildCategoryJson(
        result: com.edu.classroom.base.environment.MetricSnapshot,
        extraInfo: HashMap<String, String>
    ): String {
        val metricArgs = LinkedHashMap<String, String>()
        // The extra info goes in first, so a caller key named netWorkRate is overwritten by the
        // snapshot's rate.
        metricArgs.putAll(extraInfo)
        metricArgs["netWorkRate"] = result.networkRate.toString()
        return JSONObject(metricArgs.toMap()).toString()
    }

    /**
     * Tags are merged in order: the caller's extraInfo first, then extraTags, which win on
     * duplicate keys. A null result still logs an event, but with an empty bundle.
     */
    override fun upload(result: com.edu.classroom.base.environment.MetricSnapshot?, extraInfo: Map<String, String>?) {
        val extraService = HashMap<String, String>()
        if (extraInfo != null) {
            extraService.putAll(extraInfo)
        }
        if (!this.extraTags.isEmpty()) {
            extraService.putAll(this.extraTags)
        }
        RoomLogger.i("room_quality_reporter", Bundle().apply {
            if (result != null) {
                putString(
                    "Category",
                    this@EnvironmentReporter.buildCategoryJson(
                        result,
                        extraService
                    )
                )
                putString("Metric", this@EnvironmentReporter.buildMetricsJson(result))
            }
        })
    }

    class ResultDispatcher(private val reporter: com.edu.classroom.base.environment.EnvironmentReporter) :
        com.edu.classroom.base.environment.ResultCallback {
        override fun onResult(result: com.edu.classroom.base.environment.MetricSnapshot) {
            // Abnormal snapshots go only to the listeners and normal ones only to the callbacks,
            // so no receiver sees both kinds. Callbacks whose referent has been collected are
            // skipped, but they are not removed from the set.
            if (result.isAbnormal) {
                val listenerIterator = this.reporter.listeners.iterator()
                while (listenerIterator.hasNext()) {
                    val listener = listenerIterator.next()
                    listener.onResult(result)
                }
            } else {
                val callbackIterator = this.reporter.callbacks.iterator()
                while (callbackIterator.hasNext()) {
                    val callback = callbackIterator.next().get()
                    if (callback != null) {
                        callback.onResult(result)
                    }
                }
            }
        }
    }
}
