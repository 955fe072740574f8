/*
 * Wraps one string as a value object: instances are equal exactly when their text is equal, and
 * hashCode and toString use text alone. Each method first asks PatchProxy whether the call is
 * redirected, and returns that result if so.
 */
package com.bytedance.ep.uikit.widget.video

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

class RaceItem(val text: String) {

    override fun equals(other: Any?): Boolean {
        val patchProxy = PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 31325)
        if (patchProxy.isSupported) {
            return patchProxy.result as Boolean
        }
        if (this === other) {
            return true
        }
        if (other !is RaceItem) {
            return false
        }
        return text == other.text
    }

    override fun hashCode(): Int {
        val patchProxy = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 31324)
        if (patchProxy.isSupported) {
            return patchProxy.result as Int
        }
        // Hashes only text, matching equals, so equal items always land in the same hash bucket.
        return text.hashCode()
    }

    override fun toString(): String {
        val patchProxy = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 31327)
        if (patchProxy.isSupported) {
            return patchProxy.result as String
        }
        return "RaceItem(text=$text)"
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
