/*
 * Response to the rating check: the is_can flag, an optional reason, and the numeric rated_count
 * and study_time.
 */
package com.bytedance.ep.rpc_idl.model.ep.apirating

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Every parameter has a default, so Kotlin emits a no-arg constructor that Gson can use; a reply
 * without is_can yields false, and missing numbers yield 0.
 */
data class RatingCheckPostResponse(
    @JvmField
    @SerializedName("is_can")
    var isCan: Boolean = false,
    @JvmField
    @SerializedName("reason")
    var reason: String? = null,
    @JvmField
    @SerializedName("rated_count")
    var ratedCount: Long = 0,
    @JvmField
    @SerializedName("study_time")
    var studyTime: Long = 0,
) : Serializable {
    companion object {

        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
        private const val serialVersionUID: Long = 1

    }
}
