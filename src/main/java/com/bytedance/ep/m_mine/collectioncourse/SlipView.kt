/*
 * Lets a collection row slide its content sideways. The owner sets edit mode and calls the peek,
 * open and reset moves. Outside edit mode the view takes a horizontal drag, follows the finger and
 * settles on release. Every move cancels the running animation first, so an older slide never
 * overwrites a newer position.
 */
package com.bytedance.ep.m_mine.collectioncourse

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.FrameLayout
import com.bytedance.ep.m_mine.R
import com.bytedance.ep.m_mine.collectioncourse.callback.CollectionEditListener
import kotlin.math.abs

/**
 * A collection row (the root of mine_collection_item_goods): its content slides over the check box
 * at the left (edit mode: "peek") and over the cancel button at the right (swiped open). Outside
 * edit mode a swipe to the left opens the row, a swipe back closes it; the listener hears each.
 */
class SlipView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    /**
     * While set, touches go to the children unchanged and no swipe starts.
     */
    private var prepareDelete = false
    private var listener: CollectionEditListener? = null
    private var downX = 0f
    private var downY = 0f
    private var startTranslation = 0f
    private var dragging = false
    private var animator: ValueAnimator? = null
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop

    /**
     * Looked up on each use. A missing cancel button gives openWidth 0, so a drag is clamped to 0
     * and a release always closes.
     */
    private val content: View? get() = findViewById(R.id.clContent)
    private val peekWidth: Float get() = findViewById<View>(R.id.flItemSelect)?.width?.toFloat() ?: 0f
    private val openWidth: Float get() = findViewById<View>(R.id.btnCancelCollect)?.width?.toFloat() ?: 0f

    fun setPrepareDelete(prepareDelete: Boolean) {
        this.prepareDelete = prepareDelete
    }

    fun setPrepareDeleteListener(listener: CollectionEditListener) {
        this.listener = listener
    }

    fun setPeekTranslation() = translateTo(peekWidth)

    fun setOpenTranslation() = translateTo(-openWidth)

    fun resetTranslations() = translateTo(0f)

    fun animatePeek() = animateTo(peekWidth)

    fun animateReset() = animateTo(0f)

    /** Slides an opened row back and tells the listener it is closed. */
    fun animateClose() {
        animateTo(0f)
        listener?.onEditModeChanged(false)
    }

    private fun translateTo(translation: Float) {
        animator?.cancel()
        content?.translationX = translation
    }

    /**
     * Starts from wherever the content is now, so an interrupted slide goes on without a jump.
     */
    private fun animateTo(translation: Float) {
        val view = content ?: return
        animator?.cancel()
        animator = ValueAnimator.ofFloat(view.translationX, translation).apply {
            duration = 200L
            addUpdateListener { view.translationX = it.animatedValue as Float }
            start()
        }
    }

    /**
     * Returning true here sends the rest of the gesture to onTouchEvent, so this happens only once
     * the move is clearly horizontal.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        if (prepareDelete) return false
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = ev.x
                downY = ev.y
                // A row that is already open starts from -openWidth.
                startTranslation = content?.translationX ?: 0f
                dragging = false
            }
            MotionEvent.ACTION_MOVE -> {
                val dx = ev.x - downX
                if (abs(dx) > touchSlop && abs(dx) > abs(ev.y - downY)) {
                    dragging = true
                    // Keeps the parent list from taking the gesture for vertical scrolling.
                    parent?.requestDisallowInterceptTouchEvent(true)
                }
            }
        }
        return dragging
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (prepareDelete) return super.onTouchEvent(event)
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> return true
            MotionEvent.ACTION_MOVE -> {
                // Follows the finger from the start, clamped to [-openWidth, 0]. With openWidth
                // 200 and start 0, a finger 150 to the left gives -150, and 300 to the left gives
                // -200.
                content?.translationX = (startTranslation + event.x - downX).coerceIn(-openWidth, 0f)
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                val wasOpen = startTranslation < 0f
                // Past half way counts as open: -150 < -100 settles at -200, while -80 springs
                // back to 0.
                val open = (content?.translationX ?: 0f) < -openWidth / 2
                animateTo(if (open) -openWidth else 0f)
                // The listener hears only a real change.
                if (open != wasOpen) listener?.onEditModeChanged(open)
                dragging = false
            }
        }
        return true
    }
}
