/*
 * Shows a bottom panel over a dimming mask as an overlay layer, sliding it up into place on show
 * and back down on dismiss. setAnimated(false) runs the show animation, which makes the panel,
 * blank area and mask visible and fires the show callback as it starts. A tap on the blank area
 * goes to the blank-click callback if one is set, and otherwise starts the dismiss animation.
 * Dismissing can fire the dismiss callback when it starts, and the layer is set to GONE when it
 * ends; the dismissed flag is shared by both ends of that animation.
 */
package com.bytedance.ep.m_video_lesson.video.layer.base

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.GestureDetectorCompat
import com.bytedance.ep.basebusiness.uikit.anim.quickAnimate
import com.bytedance.ep.m_video_lesson.VideoLessonResources
import com.bytedance.ep.uikit.animation.OvershootInterpolator
import com.bytedance.ep.uikit.base.ResourceUtils

class VideoPanelLayer constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), OverlayLayer {

    private var showCallback: (() -> Unit)? = null
    override fun getOnShowCallback(): (() -> Unit)? {
        return showCallback
    }
    override fun setOnShowCallback(showCallback: (() -> Unit)?) {
        this.showCallback = showCallback
    }
    private var dismissCallback: (() -> Unit)? = null
    override fun getOnDismissCallback(): (() -> Unit)? {
        return dismissCallback
    }
    override fun setOnDismissCallback(dismissCallback: (() -> Unit)?) {
        this.dismissCallback = dismissCallback
    }
    private var blankClickCallback: (() -> Unit)? = null

    // True while the dismiss animation is running.
    private var dismissed: Boolean = false

    /**
     * Recomputed on every read and truncated by toInt; for example, a max screen size of 2400
     * gives 1440.
     */
    private val portraitPanelHeight get() = (ResourceUtils.getMaxScreenSize() * 0.6f).toInt()

    override fun getContentView(): ConstraintLayout {
        return findViewById(VideoLessonResources.IdRes.contentView)
    }

    val maskView: View get() = findViewById(VideoLessonResources.IdRes.maskPanelView)

    private val gradientColors = intArrayOf(
        ResourceUtils.withAlpha(
            ResourceUtils.getColor(com.bytedance.ep.m_video_lesson.R.color.video_lesson_panel_mask),
            230
        ), Color.TRANSPARENT
    )

    private val gestureDetector = GestureDetectorCompat(
        context,
        object : GestureDetector.SimpleOnGestureListener() {

            override fun onSingleTapUp(e: MotionEvent): Boolean {
                // If a blank-click callback is set, invoke returns Unit, which is not null, so the
                // layer is not dismissed. Only when no callback is set does the Elvis branch call
                // dismissWithAnimation.
                blankClickCallback?.invoke() ?: dismissWithAnimation()
                return true
            }
        }
    )

    init {
        View.inflate(context, VideoLessonResources.LayoutRes.videoPanelLayer, this)
        // Consumes clicks so they do not reach the views below the mask.
        findViewById<View>(VideoLessonResources.IdRes.maskPanelView).setOnClickListener { }
        // Returning true claims the whole touch sequence for the blank view, so the detector also
        // receives the later events it needs to recognise a single tap.
        findViewById<View>(VideoLessonResources.IdRes.blankView).setOnTouchListener { _, event ->
            gestureDetector.onTouchEvent(event)
            true
        }
        // The panel height is fixed once here, so later size changes are not applied. Assigning
        // the params back is what makes the new height take effect in layout.
        val panel = findViewById<ConstraintLayout>(VideoLessonResources.IdRes.contentView)
        val params = panel.layoutParams as ConstraintLayout.LayoutParams
        params.height = portraitPanelHeight
        panel.layoutParams = params
    }

    private fun showWithAnimation() {
        quickAnimate {
            together {
                animate {
                    targets = listOf(findViewById<ConstraintLayout>(VideoLessonResources.IdRes.contentView))
                    // Starts exactly one panel height below the resting position and ends at zero,
                    // so the panel rises from just off its bottom edge.
                    animateTranslationY(portraitPanelHeight.toFloat(), 0f)
                    interpolator = OvershootInterpolator(4.0f)
                    duration = 496
                }
                animate {
                    targets = listOf(
                        findViewById<View>(VideoLessonResources.IdRes.blankView),
                        findViewById<View>(VideoLessonResources.IdRes.maskPanelView)
                    )
                    alpha()
                    interpolator = OvershootInterpolator(4.0f)
                    duration = 496
                }
            }
            // Views are made visible when the animation starts rather than when it ends, so the
            // slide-in can be seen, and the show callback fires at that same moment.
            onStart {
                findViewById<ConstraintLayout>(VideoLessonResources.IdRes.contentView).visibility = View.VISIBLE
                findViewById<View>(VideoLessonResources.IdRes.blankView).visibility = View.VISIBLE
                findViewById<View>(VideoLessonResources.IdRes.maskPanelView).visibility = View.VISIBLE
                this@VideoPanelLayer.visibility = View.VISIBLE
                getOnShowCallback()?.invoke()
            }
        }.start()
    }

    override fun setOnClickBlank(onClick: () -> Unit) {
        blankClickCallback = onClick
    }

    /**
     * Hiding here is immediate: there is no animation and no dismiss callback.
     */
    override fun setAnimated(hidden: Boolean) {
        if (hidden) {
            visibility = View.GONE
        } else {
            showWithAnimation()
        }
    }

    override fun dismissWithAnimation(
        hidden: Boolean,
        withCallback: Boolean,
    ) {
        // With hidden set, this returns before any animation runs or any callback is invoked.
        if (hidden) return
        animateDismiss(withCallback)
    }

    private fun animateDismiss(withCallback: Boolean) {
        // A second dismiss that arrives while this animation is running is ignored.
        if (dismissed) return
        quickAnimate {
            together {
                animate {
                    targets = listOf(findViewById<ConstraintLayout>(VideoLessonResources.IdRes.contentView))
                    // Mirrors the show slide: the panel ends one full height down, which is the
                    // same offset the next show starts from.
                    animateTranslationY(0f, portraitPanelHeight.toFloat())
                    interpolator = OvershootInterpolator(4.0f)
                    duration = 496
                }
                animate {
                    targets = listOf(
                        findViewById<View>(VideoLessonResources.IdRes.blankView),
                        findViewById<View>(VideoLessonResources.IdRes.maskPanelView)
                    )
                    alpha()
                    interpolator = OvershootInterpolator(4.0f)
                    duration = 496
                }
            }
            // The flag is raised when the animation starts, which is also when the optional
            // dismiss callback fires, before the panel has finished leaving.
            onStart {
                dismissed = true
                if (withCallback) {
                    getOnDismissCallback()?.invoke()
                }
            }
            // Clearing the flag lets a later dismiss run again after the layer has been shown once
            // more.
            onEnd {
                dismissed = false
                visibility = View.GONE
            }
        }.start()
    }

    companion object
}
