/*
 * Holds a paper's audit status and warning message, and unlike the other models here it is not
 * Serializable. equals, hashCode and toString are written by hand. Each first calls
 * PatchProxy.proxy with changeQuickRedirect and returns that proxy's result when isSupported is
 * set.
 */
package com.bytedance.ep.m_homework.model

import com.google.gson.annotations.SerializedName
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.hotfix.PatchProxy

/**
 * status has no SerializedName, so Gson maps it under the key status.
 */
data class PaperAudit(
          val status: Int? = 0,
          @SerializedName("audit_warn_message") val auditWarnMsg: String? = ""
) {

    companion object {
        var changeQuickRedirect: ChangeQuickRedirect? = null;
    }

    override fun equals(other: Any?): Boolean {
        val proxy = PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 6250);
        if (proxy.isSupported) {
            return proxy.result as Boolean
        }
        if (this === other) return true
        if (other !is PaperAudit) return false
        if (this.status == other.status && this.auditWarnMsg == other.auditWarnMsg) {
            return true
        }
        return false
    }

    override fun hashCode(): Int {
        val proxy = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 6249);
        if (proxy.isSupported) {
            return proxy.result as Int
        }
        // Kotlin's hashCode on a nullable value returns 0 for null, so status null or 0 starts at
        // 0; for example, status 1 with a null message gives 31.
        var result = status.hashCode()
        result = 31 * result + (auditWarnMsg?.hashCode() ?: 0)
        return result
    }


    override fun toString(): String {
        val proxy = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 6252);
        if (proxy.isSupported) {
            return proxy.result as String
        }
        return "PaperAudit(status=$status, auditWarnMsg=$auditWarnMsg)"
    }


}
