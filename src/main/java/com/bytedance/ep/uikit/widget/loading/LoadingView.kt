/*
 * Full-screen overlay that switches among a Lottie loading animation, an error state with a centre
 * button, and an empty state where the whole view is tappable. Each show method hides or reveals
 * the same inflated children. Children are looked up by id on every access rather than cached, so
 * the layout inflated in init must stay in place. It is also a nested-scrolling child:
 * onTouchEvent turns raw drags and flings into nested scroll calls through a
 * NestedScrollingChildHelper, so a scrolling parent can still move while this view covers its
 * content. Most methods first ask PatchProxy, and when it reports the call as supported they
 * return early or return its result.
 */
package com.bytedance.ep.uikit.widget.loading

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.VelocityTracker
import android.view.View
import android.view.ViewConfiguration
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.ColorInt
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.NestedScrollingChild2
import androidx.core.view.NestedScrollingChildHelper

import com.airbnb.lottie.LottieAnimationView
import com.bytedance.ep.uikit.ResourceIds
import com.bytedance.ep.uikit.base.ResourceUtils
import com.bytedance.ep.uikit.widget.DebouncedClickListener
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

class LoadingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    ConstraintLayout(context, attrs, defStyleAttr), NestedScrollingChild2, LoadingView2 {

    /**
     * Created first in init because the nested scroll overrides delegate to it; it is enabled at
     * the end of init.
     */
    private val nestedScrollHelper: NestedScrollingChildHelper
    /**
     * Screen coordinates of the previous touch event; each MOVE measures its delta from here and
     * then overwrites them, and raw coordinates are unaffected if this view itself moves.
     */
    private var lastRawY: Float = 0f
    private var lastRawX: Float = 0f
    /**
     * Obtained lazily on the first tracked event and recycled on UP or CANCEL, so one tracker
     * covers one gesture.
     */
    private var velocityTracker: VelocityTracker? = null
    private val touchSlop: Int
    /**
     * Fling thresholds in pixels per second from ViewConfiguration: UP offers a fling only at or
     * above the minimum, and the measured speed is capped at the maximum.
     */
    private val minFlingVelocity: Int
    private val maxFlingVelocity: Int

    /**
     * Each of these getters calls findViewById on every access; nothing is cached.
     */
    private val loadingAnimView: LottieAnimationView
        get() = findViewById(ResourceIds.ViewIds.loading)
    private val loadingImg: ImageView
        get() = findViewById(ResourceIds.ViewIds.image)
    private val loadingTipsView: TextView
        get() = findViewById(ResourceIds.ViewIds.loading_tips)
    private val tipsView: TextView
        get() = findViewById(ResourceIds.ViewIds.tips)
    private val centerBtnView: TextView
        get() = findViewById(ResourceIds.ViewIds.center_btn)
    private val subTextView: TextView
        get() = findViewById(ResourceIds.ViewIds.sub_text)


    /**
     * quickRedirect here is the one passed to every PatchProxy check in LoadingView's own methods;
     * the nested listener classes have their own.
     */
    companion object {
        @JvmField
        var quickRedirect: ChangeQuickRedirect? = null

        // Runs the sub-text action when one was given; with a null action a tap does nothing.
        private fun dispatchClick(onClick: (() -> Unit)?, it: View) {
            if (PatchProxy.proxy(arrayOf(onClick, it), null, quickRedirect, true, 31118).isSupported) {
                return
            }

            onClick?.invoke()
        }
    }

