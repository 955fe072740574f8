package com.bytedance.tlog.interceptor

/**
 * What LogChecker hands its log statistics to when a report is due: the speed peak, the counts per
 * level and the ranked queues (identify, count, average length).
 */
interface LogStatsReporter {
    fun shouldReport(): Boolean

    fun onReportStart()

    fun reportSpeed(duration: Pair<Float, Int?>, lastSecondCount: Int, maxSpeed: Int,
                    snapshot: List<Triple<String, Int, Int>>)

    fun reportLevelCounts(counts: Map<Int, Int>)

    fun reportAllLogs(logs: List<Triple<String, Int, Int>>)

    fun reportTags(tags: List<Triple<String, Int, Int>>)

    fun reportAlerts(alerts: List<Triple<String, Int, Int>>)

    fun reportLongMessages(messages: List<Triple<String, Int, Int>>)

    fun onReportFinish()
}
