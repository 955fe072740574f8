/*
 * Models a question that can nest sub-questions of its own type and carries answers, options,
 * answer groups and page regions, each list filled by Gson under its SerializedName key. equals,
 * hashCode and toString each ask PatchProxy first and return its result when it isSupported.
 * Otherwise all eight fields take part, and lists are compared element by element, so equality
 * descends through nested questions down to each Region.
 */
package com.bytedance.ep.rpc_idl.model.em.cd.matrix_api.item

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class StructQuestion(
    @SerializedName("content")
    var content: String? = null,
    @SerializedName("answers")
    var answers: List<Answer>? = null,
    @SerializedName("hint")
    var hint: String? = null,
    @SerializedName("remark")
    var remark: String? = null,
    @SerializedName("options")
    var options: List<Option>? = null,
    @SerializedName("questions")
    var questions: List<StructQuestion>? = null,
    @SerializedName("page_regions")
    var pageRegions: List<Region>? = null,
    @SerializedName("answer_groups")
    var answerGroups: List<AnswerGroup>? = null
) : Serializable {
    
    override fun equals(other: Any?): Boolean {
        val proxy = PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 25045)
        if (proxy.isSupported) {
            return proxy.result as Boolean
        }
        if (this === other) return true
        if (other !is StructQuestion) return false
        if (content != other.content) return false
        // List equality depends on order, so the same answers in a different order make two
        // questions unequal.
        if (answers != other.answers) return false
        if (hint != other.hint) return false
        if (remark != other.remark) return false
        if (options != other.options) return false
        if (questions != other.questions) return false
        if (pageRegions != other.pageRegions) return false
        if (answerGroups != other.answerGroups) return false
        return true
    }
    
    override fun hashCode(): Int {
        val proxy = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 25044)
        if (proxy.isSupported) {
            return proxy.result as Int
        }
        // A null field adds 0 while an empty list adds 1 under the List hash rule, so a null list
        // and an empty list hash differently and also fail equals.
        var result = content?.hashCode() ?: 0
        result = 31 * result + (answers?.hashCode() ?: 0)
        result = 31 * result + (hint?.hashCode() ?: 0)
        result = 31 * result + (remark?.hashCode() ?: 0)
        result = 31 * result + (options?.hashCode() ?: 0)
        result = 31 * result + (questions?.hashCode() ?: 0)
        result = 31 * result + (pageRegions?.hashCode() ?: 0)
        result = 31 * result + (answerGroups?.hashCode() ?: 0)
        return result
    }
    
    override fun toString(): String {
        val proxy = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 25047)
        if (proxy.isSupported) {
            return proxy.result as String
        }
        // Nested lists print through their elements' toString, so a deep questions tree yields a
        // long string.
        return "StructQuestion(content=$content, answers=$answers, hint=$hint, remark=$remark, options=$options, questions=$questions, pageRegions=$pageRegions, answerGroups=$answerGroups)"
    }
    
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
        private const val serialVersionUID = 1L
    }
}
