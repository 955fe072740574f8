/*
 * Adds banner video layers as events arrive. onNotifyEvent switches on the code from event.g() and
 * passes addLayerIfAbsent a fixed VideoBannerIds id and a factory lambda, so each layer object is
 * created only when that call runs the lambda. Code 100 adds a LottieLoadingLayer and a
 * BannerCoverLayer, 104 adds a VideoProgressLayer, 113 and 116 add a LoadingLayer, and 102 adds a
 * ReplayTrialLayer. The layers that take goodsDetailPagerOperation all get the instance given to
 * this dispatcher's constructor.
 */
package com.bytedance.ep.m_trade.detail.banner.video.layer

import com.bytedance.ep.m_trade.detail.IGoodsDetailPagerOperation
import com.bytedance.ep.m_trade.detail.banner.video.VideoBannerIds
import com.bytedance.ep.m_video.entity.canPlayNext
import com.bytedance.ep.m_video.entity.addLayerIfAbsent
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.ss.android.videoshop.event.g
import com.ss.android.videoshop.context.VideoContext
import com.ss.android.videoshop.e.a.e

class BannerVideoEventDispatcher(
    private val videoContext: VideoContext,
    private val goodsDetailPagerOperation: IGoodsDetailPagerOperation
) : e {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    // Adds the banner layers that belong to the incoming event type
    override fun onNotifyEvent(event: g?): Boolean {
        // A null event matches no branch, so nothing is added.
        when (event?.g()) {
            100 -> {
                event.addLayerIfAbsent(videoContext, VideoBannerIds.thirdId, initLayer = {
                    LottieLoadingLayer()
                })
                event.addLayerIfAbsent(videoContext, VideoBannerIds.firstId, initLayer = {
                    BannerCoverLayer()
                })
            }
            104 -> {
                event.addLayerIfAbsent(videoContext, VideoBannerIds.secondId, initLayer = {
                    VideoProgressLayer(goodsDetailPagerOperation)
                })
            }
            116,
            113 -> {
                event.addLayerIfAbsent(videoContext, VideoBannerIds.fifthId, initLayer = {
                    LoadingLayer()
                })
            }
            102 -> {
                val playConfig = videoContext.q()
                playConfig?.let { config -> config.canPlayNext }
                event.addLayerIfAbsent(videoContext, VideoBannerIds.sixthId, initLayer = {
                    ReplayTrialLayer(goodsDetailPagerOperation)
                })
            }
        }
        // True is returned for every event, including null events and codes with no branch.
        return true
    }
}
