/*
 * Value type pairing a group id with its unread count. Its equals, hashCode and toString are
 * written out by hand. hashCode and toString first ask PatchProxy and return its result when the
 * proxy reports the call as supported.
 */
package com.bytedance.ep.i_im

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

data class GroupConversation(val groupId: Long, val unReadCount: Long){

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Compares both fields, the same two that hashCode mixes, so equal objects always hash alike.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is GroupConversation) return false

        if (groupId != other.groupId) return false
        if (unReadCount != other.unReadCount) return false

        return true
    }
    override fun hashCode(): Int {
        // When the proxy reports the call as supported, its result is cast to Int and returned,
        // and the body below is skipped.
        val proxyResult = PatchProxy.proxy(emptyArray(), this, changeQuickRedirect, false, 3379)
        if (proxyResult.isSupported) return proxyResult.result as Int
        // Example: groupId 1 and unReadCount 2 hash to 1 and 2 as Longs, giving 31 * 1 + 2 = 33.
        var result = groupId.hashCode()
        result = 31 * result + unReadCount.hashCode()
        return result
    }
    override fun toString(): String {
        val proxyResult = PatchProxy.proxy(emptyArray(), this, changeQuickRedirect, false, 3380)
        // Same proxy check as hashCode, with the result cast to String.
        if (proxyResult.isSupported) return proxyResult.result as String
        return "GroupConversation(groupId=$groupId, unReadCount=$unReadCount)"
    }
}
