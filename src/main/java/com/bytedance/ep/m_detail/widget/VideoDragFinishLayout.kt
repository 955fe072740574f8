/*
 * Hosts page content that animates between a small source rectangle and its full laid-out size,
 * and lets the user shrink it by dragging upward. setBaseRect or setLayoutBounds records the
 * rectangle; showLayout and hideLayout then drive finishAnimator over translation and layout
 * params, doing nothing while any of the three animators runs. dispatchTouchEvent feeds raw touch
 * positions to onDragStart, onDragMove and handleTouchUp, which shrink the layout during the drag
 * and on release pick animateResume (into the rectangle) or animateSlideOut (back to full size).
 * Views passed to addLinkedViews copy every translation and are scaled alongside. Progress and
 * phase changes go to DragFinishCallback, and settling blocks drag handling while the show, hide
 * or resume animation runs.
 */
package com.bytedance.ep.m_detail.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.animation.PathInterpolator
import androidx.core.view.updateLayoutParams
import com.bytedance.ep.m_detail.R
import com.bytedance.ep.uikit.base.ResourceUtils
import com.bytedance.ep.uikit.widget.RoundChildFrameLayout
import com.bytedance.ep.utils.NumberUtils
import com.bytedance.ep.utils.ViewUtils

class VideoDragFinishLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : RoundChildFrameLayout(context, attrs, defStyleAttr) {
    /**
     * Length in milliseconds of the show, hide and resume animations, and the upper bound of the
     * slide-out one; the dlam_duration attribute overrides it.
     */
    var duration = 400L
    var resumeRatio = 0.6f
    /**
     * Upward drag distance in pixels that, once exceeded on release, selects animateResume over
     * animateSlideOut; also the divisor for dragScaleRatio.
     */
    var resumeTranslationY = ResourceUtils.dpToPxInt(140)
    /**
     * startX/startY are the rectangle's origin and the target translation;
     * offsetWidth/offsetHeight its span, while baseWidth/baseHeight are the separately passed size
     * used as the small layout size.
     */
    private var startX = 0
    private var startY = 0
    private var offsetWidth = 0
    private var offsetHeight = 0
    private var baseWidth = 0
    private var baseHeight = 0
    /**
     * Full size captured in onSizeChanged outside drags and settling animations; reference for the
     * drag scale and the slide-out target.
     */
    private var originalHeight = 0
    private var originalWidth = 0

    /**
     * 手指离开后layout的target y值
     */
    private var currentY = 0
    private var callback: DragFinishCallback? = null

    private var hidden = false
    private var dragScaleRatio = 0f

    private var dragEnabled = true
    /**
     * Lowest scale a drag may reach; at or below it onDragMove stops resizing. translationYRate
     * divides the drag distance, so 2 halves how fast the scale falls.
     */
    var startTranslationYRatio = 0.6f
    var translationYRate = 2

    private var finishAnimator: ValueAnimator? = null
    private var resumeAnimator: ValueAnimator? = null
    private var slideOutAnimator: ValueAnimator? = null

    private val linkedViews = mutableListOf<View>()

    /**
     * True between gestures, so a MOVE that arrives without a handled DOWN (for example one
     * skipped while settling) still initialises the drag.
     */
    private var touchStart = true

    /**
     * Top of this view on screen, refreshed on each size change and subtracted from the
     * rectangle's y.
     */
    private var screenTop = 0

    init {
        val ta = context.obtainStyledAttributes(attrs, R.styleable.VideoDragFinishLayout)
        duration = ta.getInt(
            R.styleable.VideoDragFinishLayout_dlam_duration,
            duration.toInt()
        ).toLong()
        // 默认比例 为 60%
        resumeRatio = ta.getFloat(R.styleable.VideoDragFinishLayout_dlam_resume_ratio, resumeRatio)
        dragEnabled = ta.getBoolean(
            R.styleable.VideoDragFinishLayout_dlam_drag_enabled,
            dragEnabled
        )
        startTranslationYRatio = ta.getFloat(
            R.styleable.VideoDragFinishLayout_dlam_start_translation_y_ratio,
            startTranslationYRatio
        )
        translationYRate = ta
            .getInt(R.styleable.VideoDragFinishLayout_dlam_drag_move_y_rate, translationYRate)
        ta.recycle()
    }

    /**
     * Null keeps the previous bounds; for a Rect the span and size are equal, so no size change is
     * detected later.
     */
    fun setBaseRect(baseRect: Rect?): VideoDragFinishLayout {
        baseRect?.run {
            this@VideoDragFinishLayout.setLayoutBounds(left, top, right, bottom, width(), height())
        }
        return this
    }

