/*
 * Hosts a 40 dp BottomTipsContainer in a ConstraintLayout that stays GONE until showTips runs, and
 * implements PlayTipCallback by passing tip text and show or hide calls to that container. The
 * margin setters edit this layout's own MarginLayoutParams. The left margin changes at once. The
 * bottom margin jumps while the layout is not visible and animates over 300 ms while it is. The
 * running animator is kept in a field so a newer bottom-margin request cancels the older one.
 */
package com.bytedance.ep.m_video_lesson.video.layer.playtip

import android.animation.ValueAnimator
import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import com.bytedance.ep.uikit.base.ResourceUtils
import com.bytedance.ep.uikit.widget.video.BottomTipsContainer
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect

class PlayTipLayout(context: Context) : ConstraintLayout(context), PlayTipContract.PlayTipCallback {

    companion object {
        @JvmField
        var quickRedirect: ChangeQuickRedirect? = null

        /**
         * Writes the animator's current Int value into the bottom margin and reassigns the params,
         * so the layout is redone on each frame. lastLP must be MarginLayoutParams;
         * setBottomMargin checks this before it starts the animator.
         */
        @JvmStatic
        private fun applyAnimatedBottomMargin(
            lastLP: ViewGroup.LayoutParams,
            view: PlayTipLayout,
            animation: ValueAnimator
        ) {
            // As in each method here, the body is skipped when PatchProxy reports the call as
            // handled.
            if (PatchProxy.proxy(
                    arrayOf<Any>(lastLP, view, animation),
                    null,
                    quickRedirect,
                    true,
                    22010
                ).isSupported
            ) {
                return
            }
            (lastLP as ViewGroup.MarginLayoutParams).bottomMargin = animation.animatedValue as Int
            view.layoutParams = lastLP
        }
    }

    private val tipsContainer = BottomTipsContainer(context)
    /**
     * Set only when a bottom-margin change starts while the layout is visible; it is kept so the
     * next call can cancel it.
     */
    private var marginAnimator: ValueAnimator? = null

    init {
        addView(
            tipsContainer, LayoutParams.MATCH_PARENT,
            ResourceUtils.dpToPxInt(40)
        )
        // Because the layout starts GONE, bottom-margin changes apply directly, without animation,
        // until showTips makes it visible.
        visibility = GONE
    }

    override fun setLeftMargin(margin: Int) {
        if (PatchProxy.proxy(arrayOf<Any>(margin), this, quickRedirect, false, 22012).isSupported) {
            return
        }
        val originalLP = layoutParams
        // Without margin params, for example before this view has layout params, the call does
        // nothing.
        if (originalLP is ViewGroup.MarginLayoutParams) {
            // Reassigning the params requests a relayout so the new margin is applied.
            originalLP.leftMargin = margin.toInt()
            layoutParams = originalLP
        }
    }

    override fun setBottomMargin(margin: Int) {
        if (PatchProxy.proxy(arrayOf<Any>(margin), this, quickRedirect, false, 22013).isSupported) {
            return
        }
        val originalLP = layoutParams
        if (originalLP is ViewGroup.MarginLayoutParams) {
            // A hidden layout takes the margin at once, since animating something the user cannot
            // see would only delay the final value.
            if (visibility != View.VISIBLE) {
                originalLP.bottomMargin = margin.toInt()
                layoutParams = originalLP
            } else {
                // Cancelling the running animation stops two animators from writing the same
                // margin in turn.
                marginAnimator?.cancel()

                marginAnimator =
                    ValueAnimator.ofInt(originalLP.bottomMargin, margin.toInt())
                marginAnimator?.duration = 300
                marginAnimator?.addUpdateListener { animation ->
                    applyAnimatedBottomMargin(
                        originalLP,
                        this@PlayTipLayout,
                        animation
                    )
                }
                marginAnimator?.start()
            }
        }
    }

    override fun updateTips(tips: CharSequence?): Boolean {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(tips), this, quickRedirect, false, 22011)
        if (result.isSupported) {
            return result.result as Boolean
        }
        // A null tips value becomes an empty string before it reaches the container; the returned
        // Boolean is the container's own result.
        return tipsContainer.updateTips(tips ?: "")
    }

    override fun showTips(tips: CharSequence?, delayHide: Int) {
        if (PatchProxy.proxy(arrayOf<Any?>(tips, delayHide), this, quickRedirect, false, 22014).isSupported) {
            return
        }
        visibility = View.VISIBLE
        // tips must be non-null, because the !! throws NullPointerException otherwise. The layout
        // is made visible before the container shows the text.
        tipsContainer.showTips(tips!!)
    }

    override fun toggleTips(shown: Boolean, delayHide: Int) {
        if (PatchProxy.proxy(
                arrayOf<Any>((if (shown) 1 else 0).toByte(), delayHide),
                this,
                quickRedirect,
                false,
                22015
            ).isSupported
        ) {
            return
        }
        // Only the container shows or hides here; this layout's own visibility stays as it was.
        if (shown) {
            tipsContainer.show()
        } else {
            tipsContainer.hide()
        }
    }
}
