/*
 * Serializable answer model whose text lives in a private constructor field, which Gson reads from
 * "text" and answerText exposes. Equality, hashing and toString are written out by hand over the
 * id and the text.
 */
package com.bytedance.ep.m_homework.model

import com.google.gson.annotations.SerializedName
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.hotfix.PatchProxy
import java.io.Serializable

data class Answer(
    @SerializedName("answer_id")
    var answerId: Long = 0,
    @SerializedName("text")
    private var _answerText: String = ""
) : Serializable {
    var answerText: String
        get() = _answerText
        set(value) {
            // If the patch hook takes the call, the stored text is left unchanged.
            if (PatchProxy.proxy(arrayOf<Any>(value), this, changeQuickRedirect, false, 6203).isSupported) {
                return
            }
            _answerText = value
        }

    override fun equals(other: Any?): Boolean {
        val patchProxyResult = PatchProxy.proxy(arrayOf<Any?>(other), this, changeQuickRedirect, false, 6201)
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as Boolean
        }
        // Identity short-circuits first, and any object that is not an Answer, including null, is
        // unequal.
        if (this === other) return true
        if (other !is Answer) return false

        if (answerId != other.answerId) return false
        if (answerText != other.answerText) return false

        return true
    }

    override fun hashCode(): Int {
        val patchProxyResult = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 6200)
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as Int
        }
        var result = answerId.hashCode()
        // Uses the same two fields as equals, so equal answers hash alike. The ?: 0 fallback never
        // applies, because the text is a non-null String.
        result = 31 * result + (answerText?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        val patchProxyResult = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 6202)
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as String
        }
        return "Answer(answerId=$answerId, answerText=$answerText)"
    }

    companion object {

        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
