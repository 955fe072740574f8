/*
 * On construction, inflates the input-limit layout as children of this LinearLayout. It holds no
 * state or behaviour of its own.
 */
package com.drariza.scene.chat.view.chatInput

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.drariza.scene.chat.ChatResource

class ChatInputLimitTextView(context: Context, attrs: AttributeSet?) :
        LinearLayout(context, attrs) {
    init {
        LayoutInflater.from(context).inflate(
            ChatResource.ChatLayouts.inputLimitTextView,
            this,
            true
        )
    }
}
