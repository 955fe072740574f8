/*
 * This is the callback a chat row uses to report that its view has faded to zero alpha.
 */
package com.drariza.scene.chat.view.chatList

import android.view.View

fun interface HiddenListener {
    fun onHidden(view: View)
}
