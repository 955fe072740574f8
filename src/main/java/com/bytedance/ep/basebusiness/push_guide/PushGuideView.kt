/*
 * Shows a push-permission banner pinned to the bottom of a given root view. It slides up, waits,
 * then fades out and removes itself. show() adds the view 100dp below its resting place and
 * reports the show. The init block posts showAndAutoHide, which runs the elastic slide-in and
 * schedules the hide on the view's own handler. Every hide path goes through
 * animateVisibility(false), which first clears that handler's pending callbacks, so a manual close
 * cancels the five-second timer. The end of the fade removes the view from its parent.
 */
package com.bytedance.ep.basebusiness.push_guide

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.bytedance.common.utility.collection.WeakHandler
import com.bytedance.ep.basebusiness.R
import com.bytedance.ep.basebusiness.uikit.anim.ElasticInterpolator
import com.bytedance.ep.basebusiness.uikit.anim.buildAnimator
import com.bytedance.ep.uikit.base.ResourceUtils

class PushGuideView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    var eventPage: String? = null
    /**
     * Holds the pending auto-hide callback. It is cleared on hide and on detach so the callback
     * cannot run after the banner is gone.
     */
    private val handler = WeakHandler(null)

    companion object {

        @JvmStatic
        fun show(root: ViewGroup, marginBottom: Int, eventPage: String) {
            val guideView = PushGuideView(root.context).apply {
                this.eventPage = eventPage
            }
            val lp = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT).apply {
                gravity = Gravity.BOTTOM
                bottomMargin = marginBottom
            }
            // Starting at the slide-in's own start offset keeps the banner from showing for a
            // frame at its resting position before the posted animation begins.
            guideView.translationY = ResourceUtils.dpToPxInt(100).toFloat()
            root.addView(guideView, lp)

            PushGuideManager.reportPopupShow(eventPage)
        }

        private fun onCloseClicked(guideView: PushGuideView, view: View) {
            guideView.animateVisibility(false)
        }

        private fun onConfirmClicked(guideView: PushGuideView, view: View) {
            PushGuideManager.requestPushPermission()
            guideView.animateVisibility(false)
            PushGuideManager.reportPopupClick(guideView.eventPage.orEmpty())
        }

        // Slides the view in and hides it again after five seconds
        private fun showAndAutoHide(guideView: PushGuideView) {
            guideView.animateVisibility(true)
            guideView.handler.postDelayed({
                hideDelayed(guideView)
            }, 5000)
        }

        private fun hideDelayed(guideView: PushGuideView){
            guideView.animateVisibility(false)
        }
        
        private fun removeSelf(guideView: PushGuideView){
            guideView.removeFromParent()
        }
    }

    init {
        addView(LayoutInflater.from(context).inflate(R.layout.layout_push_guide_view, this, false))
        findViewById<ImageView>(R.id.ivClose).setOnClickListener { onCloseClicked(this, it) }
        findViewById<TextView>(R.id.btnConfirm).setOnClickListener { onConfirmClicked(this, it) }
        // Posting runs the slide-in on a later main-thread turn, after show() has already added
        // the view to root.
        post {
            showAndAutoHide(this)
        }
    }

    override fun onDetachedFromWindow() {
        // Drops the pending auto-hide so it does not fire on a detached view, for example when the
        // root removes the banner before the five seconds pass.
        handler.removeCallbacksAndMessages(null)
        super.onDetachedFromWindow()
    }

    private fun removeFromParent() {
        // A view that has already been removed has no parent, and then nothing happens.
        if (parent != null && parent is ViewGroup) {
            (parent as ViewGroup).removeView(this)
        }
    }

    private fun animateVisibility(visible: Boolean) {
        if (!visible) {
            // Clearing first means a close or confirm tap cancels the five-second timer, so the
            // timer does not start a second fade later.
            handler.removeCallbacksAndMessages(null)
        }
        if (visible) {
            buildAnimator {
                // onStart resets translationY so every slide begins from the same offset: 100dp
                // down to 0 over 694ms, overshooting elastically.
                onStart = {
                    translationY = ResourceUtils.dpToPxInt(100).toFloat()
                }
                animate {
                    targets = listOf(this@PushGuideView)
                    animateTranslationY(ResourceUtils.dpToPxInt(100).toFloat(), 0f)
                    interpolator = ElasticInterpolator(0.816f)
                    duration = 694
                }
            }.startAnimator()
        } else {
            buildAnimator {
                animate {
                    targets = listOf(this@PushGuideView)
                    // Hiding fades alpha from 1 to 0 in 180ms without moving the view. Removal
                    // waits for onEnd so the fade can be seen.
                    animateAlpha(1f, 0f)
                    interpolator = LinearInterpolator()
                    duration = 180
                }
                onEnd = {
                    removeSelf(this@PushGuideView)
                }
            }.startAnimator()
        }
    }
}
