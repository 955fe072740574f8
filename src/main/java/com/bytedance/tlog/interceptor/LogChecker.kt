/*
 * Collects in-process statistics on log calls and hands them to an optional LogStatsReporter. Each
 * accepted entry bumps per-tag and per-level counters, feeds a one-second sliding window that
 * tracks peak throughput, and updates several bounded priority queues of (identifier, count,
 * average message length) triples. The identifier is either the level plus the tag or the level
 * plus the caller frame. After each entry the reporter is asked whether to report; if so, sorted
 * copies of every queue are pushed to it and all statistics are cleared.
 */
package com.bytedance.tlog.interceptor

import android.util.Log
import android.util.LruCache

import com.bytedance.article.common.monitor.MonitorLog

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.PriorityBlockingQueue

object LogChecker {
    /**
     * Returned by isEnabled(); nothing in this object changes it.
     */
    private var enabled = false
    /**
     * Highest number of entries seen inside any one-second window since the last reset.
     */
    private var maxLogSpeed = 0
    /**
     * When true, entries are grouped by calling method instead of by tag.
     */
    private var useCallerInfo = false
    // 上报器
    private var statsReporter: LogStatsReporter? = null
    // 日志最小级别（如：Log.VERBOSE = 2, Log.INFO = 4...）
    private var minLevel = Log.VERBOSE
    // 日志最大级别（如：Log.VERBOSE = 2, Log.INFO = 4...）
    private var maxLevel = Log.ASSERT
    // Alert级别
    private var alertLevel = Log.ERROR

    // <tag, 日志数> ：用于详细分析tag中的日志
    private val tagLevelCache = LruCache<String, Int>(80)
    // alert日志分析队列
    private val alertQueue = PriorityBlockingQueue<Triple<String, Int, Int>>(20, AlertCountComparator)
    // tag排序队列
    private val tagQueue = PriorityBlockingQueue<Triple<String, Int, Int>>(20, TagCountComparator)
    // 实时队列
    private val recentQueue = PriorityBlockingQueue<Triple<String, Int, Int>>(20, RecentCountComparator)
    // 快照队列
    private val speedSnapshotQueue = PriorityBlockingQueue<Triple<String, Int, Int>>(20, SnapshotCountComparator)
    // 所有日志统计队列
    private val allLogsQueue = PriorityBlockingQueue<Triple<String, Int, Int>>(20, LogCountComparator)
    // 日志长度排序队列
    private val longMsgQueue = PriorityBlockingQueue<Triple<String, Int, Int>>(20, LengthRankComparator)
    // <级别，数量> ： 用于分析每个级别的日志
    private val levelCounts = ConcurrentHashMap<Int, Int>()
    // 初始化时间戳
    private var startTimeMillis= System.currentTimeMillis()
    // 日志记录时间点，用于记录最近一秒的日志数量
    private val logTimestamps = ConcurrentLinkedQueue<Long>()

    /**
     * 获取调用日志方法实例的日志输出堆栈信息
     */
    private fun getCallerName(): String {
        // An exception from this method makes log() drop the entry.
        val stackTrace = Thread.currentThread().stackTrace
        // 跳过日志相关的栈帧，找到真正的调用者
        var caller = stackTrace[5]
        // Starts at frame 3 and skips frames whose file name contains "Log" or whose method name
        // contains "log" or "print". If every frame is skipped, the last frame is used.
        for (i in 3 until stackTrace.size) {
            caller = stackTrace[i]
            if (caller.fileName.contains("Log") ||
                caller.methodName.contains("log") ||
                caller.methodName.contains("print"))
                continue
            break
        }
        // For example, file "MainActivity.kt" and method "onCreate" give
        // "MainActivity.onCreate()".
        return "${caller.fileName.substringBefore(".")}.${caller.methodName}()"
    }

