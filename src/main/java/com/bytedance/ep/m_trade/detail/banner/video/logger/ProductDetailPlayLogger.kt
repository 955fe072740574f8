/*
 * Builds two try-play analytics events with LogEvent.EventBuilder, and each one is logged and
 * flushed as soon as it is built.
 */
package com.bytedance.ep.m_trade.detail.banner.video.logger

import com.bytedance.ep.business_utils.debug.LogEvent
import com.bytedance.hotfix.base.ChangeQuickRedirect

object ProductDetailPlayLogger {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    /**
     * The duration is tagged with duration_version v2 before the entries of the extra map are
     * added.
     */
    fun reportTryPlayDuration(extra: HashMap<String, Any>?, duration: Long) {
        LogEvent.EventBuilder.obtain("product_detail_try_play_duration")
            .addLong("duration", duration)
            .addString("duration_version", "v2")
            .addAll(extra)
            .log()
            .flush()
    }

    fun reportTryPlay(extra: HashMap<String, Any>?, isReplay: Boolean) {
        // A replay is reported with position replay; any other call is reported with play.
        val position = if (isReplay) "replay" else "play"
        LogEvent.EventBuilder.obtain("product_detail_try_play")
            .addAll(extra)
            .addString("position", position)
            .log()
            .flush()
    }
}
