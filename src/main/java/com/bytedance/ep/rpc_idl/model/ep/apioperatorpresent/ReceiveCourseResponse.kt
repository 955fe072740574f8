/*
 * Wraps the output of receiving courses as a nullable list of ReceivePresentResult entries. Its
 * equals and hashCode delegate to that list, which in turn uses each entry's own overrides, after
 * first offering the call to PatchProxy.proxy.
 */
package com.bytedance.ep.rpc_idl.model.ep.apioperatorpresent

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName
import java.io.Serializable

//出参
data class ReceiveCourseResponse(
    @SerializedName("receive_result") var receiveResult: List<ReceivePresentResult>? = null
): Serializable {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
        private const val serialVersionUID: Long = 1
    }

    override fun equals(`object`: Any?): Boolean {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf(`object`), this, changeQuickRedirect, false, 25820)
        if (result.isSupported) {
            return result.result as Boolean
        }
        if (this === `object`) {
            return true
        } else if (`object` !is ReceiveCourseResponse) {
            return false
        } else {
            // Equality holds only when both lists contain equal results in the same order, or when
            // both are null.
            return if (this.receiveResult != `object`.receiveResult) {
                false
            } else {
                true
            }
        }
    }

    override fun hashCode(): Int {
        val result: PatchProxyResult = PatchProxy.proxy(
            arrayOfNulls<Any>(0),
            this,
            changeQuickRedirect,
            false,
            25819
        )
        // A null list hashes to 0 and an empty list hashes to 1, just as equals treats null and
        // empty as different.
        return if (result.isSupported) result.result as Int else if (this.receiveResult != null) this.receiveResult.hashCode() else 0
    }

    override fun toString(): String {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 25821)
        return if (result.isSupported) result.result as String else "ReceiveCourseResponse(receiveResult=" + this.receiveResult + ")"
    }
}
