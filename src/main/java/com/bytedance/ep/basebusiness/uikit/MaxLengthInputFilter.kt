/*
 * Caps a text field's content at maxLength characters (500 by default) by trimming or refusing
 * inserted text, and reports cuts through onLimitExceeded.
 */
package com.bytedance.ep.basebusiness.uikit

import android.text.InputFilter
import android.text.Spanned
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

class MaxLengthInputFilter(
    private val maxLength: Int = 500,
    private val onLimitExceeded: (() -> Unit)? = null
) : InputFilter {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun filter(
        source: CharSequence,
        start: Int,
        end: Int,
        dest: Spanned,
        dstart: Int,
        dend: Int
    ): CharSequence? {
        val patchProxyResult =
            PatchProxy.proxy(arrayOf(source, start, end, dest, dstart, dend), this, changeQuickRedirect, false, 1540)
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as CharSequence?
        }
        // This is the room left once the replaced range is removed: maxLength 10, dest length 8
        // and replacing 2 leave 4.
        var keep = maxLength - (dest.length - (dend - dstart))
        if (keep <= 0) {
            onLimitExceeded?.invoke()
            return ""
        }
        if (keep >= end - start) {
            return null
        }
        keep += start
        // Drops a trailing high surrogate so a pair is never split; if nothing else fits, it
        // returns empty without calling onLimitExceeded.
        if (Character.isHighSurrogate(source[keep - 1])) {
            --keep
            if (keep == start) {
                return ""
            }
        }
        onLimitExceeded?.invoke()
        return source.subSequence(start, keep)
    }
}
