/*
 * Enumerates four course formats coded 1 to 4, which Gson maps by SerializedName. fromValue gives
 * the same mapping for a raw Int, so both must change together.
 */
package com.bytedance.ep.rpc_idl.model.ep.service_common

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

enum class CourseType(val value: Int) {
    @SerializedName(value = "1")
    LiveCourse(value = 1),
    @SerializedName(value = "2")
    VideoCourse(value = 2),
    @SerializedName(value = "3")
    CombinationCourse(value = 3),
    @SerializedName(value = "4")
    AudioCourse(value = 4);
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
        /**
         * Returns null for codes other than 1 through 4.
         */
        fun fromValue(int: Int) = when (int) {
            // Each branch mirrors a constant's value; for example, fromValue(3) yields
            // CombinationCourse.
            1 -> LiveCourse
            2 -> VideoCourse
            3 -> CombinationCourse
            4 -> AudioCourse
            else -> null
        }
    }
}
