/*
 * Holds one rating as an object that both Gson and Java serialization can handle: SerializedName
 * maps the JSON keys onto mutable public fields, TinyCourse and TinyGoods supply the nested course
 * and goods, and User, Image and Video come from sibling model packages. The hand-written equals,
 * hashCode and toString each walk the same eighteen fields in declaration order. A field added to
 * the constructor must be added to all three, or equal objects may hash differently.
 */
package com.bytedance.ep.rpc_idl.model.ep.modelrating

import com.bytedance.ep.rpc_idl.model.ep.modelcommon.Image
import com.bytedance.ep.rpc_idl.model.ep.modelcommon.Video
import com.bytedance.ep.rpc_idl.model.ep.modeluser.User
import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Every parameter has a default, so JSON keys that are absent keep 0, false or null. Here status
 * and score are plain Ints; Rating does not use the RatingStatus or Score enums.
 */
data class Rating(
    @SerializedName("rating_id")
    @JvmField var ratingId: Long = 0L,

    @SerializedName("rating_id_str")
    @JvmField var ratingIdStr: String? = null,

    @SerializedName("pack_level")
    @JvmField var packLevel: Int = 0,

    @SerializedName("course")
    @JvmField var course: TinyCourse? = null,

    @SerializedName("student")
    @JvmField var student: User? = null,

    @SerializedName("score")
    @JvmField var score: Int = 0,

    @SerializedName("text")
    @JvmField var text: String? = null,

    @SerializedName("images")
    @JvmField var images: List<Image>? = null,

    @SerializedName("video")
    @JvmField var video: Video? = null,

    @SerializedName("video_pos")
    @JvmField var videoPos: Int = 0,

    @SerializedName("goods")
    @JvmField var goods: TinyGoods? = null,

    @SerializedName("study_time")
    @JvmField var studyTime: Long = 0L,

    @SerializedName("status")
    @JvmField var status: Int = 0,

    @SerializedName("can_report")
    @JvmField var canReport: Boolean = false,

    @SerializedName("can_delete")
    @JvmField var canDelete: Boolean = false,

    @SerializedName("create_time")
    @JvmField var createTime: Long = 0L,

    @SerializedName("append_rating")
    @JvmField var appendRating: List<AppendRating>? = null,

    @SerializedName("shop_reply")
    @JvmField var shopReply: String? = null
) : Serializable {

    /**
     * Compares field by field and returns at the first difference. Nullable fields match when both
     * are null, and images and appendRating compare as lists, element by element in order.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Rating) return false
        if (ratingId != other.ratingId) return false
        if (ratingIdStr != other.ratingIdStr) return false
        if (packLevel != other.packLevel) return false
        if (course != other.course) return false
        if (student != other.student) return false
        if (score != other.score) return false
        if (text != other.text) return false
        if (images != other.images) return false
        if (video != other.video) return false
        if (videoPos != other.videoPos) return false
        if (goods != other.goods) return false
        if (studyTime != other.studyTime) return false
        if (status != other.status) return false
        if (canReport != other.canReport) return false
        if (canDelete != other.canDelete) return false
        if (createTime != other.createTime) return false
        if (appendRating != other.appendRating) return false
        if (shopReply != other.shopReply) return false

        return true
    }

    /**
     * Folds each field into result with the usual times-31 step, counting null as 0 and each flag
     * as 1 or 0. Every field is a var, so changing one after a Rating goes into a hash set or
     * becomes a map key leaves it in the wrong bucket.
     */
    override fun hashCode(): Int {
        var result = ratingId.hashCode()
        result = 31 * result + (ratingIdStr?.hashCode() ?: 0)
        result = 31 * result + packLevel
        result = 31 * result + (course?.hashCode() ?: 0)
        result = 31 * result + (student?.hashCode() ?: 0)
        result = 31 * result + score
        result = 31 * result + (text?.hashCode() ?: 0)
        result = 31 * result + (images?.hashCode() ?: 0)
        result = 31 * result + (video?.hashCode() ?: 0)
        result = 31 * result + videoPos
        result = 31 * result + (goods?.hashCode() ?: 0)
        result = 31 * result + studyTime.hashCode()
        result = 31 * result + status
        result = 31 * result + (if (canReport) 1 else 0)
        result = 31 * result + (if (canDelete) 1 else 0)
        result = 31 * result + createTime.hashCode()
        result = 31 * result + (appendRating?.hashCode() ?: 0)
        result = 31 * result + (shopReply?.hashCode() ?: 0)
        return result
    }

    /**
     * Prints every field and nests each object's own toString, so the output can be long and
     * includes the full text field.
     */
    override fun toString(): String {
        return "Rating(ratingId=$ratingId, ratingIdStr=$ratingIdStr, packLevel=$packLevel, course=$course, student=$student, score=$score, text=$text, images=$images, video=$video, videoPos=$videoPos, goods=$goods, studyTime=$studyTime, status=$status, canReport=$canReport, canDelete=$canDelete, createTime=$createTime, appendRating=$appendRating, shopReply=$shopReply)"
    }

    companion object {
        /**
         * Fixed stream version for Java serialization, so changes to the fields still pass the
         * version check.
         */
        private const val serialVersionUID: Long = 1L
    }

}
