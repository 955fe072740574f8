/*
 * A text view whose marquee is driven by a flag instead of real focus. isFocused reports the flag,
 * and both the window-focus callback and the focus-change callback hand the flag to the superclass
 * in place of the actual state. Focus-dependent behavior in TextView therefore follows
 * setMarqueeEnable alone.
 */
package com.bytedance.ep.uikit.widget

import android.content.Context
import android.graphics.Rect
import android.text.TextUtils
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

class MarqueeTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    private var marqueeEnable = false

    override fun isFocused(): Boolean {
        return marqueeEnable
    }

    override fun onWindowFocusChanged(hasWindowFocus: Boolean) {
        if (PatchProxy.proxy(
                arrayOf<Any?>(if (hasWindowFocus) 1.toByte() else 0.toByte()),
                this,
                changeQuickRedirect,
                false,
                30839
            ).isSupported
        ) {
            return
        }
        super.onWindowFocusChanged(marqueeEnable)
    }

    fun setMarqueeEnable(value: Boolean) {
        if (PatchProxy.proxy(
                arrayOf<Any?>(if (value) 1.toByte() else 0.toByte()),
                this,
                changeQuickRedirect,
                false,
                30838
            ).isSupported
        ) {
            return
        }
        // Repeated calls with the same value do nothing. Enabling sets MARQUEE ellipsizing with a
        // repeat limit of -1 (unlimited). Disabling restores END truncation and leaves the repeat
        // limit unchanged.
        if (marqueeEnable != value) {
            marqueeEnable = value
            ellipsize = if (value) {
                TextUtils.TruncateAt.MARQUEE
            } else {
                TextUtils.TruncateAt.END
            }
            if (value) {
                marqueeRepeatLimit = -1
            }
            // Goes through the overridden onWindowFocusChanged, which passes marqueeEnable to the
            // superclass, so TextView reacts at once instead of waiting for a real focus event.
            onWindowFocusChanged(value)
        }
    }

    override fun onFocusChanged(
        focused: Boolean,
        direction: Int,
        previouslyFocusedRect: Rect?
    ) {
        if (PatchProxy.proxy(
                arrayOf<Any?>(if (focused) 1.toByte() else 0.toByte(), direction, previouslyFocusedRect),
                this,
                changeQuickRedirect,
                false,
                30837
            ).isSupported
        ) {
            return
        }
        super.onFocusChanged(marqueeEnable, direction, previouslyFocusedRect)
    }
}
