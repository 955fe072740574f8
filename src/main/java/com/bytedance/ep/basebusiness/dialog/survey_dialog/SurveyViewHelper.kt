/*
 * Helpers for the survey dialog's views: an EditText touch listener, two ways to scroll a
 * NestedScrollView so its last child's bottom edge lines up with the viewport's bottom, and height
 * animations that show or hide a view. The scroll helpers post their work so they measure after
 * pending layout. expand and collapse drive layoutParams.height frame by frame through a
 * ValueAnimator and put the saved original height back when the animation ends. That way
 * WRAP_CONTENT or MATCH_PARENT survives the animation.
 */
package com.bytedance.ep.basebusiness.dialog.survey_dialog

import android.animation.Animator
import android.animation.ValueAnimator
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.view.animation.LinearInterpolator
import android.widget.EditText
import androidx.core.widget.NestedScrollView
import com.bytedance.ep.uikit.base.ResourceUtils
import kotlin.math.max

object SurveyViewHelper {

    fun attachTouchInterceptor(editText: EditText) {
        // Keeps the parent from stealing the gesture; focus is dropped while dragging and restored on release
        editText.setOnTouchListener { _: View, event: MotionEvent ->
            run {
                editText.parent.requestDisallowInterceptTouchEvent(true)
                // Masking drops the pointer-index bits, so the action still matches UP or MOVE
                // when several pointers are down.
                when (event.action and MotionEvent.ACTION_MASK) {
                    MotionEvent.ACTION_UP -> {
                        editText.isFocusable = true
                        editText.isFocusableInTouchMode = true
                        editText.parent.requestDisallowInterceptTouchEvent(false)
                    }
                    MotionEvent.ACTION_MOVE -> {
                        editText.isFocusable = false
                    }
                    else -> {}
                }

                // Returning false leaves the event unconsumed, so the EditText's own handling of
                // the event still runs.
                false
            }
        }
    }

    /**
     * Posting defers the measurement until queued layout passes have run, so the child's bottom
     * and the view height are current.
     */
    fun scrollToBottomIfNeeded(scrollView: NestedScrollView) {
        scrollView.post {
            scrollView.apply {
                val actualBottom =
                    if (childCount > 0) getChildAt((childCount - 1)).bottom else height
                val currentInView = scrollY + height
                // Example: last child bottom 1200, scrollY 300, height 600 gives delta 300, a
                // scroll down; a negative delta scrolls up.
                val delta = actualBottom - currentInView

                if (delta != 0) {
                    smoothScrollBy(0, delta)
                }
            }
        }
    }

    /**
     * Grows the view from 1px to a target height and then fades it in; the target depends on the
     * kind of layoutParams.height.
     */
    fun expand(view: View) {
        view.alpha = 0f
        view.visibility = View.VISIBLE
        // Kept so onAnimationEnd restores WRAP_CONTENT or MATCH_PARENT rather than leaving the
        // last animated pixel value.
        val originHeight = view.layoutParams.height
        val animator = ValueAnimator.ofInt(
            1, if (view.layoutParams.height == ViewGroup.LayoutParams.WRAP_CONTENT) {
                // Both specs are AT_MOST, with the smaller screen dimension as the width limit and
                // the larger as the height limit.
                val widthSpec=View.MeasureSpec.makeMeasureSpec(ResourceUtils.getMinScreenSize(),View.MeasureSpec.AT_MOST)
                val heightSpec=View.MeasureSpec.makeMeasureSpec(ResourceUtils.getMaxScreenSize(),View.MeasureSpec.AT_MOST)
                view.measure(widthSpec, heightSpec)
                view.measuredHeight
            } else if (view.layoutParams.height == ViewGroup.LayoutParams.MATCH_PARENT) {
                // Falls back to 1 when the parent is not a View or has not been laid out (height
                // 0).
                max((view.parent as? View)?.height ?: 1, 1)
            } else {
                max(view.layoutParams.height, 1)
            }
        )
        animator.interpolator = DecelerateInterpolator(3f)
        animator.duration = 200
        animator.addUpdateListener {
            with(view) {
                val layoutParams = layoutParams
                // Reassigning layoutParams requests a new layout pass, so each animated height is
                // applied.
                layoutParams.height = it.animatedValue as Int
                this.layoutParams = layoutParams
            }
        }
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animator: Animator) {

            }

            override fun onAnimationEnd(animator: Animator) {
                // Fade the content in once the height has been restored
                with(view) {
                    val params = layoutParams
                    params.height = originHeight
                    layoutParams = params
                }
                // Alpha was set to 0 before the height animation, so the content appears only
                // after the full height is back.
                view.animate()
                    .apply {
                        interpolator = LinearInterpolator()
                        duration = 100
                        alpha(1f)
                    }
            }

            override fun onAnimationCancel(animator: Animator) {
            }

            override fun onAnimationStart(animator: Animator) {
            }

        })
        animator.start()
    }

    /**
     * Same target as scrollToBottomIfNeeded, but it jumps without animation and calls scrollBy
     * even when delta is 0.
     */
    fun scrollToBottom(scrollView: NestedScrollView) {
        scrollView.post {
            scrollView.apply {
                val actualBottom =
                    if (childCount > 0) getChildAt((childCount - 1)).bottom else height
                val currentInView = scrollY + height
                val delta = actualBottom - currentInView
                this.scrollBy(0, delta)
            }
        }
    }

    /**
     * Shrinks the view from its current laid-out height to 1px, then hides it and invokes the
     * optional callback.
     */
    fun collapse(view: View, callback: (() -> Unit)? = null) {
        val originHeight = view.layoutParams.height
        val currentHeight = view.height
        // Content turns invisible immediately, so only the shrinking empty area is animated.
        view.alpha = 0f
        val animator = ValueAnimator.ofInt(currentHeight, 1)
        animator.interpolator = DecelerateInterpolator(3f)
        animator.duration = 200
        animator.addUpdateListener {
            with(view) {
                val params = layoutParams
                params.height = it.animatedValue as Int
                layoutParams = params
            }
        }
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animator: Animator) {

            }

            override fun onAnimationEnd(animator: Animator) {
                // Hide the view and put its original height back for the next expand
                view.visibility = View.GONE
                with(view) {
                    val params = layoutParams
                    params.height = originHeight
                    layoutParams = params
                    // Runs after visibility and height are restored, so the callback sees the view
                    // already GONE.
                    callback?.invoke()
                }
            }

            override fun onAnimationCancel(animator: Animator) {
            }

            override fun onAnimationStart(animator: Animator) {

            }

        })
        animator.start()
    }


}
