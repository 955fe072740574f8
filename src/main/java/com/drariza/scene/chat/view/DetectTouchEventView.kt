/*
 * A ChatListLayout that lets one listener observe each touch event before normal dispatch, without
 * changing how the event is handled.
 */
package com.drariza.scene.chat.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.drariza.scene.chat.view.chatList.ChatListLayout

class DetectTouchEventView @JvmOverloads constructor(
    context: Context,
    set: AttributeSet?,
) : ChatListLayout(context, set) {
    private var preDispatchTouchListener: ((view: View, event: MotionEvent?) -> Unit)? = null

    /**
     * Replaces any earlier listener; only one is kept at a time.
     */
    fun setPreDispatchTouchListener(listener: (view: View, event: MotionEvent?) -> Unit) {
        preDispatchTouchListener = listener
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // The listener cannot consume the event; the return value always comes from the normal
        // dispatch.
        preDispatchTouchListener?.invoke(this, ev)
        return super.dispatchTouchEvent(ev)
    }


}
