/*
 * Defines a layer-view interface that takes a LayerCallback through setCallback, plus that
 * callback's play, pause, complete, muted and full-screen methods.
 */
package com.bytedance.ep.m_trade.detail.banner.video.layer

interface BannerLayerContract {
    interface LayerView {
        fun setCallback(callback: LayerCallback)
        fun showMessage(needLogin: Boolean, msg: String?)
        fun clear()
    }

    interface LayerCallback {
        fun onPlay()

        fun onPause()

        fun onComplete()

        fun isMuted(): Boolean

        fun isFullScreen(): Boolean
    }
}
