/*
 * Measures millisecond durations of scenes from START, PAUSE, CONTINUE and END events. The public
 * scene methods build each event with a call-time timestamp and an increasing index, then hand it
 * to TaskDispatcher to append to a bounded shared deque. Appending a PAUSE or END runs
 * matchEvents, which pairs the newest unmatched closer with an earlier opener, subtracts paused
 * time and passes the total to DurationReporter; an END also runs cleanExpiredEvents. startScene
 * and endScene bracket each scene with a PAUSE and a CONTINUE of SystemScene.Event, and
 * currentScene decides which scenes pauseScene and endScene accept.
 */
package com.tt.android.qualitystat.duration

import com.tt.android.qualitystat.base.EventParams
import com.tt.android.qualitystat.base.EventReporter
import com.tt.android.qualitystat.base.EventTracker
import com.bytedance.ep.qualitystat.base.QualityLogger as QualityStatLog
import com.tt.android.qualitystat.config.FlagGate
import com.bytedance.ep.qualitystat.constants.Scene2
import com.bytedance.ep.qualitystat.constants.SystemScene
import com.tt.android.qualitystat.thread.TaskDispatcher
import org.json.JSONObject
import java.util.Comparator
import java.util.concurrent.LinkedBlockingDeque
import java.util.concurrent.atomic.AtomicInteger
import kotlin.math.max
import kotlin.math.min

/**
 *  毫秒级耗时事件统计工具
 *
 *   1、START、END事件之间可以嵌套PAUSE和CONTINUE事件，例：START->PAUSE->CONTINUE->END
 *   2、默认子场景为SystemScene.App
 */
object TimeAxisManager {

    /**
     * Besides driving matching, the opener's and closer's types are passed on to
     * DurationReporter.report.
     */
    enum class EventType {
        START,      // 开始
        PAUSE,      // 暂停
        CONTINUE,   // 继续
        END         // 结束
    }

    /**
     * Init events can still be matched and seen by isStarting; matchEvents moves the four events
     * it reports to Used.
     */
    private enum class EventStatus { Init, Used, Delete }

