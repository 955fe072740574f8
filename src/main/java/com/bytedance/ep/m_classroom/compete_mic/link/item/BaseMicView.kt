/*
 * Provides an abstract frame layout for a mic item. It clips its content to a rounded rectangle
 * inside the padding, outlines it with a stroke while `highlight` is set, and animates show and
 * hide. Both animations grow or shrink the view's size and its `root` scale, and fade its alpha.
 * `bindUser` and `reset` track the bound user id and flag bits. `show` and `hide` each cancel the
 * other's running animation, and a cancelled hide never fires its pending `onHidden` callback.
 */
package com.bytedance.ep.m_classroom.compete_mic.link.item

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import androidx.core.view.animation.PathInterpolatorCompat

import com.bytedance.ep.uikit.base.ResourceUtils
import com.bytedance.ep.utils.LogHelper
import com.bytedance.ep.utils.setHeight
import com.bytedance.ep.utils.setWidth

import edu.drariza.stage.OnMicUser

abstract class BaseMicView : FrameLayout {

    /**
     * Subclasses supply the view that is scaled during show and hide; when it is null, only the
     * size and alpha animate.
     */
    abstract val root: View?
    private val cornerRadius = ResourceUtils.dpToPx(4).toFloat()
    /**
     * Scratch rectangle reused for each corner arc, so drawing allocates nothing.
     */
    private val arcRect = RectF()
    private val clipPath = Path()
    private val contentRect = RectF()
    /**
     * Stroke used only by `onDrawForeground`; it is 2 dp wide and anti-aliased.
     */
    private val strokePaint = Paint().apply {
        isAntiAlias = true
        style = Paint.Style.STROKE
        strokeWidth = ResourceUtils.dpToPx(2).toFloat()
        color = Color.parseColor("#42DDA4")
    }

    // Builds the rounded-rectangle path used to clip the content.
    private fun buildRoundRectPath(
        left: Float, top: Float, right: Float, bottom: Float, cornerRadius: Float
    ) {
        // Traces edges and arcs clockwise from the top-left. With content (0,0)-(100,80) and
        // radius 8, the top edge runs from x=8 to x=92, and its corner arc uses the box
        // (84,0)-(100,16).
        clipPath.reset()
        clipPath.moveTo(left + cornerRadius, top)

        clipPath.lineTo(right - cornerRadius, top)
        arcRect.set(right - cornerRadius * 2, top, right, top + cornerRadius * 2)
        // The arcs start at 270°, 0°, 90° and 180° and each sweeps 90°, so every arc meets the
        // next straight edge.
        clipPath.arcTo(arcRect, 270f, 90f)

        clipPath.lineTo(right, bottom - cornerRadius)
        arcRect.set(
            right - cornerRadius * 2, bottom - cornerRadius * 2, right, bottom
        )
        clipPath.arcTo(arcRect, 0f, 90f)

        clipPath.lineTo(left + cornerRadius, bottom)
        arcRect.set(
            left, bottom - cornerRadius * 2, left + cornerRadius * 2, bottom
        )
        clipPath.arcTo(arcRect, 90f, 90f)

        clipPath.lineTo(left, top + cornerRadius)
        arcRect.set(left, top, left + cornerRadius * 2, top + cornerRadius * 2)
        clipPath.arcTo(arcRect, 180f, 90f)
    }

    /**
     * Rebuilds the path on each draw, so it follows size and padding changes, then clips before
     * the superclass draws.
     */
    override fun onDraw(canvas: Canvas?) {
        buildRoundRectPath(
            contentLeft.toFloat(),
            contentTop.toFloat(),
            contentRight.toFloat(),
            contentBottom.toFloat(),
            cornerRadius
        )
        canvas?.clipPath(clipPath)
        super.onDraw(canvas)
    }

    override fun onDrawForeground(canvas: Canvas?) {
        super.onDrawForeground(canvas)
        // The border is drawn only while `highlight` is true and the canvas is non-null.
        if (canvas?.takeIf { highlight } != null) {
            contentRect.set(
                contentLeft.toFloat(),
                contentTop.toFloat(),
                contentRight.toFloat(),
                contentBottom.toFloat()
            )
            // Padding larger than the view makes the rectangle negative, so nothing is drawn in
            // that case.
            if (contentRect.width() < 0f || contentRect.height() < 0f) return
            canvas.drawRoundRect(contentRect, cornerRadius, cornerRadius, strokePaint)
        }
    }