    /**
     * 统计日志信息
     * @param level 日志级别
     * @param tag 日志Tag
     * @param msg 日志内容
     */
    @JvmStatic
    fun log(level: Int, tag: String, msg: String) {
        // VERBOSE (2) and DEBUG (3) are always dropped here, whatever minLevel says.
        if (tag.startsWith("TLog:") || level <= Log.DEBUG)
            return

        if (minLevel > level || maxLevel < level)
            return
        // countInTag holds the value before this entry. It is reused below as the starting count
        // when the identifier first enters the alert queue.
        val countInTag = tagLevelCache.get(tag)
        if (countInTag == null) {
            // On a cache miss, the count is seeded from tagQueue if the tag is there, otherwise
            // from 1.
            val tagCount = tagQueue.find { it.first == tag }?.second
            tagLevelCache.put(tag, tagCount ?: 1)
        } else {
            tagLevelCache.put(tag, countInTag + 1)
        }

        levelCounts[level] = (levelCounts[level] ?: 0) + 1
        // For example, ERROR (6) with tag "Net" gives the identifier "6]Net".
        val identify = if (useCallerInfo) {
            try {
                "$level]${getCallerName()}"
            } catch (e: Exception) {
                return
            }
        } else {
            "$level]$tag"
        }

        recordSpeed(identify, msg)
        if (level == alertLevel) {
            updateQueue(alertQueue, identify, msg, countInTag ?: 1)
        }
        updateQueue(allLogsQueue, identify, msg)
        // Only messages longer than 500 characters are ranked by length.
        if(msg.length > 500)
            updateQueue(longMsgQueue, identify, msg)
        // The reporter is consulted after every accepted entry, so its shouldReport() runs on the
        // logging thread.
        statsReporter?.takeIf { it.shouldReport() }?.also { reportStats(it) }
    }

    /**
     * 更新日志分析队列
     * @param queue 队列
     * @param identify 标识（Tag Or 日志输出位置）
     * @param msg 日志信息
     * @param itemsInRank 初始计数（默认为1）
     */
    private fun updateQueue(queue: PriorityBlockingQueue<Triple<String, Int, Int>>,
                            identify: String, msg: String, itemsInRank: Int = 1) {
        val msgSize = msg.length
        // Each queue holds at most one triple per identifier: the old triple is replaced, not
        // updated in place.
        val item = queue.find { it.first == identify }
        synchronized(queue) {
            item?.also {
                queue.removeAll { it.first == identify }
                // Running integer average of message length. For example, count 3 with average 100
                // and a new 200-character message gives (300 + 200) / 4 = 125.
                val average = (it.third * it.second + msgSize) / (it.second + 1)
                queue.add(Triple(identify, it.second + 1, average))
            } ?: run {
                queue.add(Triple(identify, itemsInRank, msgSize))
            }
            // With ascending comparators the head is the smallest triple. Polling it keeps the 20
            // highest-ranked identifiers.
            if (queue.size > 20)
                queue.poll()
        }
    }

    /**
     * 上报统计日志数据
     */
    private fun reportStats(reporter: LogStatsReporter) {
        synchronized(reporter) {
            reporter.onReportStart()
            // Elapsed seconds since the previous report, or since the object was initialised.
            val duration = ((System.currentTimeMillis() - startTimeMillis) / 1000f)
            // Largest per-level count, or null if no entry was counted.
            val repeatTimes = levelCounts.values.maxOrNull()
            reporter.reportSpeed(
                    Pair(duration, repeatTimes),
                    logTimestamps.size,
                    maxLogSpeed,
                    speedSnapshotQueue.sortedWith(SpeedCountComparator())
            )
            reporter.reportLevelCounts(levelCounts)
            reporter.reportAllLogs(allLogsQueue.sortedWith(AllCountComparator()))
            reporter.reportTags(tagQueue.sortedWith(TagSortComparator()))
            reporter.reportAlerts(alertQueue.sortedWith(ThresholdCountComparator()))
            reporter.reportLongMessages(longMsgQueue.sortedWith(MsgLengthComparator()))
            // The clock restarts here because reset() does not touch startTimeMillis.
            startTimeMillis = System.currentTimeMillis()
            reporter.onReportFinish()
            reset()
        }
    }

