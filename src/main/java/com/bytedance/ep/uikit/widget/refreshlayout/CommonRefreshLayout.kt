/*
 * Pull-to-refresh frame that moves its content and header together by one offset. Touches are
 * taken over once a downward drag passes the touch slop while the content cannot scroll up, and
 * each move adds half the finger's travel. On release, an offset at or past dragDistance settles
 * at dragDistance in LOADING; otherwise it animates back to 0. State returns to RESET when that
 * return animation ends; while LOADING, touches pass through.
 */
package com.bytedance.ep.uikit.widget.refreshlayout

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.FrameLayout
import kotlin.math.max

/**
 * A pull-down-to-refresh frame around one content view: the header (a [RefreshHeader] view)
 * follows the pull above the content; letting go past the drag distance starts a refresh, which
 * the listener is told of; finishRefresh folds the header back.
 */
class CommonRefreshLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    fun interface OnRefreshListener {
        fun onRefresh()
    }

    private var header: RefreshHeader? = null
    private var listener: OnRefreshListener? = null
    private var state = State.RESET
    private var offset = 0f
    private var downY = 0f
    private var lastY = 0f
    /**
     * Defaults to 64 dp in pixels, for example 192 px at density 3.
     */
    private var dragDistance = 64 * resources.displayMetrics.density
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var animator: ValueAnimator? = null

    var isRefreshing: Boolean
        get() = state == State.LOADING
        set(value) {
            if (value) startRefresh(false) else finishRefresh()
        }

    /** The pull, in dp, past which letting go refreshes. */
    fun setCustomDragDistance(distanceDp: Int) {
        dragDistance = distanceDp * resources.displayMetrics.density
    }

    fun setRefreshHeader(refreshHeader: RefreshHeader) {
        (header as? View)?.let { removeView(it) }
        header = refreshHeader
        (refreshHeader as? View)?.let {
            // Index 0 draws the header beneath the content; content() tells the two apart by
            // identity.
            addView(it, 0, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP))
        }
    }

    fun setOnRefreshListener(listener: OnRefreshListener?) {
        this.listener = listener
    }

    fun finishRefresh() {
        header?.complete()
        moveBack()
    }

    /** Shows the message in the header for a moment, then folds it back. */
    fun finishRefreshWithMessage(message: String) {
        header?.setHeaderText(message)
        // finishRefresh runs on the UI thread 800 ms later, through postDelayed.
        postDelayed({ finishRefresh() }, MESSAGE_SHOW_TIME)
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        if (!isEnabled || state == State.LOADING) return false
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downY = ev.y
                lastY = ev.y
            }
            // Only a downward drag past the slop, with the content at its top or absent, is taken
            // from the child.
            MotionEvent.ACTION_MOVE -> if (ev.y - downY > touchSlop && content()?.canScrollVertically(-1) != true) {
                lastY = ev.y
                return true
            }
        }
        return false
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        if (!isEnabled || state == State.LOADING) return super.onTouchEvent(ev)
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> lastY = ev.y
            MotionEvent.ACTION_MOVE -> {
                // A new drag stops any settle animation; its listeners are removed first so its
                // end action cannot reset the state mid-pull.
                animator?.removeAllListeners()
                animator?.cancel()
                val dy = ev.y - lastY
                lastY = ev.y
                if (state != State.PULL) {
                    state = State.PULL
                    header?.pull()
                }
                // Half the finger travel, clamped at 0: dragging 100 px from offset 0 moves the
                // content 50 px.
                moveTo(max(0f, offset + dy / 2), true)
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // Because of the halving, dragDistance 192 needs about 384 px of finger travel to
                // refresh.
                if (offset >= dragDistance) startRefresh(true) else moveBack()
            }
        }
        return true
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // Reapplies the offset so the header's position uses its measured height, which is 0
        // before the first layout.
        moveTo(offset, state == State.PULL)
    }

    private fun content(): View? =
        (0 until childCount).map { getChildAt(it) }.firstOrNull { it !== header }

    private fun moveTo(y: Float, pulling: Boolean) {
        offset = y
        content()?.translationY = y
        (header as? View)?.let { it.translationY = y - it.height }
        header?.onMove(y, y, dragDistance, pulling, state)
    }

    private fun startRefresh(notify: Boolean) {
        // Setting isRefreshing true while already loading neither restarts the animation nor
        // repeats loading().
        if (state == State.LOADING) return
        state = State.LOADING
        animateTo(dragDistance) {}
        header?.loading()
        // Only a refresh started by letting go calls the listener; setting isRefreshing true does
        // not.
        if (notify) listener?.onRefresh()
    }

    private fun moveBack() {
        // COMPLETE marks the return after a refresh; a pull that ends short stays PULL until the
        // animation ends.
        if (state == State.LOADING) state = State.COMPLETE
        animateTo(0f) {
            state = State.RESET
            header?.reset()
            // Runs after state becomes RESET, so the header's last onMove sees RESET and offset 0.
            moveTo(0f, false)
        }
    }

    private fun animateTo(target: Float, end: () -> Unit) {
        // One animation at a time; removing its listeners first keeps the cancelled one's end
        // action from running.
        animator?.removeAllListeners()
        animator?.cancel()
        animator = ValueAnimator.ofFloat(offset, target).apply {
            duration = SETTLE_TIME
            addUpdateListener { moveTo(it.animatedValue as Float, false) }
            addListener(object : android.animation.AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: android.animation.Animator) {
                    end()
                }
            })
            start()
        }
    }

    companion object {
        private const val SETTLE_TIME = 250L
        private const val MESSAGE_SHOW_TIME = 800L
    }
}
