/*
 * Operations of a goods detail pager that the banner view holders look up with findDependency to
 * report media clicks, check autoplay and drive video playback.
 */
package com.bytedance.ep.m_trade.detail

interface IGoodsDetailPagerOperation {

    fun showReplayLayer()

    val isCurrentVideo: Boolean

    val videoLogExtra: Map<String, Any>

    fun jumpPurchasePage()

    fun clickMedia(position: Int)

    fun autoPlay(): Boolean

    fun canShowMoreTrialPlay(): Boolean

    fun doMoreTrialPlay()

    fun canShowPurchaseBtn(): Boolean

    fun doReplay()

    fun continuousPlayPosition(): Long
}