    /**
     * When height differs from b - t, showOrHideLayout and animateResume treat the size as changed
     * and may shift the target y up by the difference.
     */
    fun setLayoutBounds(l: Int, t: Int, r: Int, b: Int, width: Int, height: Int): VideoDragFinishLayout {
        startX = l
        startY = t
        offsetWidth = r - l
        offsetHeight = b - t
        baseHeight = height
        baseWidth = width
        return this
    }

    fun showLayout() {
        showOrHideLayout(true)
    }

    /**
     * Made invisible at once and visible again by the animator's start listener; the posted call
     * runs in a later main-thread message, so the animation reads the size the view has by then.
     */
    fun hideLayout() {
        visibility = View.INVISIBLE
        this.post { showOrHideLayout(false) }
    }

    fun setDragEnable(enable: Boolean) {
        dragEnabled = enable
    }

    fun setCallback(callback: DragFinishCallback?): VideoDragFinishLayout {
        this.callback = callback
        return this
    }

    /** Asks the page to close (the back key or button), animated. */
    fun exit() {
        callback?.onExitPrepared(true)
    }


    /**
     * lastY： 记录下拉手指滑居头部的距离，用于比较前后手势，用于记录下拉移动的距离
     * totalDy: 手指每次滑动增量总和
     */
    private var lastY = 0F
    private var lastX = 0F
    private var totalDy = 0F
    private var totalDx = 0F
    private var callbackNotified = false
    private var moveCount = 0
    private var dragging = false
    private var settling = false

    private fun onDragStart(x: Float, y: Float) {
        totalDy = 0F
        lastY = y
        totalDx = 0F
        lastX = x
        moveCount = 0
        callbackNotified = false
        dragging = false
        dragScaleRatio = 0F
    }

    /**
     * Returns true when the event should pass through untouched (not yet a vertical drag) and
     * false when this layout consumes it. Horizontal-dominant movement before a drag starts leaves
     * children in charge; once vertical motion dominates, dragging stays true for the rest of the
     * gesture.
     */
    private fun onDragMove(x: Float, y: Float): Boolean {
        val dy = y - lastY
        val dx = x - lastX
        totalDy += dy
        totalDx += dx
        lastX = x
        lastY = y
        moveCount++
        if (NumberUtils.absFloat(totalDx) >= NumberUtils.absFloat(totalDy)) {
            if (!dragging) {
                return true
            }
        } else {
            dragging = true
        }
        if (dy < 0 && NumberUtils.absFloat(dy) > NumberUtils.absFloat(dx) && (moveCount == 1 || moveCount == 2)) {
            dragging = true
        }
        if (!dragging) {
            return true
        }
        // With translationYRate 2 and originalHeight 2000, totalDy -800 gives 0.8; a downward drag
        // gives 1 or more and changes nothing.
        val scale = computeDragScale(totalDy)
        if (scale >= 1) {
            return false
        }
        if (callback != null && !callbackNotified) {
            callbackNotified = true
            callback?.onDragStart()
        }
        // Horizontal motion moves the layout even after the scale floor is reached, since this
        // runs before that check.
        translationX += dx
        val ratio = scale
        // With the default 0.6 floor, totalDy below -1600 in the example above stops resizing.
        if (ratio <= startTranslationYRatio || ratio > 1) {
            return false
        }
        // One minus the larger of 1 and the upward distance (over translationYRate) divided by
        // resumeTranslationY, so it stays 0 until that quotient passes 1.
        dragScaleRatio = 1 - NumberUtils.maxFloat(1F, -totalDy / translationYRate / resumeTranslationY)
        callback?.onDragScale(dragScaleRatio, translationX)
        // Layout params are shrunk, not scale, so onSizeChanged fires; callbackNotified keeps
        // those sizes out of originalWidth/originalHeight.
        this.updateLayoutParams {
            width = (originalWidth * ratio).toInt()
            height = (originalHeight * ratio).toInt()
        }
        applyLinkedViewsScale(ratio)
        return false
    }

    /**
     * Maps how far currentTarget has moved from src, relative to the span between src and src0,
     * onto target0..target1. Example: src 1, src0 0.8, target0 1, target1 0, currentTarget 0.9
     * gives 1 - 0.1/0.2 = 0.5.
     */
    private fun interpolateRatio(src: Float, src0: Float, target0: Float, target1: Float, currentTarget: Float): Float {
        return target0 + (target1 - target0) * (NumberUtils.absFloat(src - currentTarget) / NumberUtils.absFloat(src0 - src))
    }

    private fun computeDragScale(totalDy: Float): Float {
        return totalDy / translationYRate / originalHeight + 1
    }

