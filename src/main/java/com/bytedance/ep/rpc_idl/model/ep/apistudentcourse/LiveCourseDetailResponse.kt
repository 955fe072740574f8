/*
 * Maps a JSON payload for a live course: the course Cell, rating fields, a quick-entrance Lesson
 * with its LessonInfo, and goods and payment fields.
 */
package com.bytedance.ep.rpc_idl.model.ep.apistudentcourse

import com.bytedance.ep.rpc_idl.model.ep.modelcell.Cell
import com.bytedance.ep.rpc_idl.model.ep.modellesson.Lesson
import com.bytedance.ep.rpc_idl.model.ep.modellesson.LessonInfo
import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Primitive fields default to false or zero, so a missing key reads the same as an explicit zero;
 * only the object and String fields show absence as null.
 */
data class LiveCourseDetailResponse(
    @SerializedName("live_course")
    @JvmField var liveCourse: Cell? = null,
    @SerializedName("can_rating")
    @JvmField var canRating: Boolean = false,
    @SerializedName("rating_reason")
    @JvmField var ratingReason: String? = null,
    @SerializedName("rating_status")
    @JvmField var ratingStatus: Int = 0,
    @SerializedName("quick_entrance")
    @JvmField var quickEntrance: Lesson? = null,
    @SerializedName("goods_id")
    @JvmField var goodsId: Long = 0L,
    @SerializedName("pay_status")
    @JvmField var payStatus: Int = 0,
    @SerializedName("quick_entrance_info")
    @JvmField var quickEntranceInfo: LessonInfo? = null
) : Serializable {
    companion object {
        private const val serialVersionUID = 1L
    }
}
