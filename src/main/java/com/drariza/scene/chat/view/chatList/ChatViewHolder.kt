/*
 * Binds one chat row: the text comes from the item's chat data, and the opacity follows an alpha
 * LiveData that the item's holder supplies. The holder observes that LiveData forever and swaps it
 * whenever the item or its holder changes. A touch listener is registered once through the
 * TouchListenerRegistry controller; on a touch it clears the bound item's holder and rebinds the
 * observer. When alpha reaches exactly zero, a HiddenListener controller is told the view is
 * hidden.
 */
package com.drariza.scene.chat.view.chatList

import android.text.SpannableStringBuilder
import android.view.MotionEvent
import android.view.View
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import com.drariza.scene.base.a.ItemViewHolder
import com.drariza.scene.base.widget.DrawableLeftTextView
import com.drariza.scene.chat.ChatResource
import com.drariza.scene.chat.callback.TouchListenerRegistry
import com.drariza.scene.chat.utils.ChatMessageFormatter

class ChatViewHolder(private val view: View) :
    ItemViewHolder<ChatViewItem>(view),
    Observer<Float> {
    override fun onChanged(t: Float) {
        onAlphaChanged(t)
    }

    private var touchListener: ((View, MotionEvent) -> Unit)? = null
    private var boundItem: ChatViewItem? = null
    private val contentTextView by lazy {
        view.findViewById<DrawableLeftTextView>(ChatResource.ChatIds.chatContent)
    }

    /**
     * This is the LiveData observed now; it must be removed before another is observed, or an old
     * source would keep changing this row.
     */
    private var alphaSource: LiveData<Float>? = null

    private fun onAlphaChanged(alpha: Float) {
        view.alpha = alpha
        // Only an exact 0f counts, so a value such as 0.01 does not call the listener.
        if (alpha == 0f) {
            getController(HiddenListener::class.java)?.onHidden(view)
        }
    }

    override fun bindItem(item: ChatViewItem) {
        boundItem = item
        // Listeners are only ever added; the holder registers one lambda that acts on its current item.
        if (touchListener == null) {
            getController(TouchListenerRegistry::class.java)?.let { registry ->
                touchListener = { _, _ ->
                    boundItem?.let {
                        it.holder = null
                        updateAlphaObserver(it)
                    }
                }
                registry.setTouchListener(touchListener!!)
            }
        }

        updateAlphaObserver(item)
        // Re-attach unconditionally so the current alpha is delivered again
        alphaSource?.removeObserver(this)
        alphaSource = item.ensureHolder().getAlpha()
        alphaSource?.observeForever(this)

        val chatItem = item.chatItem
        // The user name is appended first, then the rendered message, and mention highlighting
        // runs last, all into this one builder.
        val builder = SpannableStringBuilder()
        ChatMessageFormatter.appendUserName(builder, chatItem, view.context)
        ChatMessageFormatter.render(builder, chatItem, view.context)
        ChatMessageFormatter.highlightAtMentions(builder, chatItem, view.context)

        contentTextView.text = builder
        // A fade-in starts only if the item still has a holder at this point.
        item.holder?.fadeIn()
    }

    private fun updateAlphaObserver(item: ChatViewItem) {
        // LiveData does not override equals, so this is an identity check, and the same source
        // object means there is nothing to swap.
        if (alphaSource == item.ensureHolder().getAlpha()) {
            return
        }
        alphaSource?.removeObserver(this)
        alphaSource = item.ensureHolder().getAlpha()
        alphaSource?.observeForever(this)
    }
}
