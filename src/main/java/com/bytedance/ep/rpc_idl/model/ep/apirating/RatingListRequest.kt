/*
 * Request for a cursor-paged rating list, filtered by course or goods, score level and current
 * course; all fields are nullable and default to null, so unused filters stay unset.
 */
package com.bytedance.ep.rpc_idl.model.ep.apirating

import com.google.gson.annotations.SerializedName
import java.io.Serializable

// 获取评分列表

data class RatingListRequest(
    @SerializedName("course_id")
    var courseId: Long? = null,
    @SerializedName("goods_id")
    var goodsId: Long? = null,
    @SerializedName("score_level")
    var scoreLevel: Int? = null,
    @SerializedName("cursor")
    var cursor: Long? = null,
    @SerializedName("count")
    var count: Int? = null,
    @SerializedName("current_course")
    var currentCourse: Boolean? = null
) : Serializable {
    companion object {
        /**
         * Fixed version id for Java serialization of this request.
         */
        private const val serialVersionUID: Long = 1L

    }
}
