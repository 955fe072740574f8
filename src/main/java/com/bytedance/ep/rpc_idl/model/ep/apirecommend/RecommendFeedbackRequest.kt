/*
 * Holds the fields of a feedback request that Gson turns into JSON.
 */
package com.bytedance.ep.rpc_idl.model.ep.apirecommend

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Every field is nullable and defaults to null, and Gson by default omits null fields. So any
 * field the caller never sets is left out of the JSON entirely.
 */
data class RecommendFeedbackRequest(
    @SerializedName("feedback_type")
    @JvmField
    var feedbackType: Int? = null,
    @SerializedName("goods_id")
    @JvmField
    var goodsId: Long? = null,
    @SerializedName("teacher_id")
    @JvmField
    var teacherId: Long? = null
) : Serializable {
    companion object {
        private const val serialVersionUID: Long = 1L
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
