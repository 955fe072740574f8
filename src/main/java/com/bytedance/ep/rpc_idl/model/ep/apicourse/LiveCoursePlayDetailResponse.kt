/*
 * Describes a live course's playback page: the course cell, its rating status and reason, and a
 * lesson offered as a quick entrance. It also gives the purchase state through the goods object,
 * goods id, pay status and SKU id.
 */
package com.bytedance.ep.rpc_idl.model.ep.apicourse

import com.bytedance.ep.rpc_idl.model.ep.modelcell.Cell
import com.bytedance.ep.rpc_idl.model.ep.modelgoods.Goods
import com.bytedance.ep.rpc_idl.model.ep.modellesson.Lesson
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * The Int and Long fields default to 0 rather than null, so an absent key cannot be told apart
 * from a real zero. The object and string fields stay null when their keys are missing.
 */
data class LiveCoursePlayDetailResponse(
        @JvmField
        @SerializedName("live_course")
        var liveCourse: Cell? = null,
        @JvmField
        @SerializedName("rating_reason")
        var ratingReason: String? = null,
        @JvmField
        @SerializedName("rating_status")
        var ratingStatus: Int = 0,
        @JvmField
        @SerializedName("quick_entrance")
        var quickEntrance: Lesson? = null,
        @JvmField
        @SerializedName("goods_id")
        var goodsId: Long = 0L,
        @JvmField
        @SerializedName("pay_status")
        var payStatus: Int = 0,
        @JvmField
        @SerializedName("goods")
        var goods: Goods? = null,
        @JvmField
        @SerializedName("sku_id")
        var skuId: Long = 0L
) : Serializable {
    companion object {
        private const val serialVersionUID = 1L
    }
}
