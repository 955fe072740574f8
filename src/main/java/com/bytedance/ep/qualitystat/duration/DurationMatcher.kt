/*
 * Pairs the latest unconsumed END event in a shared deque with the latest earlier unconsumed START
 * whose scene matches, then turns the events between them into one quality event and reports it.
 * report calls findMatchPair first, filters the window between the pair, and lets
 * EventPairSelector pick foreground segments according to the end's matchMode. It sums those
 * segments into the cost and adds step timings, background and page-event flags and debug detail.
 * Consumed events become Used and failed ends become Ignored, so repeated calls on the same deque
 * move on to other END events.
 */
package com.bytedance.ep.qualitystat.duration

import com.bytedance.ep.qualitystat.QualityStatSwitch
import com.bytedance.ep.qualitystat.base.QualityLogger
import com.bytedance.ep.qualitystat.base.StatReporter
import com.bytedance.ep.qualitystat.constants.SystemScene
import com.bytedance.ep.qualitystat.constants.getDetailInfo
import com.bytedance.ep.qualitystat.constants.isMatch
import com.bytedance.ep.qualitystat.constants.isSceneMatch
import com.bytedance.ep.qualitystat.constants.mergeScenes
import com.bytedance.ep.qualitystat.data.QualityEventBuilder
import java.util.concurrent.LinkedBlockingDeque

object DurationMatcher {
    /**
     * 从给定的事件列表中查找匹配的一对事件（开始事件和结束事件）。
     *
     * @param eventList 需要搜索的事件列表
     * @return Pair 找到的匹配事件对，如果没有找到则为null
     */
    fun findMatchPair(eventList: LinkedBlockingDeque<DurationEvent>): Pair<DurationEvent, DurationEvent>? {
        // 寻找一个状态为初始态的结束事件
        val end = eventList.findLast { it.type == EventType.END && it.status == EventStatus.Init }
            ?: return null
        // Only Init START events with a smaller index and a scene matching the end's qualify;
        // findLast takes the last such event in deque order.
        var start = eventList.findLast { startEvent ->
            startEvent.index < end.index &&
                    startEvent.status == EventStatus.Init &&
                    startEvent.type == EventType.START &&
                    startEvent.scene.isMatch(end.scene)
        }
        // 没有找到开始事件，则标记结束事件为无效并返回null
        if (start == null) {
            // Marking the unpaired end Ignored keeps later calls from picking the same end again,
            // so they can reach other ENDs.
            end.status = EventStatus.Ignored
            return null
        }
        // 确保找到的开始和结束事件类型正确
        if (start.type == EventType.START && end.type == EventType.END) {
            QualityLogger.debug("开始进行埋点匹配:" + end)
            return Pair(start, end)
        }
        // 没有找到匹配的开始-结束事件对时记录错误并返回null
        QualityLogger.error("没有找到合适的匹配点。 S: $start, E: $end")
        return null
    }

