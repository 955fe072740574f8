/*
 * Extra per-course data marking whether this is the most recently studied course and when it was
 * last studied, parsed from snake_case JSON keys.
 */
package com.bytedance.ep.rpc_idl.model.ep.apistudentcourse

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class CellExtra(
    @SerializedName("is_most_recently_studied_course")
    var isMostRecentlyStudiedCourse: Boolean = false,
    @SerializedName("last_studied_time")
    var lastStudiedTime: Long = 0L
    ) : Serializable {
    companion object {
        /**
         * Fixed at 1 so serialized copies stay compatible while it is unchanged.
         */
        @JvmStatic
        private val serialVersionUID = 1L
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
