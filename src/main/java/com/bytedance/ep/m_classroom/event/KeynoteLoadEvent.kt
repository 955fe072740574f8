/*
 * Reports a keynote load outcome as a boolean result with an optional pageId, and is compared and
 * hashed on both. Each override first consults PatchProxy with its own index and returns the proxy
 * result when isSupported is true. Otherwise it falls back to the field logic.
 */
package com.bytedance.ep.m_classroom.event

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

class KeynoteLoadEvent(
        val result: Boolean,
        private val pageId: String?
) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun equals(other: Any?): Boolean {
        val proxy = PatchProxy.proxy(arrayOf<Any?>(other), this, changeQuickRedirect, false, 7965)
        if (proxy.isSupported) {

            return proxy.result as Boolean
        }
        if (this === other) return true
        if (other !is KeynoteLoadEvent) return false

        if (result != other.result) return false
        // pageId may be null, and two null pageIds count as equal because != on nullable values
        // handles null.
        return if (pageId != other.pageId) false else true
    }

    override fun hashCode(): Int {
        val proxy = PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 7964)
        if (proxy.isSupported) {

            return proxy.result as Int
        }
        // The name result1 keeps the result property from being shadowed. For example, (true,
        // null) gives 1, then 31*1+0 = 31.
        var result1 = if (result) 1 else 0
        result1 = 31 * result1 + (pageId?.hashCode() ?: 0)
        return result1
    }

    override fun toString(): String {
        val proxy = PatchProxy.proxy(arrayOfNulls(0), this, changeQuickRedirect, false, 7966)
        return if (proxy.isSupported) {
            proxy.result as String
        } else "KeynoteLoadEvent(result=$result, pageId=$pageId)"
    }

}
