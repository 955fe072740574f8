/*
 * A playback listener that reports a try-play to ProductDetailPlayLogger, passing the config's
 * videoLoggerExtra. a(player, config) reports with false and m(player, config) reports with true,
 * each after its base call. d and e only forward to the base class. Each override returns early
 * when PatchProxy.proxy reports a supported result.
 */
package com.bytedance.ep.m_trade.detail.banner.video.listener

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.ep.m_trade.detail.banner.video.logger.ProductDetailPlayLogger
import com.bytedance.ep.m_video.entity.videoLoggerExtra
import com.ss.android.videoshop.api.h
import com.ss.android.videoshop.api.o
import com.ss.android.videoshop.entity.b_2

/**
 * 播放监听器
 */
class PlaybackLogListener : h.a_2() {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun a(player: o?, config: b_2?) {
        if (PatchProxy.proxy(arrayOf(player, config), this, changeQuickRedirect, false, 16097).isSupported) {
            return
        }
        super.a(player, config)
        // The flag is false here and true in m, which is the only difference between the two
        // reports.
        ProductDetailPlayLogger.reportTryPlay(config.videoLoggerExtra, false)
    }

    override fun m(player: o?, config: b_2?) {
        if (PatchProxy.proxy(arrayOf(player, config), this, changeQuickRedirect, false, 16096).isSupported) {
            return
        }
        super.m(player, config)
        ProductDetailPlayLogger.reportTryPlay(config.videoLoggerExtra, true)
    }

    override fun d(player: o?, config: b_2?) {
        if (PatchProxy.proxy(arrayOf(player, config), this, changeQuickRedirect, false, 16095).isSupported) {
            return
        }
        // Adds nothing beyond the patch check; the base behaviour is kept.
        super.d(player, config)
    }

    override fun e(player: o?, config: b_2?) {
        if (PatchProxy.proxy(arrayOf(player, config), this, changeQuickRedirect, false, 16098).isSupported) {
            return
        }
        super.e(player, config)
    }


}
