/*
 * Names the goods, course and teacher for a goods recommendation fetched during learning; each ID
 * is a nullable Long that defaults to null.
 */
package com.bytedance.ep.rpc_idl.model.ep.apirecommend

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class GetRecommendGoodsInLearningRequest(
        @SerializedName("goods_id")
        var goodsId: Long? = null,
        @SerializedName("course_id")
        var courseId: Long? = null,
        @SerializedName("teacher_id")
        var teacherId: Long? = null
) : Serializable {
    /**
     * The companion only holds the fixed serialization ID and a static field.
     */
    companion object{
        private const val serialVersionUID = 1L
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