    /**
     * 尝试找到给定事件列表中的开始和结束事件，并发送相关信息。
     *
     * @param eventList 存储事件的双端队列
     */
    fun report(eventList: LinkedBlockingDeque<DurationEvent>) {
        // 查找匹配的开始和结束事件对
        val pair = findMatchPair(eventList)
            ?: return
        val (start, end) = pair

        // 过滤出与当前结束事件场景匹配或系统级别的事件
        val subList = eventList
            .filter {
                // The window keeps Init events from start to end inclusive whose scene matches the
                // end's, plus any SystemScene event whatever its scene.
                it.index >= start.index
                        && it.index <= end.index
                        && it.status == EventStatus.Init
                        && (it.scene.isMatch(end.scene) || SystemScene.values().contains(it.scene))
            }

        // 子列表事件不足两个时记录警告并忽略该结束事件
        if (subList.size <= 1) {
            QualityLogger.warn("匹配失败：没有匹配到正确的开始")
            end.status = EventStatus.Ignored
            return
        }

        // matchMode 1 selects from the pair alone, 2 from the window alone, and any other value
        // from both; each selected pair is later treated as one foreground segment.
        val selected: List<Pair<DurationEvent, DurationEvent>> = when (end.matchMode) {
            1 -> {
                EventPairSelector.select(pair)
            }

            2 -> {
                EventPairSelector.select(subList)
            }

            else -> {
                EventPairSelector.select(subList, pair)
            }
        }

        if (QualityStatSwitch.DebugSwitch.isEnabled()) {
            // In debug mode the raw window, unfiltered by status or scene, is sent before
            // selection is checked, so it goes out even when matching then fails.
            EventSender.send(eventList.filter { it.index <= end.index && it.index >= start.index })
        }

        if (selected.isEmpty()) {
            QualityLogger.warn("匹配失败：没有匹配成功")
            end.status = EventStatus.Ignored
            return
        }

        // 计算总耗时与前台耗时
        var totalCost = end.time - start.time
        // Each selected segment adds its own length; e.g. segments 0→300 and 800→1000 after start
        // give 500ms, while totalCost could be 1200 if end is at 1200.
        val foregroundCost = selected.map { it.second.time - it.first.time }.sum()
        // One START_END-style token per segment, e.g. "START_PAUSE|CONTINUE_END" for two segments.
        val durationType = selected.joinToString("|") {
            "${it.first.type}_${it.second.type}"
        }
        // 记录匹配到的开始和结束场景详细信息
        val eventMatchDetail = selected.joinToString("-*->") {
            "${it.first.scene.scene}@${it.first.type}(${it.first.time - start.time})" +
                    "-${it.second.time - it.first.time}ms" +
                    "->${it.second.scene.scene}@${it.second.type}(${it.second.time - start.time})"
        }
        QualityLogger.info("timeCostDetail: $eventMatchDetail")
        QualityLogger.info("foregroundCost= $foregroundCost" + "ms; " +
                "totalCost= $totalCost" + "ms (${start.scene.scene},${start.type}->${end.type}), " +
                "durationType= $durationType ")

        // These points supply the builders of the reported event and are all marked Used at the
        // end; a point's sceneMatchKey, when present, must match the end's key.
        val pointList = eventList
            .filter {
                val sceneKey = it.scene.sceneMatchKey
                return@filter it.index >= start.index
                        && it.index <= end.index
                        && it.status == EventStatus.Init
                        && (it.type == EventType.PARAM
                        || it.type == EventType.START
                        || it.type == EventType.END)
                        && it.scene.isMatch(end.scene, matchScope = 3)
                        && (sceneKey.isNullOrBlank()
                        || sceneKey.isSceneMatch(end.scene.sceneMatchKey))
            }

        //查找从后台返回的正确点，给其添加标记
        val backgroundEvents = subList.filter { it.scene == SystemScene.App }
        if (backgroundEvents.isNotEmpty()) {
            // A point counts as after background if the last App event before it is PAUSE or the
            // first App event after it is CONTINUE.
            val isValidBackground: (DurationEvent) -> Boolean = { e ->
                backgroundEvents.lastOrNull { it.index < e.index }?.type == EventType.PAUSE
                        || backgroundEvents.firstOrNull { it.index > e.index }?.type == EventType.CONTINUE
            }
            // The "*" prefix is applied before realPointList is built, so renamed points show up
            // that way in the step keys.
            pointList.filter { isValidBackground(it) }.forEach { event ->
                event.builder?.let { it.appendName("*" + it.name) }
            }
        }

        // Step timings are only built when more than two points have a non-blank builder name;
        // otherwise stepCostMap stays null and no step params are added.
        val realPointList = pointList.filter {
            !it.builder?.name.isNullOrBlank()
        }.takeIf { it.size > 2 }
        val getShortName: (DurationEvent) -> String = { e ->
            "${e.scene.getDetailInfo()}_${e.builder?.name}"
        }
        val stepCostMap = realPointList?.let { list ->
            val map = HashMap<String, Long>()
            var last = start
            // Each step is keyed "prevName->name" with the time gap; a point whose index is not
            // past the previous one adds no step, and a repeated key keeps the later gap.
            for (e in list) {
                if (e.index > last.index) {
                    val step = "${last.builder?.name}->${e.builder?.name}"
                    map[step] = e.time - last.time
                }
                last = e
            }
            QualityLogger.debug("stepCostMap: $map")
            map
        }

        // 构建质量事件对象，并添加详细信息参数
        val eventBuilder = QualityEventBuilder()
        pointList.forEach { e ->
            eventBuilder.addEvent(e.builder)
        }
        // The reported cost is the foreground sum, not the start-to-end time; totalCost is added
        // separately only when the two differ.
        val builder = eventBuilder.setScene(start.scene.mergeScenes(end.scene))
            .setDurationType(durationType)
            .setCost(foregroundCost)
            .addParam(key = "match_mode", value = end.matchMode)
        stepCostMap?.let { builder.addParams(it) }

        // 计算系统事件数量
        val systemEventCount =
            eventList.count { it.index > start.index && it.index < end.index && it.scene == SystemScene.Page }
        QualityLogger.debug(
            "subList.size: ${subList.size}, " +
                    "systemEventCount: $systemEventCount "
        )

        // 如果有后台事件，设置特定状态码和参数
        if (backgroundEvents.isNotEmpty()) {
            // A background code takes precedence: -40 for many page events is only considered when
            // no App event was in the window.
            builder.setCode(-41)
            builder.addParam("hasBackground", 1)
        } else {
            // 对系统事件过多作标记
            if (systemEventCount > 2) {
                // With more than two page events, fixed_duration is the time from the last
                // non-Used window event before end to end, e.g. end at 5000 and that event at 4200
                // give 800, reported beside origin_duration.
                val latestEvent =
                    subList.findLast { it.index < end.index && it.status != EventStatus.Used }
                val latestCost = latestEvent?.let { (end.time - it.time).toInt() }
                builder.setCode(-40)
                latestEvent?.let {
                    builder.addParam("latest_event", "${it.scene.getDetailInfo()}#${it.type}")
                }
                if (latestCost != null) {
                    builder.addParam("fixed_duration", latestCost)
                    builder.addParam("origin_duration", foregroundCost)
                }
            }
        }
        if (systemEventCount > 0) {
            builder.addParam("quality_page_event_count", systemEventCount)
        }

        if (start.scene.scene != end.scene.scene) {
            builder.addParam("start_scene", start.scene.scene)
            builder.addParam("end_scene", end.scene.scene)
        }

        // A match counts as simple only with no background, total at most 15000ms, no gap between
        // segments, at most one segment and at most two page events; anything else gets the debug
        // params below.
        val simpleEvent =
            backgroundEvents.isEmpty() && totalCost <= 15 * 1000 && foregroundCost == totalCost && selected.size <= 1 && systemEventCount <= 2
        // 如果匹配复杂则添加调试参数
        if (!simpleEvent) {
            builder.addParam("eventMatchDetail", eventMatchDetail)
            val eventDetailList =
                eventList.filter {
                    it.index >= start.index
                            && it.index <= end.index
                            && it.builder?.name != null
                }
            // Lists every named event in the window with the gap since the previous one, e.g.
            // "A-120ms->B"; an event no later in index than the previous one gets no gap prefix.
            val eventMatchList = buildString {
                var last = start
                for (e in eventDetailList) {
                    if (e.index > last.index) {
                        append("-${(e.time - last.time)}ms->")
                    }
                    append(getShortName(e))
                    last = e
                }
            }
            if (QualityStatSwitch.DebugSwitch.isEnabled()) {
                QualityLogger.debug("eventMatchList: $eventMatchList")
            }
            builder.addParam("eventMatchList", eventMatchList)
            builder.addParam("quality_event_index_dif", end.index - start.index)
            builder.addParam("quality_match_list_size", subList.size)
        }
        if (foregroundCost != totalCost) {
            builder.addParam("totalCost", totalCost)
        }

        // 将当前匹配的事件标记为已使用状态，避免重复处理
        start.status = EventStatus.Used
        end.status = EventStatus.Used
        // These lookups mark the first event sharing start's or end's timestamp, which may be a
        // different event with the same time.
        eventList.find { it.time == start.time }?.status = EventStatus.Used
        eventList.find { it.time == end.time }?.status = EventStatus.Used
        pointList.forEach { it.status = EventStatus.Used }

        // 将收集的质量事件数据报告给监控系统
        StatReporter.report(builder)
    }
}
