/*
 * Carries the correction outcome for one item: results, remark, score, status codes, images,
 * correction time and review state, read from JSON by Gson. hashCode, toString and equals each
 * consult PatchProxy first with changeQuickRedirect and a fixed integer of their own, returning
 * the proxied result when isSupported is true. Otherwise they work over all twelve properties in
 * declaration order, so a new property has to be added to all three to keep equals and hashCode
 * consistent.
 */
package com.bytedance.ep.rpc_idl.model.ep.modelstudentpaper

import com.bytedance.ep.rpc_idl.model.ep.modelcommon.RankImage
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Every parameter has a default, so Kotlin also emits a no-argument constructor; codes default to
 * 0, the flag to false and lists and strings to null, which readers must handle.
 */
data class CorrectionResult(

    @SerializedName("item_id")
    var itemId: Long = 0,

    @SerializedName("results")
    var results: List<Result>? = null,

    @SerializedName("remark")
    var remark: String? = null,

    @SerializedName("item_correct_status")
    var itemCorrectStatus: Int = 0,

    @SerializedName("score")
    var score: Int = 0,

    @SerializedName("images")
    var images: List<RankImage>? = null,

    @SerializedName("judge_status")
    var judgeStatus: Int = 0,

    @SerializedName("correct_time")
    var correctTime: Long = 0,

    @SerializedName("excellent_homework")
    var excellentHomework: Boolean = false,

    @SerializedName("excellent_paper_type_list")
    var excellentPaperTypeList: List<Int>? = null,

    @SerializedName("review_status")
    var reviewStatus: Int = 0,

    @SerializedName("review_status_reason")
    var reviewStatusReason: String? = null

) : Serializable {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        /**
         * Fixed, so Java serialization uses this value instead of deriving a version from the
         * class shape.
         */
        @Suppress("ConstPropertyName", "KDocMissingDocumentation")
        private const val serialVersionUID: Long = 1L
    }

    override fun hashCode(): Int {
        val proxy = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 28369)
        if (proxy.isSupported) {
            return (proxy.result as Int).toInt()
        }
        // A 31-multiplier fold where a null list or string adds 0, so an all-default instance
        // hashes to 0 because Long hash of 0 and every other term are 0.
        var result = itemId.hashCode()
        result = 31 * result + (results?.hashCode() ?: 0)
        result = 31 * result + (remark?.hashCode() ?: 0)
        result = 31 * result + itemCorrectStatus
        result = 31 * result + score
        result = 31 * result + (images?.hashCode() ?: 0)
        result = 31 * result + judgeStatus
        result = 31 * result + correctTime.hashCode()
        // The Boolean adds 1 or 0 here, not the 1231 or 1237 that java.lang.Boolean.hashCode
        // gives.
        result = 31 * result + (if (excellentHomework) 1 else 0)
        result = 31 * result + (excellentPaperTypeList?.hashCode() ?: 0)
        result = 31 * result + reviewStatus
        result = 31 * result + (reviewStatusReason?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        val proxy = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 28373)
        if (proxy.isSupported) {
            return proxy.result as String
        }
        return "CorrectionResult(itemId=$itemId, results=$results, remark=$remark, itemCorrectStatus=$itemCorrectStatus, score=$score, images=$images, judgeStatus=$judgeStatus, correctTime=$correctTime, excellentHomework=$excellentHomework, excellentPaperTypeList=$excellentPaperTypeList, reviewStatus=$reviewStatus, reviewStatusReason=$reviewStatusReason)"
    }

    override fun equals(other: Any?): Boolean {
        val proxy = PatchProxy.proxy(arrayOf<Any?>(other), this, changeQuickRedirect, false, 28370)
        // Lists are compared with List.equals, which is element-wise and order-sensitive, and a
        // null property equals only null on the other side.
        return if (proxy.isSupported) {
            (proxy.result as Boolean)
        } else this === other || (other is CorrectionResult && itemId == other.itemId && results == other.results && remark == other.remark && itemCorrectStatus == other.itemCorrectStatus && score == other.score && images == other.images && judgeStatus == other.judgeStatus && correctTime == other.correctTime && excellentHomework == other.excellentHomework && excellentPaperTypeList == other.excellentPaperTypeList && reviewStatus == other.reviewStatus && reviewStatusReason == other.reviewStatusReason)

    }
}
