/*
 * An abstract ConstraintLayout panel that inflates layout_dismissable_panel into itself, slides
 * its contentView in from the right and back out again, and fades gradientView and maskView
 * alongside. Construction runs initViews from init, which paints the mask and gradient, wires
 * touch handling, and then passes contentView to onContentReady for subclasses. A single tap on
 * the gradient area calls dismiss, which goes through performDismiss to animateDismiss. That
 * animation sets the dismissed flag when it starts and clears it when it ends, so repeat calls
 * made while it runs return early. The panel is GONE after a dismiss, and show makes it VISIBLE
 * again when its animation starts.
 */
package com.bytedance.ep.m_video_lesson.video.layer.widget

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.GestureDetectorCompat
import com.bytedance.ep.basebusiness.uikit.anim.quickAnimate
import com.bytedance.ep.m_video_lesson.R
import com.bytedance.ep.uikit.animation.OvershootInterpolator
import com.bytedance.ep.uikit.base.ResourceUtils

abstract class DismissablePanelLayout constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Only single-tap-up is handled, so drags and long presses on the gradient area do nothing.
     */
    private val gestureDetector: GestureDetectorCompat = GestureDetectorCompat(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onSingleTapUp(e: MotionEvent?): Boolean {
            dismiss()
            return true
        }
    })

    /**
     * 当前面板是否正在执行消失动画
     */
    private var dismissed: Boolean = false

    /**
     * This is true only while the dismiss animation runs, because onEnd resets the flag once the
     * panel is hidden.
     */
    open fun isDismissed(): Boolean {
        return dismissed
    }

    open fun dismiss() {
        performDismiss()
    }

    open fun show() {
        animateShow()
    }

    fun animateShow() {
        quickAnimate {
            together {
                animate {
                    targets(listOf(findViewById<ConstraintLayout>(R.id.contentView)))
                    // The slide starts one contentView width to the right, read when the animation
                    // is built, and ends at its resting position.
                    animateTranslationX(panelRootView.width.toFloat(), 0f)
                    interpolator(OvershootInterpolator(4F))
                    duration(496)
                }
                animate {
                    targets(listOf(findViewById<View>(R.id.gradientView), findViewById<View>(R.id.maskView)))
                    animateAlpha()
                    interpolator(OvershootInterpolator(4F))
                    duration(496)
                }
            }
            onStart {
                findViewById<View>(R.id.gradientView).visibility = VISIBLE
                findViewById<View>(R.id.maskView).visibility = VISIBLE
                // The views become visible in onStart, so a panel left GONE by a dismiss shows
                // again before it slides in.
                visibility = VISIBLE
            }
        }.start()
    }

    open fun performDismiss() {
        animateDismiss()
    }

    val panelRootView: ViewGroup
        get() = findViewById<ConstraintLayout>(R.id.contentView)

    fun animateDismiss() {
        // This guard stops a second tap during the animation from restarting it.
        if (isDismissed()) {
            return
        }
        quickAnimate {
            together {
                animate {
                    targets(listOf(findViewById<ConstraintLayout>(R.id.contentView)))
                    animateTranslationX(0f, panelRootView.width.toFloat())
                    interpolator(OvershootInterpolator(4F))
                    duration(496)
                }
                animate {
                    targets(listOf(findViewById<View>(R.id.gradientView), findViewById<View>(R.id.maskView)))
                    animateAlpha()
                    interpolator(OvershootInterpolator(4F))
                    duration(496)
                }
            }
            onStart {
                setDismiss(true)
            }
            // The flag is cleared and the whole layout is hidden only after both animations
            // finish.
            onEnd {
                setDismiss(false)
                visibility = GONE
            }
        }.start()
    }

    open fun setDismiss(dismiss: Boolean) {
        dismissed = dismiss
    }

    /**
     * Alpha 230 of 255 is applied to the mask color, paired with fully transparent; with
     * RIGHT_LEFT, the opaque end sits at the right edge. This field comes before the init block so
     * it is set when initViews reads it.
     */
    val colors: IntArray = intArrayOf(ResourceUtils.withAlpha(ResourceUtils.getColor(R.color.video_lesson_panel_mask), 230), 0x00000000)

    init {
        initViews(context)
    }

    fun initViews(context: Context) {
        View.inflate(context, R.layout.layout_dismissable_panel, this)
        findViewById<View>(R.id.maskView)
            .setBackgroundColor(ResourceUtils.withAlpha(ResourceUtils.getColor(R.color.video_lesson_panel_mask), 230))
        findViewById<View>(R.id.gradientView)
            .background = GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT, colors)
        findViewById<View>(R.id.maskView).setOnClickListener { onPanelClick(it) }
        // 单击渐变区域时关闭面板
        findViewById<View>(R.id.gradientView).setOnTouchListener { v, event ->
            return@setOnTouchListener handleTouch(v, event)
        }
        val container = findViewById<ConstraintLayout>(R.id.contentView)
        // Subclass overrides run here, during superclass construction, before the subclass's own
        // property initializers have run.
        onContentReady(container)
    }

    open fun onContentReady(contentView: ConstraintLayout) {

    }

    // 仅拦截点击
    private fun onPanelClick(view: View) {

    }

    private fun handleTouch(view: View, event: MotionEvent): Boolean {
        // This always returns true so the gradient view consumes the whole gesture, from down to
        // up, which the detector needs to recognise a tap.
        gestureDetector.onTouchEvent(event)
        return true
    }

    companion object
}