    /**
     * Returns true when the gesture was no drag, so the event is dispatched normally. Example:
     * originalHeight 2000 and resumeTranslationY 420 give a threshold of 0.21; totalDy -500 gives
     * 0.25 and resumes into the rectangle, -300 gives 0.15 and slides back to full size.
     */
    private fun handleTouchUp(): Boolean {
        if (totalDy == 0f && totalDx == 0f) {
            return true
        }
        if (!dragging) {
            return true
        }
        val resumeRatio = -(totalDy / originalHeight)
        val baseResumeRatio = resumeTranslationY * 1.0f / originalHeight
        // 向上拖动 仅向上拖动的距离比较
        if (resumeRatio > baseResumeRatio) {
            animateResume()
        } else {
            animateSlideOut()
        }
        return false
    }

    /**
     * Returns the layout to originalWidth/originalHeight and translationX to 0, then reports
     * onReleaseEnd(false). Duration shrinks with the remaining gap: duration 400 and width 800 of
     * 1000 give 80 ms.
     */
    private fun animateSlideOut() {
        if (slideOutAnimator?.isRunning == true) {
            return
        }
        val currentTranslationX = translationX
        val layoutWidth = width
        val layoutHeight = height
        val diffWidth = (originalWidth - layoutWidth)
        val diffHeight = (originalHeight - layoutHeight)
        val outDuration = (duration * (1 - (layoutWidth * 1.0f / originalWidth))).toLong()
        slideOutAnimator = ValueAnimator.ofFloat(0F, 1F)
            .setDuration(outDuration)
            .also {
                it.addUpdateListener { animation ->
                    val value = animation.animatedValue as Float
                    translationX = currentTranslationX * (1 - value)
                    ViewUtils.setSize(this, (layoutWidth + diffWidth * value).toInt(), (layoutHeight + diffHeight * value).toInt())
                }
            }
        animateLinkedViews(outDuration)
        slideOutAnimator?.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
            }

            override fun onAnimationEnd(animation: Animator) {
                callback?.onReleaseEnd(false)
            }

            override fun onAnimationCancel(animation: Animator) {

            }

