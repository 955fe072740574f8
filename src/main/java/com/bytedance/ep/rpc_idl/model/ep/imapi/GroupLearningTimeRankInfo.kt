/*
 * Describes one student's entry in a learning-time ranking: an id, a seven-day learning time and a
 * fractional delta, mapped to snake_case JSON keys and Java-serializable. equals, hashCode and
 * toString try PatchProxy with the shared changeQuickRedirect first. Otherwise equals checks the
 * three fields in order and stops at the first mismatch, and hashCode folds them together with the
 * multiplier 31.
 */
package com.bytedance.ep.rpc_idl.model.ep.imapi

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class GroupLearningTimeRankInfo(
    @JvmField
    @SerializedName("student_id")
    var studentId: Long = 0,
    @JvmField
    @SerializedName("learning_time_7d")
    var learningTime7d: Long = 0,
    @JvmField
    @SerializedName("learning_time_7d_delta")
    var learningTime7dDelta: kotlin.Double = 0.0
) : Serializable {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
        private const val serialVersionUID: Long = 1
    }

    override fun equals(other: Any?): Boolean {
        val result = PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 27633)
        if (result.isSupported) {
            return result.result as Boolean
        }
        if (this === other) {
            return true
        }
        if (other !is GroupLearningTimeRankInfo) {
            return false
        }
        // studentId and learningTime7d are primitive Longs, so these checks compare plain values
        // with no null case.
        if (studentId != other.studentId) {
            return false
        }
        if (learningTime7d != other.learningTime7d) {
            return false
        }
        // Boxed comparison: NaN equals NaN, 0.0 differs from -0.0
        if (learningTime7dDelta.compareTo(other.learningTime7dDelta) != 0) {
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        val result = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 27632)
        if (result.isSupported) {
            return result.result as Int
        }
        // Example: studentId 1, learningTime7d 2 and delta 0.0 give 31 * (31 * 1 + 2) + 0 = 1023.
        // Double.hashCode works on the bit pattern, so 0.0 and -0.0 hash differently, which agrees
        // with equals treating them as different. Large values make the Int arithmetic wrap
        // silently.
        return (31 * (31 * studentId.hashCode() + learningTime7d.hashCode()) + learningTime7dDelta.hashCode())
    }

    override fun toString(): String {
        val result = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 27634)
        if (result.isSupported) {
            return result.result as String
        }
        return "GroupLearningTimeRankInfo(studentId=$studentId, learningTime7d=$learningTime7d, learningTime7dDelta=$learningTime7dDelta)"
    }
}
