/*
 * Fades a full-size replay panel in and out over a video banner and turns taps on three of its
 * child views into calls on a BannerLayerContract.LayerCallback. showMessage makes the panel
 * visible and fades alpha from 0 to 1. clear fades alpha back to 0 and hides the panel when that
 * fade ends. setCallback stores the callback and sets the subtitle, price and container visibility
 * from the callback's answers, so it must run again whenever those answers may change.
 */
package com.bytedance.ep.m_trade.detail.banner.video.layer

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import com.bytedance.common.utility.UIUtils
import com.bytedance.ep.m_trade.TradeResources
import com.bytedance.ep.m_trade.binding.TradeItemBinding

class ReplayLayerView(context: Context?) : LinearLayout(context, null, 0),
    BannerLayerContract.LayerView {

    /**
     * Bound lazily because its first read, in init, has to come after inflate has added the
     * layout's children to this view.
     */
    private val binding: TradeItemBinding by lazy {
        TradeItemBinding.bind(this)
    }

    init {
        inflate(context, TradeResources.LayoutIds.replayLayout, this)
        binding.infoLayout.setOnClickListener { onReplayClick(this, it) }
        binding.subtitleView.setOnClickListener { onMoreTrialClick(this, it) }
        binding.priceView.setOnClickListener { onPurchaseClick(this, it) }
        gravity = Gravity.CENTER
        visibility = View.GONE
        setBackgroundResource(TradeResources.ColorResources.backgroundColor)
    }

    /**
     * Declared after the init block, so it is set to null only once init has run; init must not
     * assign it. Until setCallback runs, the three taps reach no callback.
     */
    private var callback: BannerLayerContract.LayerCallback? = null

    override fun showMessage(isTrial: Boolean, playUrl: String?) {
        visibility = View.VISIBLE
        getShowAnimator().start()
    }

    private var showAnimator: Animator? = null

    private var dismissAnimator: Animator? = null

    private fun getShowAnimator(): Animator {
        if (showAnimator == null) {
            showAnimator = ObjectAnimator.ofFloat(this, "alpha", 0f, 1f)
                .setDuration(300)
        }
        return showAnimator!!
    }

    private fun getDismissAnimator(): Animator {
        if (dismissAnimator == null) {
            dismissAnimator = ObjectAnimator.ofFloat(this, "alpha", 1f, 0f)
                .setDuration(300)
            // Added only when the animator is first built, so every dismiss ends with the view
            // GONE, which is the state clear checks.
            dismissAnimator?.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    UIUtils.setViewVisibility(this@ReplayLayerView, View.GONE)
                }
            })
        }
        return dismissAnimator!!
    }

    override fun setCallback(callback: BannerLayerContract.LayerCallback) {
        this.callback = callback
        binding.subtitleView.visibility = if (callback.isMuted()) View.VISIBLE else View.GONE
        binding.priceView.visibility = if (callback.isFullScreen()) View.VISIBLE else View.GONE
        binding.container.visibility = if (callback.isFullScreen()) View.VISIBLE else View.GONE
    }

    override fun clear() {
        // Skips the fade when the panel is already GONE, so repeated clear calls do not replay the
        // 1-to-0 alpha animation.
        if (visibility != View.GONE) {
            getDismissAnimator().start()
        }
    }

    companion object {

        /**
         * Starts the fade-out first, then calls onPlay; with no callback set, only the fade
         * happens.
         */
        private fun onReplayClick(replayLayerView: ReplayLayerView, view: View) {
            replayLayerView.clear()
            replayLayerView.callback?.onPlay()
        }

        private fun onMoreTrialClick(replayLayerView: ReplayLayerView, view: View) {
            replayLayerView.callback?.onComplete()
        }

        private fun onPurchaseClick(replayLayerView: ReplayLayerView, view: View) {
            replayLayerView.callback?.onPause()
        }
    }
}
