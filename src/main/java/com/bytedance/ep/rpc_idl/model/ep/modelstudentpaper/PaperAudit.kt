/*
 * Carries the audit outcome for a paper: an Int status code and an optional warning message, read
 * from the JSON keys status and audit_warn_message. Every constructor parameter has a default, so
 * Kotlin also emits a no-argument constructor, and keys missing from the JSON leave 0 and null.
 * equals, hashCode and toString each ask PatchProxy.proxy first and fall back to working on both
 * fields.
 */
package com.bytedance.ep.rpc_idl.model.ep.modelstudentpaper

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class PaperAudit(
        @JvmField
        @field:SerializedName("status")
        var status: Int = 0,
        @JvmField
        @field:SerializedName("audit_warn_message")
        var auditWarnMessage: String? = null) : Serializable {
    companion object PaperAuditCompanion {
        private const val serialVersionUID: Long = 1L

        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun equals(other: Any?): Boolean {
        val patchProxyResult = PatchProxy.proxy(arrayOf<Any?>(other), this, changeQuickRedirect, false, 28385)
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as Boolean
        }
        if (this === other) return true
        if (other !is PaperAudit) return false

        if (status != other.status) return false
        if (auditWarnMessage != other.auditWarnMessage) return false

        return true
    }

    override fun hashCode(): Int {
        val patchProxyResult = PatchProxy.proxy(emptyArray(), this, changeQuickRedirect, false, 28384)
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as Int
        }

        // The hash is status * 31 plus the message hash, and a null message counts as 0. For
        // example, status 2 with no message gives 62.
        var result = status
        result = result * 31 + (auditWarnMessage?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        val patchProxyResult = PatchProxy.proxy(emptyArray(), this, changeQuickRedirect, false, 28387)
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as String
        }
        return "PaperAudit(status=$status, auditWarnMessage=$auditWarnMessage)"
    }
}
