/*
 * Carries the query for course recommendations shown on a course page. Every field is a nullable
 * value defaulting to null, so a caller fills in only what it needs.
 */
package com.bytedance.ep.rpc_idl.model.ep.apirecommend

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * All parameters have defaults, so Kotlin also emits a no-argument constructor, which Gson can use
 * when it reads this type.
 */
data class GetRecommendCourseInCoursePageRequest(
        @SerializedName("goods_id")
        var goodsId: Long? = null,
        @SerializedName("teacher_id")
        var teacherId: Long? = null,
        @SerializedName("cursor")
        var cursor: Long? = null,
        @SerializedName("count")
        var count: Long? = null,
        @SerializedName("abtest_group")
        var abtestGroup: Long? = null,
        @SerializedName("position")
        var position: Int? = null,
        @SerializedName("goods_supply")
        var goodsSupply: Int? = null
) : Serializable {
    companion object{
        private const val serialVersionUID = 1L
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
