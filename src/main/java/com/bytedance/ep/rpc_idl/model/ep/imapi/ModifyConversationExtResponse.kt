/*
 * Holds the one optional commonPlaceHolder value of a reply and gives it hand-written equality,
 * hashing and text forms. Each of the three methods first passes its arguments to PatchProxy along
 * with the shared changeQuickRedirect field and a number that differs per method. When the proxy
 * result reports isSupported, that result is returned in place of the local logic.
 */
package com.bytedance.ep.rpc_idl.model.ep.imapi

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect

data class ModifyConversationExtResponse(
    val commonPlaceHolder: String? = null
) {
    override fun equals(other: Any?): Boolean {
        val patchRedirect: ChangeQuickRedirect? = changeQuickRedirect
        val patchProxy: PatchProxyResult = PatchProxy.proxy(
            arrayOf(other), this,
            patchRedirect, false, 27672
        )
        if (patchProxy.isSupported) {
            // The supported result is cast straight to Boolean, so a result of any other type
            // would throw ClassCastException here rather than fall through to the local
            // comparison.
            val _res: Any = patchProxy.result
            return _res as Boolean
        }
        if (this === other) {
            return true
        }
        if (other == null || other !is ModifyConversationExtResponse) {
            return false
        }
        val modifyConversationExtResponse = other

        if (this.commonPlaceHolder != modifyConversationExtResponse.commonPlaceHolder)
            return false
        return true
    }

    override fun hashCode(): Int {
        val patchRedirect: ChangeQuickRedirect? = changeQuickRedirect
        val patchProxy: PatchProxyResult = PatchProxy.proxy(
            arrayOf(), this,
            patchRedirect, false, 27671
        )
        if (patchProxy.isSupported) {
            val _res: Any = patchProxy.result
            return _res as Int
        }
        var hashCode = 0
        // Kotlin's hashCode on a nullable value gives 0 for null, so a null placeholder hashes to
        // 31 * 0 + 0 = 0, the same as the hash of an empty-string placeholder would not be.
        val commonPlaceHolderHash = commonPlaceHolder.hashCode()
        hashCode = 31 * hashCode + commonPlaceHolderHash
        return hashCode.toInt()
    }

    override fun toString(): String {
        val patchRedirect: ChangeQuickRedirect? = changeQuickRedirect
        val patchProxy: PatchProxyResult = PatchProxy.proxy(
            arrayOf(), this,
            patchRedirect, false, 27675
        )
        if (patchProxy.isSupported) {
            val _res: Any = patchProxy.result
            return _res as String
        }
        return "ModifyConversationExtResponse(commonPlaceHolder=$commonPlaceHolder)"
    }

    companion object {
        /**
         * This is one static field shared by every instance, and each override reads it before
         * doing its own work.
         */
        @JvmField var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
