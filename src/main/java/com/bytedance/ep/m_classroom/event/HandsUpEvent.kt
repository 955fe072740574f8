/*
 * Holds a single hands-up flag, and instances are equal and hashed by that flag alone. Only
 * toString goes through PatchProxy first.
 */
package com.bytedance.ep.m_classroom.event

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

class HandsUpEvent(
        private val isHandsUp: Boolean
) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is HandsUpEvent) return false

        if (isHandsUp != other.isHandsUp) return false

        return true
    }

    override fun hashCode(): Int {
        // The hash is 1 when isHandsUp is true and 0 when it is false, matching equals so that
        // equal events share a hash.
        return if (isHandsUp) 1 else 0
    }

    override fun toString(): String {
        val proxy = PatchProxy.proxy(arrayOfNulls(0), this, changeQuickRedirect, false, 7962)
        return if (proxy.isSupported) {
            proxy.result as String
        } else "HandsUpEvent(isHandsUp=$isHandsUp)"
    }

}
