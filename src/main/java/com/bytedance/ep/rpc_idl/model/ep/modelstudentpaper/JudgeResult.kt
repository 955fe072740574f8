/*
 * Holds the list of CorrectionResult entries for a judged paper as a Gson-mapped,
 * Java-serializable value with hand-written equals, hashCode and toString. Each of the three first
 * calls PatchProxy.proxy and returns its result when isSupported is true; otherwise it runs the
 * local logic on the single list field.
 */
package com.bytedance.ep.rpc_idl.model.ep.modelstudentpaper

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class JudgeResult(
        // 判卷结果
        @JvmField
        @field:SerializedName("judge_result")
        var judgeResult: List<CorrectionResult>? = null) : Serializable {
    companion object JudgeResultCompanion {
        private const val serialVersionUID: Long = 1L

        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun equals(other: Any?): Boolean {
        val patchProxyResult = PatchProxy.proxy(arrayOf<Any?>(other), this, changeQuickRedirect, false, 28381)
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as Boolean
        }
        if (this === other) return true
        if (other !is JudgeResult) return false

        if (judgeResult != other.judgeResult) return false

        return true
    }

    override fun hashCode(): Int {
        val patchProxyResult = PatchProxy.proxy(emptyArray(), this, changeQuickRedirect, false, 28380)
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as Int
        }


        // A null list hashes to 0, and a non-null list hashes by its contents, which matches the
        // content comparison that equals makes.
        return judgeResult?.hashCode() ?: 0
    }

    override fun toString(): String {
        val patchProxyResult = PatchProxy.proxy(emptyArray(), this, changeQuickRedirect, false, 28382)
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as String
        }
        return "JudgeResult(judgeResult=$judgeResult)"
    }
}
