/*
 * Shows a bubble view immediately and hides it two seconds later, routing both steps as messages
 * through a WeakHandler that calls back into handleMsg. showBubble queues the show and a delayed
 * hide; hideBubble replaces that pending hide with an immediate one. Show and hide both take
 * effect only while the view's canShow returns true.
 */
package com.bytedance.ep.m_trade.detail.utils

import android.os.Message
import com.bytedance.common.utility.collection.WeakHandler

class BubbleHandler : WeakHandler.IHandler {
    companion object {
        private const val DEFAULT_DISPLAY_TIME = 2000L
        private const val SHOW_BUBBLE_MESSAGE = 10001
        private const val HIDE_BUBBLE_MESSAGE = 10002
    }

    private val handler = WeakHandler(this)

    /**
     * A second call before the first hide fires adds another delayed hide, so the earlier one
     * still ends the bubble on its original schedule.
     */
    fun showBubble(bubbleView: BubbleView) {
        handler.sendMessage(Message.obtain(handler, SHOW_BUBBLE_MESSAGE, bubbleView))
        handler.sendMessageDelayed(
            Message.obtain(handler, HIDE_BUBBLE_MESSAGE, bubbleView),
            DEFAULT_DISPLAY_TIME
        )
    }

    fun hideBubble(bubbleView: BubbleView) {
        // Matching on the view object cancels only this bubble's pending hide, leaving other
        // bubbles' timers queued.
        handler.removeMessages(HIDE_BUBBLE_MESSAGE, bubbleView)
        handler.sendMessage(Message.obtain(handler, HIDE_BUBBLE_MESSAGE, bubbleView))
    }

    override fun handleMsg(message: Message?) {
        if (message == null) {
            return
        }
        val bubbleView = message.obj as? BubbleView ?: return
        when (message.what) {
            SHOW_BUBBLE_MESSAGE -> {
                if (bubbleView.canShow()) {
                    bubbleView.show()
                }
            }
            HIDE_BUBBLE_MESSAGE -> {
                if (bubbleView.canShow()) {
                    bubbleView.hide()
                }
            }
        }
    }

    interface BubbleView {
        fun canShow(): Boolean
        fun show()
        fun hide()
    }
}
