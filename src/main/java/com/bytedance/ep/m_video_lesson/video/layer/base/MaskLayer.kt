/*
 * A slide-in overlay panel with a fading backdrop, built from an inflated layout that has a
 * content view, a blank area and a mask panel. animateShow and animateHide run two parallel
 * animations of 496 ms each: the content slides horizontally by its own width while the blank area
 * and mask fade. The public show and dismiss entry points choose between these animations and an
 * immediate change. Taps on the blank area go through a gesture detector, which calls a
 * caller-supplied handler if one is set and otherwise dismisses the layer.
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

class MaskLayer(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), OverlayLayer {

    // lambda 监听
    private var onClickBlank: (() -> Unit)? = null
    /**
     * Set only by animateHide, in onStart, and cleared in onEnd, so a second hide request during a
     * running hide is dropped; animateShow never reads or sets it.
     */
    private var isAnimating = false

    /**
     * Stored through the OverlayLayer setters; animateShow invokes onShowCallback, and animateHide
     * invokes onDismissCallback only when asked to.
     */
    private var onShowCallback: (() -> Unit)? = null
    private var onDismissCallback: (() -> Unit)? = null

    override fun getOnDismissCallback(): (() -> Unit)? {
        return onDismissCallback
    }

    override fun getOnShowCallback(): (() -> Unit)? {
        return onShowCallback
    }

    fun getMaskView(): View {
        val maskView = findViewById<View>(VideoLessonResources.IdRes.maskPanelView)
        return maskView
    }

    override fun getContentView(): ConstraintLayout {
        return findViewById(VideoLessonResources.IdRes.contentView)
    }

    override fun setOnDismissCallback(callback: (() -> Unit)?) {
        onDismissCallback = callback
    }

    override fun setOnShowCallback(callback: (() -> Unit)?) {
        onShowCallback = callback
    }

    override fun setOnClickBlank(onClick: () -> Unit) {
        onClickBlank = onClick
    }

    /**
     * The dismiss callback fires when the animation starts, not when it ends. The layer becomes
     * GONE only in onEnd.
     */
    private fun animateHide(needDismissCallback: Boolean) {
        if (isAnimating) {
            return
        }
        quickAnimate {
            together {
                animate {
                    setTargets(listOf(findViewById<ConstraintLayout>(VideoLessonResources.IdRes.contentView)))
                    // The width is read when the animation is built; for a width of 360 the
                    // content moves from 0 to 360, and an unmeasured width of 0 gives no slide.
                    animateTranslationX(0f, getContentView().width.toFloat())
                    interpolator = OvershootInterpolator(4.0f)
                    duration = 496
                }
                animate {
                    setTargets(listOf(findViewById<View>(VideoLessonResources.IdRes.blankAreaView), findViewById<View>(VideoLessonResources.IdRes.maskPanelView)))
                    animateAlpha()
                    interpolator = OvershootInterpolator(4.0f)
                    duration = 496
                }
            }
            onStart {
                isAnimating = true
                if (needDismissCallback) {
                    onDismissCallback?.invoke()
                }
            }
            onEnd {
                isAnimating = false
                visibility = View.GONE
            }
        }.startSequence()
    }

    /**
     * With true, the layer is hidden at once with no animation; with false, it runs animateShow.
     */
    override fun setAnimated(withAnimation: Boolean) {
        if (withAnimation) {
            visibility = View.GONE
        } else {
            animateShow()
        }
    }

    /**
     * With true, this returns without doing anything; with false, it runs animateHide.
     */
    override fun dismissWithAnimation(useAnimation: Boolean, needDismissCallback: Boolean) {
        if (useAnimation) {
            return
        } else {
            animateHide(needDismissCallback)
        }
    }

    private fun animateShow() {
        quickAnimate {
            together {
                animate {
                    setTargets(listOf(findViewById<ConstraintLayout>(VideoLessonResources.IdRes.contentView)))
                    // The content starts one full width to the side and returns to 0, mirroring
                    // animateHide.
                    animateTranslationX(getContentView().width.toFloat(), 0f)
                    interpolator = OvershootInterpolator(4.0f)
                    duration = 496
                }
                animate {
                    setTargets(listOf(findViewById<View>(VideoLessonResources.IdRes.blankAreaView), findViewById<View>(VideoLessonResources.IdRes.maskPanelView)))
                    animateAlpha()
                    interpolator = OvershootInterpolator(4.0f)
                    duration = 496
                }
            }
            onStart {
                // The views are made visible before the animation runs, because a previous hide
                // leaves the whole layer GONE.
                findViewById<ConstraintLayout>(VideoLessonResources.IdRes.contentView).visibility = VISIBLE
                findViewById<View>(VideoLessonResources.IdRes.blankAreaView).visibility = VISIBLE
                findViewById<View>(VideoLessonResources.IdRes.maskPanelView).visibility = VISIBLE
                visibility = View.VISIBLE
                onShowCallback?.invoke()
            }
        }.startSequence()
    }

    /**
     * The mask color with alpha 230, paired with 0, which on Android is fully transparent.
     */
    private val gradientColors = intArrayOf(ResourceUtils.withAlpha(ResourceUtils.getColor(com.bytedance.ep.m_video_lesson.R.color.video_lesson_panel_mask), 230), 0)

    /**
     * Returning true marks the tap as consumed. Without an onClickBlank handler, the tap dismisses
     * the layer using the interface's default arguments.
     */
    private val gestureDetector: GestureDetectorCompat = GestureDetectorCompat(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onSingleTapUp(e: MotionEvent): Boolean {
            if (onClickBlank != null) {
                onClickBlank?.invoke()
            } else {
                dismissWithAnimation()
            }
            return true
        }
    })

    /**
     * Property initializers above this block run first, so gestureDetector exists before the touch
     * listener is attached.
     */
    init {
        inflate(context, VideoLessonResources.LayoutRes.maskLayer, this)
        findViewById<View>(VideoLessonResources.IdRes.maskPanelView).setOnClickListener { onMaskClick(it) }
        findViewById<View>(VideoLessonResources.IdRes.blankAreaView).setOnTouchListener { v, event -> handleTouch(v, event) }
    }

    // Swallows clicks on the mask panel
    private fun onMaskClick(v: View) {
    }

    // Taps on the blank area are routed through the gesture detector
    private fun handleTouch(v: View, event: MotionEvent): Boolean {
        // The detector needs the whole event stream, starting with ACTION_DOWN, to recognise a
        // single tap.
        gestureDetector.onTouchEvent(event)
        // Returning true for every event, including ACTION_DOWN, keeps later events arriving here
        // and stops them from passing to views underneath.
        return true
    }

    companion object
}
