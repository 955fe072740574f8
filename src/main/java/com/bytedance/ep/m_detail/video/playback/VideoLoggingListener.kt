/*
 * Sends three player callbacks to CreativeLogger, and each one runs its superclass call first.
 * Every log passes the videoLoggerExtra read from the config. The finish callback can also log a
 * new play right after the finish.
 */
package com.bytedance.ep.m_detail.video.playback

import com.bytedance.ep.m_detail.video.logger.CreativeLogger
import com.bytedance.ep.m_video.entity.videoLoggerExtra
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.ss.android.videoshop.api.h
import com.ss.android.videoshop.api.o
import com.ss.android.videoshop.entity.b_2

/**
 * 在视频开始、暂停、结束时上报日志
 */
class VideoLoggingListener : h.a_2() {

    override fun c(player: o?, config: b_2?) {
        if (PatchProxy.proxy(arrayOf<Any?>(player, config), this, changeQuickRedirect, false, 11021).isSupported) {
            return
        }
        super.c(player, config)
        CreativeLogger.logVideoPlay(config.videoLoggerExtra)
    }

    override fun d(player: o?, config: b_2?) {
        if (PatchProxy.proxy(arrayOf<Any?>(player, config), this, changeQuickRedirect, false, 11020).isSupported) {
            return
        }
        super.d(player, config)
        // For a null config, config?.let yields null, so logVideoPlayPause receives null.
        CreativeLogger.logVideoPlayPause(config?.let { it.videoLoggerExtra })
    }

    override fun e(player: o?, config: b_2?) {
        if (PatchProxy.proxy(arrayOf<Any?>(player, config), this, changeQuickRedirect, false, 11022).isSupported) {
            return
        }
        super.e(player, config)
        CreativeLogger.logVideoPlayFinish(config?.let {
            it.videoLoggerExtra
        })
        // A new play is logged only when config and s() are non-null and j() returns true. A null
        // at either step makes the comparison with true fail.
        if (config?.s()?.j() == true) {
            CreativeLogger.logVideoPlay(config.videoLoggerExtra)
        }
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
