/*
 * Sends home feed analytics events through LogEvent builders for feed load state, recommend stay
 * time and creative cell play failures. Each method first passes its arguments to the hot-patch
 * proxy and stops there if the proxy handles the call. Otherwise it builds one event, logs it and
 * flushes it at once.
 */
package com.bytedance.ep.m_home.discovery.category_block.feed.utils

import com.bytedance.ep.basebusiness.utils.ElapsedTimer
import com.bytedance.ep.business_utils.debug.LogEvent
import com.bytedance.ep.m_home.common.model.GoodsFeedCell
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

/**
 * 首页feed使用的logger
 */
object FeedLogger {
    // hot-patch redirect hook
    @JvmField
    var redirector: ChangeQuickRedirect? = null

    fun logPreferenceFeedLoad(isLoad: Boolean) {
        // The Boolean reaches the proxy as a byte, 1 for true and 0 for false, the same encoding
        // sent as is_load.
        if (PatchProxy.proxy(arrayOf<Any?>((if (isLoad) 1 else 0).toByte()), this, redirector, false, 12530).isSupported) return
        LogEvent.EventBuilder.obtain("preference_feed_load").addInt("is_load", if (isLoad) 1 else 0).log().flush()
    }

    fun logHomepageStayTime(source: String?, goodsFeedCell: GoodsFeedCell?, clickArea: String?, elapsedTimer: ElapsedTimer?) {
        if (PatchProxy.proxy(arrayOf<Any?>(source, goodsFeedCell, clickArea, elapsedTimer), this, redirector, false, 12527).isSupported) return
        // Null inputs become empty strings, and a missing timer gives a stay_time of -1. goods_id
        // is added only when a cell is given, and is empty if that cell has no goods.
        LogEvent.EventBuilder.obtain("homepage_recommend_stay_time")
            .addString("req_id", goodsFeedCell?.requestId ?: "")
            .addString("event_ext", goodsFeedCell?.eventExt ?: "")
            .addString("source", source ?: "")
            .addLong("stay_time", elapsedTimer?.elapsedMillis() ?: -1L)
            .addString("click_area", clickArea ?: "")
            .apply { if (null != goodsFeedCell) addString("goods_id", goodsFeedCell.goods?.goodsIdStr ?: "") }
            .log()
            .flush()
        // The reset runs after elapsedMillis has been read into the event, so moving it earlier
        // would change the logged stay_time.
        elapsedTimer?.reset()
    }

    fun logCreativeCellPlayFail(eventPage: String?, eventExt: String?, goodsId: String?, rankIndex: Int?, failReason: String?) {
        if (PatchProxy.proxy(arrayOf<Any?>(eventPage, eventExt, goodsId, rankIndex, failReason), this, redirector, false, 12529).isSupported) return
        // Unlike the stay-time event, these strings pass through as given, even when null. Only a
        // null rankIndex is replaced, with -1.
        LogEvent.EventBuilder.obtain("creative_cell_play_fail")
            .addString("event_page", eventPage)
            .addString("event_ext", eventExt)
            .addString("goods_id", goodsId)
            .addInt("rank_index", rankIndex ?: -1)
            .addString("fail_reason", failReason)
            .log()
            .flush()
    }
}