    init {
        nestedScrollHelper = NestedScrollingChildHelper(this)
        // Inflation must come before the attribute values are applied, since loadingTipsView is
        // found inside the inflated layout.
        LayoutInflater.from(context).inflate(ResourceIds.LayoutIds.loading_view, this, true)
        val ta =
            context.obtainStyledAttributes(attrs, ResourceIds.Styleable.LoadingView, defStyleAttr, 0)
        // getDimension returns pixels, with 14sp converted as the default, so the size is applied
        // with COMPLEX_UNIT_PX below rather than as sp.
        val textSize = ta.getDimension(
            ResourceIds.Styleable.LoadingView_tipsTextSize,
            ResourceUtils.spToPx(14f)
        )
        val textColor = ta.getColor(
            ResourceIds.Styleable.LoadingView_tipsTextColor, Color.GRAY
        )
        this.loadingTipsView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
        this.loadingTipsView.setTextColor(textColor)
        // Recycled once both attributes are read; the array must not be used afterwards.
        ta.recycle()
        // Being clickable makes super.onTouchEvent consume gestures, so touches over the overlay
        // do not reach the content beneath.
        isClickable = true

        //默认给与一个background
        if (background == null) {
            // Runs only when the style or XML gave no background, so a background set there is
            // kept.
            setBackgroundColor(
                ResourceUtils.getViewColor(
                    this, ResourceIds.Colors.loading_background
                )
            )
        }

        //默认充满父布局
        layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT
        )
        // Enabled here so startNestedScroll on ACTION_DOWN can find a cooperating parent; while
        // disabled, the helper's dispatch calls return false.
        nestedScrollHelper.isNestedScrollingEnabled = true
        val configuration = ViewConfiguration.get(context)
        touchSlop = configuration.scaledTouchSlop
        minFlingVelocity = configuration.scaledMinimumFlingVelocity
        maxFlingVelocity = configuration.scaledMaximumFlingVelocity
    }

    /**
     * Wraps the empty-state action for the whole view; onValidClick is the DebouncedClickListener
     * override that runs the action unless PatchProxy handles the call.
     */
    private class ViewClickListener(private val onClick: () -> Unit) : DebouncedClickListener() {
        companion object {
            @JvmField
            var quickRedirect: ChangeQuickRedirect? = null
        }

        override fun onValidClick(view: View) {
            if (PatchProxy.proxy(arrayOf(view), this, quickRedirect, false, 31109).isSupported) {
                return
            }

            onClick.invoke()
        }
    }

    /**
     * Same wrapper as ViewClickListener, used for the centre button in the error state.
     */
    private class ButtonClickListener(private val onClick: () -> Unit) : DebouncedClickListener() {
        companion object {
            @JvmField
            var quickRedirect: ChangeQuickRedirect? = null
        }

        override fun onValidClick(view: View) {
            if (PatchProxy.proxy(arrayOf(view), this, quickRedirect, false, 31110).isSupported) {
                return
            }

            onClick.invoke()
        }
    }

    /**
     * Returns the view itself for callers that place it through the LoadingView2 interface.
     */
    override val loadingView: View
        get() = this

    override fun showErrorAction(
        errorTips: CharSequence, drawable: Drawable?, btnText: CharSequence,
        textColor: Int?, onClick: () -> Unit
    ) {
        if (PatchProxy.proxy(
                arrayOf<Any?>(
                    errorTips,
                    drawable,
                    btnText,
                    textColor,
                    onClick
                ), this, quickRedirect, false, 31111
            ).isSupported
        ) {
            return
        }
        // The animation is cancelled before being hidden so it does not keep running while GONE.
        loadingAnimView.cancelAnimation()
        loadingAnimView.visibility = View.GONE
        // A null drawable clears the image.
        loadingImg.setImageDrawable(drawable)
        loadingImg.visibility = View.VISIBLE
        loadingTipsView.text = errorTips
        loadingTipsView.visibility = View.VISIBLE
        centerBtnView.text = btnText
        // A null colour keeps the button's current text colour.
        textColor?.let { centerBtnView.setTextColor(it) }
        centerBtnView.visibility = View.VISIBLE
        centerBtnView.setOnClickListener(ButtonClickListener(onClick))
        // Removing the empty state's whole-view listener leaves only the button to act on taps.
        clearViewClickListener()
        // Shows the overlay itself last, since hideLoading may have set it GONE.
        visibility = View.VISIBLE
    }

    override fun showEmptyAction(
        errorTips: CharSequence,
        drawable: Drawable?,
        onClick: () -> Unit
    ) {
        if (PatchProxy.proxy(arrayOf(errorTips, drawable, onClick), this, quickRedirect, false, 31121).isSupported) {
            return
        }

        // Same switch from animation to image and message as the error state, but with the button
        // hidden.
        loadingAnimView.cancelAnimation()
        loadingAnimView.visibility = View.GONE
        loadingImg.setImageDrawable(drawable)
        loadingImg.visibility = View.VISIBLE
        loadingTipsView.text = errorTips
        loadingTipsView.visibility = View.VISIBLE
        centerBtnView.visibility = View.GONE
        // The click listener is set on the whole view. showLoading and showErrorAction clear it.
        setOnClickListener(ViewClickListener(onClick))
        visibility = View.VISIBLE
    }

    override fun showLoading() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, quickRedirect, false, 31126).isSupported) {
            return
        }
        // Cleared before the animating check, so even a repeated call drops an empty-state
        // listener.
        clearViewClickListener()
        // When the animation is already running the children keep their current visibility and the
        // method returns; only a stopped animation resets them.
        if (loadingAnimView.isAnimating) {
            return
        }
        loadingAnimView.playAnimation()
        loadingAnimView.visibility = View.VISIBLE
        loadingImg.visibility = View.GONE
        loadingTipsView.visibility = View.GONE
        // The tips line from showTips is hidden too, while the sub-text is left as it is.
        tipsView.visibility = View.GONE
        centerBtnView.visibility = View.GONE
        visibility = View.VISIBLE
    }

    override fun hideLoading() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, quickRedirect, false, 31113).isSupported) {
            return
        }

        // Returning when not VISIBLE means a second call does nothing.
        if (visibility != View.VISIBLE) {
            return
        }
        loadingAnimView.cancelAnimation()
        loadingAnimView.visibility = View.GONE
        visibility = View.GONE
    }

    /** Drops the empty state's whole-view listener, keeping whether taps pass through. */
    private fun clearViewClickListener() {
        val clickable = isClickable
        // setOnClickListener marks the view clickable even for null, which is why the saved flag
        // is written back.
        setOnClickListener(null)
        isClickable = clickable
    }

    /** Places the loading animation and the image-and-tips column at this fraction of the height (0.5: centred). */
    fun setGuidelinePercent(percent: Float) {
        // The layout params are changed in place, so requestLayout is needed for the new bias to
        // apply; 0.3 puts 30% of the free space above each view and 70% below.
        listOf(loadingAnimView, loadingImg).forEach {
            (it.layoutParams as LayoutParams).verticalBias = percent
            it.requestLayout()
        }
    }

    /**
     * Colours the message shown under the image in the error and empty states.
     */
    fun setLoadingTipsTextColor(color: Int) {
        if (PatchProxy.proxy(arrayOf(color), this, quickRedirect, false, 31122).isSupported) {
            return
        }

        loadingTipsView.setTextColor(color)
    }

    fun setTipsTextColor(textColor: Int) {
        if (PatchProxy.proxy(arrayOf(textColor), this, quickRedirect, false, 31133).isSupported) {
            return
        }

        loadingTipsView.setTextColor(textColor)
    }

    /**
     * TextView.textSize is read as sp, unlike the pixel size applied in init.
     */
    fun setTipsTextSize(textSize: Float) {
        if (PatchProxy.proxy(arrayOf(textSize), this, quickRedirect, false, 31120).isSupported) {
            return
        }

        loadingTipsView.textSize = textSize
    }

    /**
     * textSize is in sp, and the default colour is read from resources at each call. The tips line
     * stays until showLoading hides it; the error and empty states leave it as it is.
     */
    fun showTips(
        tips: String,
        textSize: Float = 12f,
        textColor: Int = ResourceUtils.getViewColor(this, ResourceIds.Colors.tips_text)
    ) {
        if (PatchProxy.proxy(
                arrayOf<Any>(tips, textSize, textColor), this, quickRedirect,
                false, 31135
            ).isSupported
        ) {
            return
        }
        this.tipsView.visibility = View.VISIBLE
        this.tipsView.textSize = textSize
        this.tipsView.setTextColor(textColor)
        this.tipsView.text = tips
    }

    /**
     * Shows the centre button with a tinted background but sets no click listener, so a listener
     * from an earlier showErrorAction stays attached.
     */
    fun showButton(btnText: String, tintColor: Int, textColor: Int) {
        if (PatchProxy.proxy(
                arrayOf<Any>(btnText, tintColor, textColor),
                this,
                quickRedirect,
                false,
                31116
            ).isSupported
        ) {
            return
        }
        this.centerBtnView.text = btnText
        this.centerBtnView.setTextColor(textColor)
        val drawable =
            ResourceUtils.getViewDrawable(this, ResourceIds.Drawables.center_btn_background)
        // When the background drawable cannot be loaded, the button keeps its current background
        // but still gets the new text and colour.
        if (drawable != null) {
            androidx.core.graphics.drawable.DrawableCompat.setTint(drawable, tintColor)
            centerBtnView.background = drawable
        }
        this.centerBtnView.visibility = View.VISIBLE
    }

    /**
     * Only positive values move the views; 0 or less leaves the current bias. For 0.25, both the
     * image and the animation sit with a quarter of the free height above them. Assigning
     * layoutParams back requests a new layout.
     */
    override fun setProgress(progress: Float) {
        if (PatchProxy.proxy(arrayOf(progress), this, quickRedirect, false, 31127).isSupported) {
            return
        }

        if (progress > 0) {
            loadingImg.layoutParams = (loadingImg.layoutParams as LayoutParams).apply {
                verticalBias = progress
            }
            loadingAnimView.layoutParams =
                (loadingAnimView.layoutParams as androidx.constraintlayout.widget.ConstraintLayout.LayoutParams).apply {
                    verticalBias = progress
                }
        }
    }

    /**
     * A null or empty text keeps the current text, and a null colour or size keeps the current
     * style. No other state method in this class hides the sub-text; only hiding the whole view
     * does.
     */
    fun showSubText(
        subText: String? = null,
        @ColorInt textColor: Int? = null,
        textSize: Float? = null,
        onClick: (() -> Unit)?
    ) {
        if (PatchProxy.proxy(
                arrayOf(subText, textColor, textSize, onClick),
                this,
                quickRedirect,
                false,
                31134
            ).isSupported
        ) {
            return
        }

        subTextView.visibility = View.VISIBLE
        if (!subText.isNullOrEmpty()) subTextView.text = subText
        textColor?.let { subTextView.setTextColor(it) }
        textSize?.let { subTextView.textSize = it }
        // The listener is attached even when onClick is null, and dispatchClick does the null
        // check at tap time.
        subTextView.setOnClickListener { dispatchClick(onClick, it) }
    }

    // nested scroll 相关
    override fun canScrollVertically(direction: Int): Boolean {
        val isAnimation = PatchProxy.proxy(
            arrayOf(direction),
            this,
            quickRedirect,
            false,
            31132
        )
        // Without a PatchProxy result, scrolling ability is the ConstraintLayout default.
        return if (isAnimation.isSupported) {
            isAnimation.result as Boolean
        } else super.canScrollVertically(direction)
    }

    override fun startNestedScroll(axes: Int, type: Int): Boolean {
        val isAnimation = PatchProxy.proxy(
            arrayOf(
                axes,
                type
            ), this, quickRedirect, false, 31137
        )
        // The helper finds and records a nested-scrolling parent for this gesture type, and later
        // dispatch calls go to that parent.
        return if (isAnimation.isSupported) {
            isAnimation.result as Boolean
        } else nestedScrollHelper.startNestedScroll(axes, type)
    }

    /**
     * This and hasNestedScrollingParent delegate straight to the helper, with no PatchProxy check.
     */
    override fun stopNestedScroll(type: Int) = nestedScrollHelper.stopNestedScroll(type)

    override fun hasNestedScrollingParent(type: Int) = nestedScrollHelper.hasNestedScrollingParent(type)

    /**
     * The no-argument form stops the touch-type nested scroll.
     */
    override fun stopNestedScroll() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, quickRedirect, false, 31131).isSupported) {
            return
        }
        nestedScrollHelper.stopNestedScroll()
    }

    override fun dispatchNestedScroll(
        dxConsumed: Int,
        dyConsumed: Int,
        dxUnconsumed: Int,
        dyUnconsumed: Int,
        offsetInWindow: IntArray?,
        type: Int
    ): Boolean {
        val isAnimation = PatchProxy.proxy(
            arrayOf(
                dxConsumed,
                dyConsumed,
                dxUnconsumed,
                dyUnconsumed,
                offsetInWindow,
                type
            ), this, quickRedirect, false, 31117
        )
        // Reports what the parent already took during pre-scroll and offers it the rest; the
        // helper returns true when a parent received the call.
        return if (isAnimation.isSupported) {
            isAnimation.result as Boolean
        } else nestedScrollHelper.dispatchNestedScroll(
            dxConsumed,
            dyConsumed,
            dxUnconsumed,
            dyUnconsumed,
            offsetInWindow,
            type
        )
    }

    override fun dispatchNestedPreFling(velocityX: Float, velocityY: Float): Boolean {
        val isAnimation = PatchProxy.proxy(
            arrayOf(
                velocityX,
                velocityY
            ), this, quickRedirect, false, 31125
        )
        return if (isAnimation.isSupported) {
            isAnimation.result as Boolean
        } else nestedScrollHelper.dispatchNestedPreFling(velocityX, velocityY)
    }

    override fun dispatchNestedFling(velocityX: Float, velocityY: Float, consumed: Boolean): Boolean {
        // The Boolean goes into the argument array as byte 1 or 0.
        val isAnimation = PatchProxy.proxy(
            arrayOf<Any?>(
                velocityX,
                velocityY,
                if (consumed) 1.toByte() else 0.toByte()
            ), this, quickRedirect, false, 31124
        )
        return if (isAnimation.isSupported) {
            isAnimation.result as Boolean
        } else nestedScrollHelper.dispatchNestedFling(velocityX, velocityY, consumed)
    }

    override fun dispatchNestedPreScroll(dx: Int, dy: Int, consumed: IntArray?, offsetInWindow: IntArray?, type: Int): Boolean {
        val isAnimation = PatchProxy.proxy(
            arrayOf(
                dx,
                dy,
                consumed,
                offsetInWindow,
                type
            ), this, quickRedirect, false, 31115
        )
        // The parent writes what it takes into consumed before this view acts; the caller then
        // reads it back.
        return if (isAnimation.isSupported) {
            isAnimation.result as Boolean
        } else nestedScrollHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow, type)
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        val isAnimation = PatchProxy.proxy(
            arrayOf(
                event
            ), this, quickRedirect, false, 31114
        )
        if (isAnimation.isSupported) {
            return isAnimation.result as Boolean
        }
        // A null event is reported as not handled.
        if (event == null) return false
        // Every event, DOWN included, is fed to the tracker before its action is examined.
        trackVelocity(event)
        // event.action keeps the pointer index bits, so secondary-pointer events fall to the else
        // branch.
        return when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                lastRawX = event.rawX
                lastRawY = event.rawY
                // vertical axis, touch type
                startNestedScroll(2, 0)
                // super handles DOWN so normal press handling begins; because the view is
                // clickable it returns true and the gesture stays here.
                super.onTouchEvent(event)
            }
            MotionEvent.ACTION_MOVE -> {
                val x = event.rawX
                val y = event.rawY
                // Deltas are previous minus current: a finger moving up by 30 px gives dy = 30.
                val dx: Float =
                    lastRawX - x
                val dy: Float =
                    lastRawY - y
                lastRawX = x
                lastRawY = y

                // consumed starts at zero and the parent fills it during pre-scroll; for example,
                // dy 30 with 10 taken gives dispatchNestedScroll(0, 10, 0, 20, null, 0).
                val consumed = IntArray(2)
                dispatchNestedPreScroll(dx.toInt(), dy.toInt(), consumed, null, 0)
                dispatchNestedScroll(
                    consumed[0],
                    consumed[1],
                    dx.toInt() - consumed[0],
                    dy.toInt() - consumed[1],
                    null,
                    0
                )
                // MOVE is always consumed here and never passed to super.
                true
            }
            MotionEvent.ACTION_UP -> {
                //触摸结束后，重置触摸历史记录。
                resetTouchDeltas()

                //根据速度判断是否可以“fling”
                velocityTracker?.computeCurrentVelocity(1000, maxFlingVelocity.toFloat())
                // After computeCurrentVelocity(1000, ...) this is in px per second, capped at
                // maxFlingVelocity.
                val yvel: Float? = velocityTracker?.yVelocity
                // Null only when no tracker exists for this gesture; the nested scroll is still
                // stopped.
                if (yvel == null) {
                    stopNestedScroll(0)
                    false
                } else {
                    // Sign flipped to match the drag deltas: an upward flick at 2000 px/s reads
                    // -2000 and is offered as 2000. Below minFlingVelocity in either direction, no
                    // fling is offered.
                    if (Math.abs(yvel) >= minFlingVelocity) {
                        // The fling is dispatched after the pre-fling whatever the pre-fling
                        // returned, and always with this view reporting it as not consumed.
                        dispatchNestedPreFling(0F, -yvel)
                        dispatchNestedFling(0F, -yvel, false)
                    }
                    // Stopping comes after the fling so the parent still holds the nested scroll
                    // while it receives the fling.
                    stopNestedScroll(0)
                    //回收velocityTracker对象
                    recycleVelocityTracker()
                    // super receives UP so a click can still complete.
                    super.onTouchEvent(event)
                }
            }
            MotionEvent.ACTION_CANCEL -> {
                //清空所有触摸事件历史
                resetTouchDeltas()
                //回收velocityTracker对象
                recycleVelocityTracker()
                stopNestedScroll(0)
                super.onTouchEvent(event)
            }
            else -> super.onTouchEvent(event)
        }
    }

    /**
     * Zeroes the stored position; the next DOWN overwrites it before any MOVE reads it.
     */
    private fun resetTouchDeltas() {
        lastRawX = 0F
        lastRawY = 0F
    }

    /**
     * Reuses the current tracker or obtains a new one, keeping one per gesture until
     * recycleVelocityTracker.
     */
    private fun trackVelocity(event: MotionEvent) {
        if (PatchProxy.proxy(arrayOf(event), this, quickRedirect, false, 31130).isSupported) {
            return
        }

        val velocityTracker = velocityTracker ?: VelocityTracker.obtain()
        velocityTracker.addMovement(event)
        this.velocityTracker = velocityTracker
    }

    /**
     * Returns the tracker to the system pool and clears the field so the next gesture obtains a
     * fresh one.
     */
    private fun recycleVelocityTracker() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, quickRedirect, false, 31119).isSupported) {
            return
        }

        velocityTracker?.recycle()
        velocityTracker = null
    }
}
