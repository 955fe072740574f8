/*
 * A notification bubble that pops in with a scale animation when given text and fades out when
 * dismissed or touched. Showing cancels both pending show and hide animations so only the latest
 * request runs, while hiding cancels only an earlier hide. Touching the inner touch_parent view
 * calls mListener and then hides the bubble.
 */
package com.drariza.scene.chat.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.view.isVisible
import com.drariza.scene.base.interpolator.ElasticInterpolator
import com.drariza.scene.base.widget.AnimatorBuilder
import com.drariza.scene.base.widget.animate
import com.drariza.scene.chat.ChatResource

class ChatMessageNotifyView @JvmOverloads constructor(
    context: Context,
    set: AttributeSet?,
) : FrameLayout(context, set) {
    /**
     * Handles are kept so a new request can cancel an animation still in progress.
     */
    private var pendingShowJob: AnimatorBuilder.AnimatorHandle? = null
    private var pendingHideJob: AnimatorBuilder.AnimatorHandle? = null
    private val textView by lazy {
        findViewById<TextView>(ChatResource.ChatIds.notify_text)
    }

    private val touchParent by lazy {
        findViewById<DetectTouchEventView>(ChatResource.ChatIds.touch_parent)
    }

    var mListener: (() -> Unit)? = null

    init {
        LayoutInflater.from(this.context).inflate(ChatResource.ChatLayouts.chat_message_notify_view, this, true)

        // This runs for every touch event the child dispatches, so one tap can call mListener and
        // hide several times.
        touchParent.setPreDispatchTouchListener { _, _ ->
            mListener?.invoke()
            hide()
        }
        // Starts hidden until show is called.
        this.isVisible = false
    }


    /**
     * delayTime postpones the 200 ms linear fade from full opacity to transparent; the default of
     * 0 starts it at once.
     */
    fun hide(delayTime: Long = 0) {
        pendingHideJob?.cancel()
        pendingHideJob = animate {
            onStart = {
                isVisible = true
            }
            addAnimation {
                targets = listOf(this@ChatMessageNotifyView)
                animateAlpha(1f, 0f)
                setDelayTime(delayTime)
                setInterpolator(LinearInterpolator())
                duration = 200
            }
            // Leaves the view transparent and hidden, which is why show resets alpha in its start
            // step.
            onEnd = {
                alpha = 0f
                isVisible = false
            }
        }
        pendingHideJob?.start()
    }


    fun show(content: String) {
        textView.text = content
        pendingShowJob?.cancel()
        pendingHideJob?.cancel()
        pendingShowJob = animate {
            // Resets alpha, collapses the scale to zero around the view's centre and makes it
            // visible before it grows.
            onStart = {
                alpha = 1f
                scaleX = 0f
                scaleY = 0f
                pivotX = this@ChatMessageNotifyView.width / 2f
                pivotY = this@ChatMessageNotifyView.height / 2f
                isVisible = true
            }
            addAnimation {
                targets = listOf(this@ChatMessageNotifyView)
                animateScaleX(this@ChatMessageNotifyView.scaleX, 1f)
                animateScaleY(this@ChatMessageNotifyView.scaleY, 1f)
                // Grows both axes to full size over 421 ms using the elastic interpolator.
                setInterpolator(ElasticInterpolator(1.865f))
                duration = 421
            }
            onEnd = {
                scaleX = 1f
                scaleY = 1f
                isVisible = true
            }
        }
        pendingShowJob?.start()
    }
}
