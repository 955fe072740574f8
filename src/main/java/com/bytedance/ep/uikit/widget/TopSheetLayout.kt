/*
 * A full-size container that slides one view down from the top into an inflated sheet container
 * while fading in a dark scrim behind it, and slides it back up to hide it. show() either adds the
 * first view and animates it in, or queues the new view as pending and hides the current one. When
 * a hide animation ends, SheetHideListener clears the container and then shows the pending view or
 * runs the hidden callback. One lazily created ValueAnimator drives both directions, and
 * sheetOffset, its target translation, tells every step which direction is in progress.
 */
package com.bytedance.ep.uikit.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.core.view.animation.PathInterpolatorCompat
import com.bytedance.ep.uikit.ResourceIds
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import kotlin.math.abs

class TopSheetLayout(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Durations in milliseconds; hiding runs in half the time of showing.
     */
    private val showDuration = 300L
    private val hideDuration = 150L
    private val showInterpolator = PathInterpolatorCompat.create(0.4f, 0f, 0.2f, 1f)
    private val hideInterpolator = showInterpolator
    /**
     * View to show once the current hide animation ends; null means the hide is a plain dismiss.
     */
    private var pendingView: View? = null
    /**
     * Target translationY of the latest animation: 0 means showing, and minus the container height
     * means hiding.
     */
    private var sheetOffset = 0f
    private var onHiddenCallback: (() -> Unit)? = null

    /**
     * Created on first use and reused for every show and hide. Because each run pauses it and
     * restarts from the current translation, a reversal begins where the sheet currently is.
     */
    private val animatorLazy: Lazy<ValueAnimator> = lazy {
        val result = PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 31048)
        if (result.isSupported) {
            return@lazy result.result as ValueAnimator
        }
        ValueAnimator.ofFloat().apply {
            addUpdateListener {
                if (PatchProxy.proxy(arrayOf<Any>(this@TopSheetLayout, it), null, changeQuickRedirect, true, 31049)
                        .isSupported) {
                    return@addUpdateListener
                }
                val containerHeight = findViewById<RoundChildFrameLayout>(ResourceIds.ViewIds.sheetContainer).height
                val translationY = it.animatedValue as Float
                // Progress maps translation to scrim strength. With a 400px container,
                // translationY −100 gives 1 − 100/400 = 0.75; a zero height gives 0 and avoids
                // division by zero.
                val progress = if (containerHeight == 0) 0f else (1 - abs(translationY) / containerHeight).coerceIn(
                    0f, 1f)
                findViewById<RoundChildFrameLayout>(ResourceIds.ViewIds.sheetContainer).translationY = translationY
                // Keeps RGB 0x040404 and puts 150 × progress in the alpha byte, so the scrim goes
                // from transparent to alpha 150 (progress 0.75 gives 112).
                setBackgroundColor(0x040404 or ((150 * progress).toInt() shl 24))
            }
            addListener(SheetHideListener(this@TopSheetLayout))
        }
    }

    init {
        // setOnClickListener marks the view clickable, so isClickable is reset afterwards;
        // background taps count only after finishShow turns it back on.
        LayoutInflater.from(context).inflate(ResourceIds.LayoutIds.topSheetLayout, this, true)
        setOnClickListener(::onSheetClick)
        isClickable = false
    }

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    private fun getAnimator(): ValueAnimator {
        val result = PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 31053)
        if (result.isSupported) {
            return result.result as ValueAnimator
        }
        return animatorLazy.value
    }

    fun setOnHiddenCallback(onHiddenCallback: () -> Unit): TopSheetLayout {
        this.onHiddenCallback = onHiddenCallback
        return this
    }

    /**
     * For the same view, a running hide is reversed into a show and otherwise nothing happens.
     * With an empty container the view is added hidden and finished after layout. For a different
     * view, it is queued and the current one is hidden first.
     */
    fun show(view: View) {
        if (PatchProxy.proxy(arrayOf(view), this, changeQuickRedirect, false, 31050).isSupported) {
            return
        }
        val currentView = currentView
        if (view == currentView) {
            if (isAnimating()) {
                animateShow()
            }
            return
        }
        if (currentView == null) {
            findViewById<RoundChildFrameLayout>(ResourceIds.ViewIds.sheetContainer).apply {
                visibility = View.INVISIBLE
                addView(view)
                // Posting waits until the added view has been laid out, so finishShow reads the
                // container's real height.
                view.post(::finishShow)
            }
        } else {
            pendingView = view
            animateHide()
        }
    }

    /**
     * Does nothing if the sheet is empty or already hiding. A show in progress is turned into a
     * hide, and any queued view is dropped.
     */
    fun dismiss() {
        if (PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 31058).isSupported) {
            return
        }
        if (currentView != null && !isAnimating()) {
            pendingView = null
            animateHide()
        }
    }

    fun isAnimating(): Boolean {
        val result = PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 31057)
        if (result.isSupported) {
            return result.result as Boolean
        }
        // True only while the animator runs towards a nonzero offset, that is during a hide; a
        // running show reports false.
        return getAnimator().isRunning && sheetOffset != 0f
    }

    private fun onSheetClick(view: View) {
        if (PatchProxy.proxy(arrayOf<Any>(this, view), null, changeQuickRedirect, true, 31052).isSupported) {
            return
        }
        dismiss()
    }

    private fun finishShow() {
        if (PatchProxy.proxy(arrayOf<Any>(this), null, changeQuickRedirect, true, 31060).isSupported) {
            return
        }
        findViewById<RoundChildFrameLayout>(ResourceIds.ViewIds.sheetContainer).run {
            // Places the sheet exactly one container height above its resting position before it
            // slides to 0. It is made visible only after the animation starts from there.
            translationY = -height.toFloat()
            animateShow()
            visibility = View.VISIBLE
        }
        // Background taps now dismiss the sheet.
        isClickable = true
    }

    private fun animateHide() {
        if (PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 31055).isSupported) {
            return
        }
        if (currentView == null) {
            return
        }
        getAnimator().run {
            // Pausing first stops a show in progress, so the new range starts from the sheet's
            // current translationY.
            pause()
            duration = hideDuration
            interpolator = hideInterpolator
            // The hide target is minus the container height, and a nonzero value also marks the
            // run as a hide for isAnimating and SheetHideListener.
            sheetOffset = -findViewById<RoundChildFrameLayout>(ResourceIds.ViewIds.sheetContainer).height.toFloat()
            setFloatValues(findViewById<RoundChildFrameLayout>(ResourceIds.ViewIds.sheetContainer).translationY, sheetOffset)
            start()
        }
    }

    private fun animateShow() {
        if (PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 31059).isSupported) {
            return
        }
        if (currentView == null) {
            return
        }
        getAnimator().run {
            pause()
            duration = showDuration
            interpolator = showInterpolator
            sheetOffset = 0.0f
            setFloatValues(findViewById<RoundChildFrameLayout>(ResourceIds.ViewIds.sheetContainer).translationY, sheetOffset)
            start()
        }
    }

    val currentView: View?
        get() {
            val result = PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 31054)
            if (result.isSupported) {
                return result.result as View?
            }
            // The sheet's view is the container's first child; an empty container means no sheet
            // is shown.
            return findViewById<RoundChildFrameLayout>(ResourceIds.ViewIds.sheetContainer).run {
                if (childCount == 0) null else getChildAt(0)
            }
        }

    val finalView: View?
        get() {
            val result = PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 31056)
            if (result.isSupported) {
                return result.result as View?
            }
            // The view the sheet will end up showing: the queued one if a replacement is pending,
            // otherwise the current one.
            return pendingView ?: currentView
        }

    /**
     * Receives the end of every animation run; ends of show animations are filtered out by the
     * offset check.
     */
    class SheetHideListener(private val layout: TopSheetLayout) : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animator: Animator) {
            if (PatchProxy.proxy(arrayOf<Any>(animator), this, changeQuickRedirect, false, 31047).isSupported) {
                return
            }
            // Only the end of a hide animation clears the sheet
            if (layout.sheetOffset == 0f) {
                return
            }
            layout.isClickable = false
            // The container is emptied before the pending view is shown, so show() finds no
            // current view and takes the first-show path.
            layout.findViewById<RoundChildFrameLayout>(ResourceIds.ViewIds.sheetContainer).removeAllViews()
            if (layout.pendingView == null) {
                layout.onHiddenCallback?.invoke()
            } else {
                layout.pendingView?.run {
                    layout.show(this)
                }
                // Cleared after show(), whose empty-container path does not reset it.
                layout.pendingView = null
            }
        }

        companion object {
            private var changeQuickRedirect: ChangeQuickRedirect? = null
        }
    }

    companion object {
        private var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