            override fun onAnimationRepeat(animation: Animator) {

            }
        })
        slideOutAnimator?.start()
    }

    /**
     * The set's duration overrides each child animator's.
     */
    private fun animateLinkedViews(animationDuration: Long) {
        val animatorSet = AnimatorSet()
        val animators: MutableSet<Animator> = linkedSetOf()
        linkedViews.forEach { view ->
            animators.add(
                createScaleRestoreAnimator(view)
            )
        }
        animatorSet.setDuration(animationDuration)
            .playTogether(animators)
        animatorSet.start()
    }

    /**
     * show runs the animator from 1 to 0, from full size at no translation down to the rectangle
     * at startX/currentY; otherwise it runs 0 to 1, growing from the rectangle to full size.
     * Without bounds or with dragging disabled it only makes the view visible and reports the end.
     */
    private fun showOrHideLayout(show: Boolean) {
        if (finishAnimator?.isRunning == true) {
            return
        }
        if (slideOutAnimator?.isRunning == true) {
            return
        }
        if (resumeAnimator?.isRunning == true) {
            return
        }
        if (offsetWidth != 0 && offsetHeight != 0 && dragEnabled) {
            var h = height
            var w = width
            // Before the first layout width and height are 0, so the measured size is used.
            if (h == 0 || w == 0) {
                h = measuredHeight
                w = measuredWidth
            }
            val sizeChanged = offsetHeight != baseHeight
            currentY = startY
            // 目标区域高度与基准高度不同时，修正目标 y 值
            if (sizeChanged) {
                // When the rectangle's bottom (startY + baseHeight) passes the view height, the
                // show animation shifts y up by baseHeight - offsetHeight; otherwise the hide
                // animation does.
                val adjust = if (startY + baseHeight > h) show else !show
                currentY = if (adjust) startY - (baseHeight - offsetHeight) else startY
            }
            // Turns a screen y into one relative to this view's top; a y not below screenTop is
            // left unchanged.
            if (currentY > screenTop) {
                currentY -= screenTop
            }
            finishAnimator = ValueAnimator.ofFloat(
                (if (show) 1 else 0).toFloat(),
                (if (!show) 1 else 0).toFloat()
            )
            finishAnimator?.interpolator = if (show) {
                PathInterpolator(0.25f, 0.1f, 0.25f, 1f)
            } else {
                PathInterpolator(0.34f, 0.69f, 0.1f, 1f)
            }
            finishAnimator?.duration = duration
            // Gaps between full and base size; value 1 means full size, 0 means base size.
            val offsetY = h - baseHeight
            val offsetX = w - baseWidth
            finishAnimator?.addUpdateListener { animation: ValueAnimator ->
                val value = animation.animatedValue as Float
                translationX = startX - startX * value
                translationY = currentY - currentY * value
                this@VideoDragFinishLayout.updateLayoutParams {
                    width = (baseWidth + offsetX * value).toInt()
                    height = (baseHeight + offsetY * value).toInt()
                }
            }
            finishAnimator?.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    notifyAnimationEnd(show)
                    settling = false
                }

                override fun onAnimationCancel(animation: Animator) {
                    super.onAnimationCancel(animation)
                    settling = false
                }

                // Visibility and settling are set here, so the view stays invisible until the
                // animator actually starts.
                override fun onAnimationStart(animation: Animator) {
                    super.onAnimationStart(animation)
                    if (visibility == View.INVISIBLE) {
                        visibility = View.VISIBLE
                    }
                    settling = true
                    notifyCallback(show, sizeChanged)
                }
            })
            finishAnimator?.start()
            // Linked views shrink to baseWidth/originalWidth when showing and return to scale 1
            // when hiding.
            if (show) {
                animateLinkedViewsFinish()
            } else {
                restoreLinkedViews()
            }
        } else {
            // 没有初始化位置数据，直接回调
            if (visibility == View.INVISIBLE) {
                visibility = View.VISIBLE
            }
            notifyAnimationEnd(show)
        }
    }

    private fun restoreLinkedViews() {
        animateLinkedViews(duration)
    }

    /**
     * Animates a linked view's scale back to 1, reporting progress from 0 to 1 through
     * interpolateRatio; starting at 0.8, scale 0.9 reports 0.5.
     */
    private fun createScaleRestoreAnimator(view: View): ValueAnimator {
        val currentScaleX: Float = view.scaleX
        return ValueAnimator.ofFloat(currentScaleX, 1f)
            .apply {
                interpolator = PathInterpolator(0.34f, 0.69f, 0.1f, 1f)
                addUpdateListener {
                    val value = it.animatedValue as Float
                    view.scaleX = value
                    view.scaleY = value
                    // A null finishAnimator also fails this check, so nothing is reported before
                    // any show or hide has run.
                    if (finishAnimator?.isRunning == false) {
                        callback?.onDragScale(interpolateRatio(1F, currentScaleX, 1F, 0F, value), translationX)
                    }
                }
            }
    }

    private fun animateLinkedViewsFinish() {
        val animatorSet = AnimatorSet()
        val animators: MutableSet<Animator> = linkedSetOf()
        linkedViews.forEach { view ->
            animators.add(
                createLinkedScaleAnimator(view, duration)
            )
        }
        animatorSet.setDuration(duration)
            .playTogether(animators)
        animatorSet.start()
    }

    /**
     * Moves from the current translation and size into the rectangle, reports onReleaseEnd(true)
     * and shrinks linked views; with no bounds it reports onShowEnd at once.
     */
    private fun animateResume() {
        if (resumeAnimator?.isRunning == true) {
            return
        }
        if (offsetWidth == 0 || offsetHeight == 0) {
            callback?.onShowEnd()
            return
        }
        val currentTranslationX = translationX
        val currentTranslationY = translationY
        currentY = startY
        // Unlike showOrHideLayout, y is shifted only when the rectangle would pass the current
        // height.
        if (offsetHeight != baseHeight && currentY + baseHeight > height) {
            currentY =
                startY - (baseHeight - offsetHeight)
        }
        if (currentY > screenTop) {
            currentY -= screenTop
        }
        var h = height
        var w = width
        if (h == 0 || w == 0) {
            h = measuredHeight
            w = measuredWidth
        }
        val offsetY = h - baseHeight
        val offsetX = w - baseWidth
        resumeAnimator = ValueAnimator.ofFloat(0F, 1F).setDuration(duration)
        resumeAnimator?.interpolator = PathInterpolator(0.34f, 0.69f, 0.1f, 1f)
        resumeAnimator?.addUpdateListener { animation: ValueAnimator ->
            val value = animation.animatedValue as Float
            translationX = currentTranslationX + (startX - currentTranslationX) * value
            translationY = currentTranslationY + (currentY - currentTranslationY) * value
            this@VideoDragFinishLayout.updateLayoutParams {
                width = (baseWidth + offsetX * (1 - value)).toInt()
                height = (baseHeight + offsetY * (1 - value)).toInt()
            }
        }
        resumeAnimator?.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                callback?.onReleaseEnd(true)
                settling = false
            }

            override fun onAnimationStart(animation: Animator) {
                super.onAnimationStart(animation)
                hidden = true
                callback?.onResumeStart()
                settling = true
            }
        })
        resumeAnimator?.start()
        animateLinkedViewsFinish()
    }

    /**
     * Scales a linked view to the rectangle's share of the full width, pivoting at its bottom-left
     * corner; only during animateResume does it report dragScaleRatio easing toward 0.
     */
    private fun createLinkedScaleAnimator(
        view: View,
        animationDuration: Long
    ): ValueAnimator {
        val currentScaleX: Float = view.scaleX
        val finishRatio = baseWidth / (originalWidth * 1f)
        return ValueAnimator.ofFloat(view.scaleX, finishRatio)
            .setDuration(animationDuration)
            .apply {
                interpolator = PathInterpolator(0.34f, 0.69f, 0.1f, 1f)
                addUpdateListener {
                    view.pivotX = 0F
                    view.pivotY = view.height.toFloat()
                    val value = it.animatedValue as Float
                    view.scaleX = value
                    view.scaleY = value
                    if (finishAnimator?.isRunning == false) {
                        if (resumeAnimator?.isRunning == true) {
                            val scale =
                                interpolateRatio(currentScaleX, finishRatio, dragScaleRatio, 0F, value)
                            // A zero span between currentScaleX and finishRatio can make
                            // interpolateRatio NaN; NaN and non-positive results are not reported.
                            if (scale.isNaN() || scale <= 0) {
                                return@addUpdateListener
                            }
                            callback?.onDragScale(scale, translationX)
                        }
                    }
                }
            }
    }

    private fun getDistanceScreenTop() {
        val intArray: IntArray = IntArray(2)
        getLocationOnScreen(intArray)
        screenTop = intArray[1]
    }

    public override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        getDistanceScreenTop()
        // Sizes seen while settling or during a drag are intermediate, so they must not replace
        // the full-size reference.
        if (!settling && !callbackNotified) {
            originalWidth = w
            originalHeight = h
        }
    }

    fun addLinkedViews(vararg views: View) {
        views.forEach {
            linkedViews.add(it)
        }
    }

    /**
     * Linked views use scale properties about the bottom-left corner, while this layout resizes
     * its layout params.
     */
    private fun applyLinkedViewsScale(ratio: Float) {
        linkedViews.forEach {
            it.pivotX = 0F
            it.pivotY = it.height.toFloat()
            it.scaleX = ratio
            it.scaleY = ratio
        }
    }

    /**
     * Every translation, from drags or animators, is mirrored onto linked views so they move with
     * the layout.
     */
    override fun setTranslationY(translationY: Float) {
        super.setTranslationY(translationY)
        linkedViews.forEach {
            it.translationY = translationY
        }
    }

    override fun setTranslationX(translationX: Float) {
        super.setTranslationX(translationX)
        linkedViews.forEach {
            it.translationX = translationX
        }
    }

    /**
     * While dragging is disabled or an animation is settling, events pass straight through.
     * Children always receive the event because "or" does not short-circuit, and the added true
     * keeps the gesture's later events coming here even when no child takes them.
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (!dragEnabled || settling) {
            return super.dispatchTouchEvent(ev)
        }
        val y = ev.rawY
        val x = ev.rawX
        when (ev.action and ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                touchStart = false
                onDragStart(x, y)
            }
            MotionEvent.ACTION_MOVE -> {
                return when {
                    touchStart -> {
                        touchStart = false
                        onDragStart(x, y)
                        super.dispatchTouchEvent(ev) or true
                    }
                    onDragMove(x, y) -> {
                        super.dispatchTouchEvent(ev)
                    }
                    else -> {
                        super.dispatchTouchEvent(ev) or true
                    }
                }
            }
            // Resets touchStart for the next gesture; a drag release is consumed and starts
            // animateResume or animateSlideOut.
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                touchStart = true
                if (handleTouchUp()) {
                    return super.dispatchTouchEvent(ev)
                }
            }
        }
        return super.dispatchTouchEvent(ev) or true
    }

    /**
     * Runs when the finish animator starts, passing whether the height differed from the
     * rectangle.
     */
    private fun notifyCallback(show: Boolean, sizeChanged: Boolean) {
        callback?.run {
            if (show) {
                onShowStart(sizeChanged)
            } else {
                onHideStart(sizeChanged)
            }
        }
    }

    private fun notifyAnimationEnd(show: Boolean) {
        callback?.run {
            if (show) {
                onShowEnd()
            } else {
                onHideEnd()
            }
        }
    }
}
