/*
 * Builds and sends three analytics events through LogEvent builders, each ending with log and then
 * flush; null inputs are replaced by defaults only where an elvis operator is chained, so the two
 * reporting methods treat missing strings differently.
 */
package com.bytedance.ep.m_feed.utils

import com.bytedance.ep.business_utils.debug.LogEvent
import com.bytedance.ep.m_feed.model.GoodsFeedCell

object FeedLogger {

    fun logRecommendStayTime(
        source: String?,
        cell: GoodsFeedCell?,
        clickArea: String?,
        stayTimeRecorder: RecommendStayTimeRecorder?) {
        // Missing strings are sent as empty, and stay_time is -1 when no recorder is passed, e.g.
        // a null cell gives req_id "" and event_ext "".
        LogEvent.EventBuilder.obtain("homepage_recommend_stay_time")
            .addString("req_id", cell?.requestId?:"")
            .addString("event_ext", cell?.eventExt?:"")
            .addString("source", source?:"")
            .addLong("stay_time", stayTimeRecorder?.getStayTime()?: -1)
            .addString("click_area", clickArea?:"")
            .apply {
                // goods_id is only reported when a cell is present
                if (cell != null) {
                    addString("goods_id", cell.goods?.goodsIdStr?:"")
                }
                log()
                // Flushed right after logging, so the event is not held back for a later batch.
                flush()
            }

        // Reset only after the event is built, so the value read above is not affected;
        // updateStartTime must be called again before the next report for stay_time to be an
        // interval.
        stayTimeRecorder?.reset()
    }

    /**
     * Unlike the stay-time event, the string arguments pass through as given; only a null
     * rankIndex is replaced, by -1.
     */
    fun logCreativeCellPlayFail(eventPage:String?, eventExt: String?, goodsId: String?, rankIndex:Int?, failReason:String?) {
        LogEvent.EventBuilder.obtain("creative_cell_play_fail")
            .addString("event_page", eventPage)
            .addString("event_ext", eventExt)
            .addString("goods_id", goodsId)
            .addInt("rank_index", rankIndex ?: -1)
            .addString("fail_reason", failReason)
            .log()
            .flush()
    }

    /**
     * The flag is sent as an int, 1 for true and 0 for false.
     */
    fun logPreferenceFeedLoad(isLoad: Boolean) {
        LogEvent.EventBuilder.obtain("preference_feed_load")
            .addInt("is_load", if (isLoad) 1 else 0)
            .log()
            .flush()
    }
}
