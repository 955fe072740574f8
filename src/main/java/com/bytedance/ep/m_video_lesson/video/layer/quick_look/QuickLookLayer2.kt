/*
 * Shows a quick-look overlay on a video: a hide button at the top, and seek backward, seek forward
 * and reset buttons at the bottom, plus a progress bar, all inflated from one layout. Clicks and
 * visibility changes are passed to a QuickLookContract.QuickLookCallback from setCallback; until
 * one is set, they are dropped. showLayer makes the layer visible, then, on posted messages, sizes
 * a Space placeholder and tells the callback to switch play mode on. toggleLayer fades and slides
 * the buttons in or out, and hideLayer removes the layer at once. The shared layerShowing flag
 * drives toggling and the offset that getBottomOffset reports.
 */
package com.bytedance.ep.m_video_lesson.video.layer.quick_look

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.view.animation.PathInterpolator
import android.widget.ProgressBar
import android.widget.Space
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams

import com.bytedance.ep.basebusiness.uikit.anim.quickAnimate
import com.bytedance.ep.m_video_lesson.VideoLessonResources
import com.bytedance.ep.uikit.base.ResourceUtils
import com.bytedance.ep.utils.DrawableUtils
import com.bytedance.ep.utils.NumberUtils
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.ss.android.videoshop.api.VideoPlayer
import com.ss.android.videoshop.entity.PlayConfig

class QuickLookLayer2 constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {

    init {
        // The layout must be inflated into this view before initViews, because every findViewById
        // in this class looks up its children.
        LayoutInflater.from(context).inflate(VideoLessonResources.LayoutRes.quick_look_layer, this)
        initViews()
    }

    /**
     * Every click handler and visibility change reads this with a safe call, so they do nothing
     * until setCallback is called.
     */
    private var callback: QuickLookContract.QuickLookCallback? = null

    fun setCallback(callback: QuickLookContract.QuickLookCallback) {
        // Like every method here, this returns at once when PatchProxy.proxy reports the call as
        // supported. Value-returning methods then return the proxied result instead.
        if (PatchProxy.proxy(arrayOf<Any>(callback), this, changeQuickRedirect, false, 22070).isSupported) return
        this.callback = callback
    }

