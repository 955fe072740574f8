package com.bytedance.ep.m_im.message

import android.os.Build
import com.bytedance.im.core.model.Message

/**
 * Singleton; its init block runs once, on first access.
 */
object MessageStore {

    init {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Label created on API 26+ but not used further
            val channelName: CharSequence = "\u6d88\u606f\u63a8\u9001"
        }
    }

    /** The messages received while no activity was in front. */
    val messages: MutableList<Message> = java.util.concurrent.CopyOnWriteArrayList()

    fun handleMessages(list: List<Message>) {
        messages.addAll(list)
    }
}
