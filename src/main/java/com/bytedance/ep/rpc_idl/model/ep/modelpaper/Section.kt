/*
 * Holds one named section of questions decoded by Gson, with an optional comment. Its equals,
 * hashCode and toString first try PatchProxy.proxy and return its result when isSupported is true.
 * Otherwise they fall back to the three fields in order.
 */
package com.bytedance.ep.rpc_idl.model.ep.modelpaper

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class Section(
    @JvmField
    @SerializedName("section_name")
    var sectionName: String? = null,
    @JvmField
    @SerializedName("section_comment")
    var sectionComment: String? = null,
    @JvmField
    @SerializedName("questions")
    var questions: List<Question>? = null
): Serializable
{
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
        private const val serialVersionUID = 1L
    }

    // The id passed here differs from the ones in hashCode and toString.
    override fun equals(other: Any?): Boolean {
        val proxyResult = PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 28332)
        if (proxyResult.isSupported) {
            return proxyResult.result as Boolean
        }
        if (this === other) return true
        if (other !is Section) return false


        if (sectionName != other.sectionName) return false
        if (sectionComment != other.sectionComment) return false
        // List equality is element by element, so the same questions in another order, or an empty
        // list against null, are not equal.
        if (questions != other.questions) return false

        return true
    }

    override fun hashCode(): Int {
        val proxyResult = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 28331)
        if (proxyResult.isSupported) {
            return proxyResult.result as Int
        }
        // A null field adds 0, but an empty list hashes to 1, so null name and comment with empty
        // questions give 31*0+1 = 1, while null questions give 0.
        var result = sectionName?.hashCode() ?: 0
        result = 31 * result + (sectionComment?.hashCode() ?: 0)
        result = 31 * result + (questions?.hashCode() ?: 0)
        return result
    }

    // The questions list prints each Question through its own toString, which can make this string
    // long.
    override fun toString(): String {
        val proxyResult = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 28333)
        if (proxyResult.isSupported) {
            return proxyResult.result as String
        }
        return "Section(sectionName=$sectionName, sectionComment=$sectionComment, questions=$questions)"
    }

}
