/*
 * Request body for learn data that pages two lists separately: the current course list by
 * courseCursor and courseCount, and the history list by historyCourseCursor and
 * historyCourseCount. historyIncludeTrail applies to the history list, and snapshotId matches the
 * key of the same name in LearnDataV2Response.
 */
package com.bytedance.ep.rpc_idl.model.ep.apistudentcourse

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * All properties are nullable and default to null. Gson leaves out null fields when it serializes
 * with its default settings, so a request that sets only the two history values sends just those
 * keys.
 */
@Suppress("ALL")
data class LearnDataV2Request (
    /**
    * 课程列表cursor
    */
    @SerializedName("course_cursor")
    var courseCursor: Long? = null,
    /**
    * 课程列表count
    */
    @SerializedName("course_count")
    var courseCount: Long? = null,
    @SerializedName("history_include_trail")
    var historyIncludeTrail: Boolean? = null,
    /**
    * 历史课程列表cursor
    */
    @SerializedName("history_course_cursor")
    var historyCourseCursor: Long? = null,
    /**
    * 历史课程列表count
    */
    @SerializedName("history_course_count")
    var historyCourseCount: Long? = null,
    @SerializedName("snapshot_id")
    var snapshotId: String? = null
    ) : Serializable {
    companion object {
        private const val serialVersionUID: Long = 1L
    }
}
