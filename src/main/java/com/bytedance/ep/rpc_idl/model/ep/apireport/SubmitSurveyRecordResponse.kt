/*
 * Holds the server's reply to a survey submission: a single non-null recordId read from the
 * "record_id" key, defaulting to 0L. The hashCode and toString overrides consult PatchProxy
 * through the shared changeQuickRedirect hook before running their own logic, while equals
 * compares recordId directly.
 */
package com.bytedance.ep.rpc_idl.model.ep.apireport

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

import java.io.Serializable

public data class SubmitSurveyRecordResponse(
    @SerializedName("record_id")
    public var recordId: Long = 0L,
) : Serializable {
    public companion object {
        // Hook used by the hotfix framework to redirect method calls
        @JvmField
        public var changeQuickRedirect: ChangeQuickRedirect? = null

        private const val serialVersionUID: Long = 1L
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is SubmitSurveyRecordResponse) {
            return false
        }
        return this.recordId == other.recordId
    }

    override fun hashCode(): Int {
        val proxy = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 26144)
        if (proxy.isSupported) {
            return proxy.result as Int
        }
        // Long.hashCode XORs the high and low 32 bits, so a recordId of 5 hashes to 5. This
        // matches equals, which depends on recordId alone.
        var result: Int = recordId.hashCode()
        return result
    }

    override fun toString(): String {
        val proxy = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 26146)
        if (proxy.isSupported) {
            return proxy.result as String
        }
        var result = "SubmitSurveyRecordResponse("
        result += "recordId=$recordId"
        result += ")"
        return result
    }
}
