/*
 * Holds one course's learning statistics for a student as a Gson-mapped, Serializable value:
 * course ids and name, time learned over one day, seven days and in total, the deltas for the
 * first two, and finished versus total lessons. Its equals, hashCode and toString each call
 * PatchProxy.proxy first, passing the shared changeQuickRedirect and their own id. When the result
 * reports isSupported they return that result; otherwise they run the field-by-field logic below.
 */
package com.bytedance.ep.rpc_idl.model.ep.imapi

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Every parameter has a default, so Kotlin also emits a no-argument constructor, and a JSON key
 * that is absent leaves its field at 0, 0.0 or null. The two delta fields are Double, while the
 * times and counts are Long.
 */
data class StudentStatsLearningInfo(@SerializedName("course_id") var courseId: Long = 0,
                                    @SerializedName("sku_id") var skuId: Long = 0,
                                    @SerializedName("goods_id") var goodsId: Long = 0,
                                    @SerializedName("course_name") var courseName: String? = null,
                                    @SerializedName("course_type") var courseType: Int = 0,
                                    @SerializedName("learning_time_1d") var learningTime1d: Long = 0,
                                    @SerializedName("learning_time_1d_delta") var learningTime1dDelta: Double = 0.0,
                                    @SerializedName("learning_time_7d") var learningTime7d: Long = 0,
                                    @SerializedName("learning_time_7d_delta") var learningTime7dDelta: Double = 0.0,
                                    @SerializedName("learning_time_total") var learningTimeTotal: Long = 0,
                                    @SerializedName("lesson_num_finished") var lessonNumFinished: Long = 0,
                                    @SerializedName("lesson_num_total") var lessonNumTotal: Long = 0
) : Serializable {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
        /**
         * Java serialization checks this value when reading, so streams written under the same
         * value are treated as compatible.
         */
        private const val serialVersionUID = 1L
    }

    override fun equals(other: Any?): Boolean {
        val patch = PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 27697)
        // The result is cast to Boolean, and the comparison below is skipped entirely.
        if (patch.isSupported) {
            return patch.result as Boolean
        }
        // The identity check returns before any field is read, and the `is` check also rejects
        // null.
        if (this === other) return true
        if (other !is StudentStatsLearningInfo) return false

        if (courseId != other.courseId) return false
        if (skuId != other.skuId) return false
        if (goodsId != other.goodsId) return false
        if (courseName != other.courseName) return false
        if (courseType != other.courseType) return false
        if (learningTime1d != other.learningTime1d) return false
        // Boxed comparison semantics: NaN equals NaN, 0.0 differs from -0.0
        if (learningTime1dDelta.compareTo(other.learningTime1dDelta) != 0) return false
        if (learningTime7d != other.learningTime7d) return false
        if (learningTime7dDelta.compareTo(other.learningTime7dDelta) != 0) return false
        if (learningTimeTotal != other.learningTimeTotal) return false
        if (lessonNumFinished != other.lessonNumFinished) return false
        if (lessonNumTotal != other.lessonNumTotal) return false

        return true
    }

    override fun hashCode(): Int {
        val patch = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 27696)
        if (patch.isSupported) {
            return patch.result as Int
        }
        // Fields are folded in declaration order with multiplier 31, and Int overflow wraps
        // silently. A Long hash XORs its high and low halves, so courseId 5 starts result at 5,
        // and skuId 0 then gives 31·5+0 = 155.
        var result = courseId.hashCode()
        result = 31 * result + skuId.hashCode()
        result = 31 * result + goodsId.hashCode()
        // A null name adds 0, which matches equals treating two null names as equal.
        result = 31 * result + (courseName?.hashCode() ?: 0)
        result = 31 * result + courseType.hashCode()
        result = 31 * result + learningTime1d.hashCode()
        // Double.hashCode hashes the bit pattern, which keeps it consistent with the compareTo
        // checks in equals.
        result = 31 * result + learningTime1dDelta.hashCode()
        result = 31 * result + learningTime7d.hashCode()
        result = 31 * result + learningTime7dDelta.hashCode()
        result = 31 * result + learningTimeTotal.hashCode()
        result = 31 * result + lessonNumFinished.hashCode()
        result = 31 * result + lessonNumTotal.hashCode()
        return result
    }

    override fun toString(): String {
        val patch = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 27700)
        if (patch.isSupported) {
            return patch.result as String
        }
        // Lists all twelve fields in declaration order, and a null courseName prints as the text
        // null.
        return "StudentStatsLearningInfo(courseId=$courseId, skuId=$skuId, goodsId=$goodsId, courseName=$courseName, courseType=$courseType, learningTime1d=$learningTime1d, learningTime1dDelta=$learningTime1dDelta, learningTime7d=$learningTime7d, learningTime7dDelta=$learningTime7dDelta, learningTimeTotal=$learningTimeTotal, lessonNumFinished=$lessonNumFinished, lessonNumTotal=$lessonNumTotal)"
    }
}
