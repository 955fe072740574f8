/*
 * Sends the detail page's creative tracking events, one method per event name. Each method obtains
 * a LogEvent.EventBuilder, adds the caller's params map, then calls log() and flush() in that
 * order, so every event is flushed right after it is logged. GoodCardView and
 * DetailVideoDurationLogger supply the params maps. Before building anything, each method returns
 * early when PatchProxy reports isSupported.
 */
package com.bytedance.ep.m_detail.video.logger

import com.bytedance.ep.business_utils.debug.LogEvent
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

object CreativeLogger {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    /**
     * Called from GoodCardView.openGoodsDetail, before the route is opened.
     */
    fun logCellClick(params: HashMap<String, Any>?) {
        if (PatchProxy.proxy(arrayOf<Any?>(params), this, changeQuickRedirect, false, 11024).isSupported) {
            return
        }
        LogEvent.EventBuilder
                .obtain("creative_cell_click")
                .addAll(params)
                .log()
                .flush()
    }

    /**
     * Called from GoodCardView.bind, once per bind of non-null goods.
     */
    fun logCellShow(params: HashMap<String, Any>?) {
        if (PatchProxy.proxy(arrayOf<Any?>(params), this, changeQuickRedirect, false, 11027).isSupported) {
            return
        }
        LogEvent.EventBuilder
                .obtain("creative_cell_show")
                .addAll(params)
                .log()
                .flush()
    }

    fun logVideoPlayFinish(params: HashMap<String, Any>?) {
        if (PatchProxy.proxy(arrayOf<Any?>(params), this, changeQuickRedirect, false, 11025).isSupported) {
            return
        }
        LogEvent.EventBuilder
                .obtain("creative_video_play_finish")
                .addAll(params)
                .log()
                .flush()
    }

    /**
     * The duration and a fixed empty duration_version are added before addAll(params). The
     * duration is the value DetailVideoDurationLogger receives.
     */
    fun logVideoPlayDuration(params: HashMap<String, Any>?, duration: Long) {
        if (PatchProxy.proxy(arrayOf<Any?>(params, duration), this, changeQuickRedirect, false, 11026).isSupported) {
            return
        }
        LogEvent.EventBuilder.obtain("creative_video_play_duration")
                .addLong("duration", duration)
                .addString("duration_version", "")
                .addAll(params)
                .log()
                .flush()
    }

    fun logVideoPlayPause(params: HashMap<String, Any>?) {
        if (PatchProxy.proxy(arrayOf<Any?>(params), this, changeQuickRedirect, false, 11028).isSupported) {
            return
        }
        LogEvent.EventBuilder
                .obtain("creative_video_play_pause")
                .addAll(params)
                .log()
                .flush()
    }

    fun logVideoPlay(params: HashMap<String, Any>?) {
        if (PatchProxy.proxy(arrayOf<Any?>(params), this, changeQuickRedirect, false, 11029).isSupported) {
            return
        }
        LogEvent.EventBuilder
                .obtain("creative_video_play")
                .addAll(params)
                .log()
                .flush()
    }
}