    /** 记录事件，子场景，状态 */
    private class TimeEvent(
            val type: EventType,
            private val scene: Scene2,
            val extra: JSONObject?,
            val index: Int = eventIndex.getAndIncrement(),
            var status: EventStatus = EventStatus.Init,
            val timestamp: Long = currentTime()
    ) {
        fun getScene2(): Scene2 {
            return scene
        }

        /**
         * Compares every field, including the mutable status; distinct events built by this object
         * take different indexes from eventIndex, which removeAll in cleanExpiredEvents relies on.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other is TimeEvent &&
                    this.type == other.type && this.scene == other.scene &&
                    this.extra == other.extra &&
                    this.index == other.index && this.status == other.status &&
                    this.timestamp == other.timestamp
            ) {
                return true
            }
            return false
        }

        override fun hashCode(): Int {
            var result = type.hashCode()
            result = 31 * result + scene.hashCode()
            result = 31 * result + (extra?.hashCode() ?: 0)
            result = 31 * result + index
            result = 31 * result + status.hashCode()
            result = 31 * result + timestamp.hashCode()
            return result
        }

        override fun toString(): String {
            return "UserTimeEvent(index=$index, type=$type, scene=${scene.scene}, status=$status, extra=$extra, timestamp=$timestamp)"
        }
    }

    /** 顺序递增 */
    private val eventIndex = AtomicInteger(1)

    /** 事件缓存队列 */
    private val eventQueue = LinkedBlockingDeque<TimeEvent>(500)

    /** 当前正处于的子场景 */
    private var currentScene: Scene2 = SystemScene.App

    /**
     * Shares the object's monitor with matchEvents, so a cleanup and a match never interleave over
     * the deque.
     */
    @Synchronized     // 在多线程中，避免竟态条件
    private fun cleanExpiredEvents() {
        val now = currentTime()
        val expireDuration = FlagGate.getConfig().getExpireDuration()
        // The threshold is capped at 490, below the 498 at which addEvent starts dropping the
        // oldest event.
        val minQueueSize = min(FlagGate.getConfig().getMaxQueueSize(), 490)

        // 没有过期事件且队列未超过上限时，无需清理
        if (eventQueue.none { (now - it.timestamp) > expireDuration } && eventQueue.size <= minQueueSize) {
            QualityStatLog.info("没有需要清理的时间记录, current queue size: ${eventQueue.size}")
            return
        }

        // Removes roughly the older half. With first index 1000, 495 queued and a threshold of
        // 490, indexLimit is 1000 + 495/2 = 1247, so every event below index 1247 goes, plus any
        // event older than expireDuration.
        val indexLimit = eventQueue.first().index + max(eventQueue.size, minQueueSize) / 2
        val expireQueue = eventQueue.filter {
            it.index < indexLimit || (now - it.timestamp) > expireDuration
        }

        // Of the dropped events, only Init START and END events are reported as unmatched; Used
        // events and PAUSE or CONTINUE events leave silently.
        expireQueue.filter {
            (it.type == EventType.START || it.type == EventType.END) && it.status == EventStatus.Init
        }.forEach {
            EventReporter.reportUnmatched(
                    it.getScene2().mainScene,
                    it.getScene2().scene,
                    it.type.name,
                    it.status.name,
                    it.extra
            )
        }

        QualityStatLog.info("开始清理过期的时间记录, index list = ${expireQueue.map { it.index }}")
        eventQueue.removeAll(expireQueue)
    }

    /**
     * Logs each queued event with its position in the deque, between debug markers.
     */
    private object PrintEventList : () -> Unit {
        override fun invoke() {
            QualityStatLog.debug("")
            QualityStatLog.debug("--> start print eventlist:")
            eventQueue.forEachIndexed { index, userTimeEvent -> QualityStatLog.info("$index. $userTimeEvent") }
            QualityStatLog.debug("--> end")
        }
    }

    /** 记录事件到队列 */
    private fun recordEvent(type: EventType, scene: Scene2, extra: JSONObject? = null) {
        addEvent(TimeEvent(type, scene, extra))
    }

    /** 添加一个新的事件 */
    private fun addEvent(event: TimeEvent) {
        // Queue changes, matching and cleanup run inside the posted task, while the event's
        // timestamp and index were already fixed on the caller's thread.
        TaskDispatcher.post {
            // 防止过度堆积事件
            if (eventQueue.size >= 498) {
                // Dropping the head first keeps the size at most 498, below the deque's capacity
                // of 500, so addLast never hits the limit, where it would throw.
                eventQueue.removeFirst()
            }
            eventQueue.addLast(event)

            // START and CONTINUE events only wait in the queue until a later PAUSE or END triggers
            // a match.
            when (event.type) {
                EventType.PAUSE -> {
                    matchEvents()
                }
                EventType.END -> {
                    matchEvents()
                    cleanExpiredEvents()
                }
                else -> {
                }
            }
        }
    }

    /** 获取当前时间 */
    private fun currentTime() = System.currentTimeMillis()

    /**
     * Each call handles one closer: the newest Init END or PAUSE.
     */
    @Synchronized
    private fun matchEvents() {
        val initQueue = eventQueue.filter { it.status == EventStatus.Init }

        // 从初始化状态的事件中，查找最后一个END或PAUSE事件
        val last = initQueue.lastOrNull { it.type == EventType.END || it.type == EventType.PAUSE } ?: return
        // The event just before the closer, whatever its status or scene; it is the opener for an
        // END that has no Init START of its own scene.
        val previous = eventQueue.lastOrNull { it.index < last.index }
        // For an END the opener is the newest Init START of the same scene; for a PAUSE it is the
        // newest Init START of any scene.
        var start = if (last.type == EventType.END) {
            initQueue.lastOrNull { it.index < last.index && it.type == EventType.START && it.getScene2() == last.getScene2() } ?: previous
        } else {
            // last.type == EventType.PAUSE
            initQueue.lastOrNull { it.index < last.index && it.type == EventType.START }
        } ?: return

        // These checks stop on a PAUSE opener, on a START paired with a PAUSE and on a CONTINUE
        // paired with an END, so only an END with a START or END opener goes on.
        if (start.type == EventType.PAUSE) return
        if (start.type == EventType.START && last.type == EventType.PAUSE) return
        if (start.type == EventType.CONTINUE && last.type == EventType.END) return

        QualityStatLog.debug("开始进行埋点匹配:$last")

        // Takes the newest START of this scene in any status; an END of the same scene after it
        // and before this one marks this END as a duplicate, which stays Init.
        if (last.type == EventType.END) {
            // 同一场景的START与本次END之间已有END时，视为重复的结束事件
            eventQueue.lastOrNull {
                it.index < last.index && it.type == EventType.START && it.getScene2() == last.getScene2()
            }?.let { innerStart ->
                if (eventQueue.any { innerEnd ->
                            innerEnd.index > innerStart.index
                                    && innerEnd.index < last.index
                                    && innerEnd.type == EventType.END
                                    && innerEnd.getScene2() == last.getScene2()
                        }) {
                    QualityStatLog.warn("结束匹配，重复的结束事件 : $last")
                    return
                }
            }
        }

        // Counts only Init events between opener and closer by index; one or fewer means the
        // opener is not Init, as a Used previous event can be.
        val needMatchEvents = initQueue.filter { it.index in start.index..last.index }
        if (needMatchEvents.size <= 1) {
            QualityStatLog.warn("匹配失败：没有匹配到正确的开始")
            return
        }

        // 选择第一个PAUSE和最后一个CONTINUE事件，没有时使用结束事件代替
        val pause = needMatchEvents.firstOrNull { it.type == EventType.PAUSE } ?: last
        // Without a PAUSE or CONTINUE in range, both fall back to the closer.
        val cont = needMatchEvents.lastOrNull { it.type == EventType.CONTINUE } ?: last

        // The list is ordered by index, which is creation order, and the string is only logged.
        val sortedTEs = listOf(start, pause, cont, last).sortedWith(TimestampComparator())
                .joinToString("", "", "") { event ->
                    StringBuilder().apply {
                        if (start.index == event.index) append("")
                        if (pause.index == event.index) append("")
                        if (cont.index == event.index) append("")
                        if (last.index == event.index) append("")
                        append("(${event.index},${event.type},${event.getScene2().scene},diff=${event.timestamp - start.timestamp})")
                    }
                }
        QualityStatLog.info(sortedTEs)

        val spDuration = pause.timestamp - start.timestamp
        val ceDuration = last.timestamp - cont.timestamp

        val duration = if (pause.timestamp < cont.timestamp) {
            "" + spDuration + "" + ceDuration + ", total= SP + CE =${spDuration + ceDuration}"
        } else {
            "" + spDuration + "" + ceDuration + ", total= SP = $spDuration"
        }
        QualityStatLog.info(duration)

        // Example: START at 1000, PAUSE at 1300, CONTINUE at 1800 and END at 2000 give 300 + 200 =
        // 500. With no PAUSE or CONTINUE, pause and cont are the END, the test fails, and the
        // total is 2000 - 1000 = 1000.
        val totalDuration = if (pause.timestamp < cont.timestamp) spDuration + ceDuration else spDuration
        // Short totals are not reported and their events stay Init, so they can be matched again
        // or later reported as unmatched by cleanup.
        if (totalDuration < FlagGate.getConfig().getMinStatDuration()) {
            QualityStatLog.info("DO NOT report : total($totalDuration) < minStatDuration(${FlagGate.getConfig().getMinStatDuration()})")
            return
        }

        // The reported scene is the opener's when it is a START, otherwise the END's.
        val eventType = if (start.type == EventType.START) start else last
        val mixedParams = EventParams(2).apply {
            this.combine(start.extra)
            this.combine(last.extra)
        }.build()

        // Only these four become Used; any other PAUSE or CONTINUE between them stays Init.
        listOf(start, pause, cont, last).forEach { it.status = EventStatus.Used }
        DurationReporter.report(eventType.getScene2(), totalDuration.toInt(), start.type, last.type, mixedParams)
    }

    /**
     * 设置当前子场景，并记录CONTINUE事件.
     */
    fun continueScene(scene: Scene2, reason: String? = null) {
        // Sets currentScene at once, before the posted CONTINUE is queued, without the scene gate
        // that pauseScene and endScene apply.
        currentScene = scene

        recordEvent(EventType.CONTINUE, scene, JSONObject().apply {
            put("customerScene", reason)
        })
    }

    /**
     * 结束场景，记录END事件.
     */
    fun endScene(scene: Scene2, extra: JSONObject?) {
        // 约束：当前场景需一致，或者参数场景/当前场景是SystemScene
        if ((currentScene != scene)
                && !SystemScene.values().contains(scene)
                && !SystemScene.values().contains(currentScene)) {
            QualityStatLog.info("* currentScene[${currentScene.scene}${scene.scene}] , do not add end process !")
            return
        }

        // The gate above lets the END through when the scene equals currentScene or either one is
        // a SystemScene. The repeat key joins the scene name with the extra JSON text.
        val content = "${scene.scene}_$extra"
        val interval = FlagGate.getConfig().getEndInterval()
        if (EventTracker.isRepeated(EventType.END.name, content, interval)) {
            QualityStatLog.warn("END event interval less than $interval ms ,and it's same as last event: $content")
            return
        }
        // Clears EventTracker's START record, mirroring startScene, which clears the END record.
        EventTracker.clear(EventType.START.name)
        recordEvent(EventType.END, scene, extra)

        // END后，记录SystemScene.Event的CONTINUE事件
        recordEvent(EventType.CONTINUE, SystemScene.Event)
    }

    /**
     * True only when the newest START in the queue, in any status, belongs to this scene and is
     * still Init; it reads the deque directly on the caller's thread.
     */
    fun isStarting(scene: Scene2): Boolean {
        val start = eventQueue.filter { it.type == EventType.START }.lastOrNull()
        if (start == null) {
            return false
        }
        if (start.getScene2() != scene) return false
        if (start.status != EventStatus.Init) return false
        return true
    }

    /**
     * 暂停子场景，记录PAUSE事件.
     */
    fun pauseScene(scene: Scene2, reason: String? = null) {
        // Same gate as endScene: go on only if the scene is currentScene or either one is a
        // SystemScene.
        if ((currentScene != scene)
                && !SystemScene.values().contains(scene)
                && !SystemScene.values().contains(currentScene)) {
            QualityStatLog.info("* currentScene[${currentScene.scene}${scene.scene}] , do not add pause process !")
            return
        }

        recordEvent(EventType.PAUSE, scene, JSONObject().apply {
            put("customerScene", reason)
        })
    }

    /**
     * 开始场景，记录START事件.
     *
     * @param scene 开始的场景，同时设为当前子场景
     */
    fun startScene(scene: Scene2, extra: JSONObject?) {
        val content = "${scene.scene}_$extra"
        val interval = FlagGate.getConfig().getStartInterval()

        // A repeated START still retargets currentScene but records no events.
        if (EventTracker.isRepeated(EventType.START.name, content, interval)) {
            currentScene = scene // 复写场景
            QualityStatLog.warn("START event interval less than $interval ms ,and it's same as last event: $content")
            return
        }
        EventTracker.clear(EventType.END.name)

        // This SystemScene.Event PAUSE gets a lower index than the START, and the CONTINUE that
        // endScene records for SystemScene.Event closes the gap.
        recordEvent(EventType.PAUSE, SystemScene.Event)

        currentScene = scene // 场景修正
        recordEvent(EventType.START, scene, extra)
    }

    /**
     * Orders by index, not by timestamp.
     */
    private class TimestampComparator : Comparator<TimeEvent> {
        override fun compare(o1: TimeEvent, o2: TimeEvent): Int {
            return compareValues(o1.index, o2.index)
        }
    }
}
