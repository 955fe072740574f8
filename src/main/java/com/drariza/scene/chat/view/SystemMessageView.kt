/*
 * Shows a system chat message as a banner that widens from zero to its text width while the text
 * slides in and the view fades in. When that animation ends, the banner fades out three seconds
 * later, or for priority 100 it first runs a countdown and then hides. show renders the ChatItem
 * into a span, cancels any running show or hide animation and starts a new one. lastPriority is
 * shared between show and hide: show drops lower-priority messages, and the end of hide resets it
 * so any message is accepted again.
 */
package com.drariza.scene.chat.view

import android.content.Context
import android.os.CountDownTimer
import android.text.Layout
import android.text.SpannableStringBuilder
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.view.animation.PathInterpolatorCompat
import com.bytedance.common.utility.UIUtils
import com.drariza.scene.base.widget.AnimatorBuilder
import com.drariza.scene.base.widget.DrawableLeftTextView
import com.drariza.scene.base.widget.animate
import com.drariza.scene.chat.ChatResource
import com.drariza.scene.chat.logging.ChatLog
import com.drariza.scene.chat.utils.SystemEventSpanRenderer
import edu.drariza.chat.ChatItem

class SystemMessageView : FrameLayout {

    // -1 while nothing is shown, so any message may take the view
    private var lastPriority = -1

    /**
     * Both handles are kept so that a new show or hide can cancel the animation already running
     * before it starts its own.
     */
    private var showJob: AnimatorBuilder.AnimatorHandle? = null
    private var hideJob: AnimatorBuilder.AnimatorHandle? = null

    /**
     * Inflates the layout into this view and starts it invisible; the onStart of show makes it
     * visible.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(context).inflate(ChatResource.ChatLayouts.view_system_message, this, true)
        visibility = INVISIBLE
    }

    fun show(item: ChatItem, priority: Int = 1) {
        // The comparison is strict, so equal priorities replace each other. For example, while a
        // priority 1 message is shown, another priority 1 message is displayed, but a priority 0
        // message is dropped until hide resets the value to -1.
        if (priority < lastPriority) {
            return
        }
        lastPriority = priority
        val span = SpannableStringBuilder()
        SystemEventSpanRenderer.render(span, item, context)
        ChatLog.i("SystemMessage show span =$span")
        val textView = findViewById<TextView>(ChatResource.ChatIds.tv_system_message)
        textView.text = span
        // Cancelling the hide as well keeps a delayed fade from an earlier message from hiding
        // this new one partway through.
        showJob?.cancel()
        hideJob?.cancel()
        showJob = animate {
            onStart = {
                alpha = 0f
                visibility = View.VISIBLE
            }
            addTogether {
                addAnimation {
                    targets = listOf(this@SystemMessageView)
                    // The view grows from 0 to the measured text width, which includes 24dp of
                    // padding.
                    animateWidth(
                        0f,
                        measureTextWidth(findViewById(ChatResource.ChatIds.tv_system_message))
                    )
                    interpolator = PathInterpolatorCompat.create(0.34f, 0.69f, 0.10f, 1.0f)
                    duration = 500
                }
                addAnimation {
                    targets = listOf(findViewById<TextView>(ChatResource.ChatIds.tv_system_message))
                    // The text starts shifted left by the same width and ends at 0, so it moves in
                    // step with the widening view.
                    animateTranslationX(
                        -measureTextWidth(findViewById(ChatResource.ChatIds.tv_system_message)),
                        0f
                    )
                    interpolator = PathInterpolatorCompat.create(0.34f, 0.69f, 0.10f, 1.0f)
                    duration = 500
                }
                addAnimation {
                    targets = listOf(this@SystemMessageView)
                    animateAlpha(0f, 1f)
                    // The fade-in is done after 180ms, well before the 500ms expansion ends.
                    duration = 180
                    interpolator = LinearInterpolator()
                }
            }
            onEnd = {
                // Priority 100 messages carry the countdown length in their content
                if (priority == 100) {
                    startCountdown(item.content.toInt())
                } else {
                    // Other priorities stay visible for 3000ms before the fade starts.
                    hide(3000L)
                }
            }
        }
        showJob?.start()
    }

    private fun hide(delayTime: Long = 0L) {
        hideJob?.cancel()
        hideJob = animate {
            onStart = {
                visibility = View.VISIBLE
            }
            addAnimation {
                // Delays the fade; the countdown's onFinish uses the default 0, so the banner
                // fades at once.
                setDelayTime(delayTime)
                targets = listOf(this@SystemMessageView)
                animateAlpha(1f, 0f)
                interpolator = LinearInterpolator()
                duration = 180
            }
            // Resetting lastPriority here lets any priority be shown once the banner is gone.
            onEnd = {
                alpha = 0f
                visibility = View.INVISIBLE
                lastPriority = -1
            }

        }
        hideJob?.start()
    }

    private fun startCountdown(time: Int) {
        // Falls back to one minute when the given time is too short
        val totalTime = if (time <= 1000) {
            60_000L
        } else {
            time.toLong()
        }
        val countDownTimer = object : CountDownTimer(totalTime, 1000L) {
            override fun onFinish() {
                hide()
            }

            // Each tick replaces the rendered span with the countdown string, with seconds rounded
            // down, so 59500ms remaining shows 59.
            override fun onTick(millisUntilFinished: Long) {
                val textView = findViewById<DrawableLeftTextView>(ChatResource.ChatIds.tv_system_message)
                textView.text = context.resources.getString(
                    ChatResource.ChatStrings.system_message_countdown,
                    "${millisUntilFinished / 1000}"
                )
            }
        }
        countDownTimer.start()
    }

    private fun measureTextWidth(textView: TextView): Float {
        // The single-line width of the whole text in the TextView's paint, plus 24dp converted to
        // pixels.
        return Layout.getDesiredWidth(textView.text, 0, textView.text.length, textView.paint) + UIUtils.dip2Px(
            context,
            24f
        )
    }

    companion object
}
