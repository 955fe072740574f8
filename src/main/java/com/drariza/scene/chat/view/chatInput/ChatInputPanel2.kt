/*
 * Fades the send button in when the input holds text and out when it is empty, using 200 ms linear
 * alpha animations driven by onInputTextChange. The child views are looked up by id on every
 * access, so they must exist inside this layout. Both fades share one animatorHandle, and each new
 * fade cancels the one before it so the two cannot run at once. show and hide return null, so this
 * panel has no slide animation of its own.
 */
package com.drariza.scene.chat.view.chatInput

import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.EditText
import android.widget.RelativeLayout
import com.drariza.scene.base.widget.AnimatorBuilder
import com.drariza.scene.base.widget.animate
import com.drariza.scene.chat.ChatResource.ChatIds
import com.drariza.scene.chat.callback.ChatTextListener
import com.drariza.scene.chat.panel.InputPanelAnimatable

class ChatInputPanel2 protected constructor() : RelativeLayout(null), ChatTextListener,
    InputPanelAnimatable {

    val thisPanelView: View get() = this

    private val contentEt: EditText get() = contentEtContainer.editText

    private val sendBtn: View get() = thisPanelView.findViewById<View>(ChatIds.fl_send_msg)

    private val contentEtContainer: ChatEditText get() = thisPanelView.findViewById<ChatEditText>(ChatIds.edittext_container)

    /**
     * Holds the latest fade so the next show or hide can cancel it first.
     */
    private var animatorHandle: AnimatorBuilder.AnimatorHandle? = null

    private fun showSendBtn() {
        // Returns early so that each extra keystroke while the button is visible does not restart
        // the fade.
        if (sendBtn.visibility == VISIBLE) return
        animatorHandle?.cancel()
        animate {
            addAnimation {
                // The button may be GONE at this point, so it is made visible before the alpha
                // animation begins.
                onStart = {
                    sendBtn.visibility = VISIBLE
                }
                targets = listOf(sendBtn)
                animateAlpha()
                duration = 200
                interpolator = LinearInterpolator()
            }
        }.apply {
            animatorHandle = this
            // animate can return null, so start is called only on a built handle.
            this?.start()
        }
    }

    private fun hideSendBtn() {
        // The button stays VISIBLE until onEnd sets it to GONE after the fade finishes.
        if (sendBtn.visibility != VISIBLE) return
        animatorHandle?.cancel()
        animate {
            addAnimation {
                targets = listOf(sendBtn)
                animateAlpha()
                duration = 200
                interpolator = LinearInterpolator()
            }
            onEnd = { sendBtn.visibility = View.GONE }
        }.apply {
            animatorHandle = this
            this?.start()
        }
    }

    // 去掉末尾空白字符后的输入内容
    private val content
        get() = contentEt.text.toString().trimEnd { it <= ' ' }.replace(Regex("\n"), " ")

    /**
     * count decides the direction: 3 shows the button, and 0 hides it.
     */
    override fun onInputTextChange(count: Int) {
        if (count > 0) {
            showSendBtn()
        } else {
            hideSendBtn()
        }
    }

    override fun hide(show: Boolean, heightPx: Int): AnimatorBuilder.AnimatorHandle? {
        return null
    }

    override fun show(show: Boolean, heightPx: Int): AnimatorBuilder.AnimatorHandle? {
        return null
    }
}