    var userId: String? = null
    /**
     * The setter calls `invalidate` so the border appears or disappears on the next frame.
     */
    var highlight = false
        set(value) {
            field = value
            invalidate()
        }
    /**
     * Stored by `setVolumeFlagged` and not read anywhere in this class.
     */
    var volume = 0

    private val contentLeft
        get() = paddingLeft

    private val contentTop
        get() = paddingTop

    /**
     * The content edges are the view bounds minus padding, and they match the bounds when the
     * padding is zero.
     */
    private val contentBottom
        get() = height - paddingBottom

    private val contentRight
        get() = width - paddingRight

    companion object {
        /**
         * `FLAG_BOUND` and `FLAG_ANIMATE` are separate bits in `flags`, so each can be set or
         * cleared independently.
         */
        private const val FLAG_BOUND = 0x1
        private const val FLAG_ANIMATE = 0x2
        /**
         * Full size is 120×90 dp plus padding, which is the target that the show animation reaches
         * at scale 1.
         */
        private val BaseMicView.fixedHeight: Float
            get() = paddingTop + paddingBottom + ResourceUtils.dpToPx(90)
        private val BaseMicView.fixedWidth: Float
            get() = paddingLeft + paddingRight + ResourceUtils.dpToPx(120)
        /**
         * Passes `fixedWidth` and `fixedHeight` times the animated scale to `setWidth` and
         * `setHeight`. For example, a 240 px full width at scale 0.5 gives 120 px. It also scales
         * `root` by the same factor.
         */
        private fun BaseMicView.onShowScaleUpdate(animator: ValueAnimator) {
            val scale = animator.animatedValue as? Float
            if (scale != null) {
                setWidth((fixedWidth * scale).toInt())
                setHeight((fixedHeight * scale).toInt())
                root?.scaleX = scale
                root?.scaleY = scale
            }
        }

        private fun BaseMicView.onShowFadeUpdate(animator: ValueAnimator) {
            (animator.animatedValue as? Float)?.let { alpha = it }
        }

        /**
         * Applies the same sizing as the show update, but is driven by a 1-to-0 animator.
         */
        private fun BaseMicView.onHideScaleUpdate(animator: ValueAnimator) {
            val scale = animator.animatedValue as? Float
            if (scale != null) {
                setWidth((fixedWidth * scale).toInt())
                setHeight((fixedHeight * scale).toInt())
                root?.scaleX = scale
                root?.scaleY = scale
            }
        }

        private fun BaseMicView.onHideFadeUpdate(animator: ValueAnimator) {
            (animator.animatedValue as? Float)?.let { alpha = it }
        }
    }

    private var flags = 0
    // Set when the hide animation is cancelled; suppresses the onHidden callback.
    private var cancelled: Boolean = false
    /**
     * The pending hide callback; it is consumed once, either by a non-animated `hide` or when the
     * hide animation ends.
     */
    private var onHidden: ((BaseMicView) -> Unit)? = null

    /**
     * True from `bindUser` until `reset` clears all flags.
     */
    fun isBound() = flags and FLAG_BOUND != 0
    val isHiding
        get() = hideAnimator.isRunning

    /**
     * Runs a 360 ms scale animation and a 120 ms fade together, so the item is fully opaque well
     * before it reaches full size.
     */
    private val showAnimator =
        AnimatorSet().apply {
            playTogether(
                ValueAnimator.ofFloat(0f, 1f).apply {
                    duration = 360
                    interpolator = PathInterpolatorCompat.create(0.34f, 0.69f, 0.1f, 1f)
                    addUpdateListener { this@BaseMicView.onShowScaleUpdate(it as ValueAnimator) }
                },
                ValueAnimator.ofFloat(0f, 1f).apply {
                    duration = 120
                    interpolator = LinearInterpolator()
                    addUpdateListener { this@BaseMicView.onShowFadeUpdate(it as ValueAnimator) }
                }
            )
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator) {}

                override fun onAnimationEnd(animation: Animator) {}

                override fun onAnimationCancel(animation: Animator) {}

