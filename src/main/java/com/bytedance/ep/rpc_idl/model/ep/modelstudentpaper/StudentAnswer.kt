/*
 * Wraps a student's list of ItemAnswer entries under the JSON key answers; StudentPaper holds it
 * in its studentAnswer field. Equality, hashing and printing are hand-written overrides. Each
 * returns PatchProxy.proxy's result when isSupported is set and otherwise works on the list alone.
 */
package com.bytedance.ep.rpc_idl.model.ep.modelstudentpaper

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class StudentAnswer(
        @JvmField
        @field:SerializedName("answers")
        var answers: List<ItemAnswer>? = null) : Serializable {
    companion object StudentAnswerCompanion {
        private const val serialVersionUID: Long = 1L

        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun equals(other: Any?): Boolean {
        val patchProxyResult = PatchProxy.proxy(arrayOf<Any?>(other), this, changeQuickRedirect, false, 28397)
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as Boolean
        }
        // An identity check runs before the type check. After that, two instances are equal only
        // when both lists are null or the lists are equal by content under List.equals.
        if (this === other) return true
        if (other !is StudentAnswer) return false

        if (answers != other.answers) return false

        return true
    }

    override fun hashCode(): Int {
        val patchProxyResult = PatchProxy.proxy(emptyArray(), this, changeQuickRedirect, false, 28396)
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as Int
        }


        return answers?.hashCode() ?: 0
    }

    override fun toString(): String {
        val patchProxyResult = PatchProxy.proxy(emptyArray(), this, changeQuickRedirect, false, 28398)
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as String
        }
        return "StudentAnswer(answers=$answers)"
    }
}
