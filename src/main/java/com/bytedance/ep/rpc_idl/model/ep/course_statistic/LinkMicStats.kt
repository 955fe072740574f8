/*
 * Serializable Gson model of a start and end time in milliseconds, plus cover and scheme strings;
 * every field is mutable and defaults to 0 or null.
 */
package com.bytedance.ep.rpc_idl.model.ep.course_statistic

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

import java.io.Serializable

public data class LinkMicStats constructor(@JvmField @SerializedName("begin_time_ms") var beginTimeMs: Long = 0, @JvmField @SerializedName("end_time_ms") var endTimeMs: Long = 0, @JvmField @SerializedName("cover_url") var coverUrl: String? = null, @JvmField @SerializedName("scheme") var scheme: String? = null, @JvmField @SerializedName("cover_uri") var coverUri: String? = null) : Serializable {

    public companion object LinkMicStatsCompanion {

        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        /**
         * Fixed at 1 so that Java deserialization accepts streams written by compatible builds of
         * this class.
         */
        private const val serialVersionUID: Long = 1

    }
}
