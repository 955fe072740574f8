/*
 * A video layer that puts a looping Lottie animation in a 1dp strip along the bottom of A_(). The
 * view is created once, when a(list, player) runs. After that, event 100 starts the animation, and
 * codes 111, 112, 116, 101, 113, 109 and 104 hide it. Code 107 is listed in both c() and C_() but
 * matches no branch, so it leaves the view as it is. Each method first defers to PatchProxy.proxy
 * when it reports a supported result.
 */
package com.bytedance.ep.m_trade.detail.banner.video.layer

import android.animation.ValueAnimator
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import com.airbnb.lottie.LottieAnimationView
import com.bytedance.ep.m_trade.detail.banner.video.VideoBannerIds
import com.bytedance.ep.uikit.base.ResourceUtils
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.ss.android.videoshop.api.o
import com.ss.android.videoshop.event.g
import com.ss.android.videoshop.e.a.b_2

class LottieLoadingLayer : b_2() {

    /**
     * Assigned only in createAnimationView. showAnimation and hideAnimation read it, so a(list,
     * player) must run before any event that reaches those methods.
     */
    internal lateinit var loadingAnimationView: LottieAnimationView

    override fun b(): Int {
        val result = PatchProxy.proxy(emptyArray(), this, changeQuickRedirect, false, 16035)
        if (result.isSupported) {
            return result.result as Int
        }
        // Returns thirdId, which is 300.
        return VideoBannerIds.thirdId
    }

    override fun c(): ArrayList<Int> {
        val result = PatchProxy.proxy(emptyArray(), this, changeQuickRedirect, false, 16036)
        if (result.isSupported) {
            @Suppress("UNCHECKED_CAST")
            return result.result as ArrayList<Int>
        }
        // a(event) starts on 100, hides on seven of the others, and does nothing for 107.
        return arrayListOf(
            100,
            104,
            112,
            107,
            111,
            109,
            101,
            113,
            116
        )
    }

    override fun a(event: g?): Boolean {
        val result = PatchProxy.proxy(arrayOf(event), this, changeQuickRedirect, false, 16038)
        if (result.isSupported) {
            return result.result as Boolean
        }
        // A null event yields a null type, which matches no branch, so nothing changes.
        val eventType = event?.g()
        if (eventType == 100) {
            showAnimation()
        } else if (eventType == 111
            || eventType == 112
            || eventType == 116
            || eventType == 101
            || eventType == 113
            || eventType == 109
            || eventType == 104
        ) {
            hideAnimation()
        }
        return super.a(event)
    }

    override fun C_(): Set<Int> {
        val result = PatchProxy.proxy(emptyArray(), this, changeQuickRedirect, false, 16040)
        if (result.isSupported) {
            @Suppress("UNCHECKED_CAST")
            return result.result as Set<Int>
        }
        // Contains 107, even though a(event) takes no action for it.
        return setOf(100, 107)
    }

    override fun a(list: MutableList<Int>?, player: o?) {
        if (PatchProxy.proxy(arrayOf(list, player), this, changeQuickRedirect, false, 16037).isSupported) {
            return
        }
        super.a(list, player)
        // Runs after the base call. The isInitialized guard inside makes repeated attach calls
        // reuse the existing view.
        createAnimationView()
    }

    private fun createAnimationView() {
        if (PatchProxy.proxy(emptyArray(), this, changeQuickRedirect, false, 16033).isSupported) {
            return
        }
        if (!this::loadingAnimationView.isInitialized) {
            // Width -1 is MATCH_PARENT, and height is 1dp converted to pixels. Aligning to the
            // parent bottom puts the strip at the lower edge.
            val params = RelativeLayout.LayoutParams(-1, ResourceUtils.dpToPxInt(1))
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE)
            loadingAnimationView = LottieAnimationView(S())
            a(loadingAnimationView, A_(), params)
            // The animation loads from the asset named video_loading.json.
            loadingAnimationView.setAnimation("video_loading.json")
            loadingAnimationView.scaleType = ImageView.ScaleType.CENTER_CROP
        }
    }

    private fun showAnimation() {
        if (PatchProxy.proxy(emptyArray(), this, changeQuickRedirect, false, 16034).isSupported) {
            return
        }
        loadingAnimationView.visibility = View.VISIBLE
        loadingAnimationView.repeatMode = ValueAnimator.RESTART
        // A repeat count of Int.MAX_VALUE with RESTART makes every cycle start again from the
        // first frame, so in practice it keeps looping.
        loadingAnimationView.repeatCount = Int.MAX_VALUE
        loadingAnimationView.playAnimation()
    }

    private fun hideAnimation() {
        if (PatchProxy.proxy(emptyArray(), this, changeQuickRedirect, false, 16039).isSupported) {
            return
        }
        // Only visibility is changed; playAnimation is not undone here.
        loadingAnimationView.visibility = View.GONE
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
