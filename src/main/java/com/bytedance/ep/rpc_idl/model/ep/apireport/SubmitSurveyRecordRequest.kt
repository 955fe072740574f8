/*
 * Carries a user's survey answers as a Gson request body, binding each nullable property to a
 * snake_case JSON key, with every property defaulting to null. Each of the equals, hashCode and
 * toString overrides first offers the call to PatchProxy.proxy with the shared changeQuickRedirect
 * hook. Only when the returned proxy reports isSupported as false does the local field-by-field
 * logic run.
 */
package com.bytedance.ep.rpc_idl.model.ep.apireport

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

import java.io.Serializable

public data class SubmitSurveyRecordRequest(
    @SerializedName("record_id")
    public var recordId: Long? = null,
    @SerializedName("survey_type")
    public var surveyType: Int? = null,
    @SerializedName("object_id")
    public var objectId: Long? = null,
    @SerializedName("nps_value")
    public var npsValue: Int? = null,
    @SerializedName("score_value")
    public var scoreValue: Int? = null,
    @SerializedName("negative_option_values")
    public var negativeOptionValues: List<Int>? = null,
    @SerializedName("opinion")
    public var opinion: String? = null,
    @SerializedName("score")
    public var score: Int? = null,
) : Serializable {
    public companion object {
        // Hook used by the hotfix framework to redirect method calls
        @JvmField
        public var changeQuickRedirect: ChangeQuickRedirect? = null

        /**
         * A fixed id of 1L lets Java serialization read streams written by any version of the
         * class with the same id, so field changes must stay compatible with older streams.
         */
        private const val serialVersionUID: Long = 1L
    }

    /**
     * The fields are compared in declaration order, returning false at the first mismatch.
     * Nullable values compare with ==, so two nulls are equal, and negativeOptionValues matches
     * only when both lists hold equal elements in the same order.
     */
    override fun equals(other: Any?): Boolean {
        val proxy =
            PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 26140)
        if (proxy.isSupported) {
            return proxy.result as Boolean
        }
        if (this === other) {
            return true
        }
        if (other !is SubmitSurveyRecordRequest) {
            return false
        }
        if (this.recordId != other.recordId) {
            return false
        }
        if (this.surveyType != other.surveyType) {
            return false
        }
        if (this.objectId != other.objectId) {
            return false
        }
        if (this.npsValue != other.npsValue) {
            return false
        }
        if (this.scoreValue != other.scoreValue) {
            return false
        }
        if (this.negativeOptionValues != other.negativeOptionValues) {
            return false
        }
        if (this.opinion != other.opinion) {
            return false
        }
        return this.score == other.score
    }

    override fun hashCode(): Int {
        val proxy = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 26139)
        if (proxy.isSupported) {
            return proxy.result as Int
        }
        // The fields fold in the same order equals checks them, each step computing result * 31
        // plus the field's hash, with null counting as 0; Int arithmetic wraps silently on
        // overflow. Example: with only score = 3 set, every step stays 0 and the result is 3, the
        // same as when recordId is also 0L, because 0L hashes to 0.
        var result: Int = recordId?.hashCode() ?: 0
        result = result * 31 + (surveyType?.hashCode() ?: 0)
        result = result * 31 + (objectId?.hashCode() ?: 0)
        result = result * 31 + (npsValue?.hashCode() ?: 0)
        result = result * 31 + (scoreValue?.hashCode() ?: 0)
        result = result * 31 + (negativeOptionValues?.hashCode() ?: 0)
        result = result * 31 + (opinion?.hashCode() ?: 0)
        return result * 31 + (score?.hashCode() ?: 0)
    }

    override fun toString(): String {
        val proxy = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 26141)
        if (proxy.isSupported) {
            return proxy.result as String
        }
        // The text is built by repeated concatenation, and a null field is printed as "null".
        var result = "SubmitSurveyRecordRequest("
        result += "recordId=$recordId, "
        result += "surveyType=$surveyType, "
        result += "objectId=$objectId, "
        result += "npsValue=$npsValue, "
        result += "scoreValue=$scoreValue, "
        result += "negativeOptionValues=$negativeOptionValues, "
        result += "opinion=$opinion, "
        result += "score=$score"
        result += ")"
        return result
    }
}