    /**
     * 更新实时日志队列记录当前时间及历史一秒日志条数
     */
    private fun recordSpeed(identify: String, msg: String) {
        val now = System.currentTimeMillis()
        // Timestamps are added in time order, so the oldest is always at the head.
        logTimestamps.offer(now)
        updateQueue(recentQueue, identify, msg)

        try {
            // 一秒内日志的数量
            while (now - logTimestamps.peek()!! > 1000) {
                logTimestamps.poll()
            }
        } catch (e: Exception) {
            return
        }

        val currentCount = logTimestamps.size

        // For example, if 30 timestamps remain and the previous peak was 25, the peak becomes 30
        // and the snapshot becomes a copy of recentQueue at that moment.
        if (currentCount > maxLogSpeed) {
            maxLogSpeed = currentCount
            speedSnapshotQueue.clear()
            speedSnapshotQueue.addAll(recentQueue)
        }
    }

    /**
     * Locks the LogChecker object itself, not the reporter lock held by reportStats.
     */
    @Synchronized
    private fun reset() {
        MonitorLog.info("TLog:LogChecker", "[reset] reset all statistics data. ")
        maxLogSpeed = 0
        logTimestamps.clear()
        levelCounts.clear()
        longMsgQueue.clear()
        recentQueue.clear()
        speedSnapshotQueue.clear()
        allLogsQueue.clear()
        tagQueue.clear()
        alertQueue.clear()
        tagLevelCache.evictAll()
    }

    @JvmStatic
    fun isEnabled(): Boolean {
        return enabled
    }

    /**
     * Orders by count, ascending, so updateQueue evicts the identifier with the fewest entries.
     */
    object AlertCountComparator: Comparator<Triple<String, Int, Int>> {
        override fun compare(o1: Triple<String, Int, Int>, o2: Triple<String, Int, Int>): Int {
            return o1.second - o2.second
        }
    }

    object TagCountComparator: Comparator<Triple<String, Int, Int>> {
        override fun compare(o1: Triple<String, Int, Int>, o2: Triple<String, Int, Int>): Int {
            return o1.second - o2.second
        }
    }

    object RecentCountComparator: Comparator<Triple<String, Int, Int>> {
        override fun compare(o1: Triple<String, Int, Int>, o2: Triple<String, Int, Int>): Int {
            return o1.second - o2.second
        }
    }

    object SnapshotCountComparator: Comparator<Triple<String, Int, Int>> {
        override fun compare(o1: Triple<String, Int, Int>, o2: Triple<String, Int, Int>): Int {
            return o1.second - o2.second
        }
    }
    
    object LogCountComparator: Comparator<Triple<String, Int, Int>> {
        override fun compare(o1: Triple<String, Int, Int>, o2: Triple<String, Int, Int>): Int {
            return o1.second - o2.second
        }
    }

    /**
     * Orders by average message length, so the shortest average is evicted first.
     */
    object LengthRankComparator: Comparator<Triple<String, Int, Int>> {
        override fun compare(o1: Triple<String, Int, Int>, o2: Triple<String, Int, Int>): Int {
            return o1.third - o2.third
        }
    }

    /**
     * Used only to produce the ascending list of tags sent to the reporter.
     */
    class TagSortComparator: Comparator<Triple<String, Int, Int>> {
        override fun compare(o1: Triple<String, Int, Int>, o2: Triple<String, Int, Int>): Int {
            return o1.second.compareTo(o2.second)
        }
    }

    class AllCountComparator: Comparator<Triple<String, Int, Int>> {
        override fun compare(o1: Triple<String, Int, Int>, o2: Triple<String, Int, Int>): Int {
            return o1.second.compareTo(o2.second)
        }
    }

    internal class MsgLengthComparator: Comparator<Triple<String, Int, Int>> {
        override fun compare(o1: Triple<String, Int, Int>, o2: Triple<String, Int, Int>): Int {
            return o1.third.compareTo(o2.third)
        }
    }

    class ThresholdCountComparator: Comparator<Triple<String, Int, Int>> {
        override fun compare(o1: Triple<String, Int, Int>, o2: Triple<String, Int, Int>): Int {
            return o1.second.compareTo(o2.second)
        }
    }

    /**
     * Sorts the peak-speed snapshot by count, ascending, before it is reported.
     */
    class SpeedCountComparator: Comparator<Triple<String, Int, Int>> {
        override fun compare(o1: Triple<String, Int, Int>, o2: Triple<String, Int, Int>): Int {
            return o1.second.compareTo(o2.second)
        }

    }
}
