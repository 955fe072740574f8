/*
 * Owns a single 48dp Lottie view centred in the layer and maps player event codes onto it. The
 * view is created, hidden, on the first call of the two-argument override and kept in
 * loadingAnimationView; before that the handler's safe calls skip every visibility change. Code
 * 100 shows it and loops the animation with restart mode and infinite repeat; 101, 104, 112, 113
 * and 116 cancel the animation and set it GONE. Every event is still passed on to the superclass.
 */
package com.bytedance.ep.m_detail.video.layer

import android.animation.ValueAnimator
import android.view.View
import android.widget.RelativeLayout
import com.airbnb.lottie.LottieAnimationView
import com.bytedance.ep.m_detail.video.VideoCode
import com.bytedance.ep.uikit.base.ResourceUtils
import com.ss.android.videoshop.api.o
import com.ss.android.videoshop.event.g
import com.ss.android.videoshop.e.a.b_2

/**
 * The guide video's loading animation: shown when a video is set, hidden once it plays or fails.
 */
class DetailLoadingLayer : b_2() {

    var loadingAnimationView: LottieAnimationView? = null

    override fun b(): Int = VideoCode.thirdCode

    /**
     * The same six codes the event handler below switches on.
     */
    override fun c(): ArrayList<Int> = arrayListOf(100, 101, 104, 112, 113, 116)

    override fun C_(): Set<Int> = setOf(100)

    override fun a(event: g): Boolean {
        when (event.g()) {
            100 -> loadingAnimationView?.run {
                visibility = View.VISIBLE
                repeatMode = ValueAnimator.RESTART
                repeatCount = ValueAnimator.INFINITE
                playAnimation()
            }
            101, 104, 112, 113, 116 -> loadingAnimationView?.run {
                cancelAnimation()
                visibility = View.GONE
            }
        }
        return super.a(event)
    }

    override fun a(layerEvents: MutableList<Int>?, player: o?) {
        super.a(layerEvents, player)
        if (loadingAnimationView == null) {
            val size = ResourceUtils.dpToPxInt(48)
            val lp = RelativeLayout.LayoutParams(size, size)
            lp.addRule(RelativeLayout.CENTER_IN_PARENT)
            val view = LottieAnimationView(S())
            view.setAnimation("uikit_anim_loading_light.json")
            view.visibility = View.GONE
            a(view, A_(), lp)
            loadingAnimationView = view
        }
    }
}