    private fun initViews() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 22058).isSupported) return
        // Only the hide button gets a generated rounded background with an 8dp corner radius. The
        // other buttons keep what the layout gives them.
        findViewById<TextView>(VideoLessonResources.Id.btnHide).setBackground(
            DrawableUtils.createRoundedSolid(
                ResourceUtils.dpToPxInt(8),
                ContextCompat.getColor(context, VideoLessonResources.ColorId.quick_look_button_bg)
            )
        )
        findViewById<TextView>(VideoLessonResources.Id.btnHide).setOnClickListener { view ->
            onClickHide(view)
        }
        findViewById<TextView>(VideoLessonResources.Id.btnFastBackward).setOnClickListener { view ->
            onClickBackward(view)
        }
        findViewById<TextView>(VideoLessonResources.Id.btnFastForward).setOnClickListener { view ->
            onClickForward(view)
        }
        findViewById<TextView>(VideoLessonResources.Id.videoResetButton).setOnClickListener { view ->
            onClickReset(view)
        }
    }

    /**
     * Set by showLayer, hideLayer and animateLayers. It decides the next toggle direction and
     * which branch getBottomOffset takes.
     */
    var layerShowing = false

    fun showLayer(show: Boolean) {
        if (PatchProxy.proxy(arrayOf(show), this, changeQuickRedirect, false, 22061).isSupported) return
        // The layer becomes visible at once, but the Space resize and the callback come later,
        // through the posted scheduleLayoutAdjust.
        layerShowing = true
        visibility = VISIBLE
        scheduleLayoutAdjust(show)
    }

    private fun onClickHide(view: View) {
        if (PatchProxy.proxy(arrayOf(this, view), null, changeQuickRedirect, true, 22063).isSupported) return
        callback?.setQuickLookVisible(false)
    }

    private fun onClickBackward(view: View) {
        if (PatchProxy.proxy(arrayOf(this, view), null, changeQuickRedirect, true, 22062).isSupported) return
        callback?.seekBackward()
    }

    private fun onClickForward(view: View) {
        if (PatchProxy.proxy(arrayOf(this, view), null, changeQuickRedirect, true, 22073).isSupported) return
        callback?.seekForward()
    }

    private fun onClickReset(view: View) {
        if (PatchProxy.proxy(arrayOf(this, view), null, changeQuickRedirect, true, 22065).isSupported) return
        callback?.disableQuickLook()
    }

    fun updateProgress(progress: Long, max: Long) {
        if (PatchProxy.proxy(arrayOf(progress, max), this, changeQuickRedirect, false, 22075).isSupported) return
        // Max is set before progress so the progress value is checked against the new max. Both
        // Long values are narrowed with toInt.
        findViewById<ProgressBar>(VideoLessonResources.Id.progressBar).max = max.toInt()
        findViewById<ProgressBar>(VideoLessonResources.Id.progressBar).progress = progress.toInt()
    }

    fun hideLayer() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 22066).isSupported) return
        // Unlike toggleLayer, this has no animation: the whole layer goes GONE and the callback is
        // told to leave the play mode.
        layerShowing = false
        visibility = GONE
        callback?.switchPlayMode(false)
    }

    private fun getAnimateTopLayout(): List<View> {
        val result = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 22060)
        if (result.isSupported) return result.result as List<View>
        // These views slide down from above when shown. getAnimateBottomLayout's views slide up
        // from below.
        return listOf(findViewById<TextView>(VideoLessonResources.Id.btnHide))
    }

    private fun getAnimateBottomLayout(): List<View> {
        val result = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 22069)
        if (result.isSupported) return result.result as List<View>
        return listOf(
            findViewById<TextView>(VideoLessonResources.Id.btnFastForward),
            findViewById<TextView>(VideoLessonResources.Id.btnFastBackward),
            findViewById<View>(VideoLessonResources.Id.bottomDecorStart),
            findViewById<TextView>(VideoLessonResources.Id.videoResetButton),
            findViewById<View>(VideoLessonResources.Id.bottomDecorEnd)
        )
    }

    fun toggleLayer() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 22074).isSupported) return
        // The direction is the opposite of the current flag. animateLayers stores it, so two calls
        // in a row show and then hide.
        val show = !layerShowing
        animateLayers(show, getAnimateTopLayout(), getAnimateBottomLayout())
        callback?.switchPlayMode(show)
    }

    fun setResetButtonVisible(show: Boolean) {
        if (PatchProxy.proxy(arrayOf(show), this, changeQuickRedirect, false, 22068).isSupported) return
        // This only changes the reset button's visibility. It does not touch the alpha and
        // translation that toggleLayer animates.
        findViewById<TextView>(VideoLessonResources.Id.videoResetButton).isVisible = show
    }

    private fun scheduleLayoutAdjust(show: Boolean) {
        if (PatchProxy.proxy(arrayOf(show), this, changeQuickRedirect, false, 22059).isSupported) return
        // Posting defers the resize until the view has been measured, so that width and height in
        // updateSpaceLayout are not still zero.
        post {
            updateSpaceLayout(show, this)
        }
    }

    fun getBottomOffset(videoPlayer: VideoPlayer?, playEntity: PlayConfig): Int {
        val result = PatchProxy.proxy(arrayOf(videoPlayer, playEntity), this, changeQuickRedirect, false, 22067)
        if (result.isSupported) return result.result as Int
        // For example, with a height of 800, a Space bottom of 700, a backward button 40 high and
        // a bottom margin of 16, the result is 100 + 40 + 16 = 156. The button's margin counts
        // only when its params are MarginLayoutParams; otherwise it is 0.
        if (layerShowing) {
            val btnFastBackward = findViewById<TextView>(VideoLessonResources.Id.btnFastBackward)
            return height - findViewById<Space>(VideoLessonResources.Id.constraint).bottom + btnFastBackward.height + ((btnFastBackward.layoutParams as? MarginLayoutParams)?.bottomMargin ?: 0)
        } else if (videoPlayer?.isAdaptiveSession == true && playEntity.isVerticalVideo()) {
            // Without the layer, only adaptive sessions playing vertical video report the gap
            // below the Space, such as 800 - 700 = 100. All other cases return 0.
            return height - findViewById<Space>(VideoLessonResources.Id.constraint).bottom
        }
        return 0
    }

    private fun animateLayers(show: Boolean, topViews: List<View>, bottomViews: List<View>) {
        if (PatchProxy.proxy(arrayOf(show, topViews, bottomViews), this, changeQuickRedirect, false, 22064).isSupported) return
        // The flag is updated before the animation starts, so a toggle during a running animation
        // reverses from the new state.
        layerShowing = show
        quickAnimate {
            together {
                animate {
                    // All top and bottom views fade together in 180ms, faster than the 400ms
                    // slides. When hiding, views end at alpha 0 but stay VISIBLE.
                    targets = ArrayList<View>().apply {
                        addAll(topViews)
                        addAll(bottomViews)
                    }
                    if (show) {
                        animateAlpha(0f, 1f)
                    } else {
                        animateAlpha(1f, 0f)
                    }
                    duration = 180
                    interpolator = LinearInterpolator()
                }
                // Top views move between -50dp and 0. Bottom views below move between +50dp and 0,
                // both on the same curve and over 400ms.
                animate {
                    targets = topViews
                    if (show) {
                        animateTranslationY(
                            ResourceUtils.dpToPx(- 50f), ResourceUtils.dpToPx(0f)
                        )
                    } else {
                        animateTranslationY(
                            ResourceUtils.dpToPx(0f), ResourceUtils.dpToPx(- 50f)
                        )
                    }
                    interpolator = PathInterpolator(0.34f, 0.69f, 0.1f, 1f)
                    duration = 400
                }
                animate {
                    targets = bottomViews
                    if (show) {
                        animateTranslationY(ResourceUtils.dpToPx(50f), 0f)
                    } else {
                        animateTranslationY(0f, ResourceUtils.dpToPx(50f))
                    }
                    interpolator = PathInterpolator(0.34f, 0.69f, 0.1f, 1f)
                    duration = 400
                }
                duration = 400
            }
            onStart {
                // Forcing VISIBLE at start lets a toggle show a layer that hideLayer left GONE.
                visibility = VISIBLE
            }
        }.start()
    }

    companion object {
        var changeQuickRedirect: ChangeQuickRedirect? = null
        /**
         * Static so that only the layer passed in is touched. The posted lambda in
         * scheduleLayoutAdjust supplies it.
         */
        private fun updateSpaceLayout(show: Boolean, layer: QuickLookLayer2) {
            if (PatchProxy.proxy(arrayOf(show, layer), null, changeQuickRedirect, true, 22071).isSupported) return
            // 按 16:9 比例调整占位 Space 的尺寸
            if (show) {
                layer.findViewById<Space>(VideoLessonResources.Id.constraint).updateLayoutParams<ViewGroup.MarginLayoutParams> {
                    width = layer.width
                    // For example, a layer 360 wide and 400 high gives max(360 * 16 / 9 = 640,
                    // 400) = 640, so the Space becomes 360 by 640 and may extend beyond the layer.
                    height = NumberUtils.maxFloat(
                        (layer.width * 16f / 9), layer.height.toFloat()
                    ).toInt()
                }
            } else {
                layer.findViewById<Space>(VideoLessonResources.Id.constraint).updateLayoutParams<ViewGroup.MarginLayoutParams> {
                    // For example, a layer 600 wide and 360 high gives max(640, 600) = 640, so the
                    // Space becomes 640 by 360.
                    width = NumberUtils.maxFloat(
                        (layer.height * 16f / 9), layer.width.toFloat()
                    ).toInt()
                    height = layer.height
                }
            }
            // This is posted again, so the callback runs on a later message after the new layout
            // params have been requested. It always passes true, whatever show was.
            layer.post {
                notifyLayerShown(layer)
            }
        }

        private fun notifyLayerShown(layer: QuickLookLayer2) {
            if (PatchProxy.proxy(arrayOf(layer), null, changeQuickRedirect, true, 22072).isSupported) return
            // If no callback has been set yet, this does nothing.
            layer.callback?.switchPlayMode(true)
        }
    }
}