                override fun onAnimationStart(animation: Animator) {
                    // Ensures layout params exist before sizing starts, and zeroes scale and alpha
                    // so the first frame starts hidden.
                    layoutParams = layoutParams ?: FrameLayout.LayoutParams(0, 0)
                    root?.scaleX = 0f
                    root?.scaleY = 0f
                    this@BaseMicView.alpha = 0f
                }
            })
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationRepeat(animation: Animator) {}

                // Snaps to exact full size, scale and alpha, removing any rounding left by the
                // last update frame.
                override fun onAnimationEnd(animation: Animator) {
                    setWidth(fixedWidth.toInt())
                    setHeight(fixedHeight.toInt())
                    root?.scaleX = 1f
                    root?.scaleY = 1f
                    this@BaseMicView.alpha = 1f
                }

                override fun onAnimationCancel(animation: Animator) {}

                override fun onAnimationStart(animation: Animator) {}
            })
        }

    /**
     * Mirrors `showAnimator` in reverse: a 360 ms shrink runs alongside a 120 ms fade out.
     */
    private val hideAnimator =
        AnimatorSet().apply {
            playTogether(
                ValueAnimator.ofFloat(1f, 0f).apply {
                    duration = 360
                    interpolator = PathInterpolatorCompat.create(0.34f, 0.69f, 0.1f, 1f)
                    addUpdateListener { this@BaseMicView.onHideScaleUpdate(it as ValueAnimator) }
                },
                ValueAnimator.ofFloat(1f, 0f).apply {
                    duration = 120
                    interpolator = LinearInterpolator()
                    addUpdateListener { this@BaseMicView.onHideFadeUpdate(it as ValueAnimator) }
                }
            )
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator) {
                    // Clears the flag left by an earlier cancelled run, so each run starts
                    // uncancelled.
                    cancelled = false
                }
            })
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator) {}

                override fun onAnimationEnd(animation: Animator) {}

                override fun onAnimationCancel(animation: Animator) {
                    // Android calls `onAnimationEnd` after a cancel as well; this flag lets that
                    // end handler skip the callback.
                    cancelled = true
                    LogHelper.debug("CompeteMic", "BaseMicView onAnimationCancel")
                }

                override fun onAnimationStart(animation: Animator) {}
            })
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationRepeat(animation: Animator) {}

                override fun onAnimationEnd(animation: Animator) {
                    (if (!cancelled) onHidden else null)?.invoke(this@BaseMicView)
                    // The callback is dropped whether or not it ran, so a later hide cannot reuse
                    // it.
                    onHidden = null
                    LogHelper.debug("CompeteMic", "BaseMicView onAnimationEnd")

                }

                override fun onAnimationCancel(animation: Animator) {}

                override fun onAnimationStart(animation: Animator) {}
            })
        }

    constructor(context: Context) : super(context)

    /**
     * Clears both flag bits and the user id; the `highlight` and `volume` values stay unchanged.
     */
    open fun reset() {
        flags = 0
        userId = null
    }

    open fun onShow() {
    }

    open fun onHide() {
    }

    open fun onUserBound(user: OnMicUser?) {
    }

    open fun setAvatarUrl(url: String) {
    }

    /**
     * Here the `flag` argument is ignored and only `volume` is stored; subclasses may use both.
     */
    open fun setVolumeFlagged(
        volume: Int, flag: Boolean
    ) {
        this.volume = volume
    }

    open fun bindUser(user: OnMicUser?, showVolume: Boolean) {
        userId = user?.user_id
        // Sets `FLAG_ANIMATE` when `showVolume` is true and clears it otherwise, leaving the other
        // bits unchanged.
        flags =
            if (showVolume) flags or FLAG_ANIMATE else flags and FLAG_ANIMATE.inv()
        flags = flags or FLAG_BOUND
    }

    /**
     * Cancelling a running hide sets `cancelled`, so that hide's `onHidden` is discarded instead
     * of invoked.
     */
    fun show() {
        if (hideAnimator.isRunning) {
            hideAnimator.cancel()
        }
        LogHelper.debug("CompeteMic", "BaseMicView show")
        showAnimator.start()
    }

    fun hide(
        animated: Boolean, callback: ((BaseMicView) -> Unit)?
    ) {
        if (showAnimator.isRunning) {
            showAnimator.cancel()
        }
        LogHelper.debug("CompeteMic", "BaseMicView hide")
        // A null callback keeps any callback registered by an earlier `hide`, so a pending one is
        // not lost.
        this.onHidden = callback ?: onHidden
        // Without animation the callback runs immediately, and the size, scale and alpha are left
        // unchanged.
        if (!animated) {
            onHidden?.invoke(this)
            onHidden = null
            return
        }
        hideAnimator.start()
    }
}
