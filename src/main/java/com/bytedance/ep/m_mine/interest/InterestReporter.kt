/*
 * Sends analytics events for the two-level interest preference pages through LogEvent, flushing
 * each event right after logging it. Exit reporting sends two events per page: a click event with
 * the selected label names and the exit method, then a stay-time event whose duration is the
 * current time minus the caller's start timestamp. For example, a page shown at 12000 ms and
 * exited at 15000 ms reports 3000. The shared hier2Shown flag links the calls, so the full-screen
 * show is sent at most once until reportHier2PageExit clears it.
 */
package com.bytedance.ep.m_mine.interest

import com.bytedance.ep.business_utils.debug.LogEvent
import com.bytedance.ep.m_mine.interest.model.InterestLabel
import org.json.JSONArray

/**
 * 兴趣偏好页埋点上报工具类。
 * 覆盖一级页（preference_hier1）、二级页（preference_hier2）以及二级页全屏弹窗（preference_hier2_full_screen）的曝光、停留、退出等事件。
 */
object InterestReporter {

    // 二级页全屏弹窗是否已曝光（二级页退出前仅上报一次曝光）
    private var hier2Shown = false

    /**
     * 二级页全屏弹窗曝光
     */
    fun reportHier2FullScreenShow() {
        // Later calls return early, so repeated full-screen shows during one second-level visit
        // log a single event.
        if (hier2Shown) return
        hier2Shown = true
        LogEvent.EventBuilder
            .obtain("preference_hier2_full_screen_show")
            .log().flush()
    }

    /**
     * 提取标签列表中的名称数组。
     */
    private fun extractLabelNames(labels: List<InterestLabel>): List<String> {
        // A null name becomes an empty string, so the array keeps the same length and order as the
        // selected list.
        return labels.map { it.name.orEmpty() }
    }

    /**
     * 二级页曝光
     *
     * @param enterFrom 进入来源
     */
    fun reportHier2PageShow(enterFrom: String) {
        // Unlike the full-screen event, this one has no once-only guard and logs on every call.
        LogEvent.EventBuilder
            .obtain("preference_hier2_page_show")
            .addString("enter_from", enterFrom)
            .log().flush()
    }

    /**
     * 一级页曝光
     */
    fun reportHier1PageShow() {
        LogEvent.EventBuilder
            .obtain("preference_hier1_page_show")
            .log().flush()
    }

    /**
     * 一级页退出（点击事件 + 停留时长）
     *
     * @param selected    退出时已选标签
     * @param exitMethod  退出方式
     * @param startTime   页面曝光时间戳，用于计算停留时长
     */
    fun reportHier1PageExit(selected: List<InterestLabel>, exitMethod: String, startTime: Long) {
        // 点击埋点
        LogEvent.EventBuilder
            .obtain("preference_hier1_page_click")
            .addArray("selected_label", JSONArray(extractLabelNames(selected)))
            .addString("exit_method", exitMethod)
            .log().flush()
        // 停留时长埋点
        LogEvent.EventBuilder
            .obtain("preference_hier1_page_staytime")
            .addLong("duration", System.currentTimeMillis() - startTime)
            .log().flush()
    }

    /**
     * 二级页退出（点击事件 + 停留时长）
     *
     * @param selected    退出时已选标签
     * @param exitMethod  退出方式
     * @param enterFrom   进入来源
     * @param startTime   页面曝光时间戳，用于计算停留时长
     */
    fun reportHier2PageExit(selected: List<InterestLabel>, exitMethod: String, enterFrom: String, startTime: Long) {
        // 重置曝光锁，以便下次进入时重新上报曝光
        hier2Shown = false
        // 点击埋点
        LogEvent.EventBuilder
            .obtain("preference_hier2_page_click")
            .addArray("selected_label", JSONArray(extractLabelNames(selected)))
            .addString("exit_method", exitMethod)
            .addString("enter_from", enterFrom)
            .log().flush()
        // 停留时长埋点
        LogEvent.EventBuilder
            .obtain("preference_hier2_page_staytime")
            .addLong("duration", System.currentTimeMillis() - startTime)
            .addString("enter_from", enterFrom)
            .log().flush()
    }
}
