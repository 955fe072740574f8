/*
 * Enumerates lesson kinds coded 1 to 3, which Gson maps by SerializedName. fromValue repeats that
 * mapping for a raw Int.
 */
package com.bytedance.ep.rpc_idl.model.ep.service_common

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

enum class LessonType(val value: Int) {
    @SerializedName(value = "1")
    LiveLesson(value = 1),
    @SerializedName(value = "2")
    VideoLesson(value = 2),
    @SerializedName(value = "3")
    LessonUnit(value = 3);
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
        /**
         * Any code other than 1 to 3 yields null, so for example fromValue(0) is null and callers
         * must handle that case.
         */
        fun fromValue(int: Int) = when (int) {
            1 -> LiveLesson
            2 -> VideoLesson
            3 -> LessonUnit
            else -> null
        }
    }
}
