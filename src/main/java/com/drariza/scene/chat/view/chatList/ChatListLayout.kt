package com.drariza.scene.chat.view.chatList

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * The chat's frame for views laid over the chat list; subclasses watch the touches that reach it.
 */
open class ChatListLayout @JvmOverloads constructor(
    context: Context,
    set: AttributeSet? = null,
) : FrameLayout(context, set)
