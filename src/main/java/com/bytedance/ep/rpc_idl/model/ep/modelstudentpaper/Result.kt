/*
 * Pairs an answer id with a correctness flag, mapped from answer_id and is_correct. Missing keys
 * leave 0 and false through the no-argument constructor that all-default parameters produce.
 * hashCode and toString return PatchProxy.proxy's result when it is supported, and equals compares
 * the two fields.
 */
package com.bytedance.ep.rpc_idl.model.ep.modelstudentpaper

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class Result(
        @JvmField
        @field:SerializedName("answer_id")
        var answerId: Long = 0,
        @JvmField
        @field:SerializedName("is_correct")
        var isCorrect: Boolean = false) : Serializable {
    companion object ResultCompanion {
        private const val serialVersionUID: Long = 1L

        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Result) return false

        if (answerId != other.answerId) return false
        if (isCorrect != other.isCorrect) return false

        return true
    }

    override fun hashCode(): Int {
        val patchProxyResult = PatchProxy.proxy(emptyArray(), this, changeQuickRedirect, false, 28391)
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as Int
        }

        // Long.hashCode folds the high and low 32 bits together with xor, and the flag then adds 1
        // for true. For example, answerId 5 with isCorrect true gives 5 * 31 + 1 = 156.
        var result = answerId.hashCode()
        result = result * 31 + (if (isCorrect) 1 else 0)
        return result
    }

    override fun toString(): String {
        val patchProxyResult = PatchProxy.proxy(emptyArray(), this, changeQuickRedirect, false, 28392)
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as String
        }
        return "Result(answerId=$answerId, isCorrect=$isCorrect)"
    }
}
