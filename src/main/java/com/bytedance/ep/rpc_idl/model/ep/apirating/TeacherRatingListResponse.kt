/*
 * Holds a page of ratings that Gson fills from the JSON keys named in @SerializedName, plus paging
 * values and per-score totals. Every property has a default, so keys absent from the JSON leave
 * null, false or 0.
 */
package com.bytedance.ep.rpc_idl.model.ep.apirating

import com.bytedance.ep.rpc_idl.model.ep.modelrating.Rating
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class TeacherRatingListResponse(
        @JvmField
        @SerializedName("ratings")
        var ratings: List<Rating>? = null,
        @JvmField
        @SerializedName("has_more")
        var hasMore: Boolean = false,
        @JvmField
        @SerializedName("next_cursor")
        var nextCursor: Long = 0L,
        @JvmField
        @SerializedName("next_cursor_str")
        var nextCursorStr: String? = null,
        @JvmField
        @SerializedName("score_level_total")
        var scoreLevelTotal: Map<Int, Long>? = null
):Serializable{
    companion object{
        /**
         * Changing this value stops older serialized copies from being read back.
         */
        private const val serialVersionUID:Long = 1L

        @JvmField var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
