/*
 * Describes one survey card as Gson reads it: the survey type and object id, a title, three
 * Entry-typed question parts, an opinion prompt and a list of Option values. The equals, hashCode
 * and toString overrides each try PatchProxy through the shared changeQuickRedirect hook first.
 * When that is not supported, they fall back to logic covering all eight properties, relying on
 * Entry's and Option's own equals, hashCode and toString for the nested values.
 */
package com.bytedance.ep.rpc_idl.model.ep.apireport

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Unlike the other snake_case keys, title is bound to the capitalized key "Title". Gson matches
 * names case-sensitively, so a lowercase "title" key would go unmapped and leave title null.
 */
public data class SurveyCard(
    @SerializedName("survey_type")
    public var surveyType: Int = 0,
    @SerializedName("object_id")
    public var objectId: Long = 0L,
    @SerializedName("Title")
    public var title: String? = null,
    @SerializedName("nps")
    public var nps: Entry? = null,
    @SerializedName("score")
    public var score: Entry? = null,
    @SerializedName("negative_multi_choice")
    public var negativeMultiChoice: Entry? = null,
    @SerializedName("opinion_prompt")
    public var opinionPrompt: String? = null,
    @SerializedName("interactive_opinion_prompt")
    public var interactiveOpinionPrompt: List<Option>? = null,
) : Serializable {
    public companion object {
        // Hook used by the hotfix framework to redirect method calls
        @JvmField
        public var changeQuickRedirect: ChangeQuickRedirect? = null

        private const val serialVersionUID: Long = 1L
    }

    override fun equals(other: Any?): Boolean {
        val proxy =
            PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 26149)
        if (proxy.isSupported) {
            return proxy.result as Boolean
        }
        // An identity match returns true at once. A non-SurveyCard argument, including null,
        // returns false before any field is read.
        if (this === other) {
            return true
        }
        if (other !is SurveyCard) {
            return false
        }
        // surveyType and objectId are non-null primitives compared by value. The nullable fields
        // that follow compare with ==, so two nulls count as equal.
        if (this.surveyType != other.surveyType) {
            return false
        }
        if (this.objectId != other.objectId) {
            return false
        }
        if (this.title != other.title) {
            return false
        }
        if (this.nps != other.nps) {
            return false
        }
        if (this.score != other.score) {
            return false
        }
        if (this.negativeMultiChoice != other.negativeMultiChoice) {
            return false
        }
        if (this.opinionPrompt != other.opinionPrompt) {
            return false
        }
        return this.interactiveOpinionPrompt == other.interactiveOpinionPrompt
    }

    override fun hashCode(): Int {
        val proxy = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 26148)
        if (proxy.isSupported) {
            return proxy.result as Int
        }
        // Int hashes to itself, so surveyType seeds the result directly. Example: with surveyType
        // = 2, objectId = 1L and the rest null, the result goes 2, then 2 * 31 + 1 = 63, then 63 *
        // 31 = 1953, and keeps being multiplied by 31 for each remaining null, wrapping on Int
        // overflow.
        var result: Int = surveyType
        result = result * 31 + objectId.hashCode()
        result = result * 31 + (title?.hashCode() ?: 0)
        result = result * 31 + (nps?.hashCode() ?: 0)
        result = result * 31 + (score?.hashCode() ?: 0)
        result = result * 31 + (negativeMultiChoice?.hashCode() ?: 0)
        result = result * 31 + (opinionPrompt?.hashCode() ?: 0)
        return result * 31 + (interactiveOpinionPrompt?.hashCode() ?: 0)
    }

    override fun toString(): String {
        val proxy = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 26150)
        if (proxy.isSupported) {
            return proxy.result as String
        }
        // Nested Entry values and the Option list are printed through their own toString, and null
        // fields are printed as "null".
        var result = "SurveyCard("
        result += "surveyType=$surveyType, "
        result += "objectId=$objectId, "
        result += "title=$title, "
        result += "nps=$nps, "
        result += "score=$score, "
        result += "negativeMultiChoice=$negativeMultiChoice, "
        result += "opinionPrompt=$opinionPrompt, "
        result += "interactiveOpinionPrompt=$interactiveOpinionPrompt"
        result += ")"
        return result
    }
}
